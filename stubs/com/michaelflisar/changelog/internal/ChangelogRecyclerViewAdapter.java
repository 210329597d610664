package com.michaelflisar.changelog.internal;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.michaelflisar.changelog.R;
import com.michaelflisar.changelog.interfaces.IRecyclerViewItem;
import com.michaelflisar.changelog.items.ItemMore;
import com.michaelflisar.changelog.items.ItemRelease;
import com.michaelflisar.changelog.items.ItemRow;

import java.util.List;

/**
 * Replacement written for this project (the maker's changelog library is only partly in the
 * tree): lists releases (title and date), their rows (HTML, with the tag's prefix; bullets if
 * asked, except for info rows) and a "more" entry that opens in place into the items it holds.
 */
public class ChangelogRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    public enum Type
    {
        Header,
        Row,
        More
    }

    private final Context context;
    private final List<IRecyclerViewItem> items;
    private final boolean bullets;

    public ChangelogRecyclerViewAdapter(Context context, List<IRecyclerViewItem> items, boolean bullets)
    {
        this.context = context;
        this.items = items;
        this.bullets = bullets;
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        return items.get(position).getType().ordinal();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        TextView view = new TextView(context);
        int padding = Math.round(8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding * 2, viewType == Type.Header.ordinal() ? padding * 2 : padding / 2, padding * 2, padding / 2);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {};
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        TextView view = (TextView) holder.itemView;
        IRecyclerViewItem item = items.get(position);
        String html;
        switch (item.getType())
        {
            case Header:
                ItemRelease release = (ItemRelease) item;
                html = "<b>" + release.getTitle() + "</b>" + (release.getSubtitle() != null ? " <small>" + release.getSubtitle() + "</small>" : "");
                break;
            case Row:
                ItemRow row = (ItemRow) item;
                html = (bullets && !row.isEnabled() ? "&#8226; " : "") + row.getText(context);
                break;
            default:
                html = "<u>" + context.getString(R.string.changelog_show_more) + "</u>";
                view.setOnClickListener(v -> {
                    int pos = holder.getAdapterPosition();
                    items.remove(pos);
                    items.addAll(pos, ((ItemMore) item).getItems());
                    notifyDataSetChanged();
                });
        }
        if (item.getType() != Type.More)
            view.setOnClickListener(null);
        view.setText(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY));
    }
}
