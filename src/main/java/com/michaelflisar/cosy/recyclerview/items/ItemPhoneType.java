/*
 * A row for one phone account type that reuses the phone-number layout and binding: the account's
 * name takes the label slot and its type string the number slot. Its view type id differs from
 * ItemPhoneNumber's, so FastAdapter keeps the two row kinds apart even though they inflate the
 * same layout.
 */
package com.michaelflisar.cosy.recyclerview.items;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.michaelflisar.cosy.classes.PhoneAccountType;
import com.michaelflisar.cosy.databinding.RowPhoneNumberBinding;
import com.michaelflisar.cosy.facebook.play.R;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

public class ItemPhoneType extends AbstractItem<ItemPhoneType, ItemPhoneType.ViewHolder>
{
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        RowPhoneNumberBinding binding;

        public ViewHolder(View view)
        {
            super(view);
            binding = RowPhoneNumberBinding.bind(view);
        }
    }

    /**
     * Read only in bindView, so changes to the account appear only after the row is rebound.
     */
    private PhoneAccountType accountType;

    public ItemPhoneType(PhoneAccountType accountType)
    {
        super();
        this.accountType = accountType;
    }

    @Override
    public ViewHolder getViewHolder(View v)
    {
        return new ViewHolder(v);
    }

    @Override
    public void unbindView(ViewHolder holder)
    {
        super.unbindView(holder);
    }

    @Override
    public void bindView(final ViewHolder holder, List<Object> payloads)
    {
        super.bindView(holder, payloads);
        holder.binding.tvType.setText(accountType.getName());
        holder.binding.tvNumber.setText(accountType.getType());
    }

    @Override
    public int getType() {
        return R.id.id_account_type_row;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.row_phone_number;
    }
}
