/*
 * Binds one contact row in a FastAdapter list: photo, name and optional subtitle, an overlay
 * badge, a sync area and an optional link button. The Type passed in chooses the overlay. The
 * contact's concrete class, LoadedPhoneContact or LoadedFriend, chooses how the sync area is
 * filled. Calling hide() before binding removes the sync area, and a null listener removes the
 * link button. unbindView cancels the main image load so a recycled holder does not show a late
 * image from an earlier contact.
 */
package com.michaelflisar.cosy.recyclerview.items;

import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.michaelflisar.cosy.app.MainApp;
import com.michaelflisar.cosy.classes.LoadedFriend;
import com.michaelflisar.cosy.classes.LoadedPhoneContact;
import com.michaelflisar.cosy.databinding.RowContactItemBinding;
import com.michaelflisar.cosy.db.tables.DBFriend;
import com.michaelflisar.cosy.enums.AppType;
import com.michaelflisar.cosy.facebook.play.R;
import com.michaelflisar.cosy.glide.GlideUtil;
import com.michaelflisar.cosy.interfaces.IContact;
import com.michaelflisar.lumberjack.L2;
import com.michaelflisar.swissarmy.core.CoreExtensionsKt;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.typeface.IIcon;

import java.util.List;

public class ItemContact extends AbstractItem<ItemContact, ItemContact.ViewHolder>
{
    /**
     * Chooses the overlay badge: Contact draws a phone icon, Friend draws the icon of the app type
     * detected from the package, and Unspecific draws none.
     */
    public enum Type
    {
        Friend,
        Contact,
        Unspecific
    }

    public interface LinkClickListener
    {
        void onLinkClick(ItemContact item, ViewHolder holder, int position);
    }

    private IContact contact;
    private LinkClickListener listener;
    /**
     * Set only by hide(); while true, bindView hides the sync area whatever the contact's class.
     */
    private boolean hidden;
    private Type type;

    public ItemContact(IContact contact, LinkClickListener listener, Type type)
    {
        super();
        this.contact = contact;
        this.listener = listener;
        this.hidden = false;
        this.type = type;
        // The row's identifier is the contact's id.
        withIdentifier(contact.getId());
    }

