/*
 * Accepts a phone contact's new image hash only when it is non-null and
 * FacebookUtil.isStandardPicture returns true for it.
 */
package com.michaelflisar.cosy.implementations

import com.michaelflisar.cosy._CLEANUP.FacebookUtil
import com.michaelflisar.cosy.db.tables.DBPhoneContact
import com.michaelflisar.cosy.networks.INetworkImageValidator

object ImageValidator : INetworkImageValidator {

  override fun isValidImage(phoneContact: DBPhoneContact, newImageHash: String?): Boolean {
    return newImageHash != null && FacebookUtil.isStandardPicture(phoneContact, newImageHash)
  }
}
