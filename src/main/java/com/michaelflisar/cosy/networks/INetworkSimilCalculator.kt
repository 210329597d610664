/*
 * Declares a similarity score between a phone contact and a friend; the score may be null.
 */
package com.michaelflisar.cosy.networks

import com.michaelflisar.cosy.classes.LoadedPhoneContact
import com.michaelflisar.cosy.db.tables.DBFriend

interface INetworkSimilCalculator
{
    fun calculateSimilarity(contact: LoadedPhoneContact, friend: DBFriend): Double?
}
