/*
 * Drawer row that shows a progress bar with a title. It is never enabled, selected or clickable.
 * The layout and view type come from resources, and the identifier and title are set through
 * chained with methods before the item is bound.
 */
package com.michaelflisar.cosy.classes;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.michaelflisar.cosy.facebook.play.R;
import com.mikepenz.materialdrawer.holder.StringHolder;
import com.mikepenz.materialdrawer.model.AbstractDrawerItem;

import java.util.List;

public class ProgressDrawerItem extends AbstractDrawerItem<ProgressDrawerItem, ProgressDrawerItem.ViewHolder>
{
    /**
     * -1 until withIdentifier sets it. getIdentifier returns it widened to long.
     */
    public int identifier = -1;
    private StringHolder nameHolder;

    @Override
    public void bindView(final ViewHolder viewHolder, List<Object> payloads) {
        super.bindView(viewHolder, payloads);
        Context ctx = viewHolder.itemView.getContext();
        //set the identifier from the drawerItem here
        viewHolder.itemView.setId((int) getIdentifier());
        //bind the basic view parts
        com.mikepenz.materialize.holder.StringHolder.applyTo(getName(), viewHolder.titleView);
        // Turning off clicks and the enabled state makes the row display-only. Minimum height 1
        // lets it shrink to its content.
        viewHolder.itemView.setClickable(false);
        viewHolder.itemView.setEnabled(false);
        viewHolder.itemView.setMinimumHeight(1);
        //call the onPostBindView method to trigger post bind view actions
        onPostBindView(this, viewHolder.itemView);
    }

    @Override
    public ViewHolder getViewHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.drawer_progress_item;
    }

    /**
     * Returns this so calls can be chained.
     */
    public ProgressDrawerItem withIdentifier(int identifier) {
        this.identifier = identifier;
        return this;
    }

    /**
     * Stores a string resource id; the text is resolved when the title is bound.
     */
    public ProgressDrawerItem withNameRes(int nameRes) {
        this.nameHolder = new StringHolder(nameRes);
        return this;
    }

    public StringHolder getName() {
        return nameHolder;
    }

    @Override
    public long getIdentifier() {
        return identifier;
    }

    @Override
    public int getType() {
        // FastAdapter uses this id to tell this item's view type apart from other drawer items.
        return R.id.id_progress_drawer_item;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean isSelected() {
        return false;
    }

    @Override
    public boolean failedToRecycle(ViewHolder holder) {
        // RecyclerView adapter hook; false means a holder with transient state is not recycled.
        return false;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        private ViewHolder(View view) {
            super(view);
            ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            titleView = (TextView) view.findViewById(R.id.tvTitle);
        }
    }
}
