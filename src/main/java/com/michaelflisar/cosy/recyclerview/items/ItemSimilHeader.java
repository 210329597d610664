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

  /**
   * rangeTop is the upper end of a band ten wide. For example, 50 labels the band 40 to 50.
   */
  public ItemSimilHeader(int rangeTop)
  {
    this.rangeTop = rangeTop;
    // Passes the negated top (50 gives -50), whereas ItemSimilContact passes the simil id.
    k(-1 * rangeTop);
  }

  @Override
  public boolean a()
  {
    return false;
  }

  @Override
  public int getType()
  {
    return R.id.id_simil_header_row;
  }

  @Override
  public int b()
  {
    return R.layout.row_header_simil;
  }

  @Override
  public ItemSimilHeader.ViewHolder w(View v)
  {
    return new ItemSimilHeader.ViewHolder(v);
  }

  @Override
  public void j(ItemSimilHeader.ViewHolder holder)
  {
    super.j(holder);
  }

  @Override
  public void n(ItemSimilHeader.ViewHolder holder, List<Object> payloads)
  {
    super.n(holder, payloads);
    Context c = holder.itemView.getContext();
    // The lower bound is always rangeTop minus 10, so a rangeTop below 10 shows a negative start.
    holder.binding.titleText.setText(c.getString(R.string.best_simil_from_to, rangeTop - 10, rangeTop));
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
