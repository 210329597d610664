/*
 * Non-selectable section header for a list of similarities, labelled with a ten-point band that
 * ends at rangeTop; it goes through the same adapter as the contact rows but has its own view type
 * and layout.
 */
package com.michaelflisar.cosy.recyclerview.items;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.michaelflisar.cosy.databinding.RowHeaderSimilBinding;
import com.michaelflisar.cosy.facebook.play.R;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

public class ItemSimilHeader extends AbstractItem<ItemSimilHeader, ItemSimilHeader.ViewHolder>
{
  private int rangeTop;

  public ItemSimilHeader(int rangeTop)
  {
    this.rangeTop = rangeTop;
    // The id is the negated range top, so rangeTop 50 gives -50, which puts positive header tops
    // on negative ids.
    withIdentifier(-1 * rangeTop);
  }

  @Override
  public boolean isSelectable()
  {
    return false;
  }

  @Override
  public int getType()
  {
    return R.id.id_simil_header_row;
  }

  @Override
  public int getLayoutRes()
  {
    return R.layout.row_header_simil;
  }

  @Override
  public ItemSimilHeader.ViewHolder getViewHolder(View v)
  {
    return new ItemSimilHeader.ViewHolder(v);
  }

  @Override
  public void unbindView(ItemSimilHeader.ViewHolder holder)
  {
    super.unbindView(holder);
  }

  @Override
  public void bindView(ItemSimilHeader.ViewHolder holder, List<Object> payloads)
  {
    super.bindView(holder, payloads);
    Context c = holder.itemView.getContext();
    // For rangeTop 50 the string is formatted with 40 and 50.
    holder.binding.tvTitle.setText(c.getString(R.string.best_simil_from_to, rangeTop - 10, rangeTop));
  }

  protected static class ViewHolder extends RecyclerView.ViewHolder
  {
    RowHeaderSimilBinding binding;

    public ViewHolder(View view)
    {
      super(view);
      binding = RowHeaderSimilBinding.bind(view);
    }
  }
}
