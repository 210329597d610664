/*
 * A list row that shows one image file, loaded by Glide from the DocumentFile's URI when the row
 * is bound. unbindView cancels the load and drops the drawable so a recycled row does not flash an
 * earlier image. getFile exposes the file to code that holds the item.
 */
package com.michaelflisar.cosy.recyclerview.items;

import android.view.View;

import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.RecyclerView;

import com.michaelflisar.cosy.databinding.RowHistoryImageBinding;
import com.michaelflisar.cosy.facebook.play.R;
import com.michaelflisar.cosy.glide.GlideUtil;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

public class ItemHistoryImage extends AbstractItem<ItemHistoryImage, ItemHistoryImage.ViewHolder>
{
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        RowHistoryImageBinding binding;

        public ViewHolder(View view)
        {
            super(view);
            binding = RowHistoryImageBinding.bind(view);
        }
    }

    private DocumentFile file;

    public ItemHistoryImage(DocumentFile file)
    {
        super();
        this.file = file;
    }

    public DocumentFile getFile()
    {
        return file;
    }

    @Override
    public ViewHolder getViewHolder(View v)
    {
        return new ViewHolder(v);
    }

    @Override
    public void unbindView(ViewHolder holder)
    {
        // Cancelling before clearing keeps a late-finishing request from repainting the reused
        // view with this file's image.
        GlideUtil.clear(holder.binding.icon);
        holder.binding.icon.setImageDrawable(null);
        super.unbindView(holder);
    }

    @Override
    public void bindView(final ViewHolder holder, List<Object> payloads)
    {
        super.bindView(holder, payloads);
        GlideUtil.loadUri(holder.binding.icon, file.getUri());
    }

    @Override
    public int getType() {
        return R.id.id_history_row;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.row_history_image;
    }
}