    @Override
    public void bindView(final ViewHolder holder, List<Object> payloads)
    {
        super.bindView(holder, payloads);
        contact.loadImage(holder.binding.iconImage, true);
        holder.binding.tvName.setText(contact.getName());
        holder.binding.tvInfo.setText(contact.getSubtitle());
        // getSubtitle() must not return null, since length() is called on it; empty info hides the
        // line entirely.
        holder.binding.tvInfo.setVisibility(contact.getSubtitle().length() > 0 ? View.VISIBLE : View.GONE);

        // Overlay
        if (type != Type.Unspecific && contact.hasImage())
        {
            // Reached only for Friend or Contact rows whose contact has an image. In dark theme a
            // Contact badge is white on black and in light theme black on white; a Friend badge is
            // always white on the theme's colorPrimary.
            IIcon icon;
            int iconColor;
            int bg;
            if (type == Type.Contact)
            {
                icon = GoogleMaterial.Icon.gmd_phone_android;
                iconColor = MainApp.getPrefs().darkTheme() ? Color.WHITE : Color.BLACK;
                bg = MainApp.getPrefs().darkTheme() ? Color.BLACK : Color.WHITE;
            }
            else
            {
                icon = AppType.detectFromPackage().getIcon();
                iconColor = Color.WHITE;
                bg = CoreExtensionsKt.resolveThemeColor(holder.binding.getRoot().getContext(), R.attr.colorPrimary);

            }
            holder.binding.iconOverlayImage.setVisibility(View.VISIBLE);
            GlideUtil.loadIcon(icon, holder.binding.iconOverlayImage, iconColor, bg, 20);
        }
        else
        {
            holder.binding.iconOverlayImage.setVisibility(View.GONE);
        }

        // Sync Friend

        if (hidden)
        {
            holder.binding.syncLayout.setVisibility(View.GONE);
        }
        else
        {
            // Visible by default; the branches below refine it, and the last branch hides it again
            // for any contact class other than the two handled here.
            holder.binding.syncLayout.setVisibility(View.VISIBLE);

            if (contact instanceof LoadedPhoneContact)
            {
                holder.binding.syncLayout.setVisibility(View.VISIBLE);
                holder.binding.syncIconImage.setVisibility(View.VISIBLE);
                LoadedPhoneContact lpContact = (LoadedPhoneContact) contact;
                // The small overlay marks a phone contact linked to a friend. The linked row id is
                // looked up in the database on every bind, and the friend's photo replaces the
                // sync icon. If no row is found, only an error is logged and no new image is
                // loaded.
                holder.binding.ivSyncIconOverlay.setVisibility(lpContact.getDbContact().getFkLinkedFacebookContact() != null ? View.VISIBLE : View.GONE);
                if (lpContact.getDbContact().getFkLinkedFacebookContact() != null)
                {
                    DBFriend dbFriend = MainApp.getDatabase().queryModel(DBFriend.table, new DBFriend(), DBFriend.rowIdProperty.eq(lpContact.getDbContact().getFkLinkedFacebookContact()));
                    if (dbFriend != null)
                    {
                        dbFriend.loadImage(holder.binding.syncIconImage, true);
                    }
                    else
                    {
                        L2.e("No linked contact found!");
                    }
                }
                else
                {
                    // An unlinked phone contact shows a gray sync-disabled icon instead.
                    GlideUtil.loadIcon(GoogleMaterial.Icon.gmd_sync_disabled, holder.binding.syncIconImage, Color.GRAY, null, 5);
                }

            }
            else if (contact instanceof LoadedFriend)
            {
                holder.binding.ivSyncIconOverlay.setVisibility(View.GONE);
                holder.binding.syncLayout.setVisibility(View.VISIBLE);
                // The count is drawn as text, so a count of 3 shows "3" in the theme's foreground
                // color. A count of 0 or less hides the icon but leaves the sync area visible.
                int count = ((LoadedFriend) contact).getIdCount();

                if (count > 0)
                {
                    int iconColor = MainApp.getPrefs().darkTheme() ? Color.WHITE : Color.BLACK;
                    holder.binding.syncIconImage.setVisibility(View.VISIBLE);
                    GlideUtil.loadIconName(String.valueOf(count), holder.binding.syncIconImage, iconColor, null, 25);
                }
                else
                {
                    holder.binding.syncIconImage.setVisibility(View.GONE);
                }
            }
            else
            {
                holder.binding.syncLayout.setVisibility(View.GONE);
            }
        }

        // Link
        if (listener != null)
        {
            holder.binding.linkButton.setVisibility(View.VISIBLE);
            // A fresh listener is set on each bind. The position is read at click time, so it
            // follows moves made since binding.
            holder.binding.linkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onLinkClick(ItemContact.this, holder, holder.getAdapterPosition());
                }
            });
        }
        else
        {
            holder.binding.linkButton.setVisibility(View.GONE);
        }
    }

    /**
     * Returns this for chaining and takes effect only when the row is next bound.
     */
    public ItemContact hide()
    {
        this.hidden = true;
        return this;
    }

    @Override
    public int getType()
    {
        return R.id.id_contacts_row;
    }

    @Override
    public int getLayoutRes()
    {
        return R.layout.row_contact_item;
    }

    @Override
    public ViewHolder getViewHolder(View v)
    {
        return new ViewHolder(v);
    }

    @Override
    public void unbindView(ViewHolder holder)
    {
        // Cancels the pending Glide load before clearing the drawables, so a late result cannot
        // paint this contact into a reused holder.
        GlideUtil.clear(holder.binding.iconImage);
        holder.binding.iconImage.setImageDrawable(null);
        holder.binding.syncIconImage.setImageDrawable(null);
        super.unbindView(holder);
    }

    /**
     * Unchecked cast: if the caller asks for a class the contact is not, the ClassCastException is
     * thrown at the caller's assignment, not here.
     */
    public <T extends IContact> T getContact()
    {
        return (T) contact;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        RowContactItemBinding binding;

        public ViewHolder(View view)
        {
            super(view);
            binding = RowContactItemBinding.bind(view);
        }
    }
}
