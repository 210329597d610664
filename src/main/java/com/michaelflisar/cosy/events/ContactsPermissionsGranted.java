/*
 * Empty marker class with no fields: receivers can respond only to the type itself.
 */
package com.michaelflisar.cosy.events;

public class ContactsPermissionsGranted
{
}
