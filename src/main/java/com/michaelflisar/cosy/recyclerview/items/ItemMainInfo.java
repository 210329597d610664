/*
 * A statistic row showing an icon, a title resource and a number whose color depends on whether it
 * is zero. A progress indicator is shown until the first real count arrives. setCount only updates
 * fields, so the row has to be rebound to show the new value. withHighlightColor and withZeroColor
 * are chainable setters.
 */
package com.michaelflisar.cosy.recyclerview.items;

import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.michaelflisar.cosy.app.MainApp;
import com.michaelflisar.cosy.databinding.RowMainInfoBinding;
import com.michaelflisar.cosy.facebook.play.R;
import com.michaelflisar.cosy.glide.GlideUtil;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.iconics.typeface.IIcon;

import java.util.List;

public class ItemMainInfo extends AbstractItem<ItemMainInfo, ItemMainInfo.ViewHolder>
{
    /**
     * Read from the theme preference once per item. The other two colors default to it, so without
     * the setters every count is drawn in the plain foreground color.
     */
    private int defaultColor = MainApp.getPrefs().darkTheme() ? Color.WHITE : Color.BLACK;
    private int highlightColor = defaultColor;
    private int zeroColor = defaultColor;

    private IIcon icon;
    private int titleRes;
    private int count;
    /**
     * True until setCount is first called; it drives pbLoading, so the constructor's count is
     * shown beside a running indicator.
     */
    private boolean showBadge;

    public ItemMainInfo(IIcon icon, int titleRes, int count)
    {
        super();
        this.icon = icon;
        this.titleRes = titleRes;
        this.count = count;
        this.showBadge = true;
    }

    public int getCount()
    {
        return count;
    }

    @Override
    public ViewHolder getViewHolder(View v) {
        return new ViewHolder(v);
    }

    public void setCount(int count)
    {
        this.count = count;
        this.showBadge = false;
    }

    @Override
    public void unbindView(ViewHolder holder)
    {
        GlideUtil.clear(holder.binding.icon);
        holder.binding.icon.setImageDrawable(null);
        super.unbindView(holder);
    }

    public ItemMainInfo withHighlightColor(int highlightColor)
    {
        this.highlightColor = highlightColor;
        return this;
    }

    public ItemMainInfo withZeroColor(int zeroColor)
    {
        this.zeroColor = zeroColor;
        return this;
    }

    @Override
    public void bindView(final ViewHolder holder, List<Object> payloads)
    {
        super.bindView(holder, payloads);
        GlideUtil.loadIcon(icon, holder.binding.icon, defaultColor, null, 25);
        holder.binding.tvTitle.setText(titleRes);
        holder.binding.tvText.setText(String.valueOf(count));
        // For example, with a red zero color and a green highlight color, a count of 0 is red and
        // 5 or -1 is green.
        holder.binding.tvText.setTextColor(count == 0 ? zeroColor : highlightColor);
        holder.binding.pbLoading.setVisibility(showBadge == true ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getType() {
        return R.id.id_main_info_row;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.row_main_info;
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder
    {
        RowMainInfoBinding binding;

        public ViewHolder(View view)
        {
            super(view);
            binding = RowMainInfoBinding.bind(view);
        }
    }
}
