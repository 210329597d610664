/*
 * A plain row for one phone number: the label from getName goes to tvType and the number to
 * tvNumber. It sets no identifier, click handling or image, so unbindView only calls the base
 * class.
 */
package com.michaelflisar.cosy.recyclerview.items;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.michaelflisar.cosy.classes.PhoneNumber;
import com.michaelflisar.cosy.databinding.RowPhoneNumberBinding;
import com.michaelflisar.cosy.facebook.play.R;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

public class ItemPhoneNumber extends AbstractItem<ItemPhoneNumber, ItemPhoneNumber.ViewHolder>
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
     * Held by reference and read only in bindView, so changes to this PhoneNumber appear only
     * after the row is rebound.
     */
    private PhoneNumber phoneNumber;

    public ItemPhoneNumber(PhoneNumber phoneNumber)
    {
        super();
        this.phoneNumber = phoneNumber;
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
        holder.binding.tvType.setText(phoneNumber.getName());
        holder.binding.tvNumber.setText(phoneNumber.getNumber());
    }

    @Override
    public int getType() {
        return R.id.id_phone_number_row;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.row_phone_number;
    }
}
