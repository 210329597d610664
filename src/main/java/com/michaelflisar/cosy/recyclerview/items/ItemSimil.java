/*
 * A selectable row that pairs a contact with the friend it was matched to, if any. On the left are
 * a checkbox and the contact's photo and name. On the right are the similarity text and the
 * matched friend's photo and name, or a "no friend found" marker with a cross icon. Rows without a
 * match cannot be selected, and only matched rows pass taps on the right side to the listener.
 */
package com.michaelflisar.cosy.recyclerview.items;

import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.michaelflisar.cosy.classes.Simil;
import com.michaelflisar.cosy.databinding.RowSimilBinding;
import com.michaelflisar.cosy.db.tables.DBFriend;
import com.michaelflisar.cosy.facebook.play.R;
import com.michaelflisar.cosy.glide.GlideUtil;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;

import java.util.List;

public class ItemSimil extends AbstractItem<ItemSimil, ItemSimil.ViewHolder>
{
    /**
     * Receives taps on the right-hand area together with the item, its holder and the holder's
     * adapter position.
     */
    public interface SelectSimilClickListener
    {
        void onSimilClick(ItemSimil item, ViewHolder holder, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        RowSimilBinding binding;

        public ViewHolder(View view)
        {
            super(view);
            binding = RowSimilBinding.bind(view);
        }
    }

    private Simil simil;
    private SelectSimilClickListener listener;

    public ItemSimil(Simil simil, SelectSimilClickListener listener)
    {
        super();
        this.simil = simil;
        this.listener = listener;
        // The row's identifier is the contact's id.
        withIdentifier(simil.getContact().getId());
    }

    @Override
    public void bindView(final ViewHolder holder, List<Object> payloads)
    {
        super.bindView(holder, payloads);
        // Reflects FastAdapter's selection flag for this item and is refreshed only when the row
        // is bound.
        holder.binding.cbSelected.setChecked(isSelected());
        simil.getContact().loadImage(holder.binding.icon, true);
        holder.binding.tvTitle.setText(simil.getContact().getName());
        if (simil.getSimil() == null)
        {
            // No match: the text is blanked and the right side's click listener is removed, so a
            // recycled holder cannot keep a listener from an earlier matched row.
            holder.binding.tvText.setText("");
            holder.binding.similName.setText(R.string.no_friend_found);
            GlideUtil.loadIcon(GoogleMaterial.Icon.gmd_clear, holder.binding.similIcon, Color.BLACK, null, 25);
            holder.binding.llRight.setOnClickListener(null);
        }
        else
        {
            holder.binding.tvText.setText(simil.getSimil().getSimilarityText());
            // A match can still come without a friend object; then the right side shows the
            // similarity text with an empty name and no image.
            DBFriend friend = simil.getFriend();
            if (friend != null)
            {
                friend.loadImage(holder.binding.similIcon, true);
                holder.binding.similName.setText(friend.getName());
            }
            else
            {
                holder.binding.similIcon.setImageDrawable(null);
                holder.binding.similName.setText("");
            }

            if (listener != null)
            {
                holder.binding.llRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read at click time, so it follows moves made since
                        // binding.
                        listener.onSimilClick(ItemSimil.this, holder, holder.getAdapterPosition());
                    }
                });
            }
        }
    }

    public Simil getSimil()
    {
        return simil;
    }

    @Override
    public ViewHolder getViewHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    public void unbindView(ViewHolder holder)
    {
        GlideUtil.clear(holder.binding.icon);
        GlideUtil.clear(holder.binding.similIcon);
        holder.binding.icon.setImageDrawable(null);
        holder.binding.similIcon.setImageDrawable(null);
        super.unbindView(holder);
    }

    @Override
    public boolean isSelectable() {
        // Only rows with a match can be selected; unmatched rows still set their checkbox from
        // isSelected().
        return simil.getSimil() != null;
    }

    @Override
    public int getType() {
        return R.id.id_simil_row;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.row_simil;
    }
}
