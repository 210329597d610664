/*
 * List dialog of maintenance actions, each an ItemAdvancedFunction that carries a lambda.
 * createItems() builds the entries, and setupAdapter() hooks the execute button of each row so a
 * click runs that lambda and then shows a toast with the title. The two reset actions rewrite
 * stored contact data inside one database transaction and then post an UpdateCountsEvents. The HTC
 * entry only opens a DialogInfo.
 */
package com.michaelflisar.cosy.fragments

import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.michaelflisar.cosy.app.MainApp
import com.michaelflisar.cosy.db.DBManager
import com.michaelflisar.cosy.events.UpdateCountsEvents
import com.michaelflisar.cosy.exporter.HTCExporter
import com.michaelflisar.cosy.facebook.play.R
import com.michaelflisar.cosy.recyclerview.items.ItemAdvancedFunction
import com.michaelflisar.cosy.rx.RxManager
import com.michaelflisar.dialogs.fastadapter.DialogFastAdapter
import com.michaelflisar.dialogs.fragments.DialogInfo
import com.michaelflisar.rxbus2.RxBus
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.IItem
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter
import com.mikepenz.fastadapter.listeners.ClickEventHook

class DialogAdvancedFunctions : DialogFastAdapter() {

    companion object {
        fun createInstance(): DialogAdvancedFunctions {
            val dlg = DialogAdvancedFunctions()
            DialogFastAdapter.setupArguments(dlg, -1, R.string.advanced_functions, R.string.back)
            return dlg
        }
    }

    override fun createItems(): ArrayList<IItem<*, *>> {
        return arrayListOf<IItem<*, *>>(
                ItemAdvancedFunction(R.string.settings_reset_all_contacts_image_comparison_data, null, R.string.settings_reset_all_contacts_image_comparison_data_info, null, {
                    // Blocks the calling thread until the phone contacts are loaded.
                    val contacts = RxManager.getInstance().getPhoneContacts().blockingGet().getContacts(true)
                    // Every persist call runs between beginTransaction() and
                    // setTransactionSuccessful()/endTransaction(), so all contacts are written in
                    // one transaction.
                    MainApp.getDatabase().beginTransaction()
                    for (contact in contacts) {
                        // Both hashes are cleared so that no contact keeps half of its
                        // comparison data.
                        contact.dbContact.setLastContactHash(null)
                        contact.dbContact.setLastInputHash(null)
                        MainApp.getDatabase().persist(contact.dbContact)
                    }
                    MainApp.getDatabase().setTransactionSuccessful()
                    MainApp.getDatabase().endTransaction()
                    // Posted only after the transaction has ended, so listeners see the written
                    // data.
                    RxBus.get().post(UpdateCountsEvents(true, false))
                }),
                ItemAdvancedFunction(R.string.settings_reset_all_contact_links, null, R.string.settings_reset_all_contact_links_info, null, {
                    val contacts = RxManager.getInstance().getPhoneContacts().blockingGet().getContacts(true)
                    MainApp.getDatabase().beginTransaction()
                    for (contact in contacts) {
                        // Contacts without a linked Facebook contact are skipped, so linkContact()
                        // with null is called only for linked ones.
                        if (contact.dbContact.getFkLinkedFacebookContact() != null) {
                            DBManager.linkContact(contact, null)
                        }
                    }
                    MainApp.getDatabase().setTransactionSuccessful()
                    MainApp.getDatabase().endTransaction()
                    // Unlike the hash reset, which posts (true, false), this action posts true for
                    // both flags.
                    RxBus.get().post(UpdateCountsEvents(true, true))
                }),
                // asks first; the answer reaches HTCExporter.handleDialogEvent through the main screen
                ItemAdvancedFunction(HTCExporter.titleResId, null, -1, null, {
                    DialogInfo.create(HTCExporter.titleResId, MainApp.getPrefs().darkTheme(), HTCExporter.titleResId, null, R.string.bt_continue, R.string.cancel, null, null, null).show(requireActivity())
                })
        )
    }

    override fun setupAdapter(adapter: FastItemAdapter<IItem<*, *>>) {
        adapter.withEventHook(object : ClickEventHook<IItem<*, *>>() {
            // Only the execute button of an ItemAdvancedFunction row gets the click hook. Other
            // view holders return null and get no hook.
            override fun onBind(viewHolder: RecyclerView.ViewHolder): View? {
                if (viewHolder is ItemAdvancedFunction.ViewHolder)
                    return viewHolder.binding.btExecute
                return null
            }

            override fun onClick(v: View, position: Int, fastAdapter: FastAdapter<IItem<*, *>>, item: IItem<*, *>) {
                // This cast holds because createItems() adds only ItemAdvancedFunction entries.
                item as ItemAdvancedFunction
                item.function.invoke()
                // The toast appears after the lambda returns. For the HTC entry it therefore
                // confirms only that the dialog was opened, not that the export ran.
                Toast.makeText(v.context, v.context.getString(R.string.executed, item.resolveTitle(v.context)), Toast.LENGTH_SHORT).show()
            }
        })
    }


}
