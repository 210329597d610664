/*
 * Declares a check of whether a possibly null image URL suits a phone contact.
 */
package com.michaelflisar.cosy.networks

import com.michaelflisar.cosy.db.tables.DBPhoneContact

interface INetworkImageValidator
{
    fun isValidImage(contact: DBPhoneContact, url: String?): Boolean
}
