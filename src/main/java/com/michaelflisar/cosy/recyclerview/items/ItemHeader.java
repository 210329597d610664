/*
 * A collapsible section header for FastAdapter: a title string resource, an arrow icon and a list
 * of sub-items with an expanded flag. FastAdapter's expandable support reads getSubItems and
 * isExpanded, and isAutoExpanding returning true lets it toggle expansion on click. The click
 * listener only animates the arrow, and bindView sets its resting angle from the same expanded
 * state.
 */
package com.michaelflisar.cosy.recyclerview.items;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.michaelflisar.cosy.databinding.RowHeaderBinding;
import com.michaelflisar.cosy.facebook.play.R;
import com.mikepenz.fastadapter.IExpandable;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.ISubItem;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.fastadapter.listeners.OnClickListener;

import java.util.ArrayList;
import java.util.List;

public class ItemHeader<T extends IItem & ISubItem> extends AbstractItem<ItemHeader<T>, ItemHeader.ViewHolder> implements IExpandable<ItemHeader, T>
{
    /**
     * A string resource id, not text; bindView passes it to setText(int).
     */
    private int title;
    /**
     * Only reported by isExpandable; nothing else in this class reads it, and auto-expansion does
     * not depend on it.
     */
    private boolean expandable;
    private boolean expanded;
    private List<T> subItems;
    /**
     * Rotates the arrow to 180 degrees when it reads the item as not expanded and to 0 when
     * expanded, which are the angles bindView uses. It always reports the click as consumed.
     */
    private final OnClickListener<ItemHeader<T>> clickListener = (view, adapter, item, position) -> {
        if (item.getSubItems() != null)
        {
            if (!item.isExpanded()) {
                ViewCompat.animate(view.findViewById(R.id.ivIcon)).rotation(180.0F).start();
            }
            else {
                ViewCompat.animate(view.findViewById(R.id.ivIcon)).rotation(0.0F).start();
            }
        }
        return true;
    };

    public ItemHeader(int title, boolean expandable)
    {
        super();
        this.title = title;
        this.expandable = expandable;
        this.expanded = false;
        // Starts empty rather than null because bindView calls size() on the list; withSubItems
        // must not be given null for the same reason.
        this.subItems = new ArrayList<>();
    }

    @Override
    public ViewHolder getViewHolder(View v)
    {
        return new ViewHolder(v);
    }

    public boolean isExpandable()
    {
        return this.expandable;
    }

    @Override
    public void unbindView(ViewHolder holder)
    {
        // super.unbindView runs first, then any running rotation on the icon is cleared.
        super.unbindView(holder);
        holder.binding.iconImage.clearAnimation();
    }

    @Override
    public ItemHeader withIsExpanded(boolean expanded)
    {
        this.expanded = expanded;
        return this;
    }

    @Override
    public boolean isExpanded()
    {
        return this.expanded;
    }

    @Override
    public List<T> getSubItems()
    {
        return this.subItems;
    }

    @Override
    public ItemHeader withSubItems(List<T> subItems)
    {
        this.subItems = subItems;
        return this;
    }

    @Override
    public OnClickListener<ItemHeader<T>> getOnItemClickListener()
    {
        return clickListener;
    }

    @Override
    public void bindView(final ViewHolder holder, List<Object> payloads)
    {
        super.bindView(holder, payloads);
        holder.binding.tvTitle.setText(title);
        // Without sub-items there is nothing to expand, so the arrow is hidden.
        holder.binding.iconImage.setVisibility(subItems.size() == 0 ? View.GONE : View.VISIBLE);
        if (isExpanded())
        {
            // Resting angles: 0 degrees when expanded and 180 when collapsed.
            ViewCompat.setRotation(holder.binding.iconImage, 0.0F);
        }
        else
        {
            ViewCompat.setRotation(holder.binding.iconImage, 180.0F);
        }
    }

    @Override
    public int getType() {
        return R.id.id_header_row;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.row_header;
    }

    @Override
    public boolean isAutoExpanding()
    {
        return true;
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder
    {
        RowHeaderBinding binding;

        public ViewHolder(View view)
        {
            super(view);
            binding = RowHeaderBinding.bind(view);
        }
    }
}
