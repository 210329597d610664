/*
 * A row for the user's own profile: a fixed title, the profile contact's circular photo, and a
 * sync icon showing either the linked friend's photo or a gray disabled marker. The contact may be
 * null at first; then no photo is loaded and the disabled marker is shown. setContact supplies the
 * contact later and turns off the loading indicator, and the row must then be rebound. The linked
 * friend is looked up in the database by row id on each bind.
 */
package com.michaelflisar.cosy.recyclerview.items;

import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.michaelflisar.cosy.app.MainApp;
import com.michaelflisar.cosy.classes.LoadedPhoneContact;
import com.michaelflisar.cosy.databinding.RowMyProfileInfoBinding;
import com.michaelflisar.cosy.db.tables.DBFriend;
import com.michaelflisar.cosy.facebook.play.R;
import com.michaelflisar.cosy.glide.GlideUtil;
import com.michaelflisar.lumberjack.L2;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;

import java.util.List;

public class ItemMyProfileInfo extends AbstractItem<ItemMyProfileInfo, ItemMyProfileInfo.ViewHolder>
{
    private LoadedPhoneContact contact;
    /**
     * Stays true until setContact is called, even if that call passes null.
     */
    private boolean badgeVisible;

    public ItemMyProfileInfo(LoadedPhoneContact contact)
    {
        super();
        this.contact = contact;
        this.badgeVisible = true;
    }

    public LoadedPhoneContact getContact()
    {
        return contact;
    }

    @Override
    public ViewHolder getViewHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    public void unbindView(ViewHolder holder)
    {
        GlideUtil.clear(holder.binding.icon);
        holder.binding.icon.setImageDrawable(null);
        super.unbindView(holder);
    }

    public void setContact(LoadedPhoneContact contact)
    {
        this.contact = contact;
        this.badgeVisible = false;
    }

    @Override
    public void bindView(final ViewHolder holder, List<Object> payloads)
    {
        super.bindView(holder, payloads);

        // Both values are null for a null contact. The URI is parsed from the stored image URL
        // only when hasImage() reports an image.
        Uri contactImage = contact != null && contact.hasImage() ? Uri.parse(contact.getDbContact().getImageUrl()) : null;
        Long syncId = contact != null ? contact.getDbContact().getFkLinkedFacebookContact() : null;

        holder.binding.tvTitle.setText(R.string.my_profile);

        if (contactImage != null)
            GlideUtil.loadCircleUri(contactImage, holder.binding.icon, true);
        else
            holder.binding.icon.setImageDrawable(null);
        holder.binding.pbLoading.setVisibility(badgeVisible ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the overlay's space in the layout when there is no
        // link.
        holder.binding.ivSyncIconOverlay.setVisibility(syncId == null ? View.INVISIBLE : View.VISIBLE);
        if (syncId != null)
        {
            DBFriend dbFriend = MainApp.getDatabase().queryModel(DBFriend.table, new DBFriend(), DBFriend.rowIdProperty.eq(syncId));
            if (dbFriend != null)
            {
                dbFriend.loadImage(holder.binding.ivSyncIcon, true);
            }
            else
            {
                // A missing friend row is only logged at debug level, and no new image is loaded
                // into the sync icon.
                L2.d("No linked contact found!");
            }
        }
        else
        {
            // No link, or no contact yet: a gray sync-disabled icon is shown.
            GlideUtil.loadIcon(GoogleMaterial.Icon.gmd_sync_disabled, holder.binding.ivSyncIcon, Color.GRAY, null, 5);
        }
    }

    @Override
    public int getType() {
        return R.id.id_my_profile_row;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.row_my_profile_info;
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder
    {
        RowMyProfileInfoBinding binding;

        public ViewHolder(View view)
        {
            super(view);
            binding = RowMyProfileInfoBinding.bind(view);
        }
    }
}
