/*
 * Lists two networks, Facebook and WhatsApp, as enum constants.
 */
package com.michaelflisar.cosy.networks

enum class Network
{
    Facebook,
    WhatsApp
}
