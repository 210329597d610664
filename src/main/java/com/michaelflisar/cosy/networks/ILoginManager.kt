/*
 * Declares one login call that takes no arguments and returns nothing.
 */
package com.michaelflisar.cosy.networks

interface ILoginManager
{
    fun login()
}
