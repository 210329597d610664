/*
 * Carries the skus and bought purchases from one inventory load to onStateChanged; the lists are
 * the manager's current ones, passed by reference.
 */
package com.michaelflisar.buy.checkout;

import java.util.List;

import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.Sku;

public class CheckoutStateChangedEvent
{
    public List<Sku> skus;
    public List<Purchase> purchases;

    public CheckoutStateChangedEvent(List<Sku> skus, List<Purchase> purchases)
    {
        this.skus = skus;
        this.purchases = purchases;
    }
}
