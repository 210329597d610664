/*
 * Receives CheckoutManager's inventory results and purchase outcomes; a failed purchase arrives
 * with a null sku.
 */
package com.michaelflisar.buy.checkout;

public interface ICheckoutCallback
{
    void onStateChanged(CheckoutStateChangedEvent event);
    void onProductPurchased(CheckoutProductPurchasedEvent event);
}
