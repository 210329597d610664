/*
 * Event class with no fields, so an instance carries nothing beyond its type.
 */
package com.michaelflisar.cosy.events

class ImportingFriendsInServiceStarted
