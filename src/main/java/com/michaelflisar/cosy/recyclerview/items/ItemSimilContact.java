/*
 * Adapter row that pairs a stored similarity with a friend: the row shows the friend's image, name
 * and similarity text. unbindView cancels the image load before the holder is reused, and the view
 * holder binds the generated layout binding once so bindView can write into it.
 */
package com.michaelflisar.cosy.recyclerview.items;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.michaelflisar.cosy.databinding.RowSimilContactBinding;
import com.michaelflisar.cosy.db.tables.DBFriend;
import com.michaelflisar.cosy.db.tables.DBSimil;
import com.michaelflisar.cosy.facebook.play.R;
import com.michaelflisar.cosy.glide.GlideUtil;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

public class ItemSimilContact extends AbstractItem<ItemSimilContact, ItemSimilContact.ViewHolder>
{
  private DBSimil simil;
  private DBFriend friend;

  public ItemSimilContact(DBSimil simil, DBFriend friend)
  {
    this.simil = simil;
    this.friend = friend;
    // The adapter identifier is the similarity's id, so each row is keyed by its DBSimil.
    withIdentifier(simil.getId());
  }

  public DBFriend getFriend()
  {
    return friend;
  }

  public DBSimil getSimil()
  {
    return simil;
  }

  @Override
  public int getType()
  {
    return R.id.id_simil_contact_row;
  }

  @Override
  public int getLayoutRes()
  {
    return R.layout.row_simil_contact;
  }

  @Override
  public ItemSimilContact.ViewHolder getViewHolder(View v)
  {
    return new ItemSimilContact.ViewHolder(v);
  }

  @Override
  public void unbindView(ItemSimilContact.ViewHolder holder)
  {
    // Cancels any pending image load and drops the old picture, so a recycled holder never shows
    // the previous friend's icon.
    GlideUtil.clear(holder.binding.icon);
    holder.binding.icon.setImageDrawable(null);
    super.unbindView(holder);
  }

  @Override
  public void bindView(ItemSimilContact.ViewHolder holder, List<Object> payloads)
  {
    super.bindView(holder, payloads);
    if (friend != null)
    {
      friend.loadImage(holder.binding.icon, true);
      holder.binding.tvTitle.setText(friend.getName());
      holder.binding.tvText.setText(simil.getSimilarityText());
    } else
    {
      // With no friend both texts are blanked, and the icon keeps what unbindView left, which is
      // no image.
      holder.binding.tvTitle.setText("");
      holder.binding.tvText.setText("");
    }
  }

  public static class ViewHolder extends RecyclerView.ViewHolder
  {
    RowSimilContactBinding binding;

    public ViewHolder(View view)
    {
      super(view);
      binding = RowSimilContactBinding.bind(view);
    }
  }
}
