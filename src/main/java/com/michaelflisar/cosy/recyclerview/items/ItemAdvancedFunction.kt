/*
 * Represents one row in a FastAdapter list that shows a title and a description. Each text comes
 * from a string resource when its id is not -1, and otherwise from the plain string. The adapter
 * inflates the row layout and wraps it in ViewHolder. It then calls bindView to fill both text
 * views, and unbindView to clear them when the row is recycled. The function callback is kept as a
 * public value and is not called here.
 */
package com.michaelflisar.cosy.recyclerview.items

import android.content.Context
import android.view.View
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.michaelflisar.cosy.databinding.RowAdvancedFunctionBinding
import com.michaelflisar.cosy.facebook.play.R
import com.mikepenz.fastadapter.items.AbstractItem

class ItemAdvancedFunction(
    @StringRes private val titleRes: Int = -1,
    private val title: String? = null,
    @StringRes private val descriptionRes: Int = -1,
    private val description: String? = null,
    val function: () -> Unit
) : AbstractItem<ItemAdvancedFunction, ItemAdvancedFunction.ViewHolder>() {

    /**
     * Gives the text the row would show as title; with neither a resource nor a string it returns
     * an empty string rather than null.
     */
    fun resolveTitle(context: Context): String {
        return if (titleRes != -1) {
            context.getString(titleRes)
        } else {
            title ?: ""
        }
    }

    override fun getLayoutRes() = R.layout.row_advanced_function
    /**
     * The type id lets the adapter tell these rows apart from other item kinds when reusing view
     * holders.
     */
    override fun getType() = R.id.id_advanced_function
    override fun getViewHolder(v: View) = ViewHolder(v)

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val binding = RowAdvancedFunctionBinding.bind(view)
    }

    /**
     * Clearing both texts keeps a reused holder from showing this item's strings under another
     * item.
     */
    override fun unbindView(holder: ViewHolder) {
        super.unbindView(holder)
        holder.binding.apply {
            text.text = ""
            infoText.text = ""
        }
    }

    override fun bindView(viewHolder: ViewHolder, payloads: MutableList<Any>) {
        super.bindView(viewHolder, payloads)

        viewHolder.binding.apply {
            // A set resource wins, so title is ignored whenever titleRes is not -1; a null title
            // leaves the view empty.
            if (titleRes != -1)
                text.setText(titleRes)
            else
                text.text = title
            if (descriptionRes != -1)
                infoText.setText(descriptionRes)
            else
                infoText.text = description
        }
    }
}
