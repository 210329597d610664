package com.michaelflisar.buy.checkout;

/**
 * The product id is null when the purchase failed.
 */
public class CheckoutProductPurchasedEvent
{
    public String productId;

    public CheckoutProductPurchasedEvent(String productId)
    {
        this.productId = productId;
    }
}
