package com.michaelflisar.cosy.classes;

import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;

import java.util.HashSet;

/**
 * Calls every IDataReadyListener for each position after super.onBindViewHolder(...) has run. The HashSet ignores
 * duplicate listeners and gives no fixed call order.
 */
public class MyFastAdapter<Item extends IItem> extends FastItemAdapter<Item>
{
    public interface IDataReadyListener {
        void onDataReady(int position);
    }

    private HashSet<IDataReadyListener> listeners = new HashSet<>();

    public void notifyDataReady(int position)
    {
        for (IDataReadyListener l : listeners)
        {
            l.onDataReady(position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        notifyDataReady(position);
    }
}
