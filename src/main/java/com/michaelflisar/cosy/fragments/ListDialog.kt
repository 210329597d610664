/*
 * Shows one of three lists picked by Type: friends similar to one contact, contacts updated at the
 * last auto sync, or all friends sorted for linking. newInstance writes the type's ordinal and an
 * optional contact id into the arguments. onCreate reads them back into fields, and createItems
 * and setupDialog then branch on the type. Items are built synchronously by blocking on RxManager
 * streams, so createItems holds its thread until each stream completes.
 */
package com.michaelflisar.cosy.fragments

import android.os.Bundle
import com.afollestad.materialdialogs.MaterialDialog
import com.michaelflisar.cosy.app.MainApp
import com.michaelflisar.cosy.db.tables.DBFriend
import com.michaelflisar.cosy.enums.Sort
import com.michaelflisar.cosy.facebook.play.R
import com.michaelflisar.cosy.recyclerview.items.ItemContact
import com.michaelflisar.cosy.recyclerview.items.ItemSimilContact
import com.michaelflisar.cosy.rx.RxManager
import com.michaelflisar.dialogs.fastadapter.DialogFastAdapter
import com.mikepenz.fastadapter.IItem
import java.util.ArrayList
import java.util.Collections

class ListDialog : DialogFastAdapter() {

    enum class Type {
        Simils,
        ChangedContacts,
        FriendsTolinkContactWith
    }

    companion object {
        /**
         * The contact id is stored only when it is non-null, but Simils later dereferences it with
         * !!, so Simils needs a non-null contactId. This relies on setupArguments having created
         * the arguments bundle.
         */
        fun newInstance(id: Int, type: Type, contactId: Long?): ListDialog {
            val dialog = ListDialog()
            when (type) {
                Type.Simils -> DialogFastAdapter.setupArguments(dialog, id, R.string.select_friend, R.string.ok)
                Type.ChangedContacts -> DialogFastAdapter.setupArguments(dialog, id, R.string.changed_contacts, R.string.ok)
                Type.FriendsTolinkContactWith -> DialogFastAdapter.setupArguments(dialog, id, R.string.select_friend, R.string.ok)
            }
            dialog.arguments!!.putInt(ARG_TYPE, type.ordinal)
            if (contactId != null)
                dialog.arguments!!.putLong(ARG_CONTACT_ID, contactId)
            dialog.setDismissOnClick(true)
            return dialog
        }

        private val ARG_TYPE = "type"
        private val ARG_CONTACT_ID = "contactId"
    }

    private var type: Type? = null
    private var contactId: Long? = null

    override fun createItems(): ArrayList<IItem<*, *>> {
        val items = ArrayList<IItem<*, *>>()
        when (type) {
            ListDialog.Type.Simils -> {
                // Blocks until the simils stream finishes, and each result becomes one
                // ItemSimilContact holding its simil value and friend.
                val simils = RxManager.getInstance().getSimilsForContact(contactId!!).toList().toObservable().singleOrError().blockingGet()
                for (i in simils.indices)
                    items.add(ItemSimilContact(simils[i].simil, simils[i].friend))
            }
            ListDialog.Type.ChangedContacts -> {
                // This timestamp is the filter key below: a contact is listed only when its
                // lastUpdateDate equals it exactly.
                val lastAutoSync = MainApp.getPrefs().lastAutoSync()
                val changedContacts = RxManager.getInstance().phoneContacts
                        .map { it.getContacts(true) }
                        .toObservable()
                        .flatMapIterable { it }
                        .filter {
                            // A null lastUpdateDate never matches, even when lastAutoSync is itself
                            // null.
                            it.dbContact.lastUpdateDate != null &&
                                    it.dbContact.lastUpdateDate == lastAutoSync // only contacts that got synced during last sync
                        }
                        .toList()
                        .blockingGet()
                for (i in changedContacts.indices)
                    items.add(ItemContact(changedContacts[i], null, ItemContact.Type.Contact).hide())
            }
            ListDialog.Type.FriendsTolinkContactWith -> {
                // Blocks for the full friends list, then unwraps each element to its DBFriend
                // through the friend property.
                val dbFriends = RxManager.getInstance().friends.toList().blockingGet()
                        .mapTo(ArrayList<DBFriend>()) {
                            it.friend
                }

                val friendItems = dbFriends.mapTo(ArrayList<IItem<*, *>>()) {
                    ItemContact(it, null, ItemContact.Type.Friend)
                }
                // Sorting happens on the built items with the AlphaAsc comparator, so the list
                // appears in ascending alphabetical order.
                Collections.sort(friendItems, Sort.AlphaAsc.itemComparator())
                items.addAll(friendItems)
            }
            // A type that was never set yields an empty list.
            null -> {}
        }
        return items
    }

    override fun setupDialog(dialog: MaterialDialog) {
        // Only Simils and FriendsTolinkContactWith get a negative button, and ChangedContacts
        // keeps just the positive one.
        when (type) {
            ListDialog.Type.Simils -> dialog.negativeButton(R.string.back) { this.dismiss() }
            ListDialog.Type.FriendsTolinkContactWith -> dialog.negativeButton(R.string.reset_link) {
                // Reads the dialog id under the literal key "id", which only works if
                // setupArguments stores it there. The event then carries null and -1 in place of a
                // chosen item.
                val id = arguments!!.getInt("id")
                sendEvent(DialogFastAdapterEvent(extras, id, null, -1))
                this.dismiss()
            }
            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getInt returns 0 for a missing key, so absent arguments resolve to the first constant,
        // Simils.
        type = Type.values()[arguments!!.getInt(ARG_TYPE)]
        // The key check leaves contactId null when none was passed, instead of the 0 that getLong
        // would return.
        if (arguments!!.containsKey(ARG_CONTACT_ID))
            contactId = arguments!!.getLong(ARG_CONTACT_ID)
    }
}
