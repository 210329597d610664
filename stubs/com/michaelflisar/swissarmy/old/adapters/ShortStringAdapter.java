package com.michaelflisar.swissarmy.old.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Replacement written for this project: a spinner adapter whose items have a short text (shown in the
 * closed spinner) and a long text (shown in the drop-down list). The resource must be a TextView.
 */
public class ShortStringAdapter extends ArrayAdapter<ShortStringAdapter.ShortStringItem> {

    public static class ShortStringItem {
        public final String shortText;
        public final String longText;

        public ShortStringItem(String shortText, String longText) {
            this.shortText = shortText;
            this.longText = longText;
        }

        @Override
        public String toString() {
            return shortText;
        }
    }

    public ShortStringAdapter(Context context, int resource, List<ShortStringItem> items) {
        super(context, resource, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).shortText);
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        view.setText(getItem(position).longText);
        return view;
    }
}
