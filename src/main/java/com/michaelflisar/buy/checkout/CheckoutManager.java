/*
 * Singleton wrapper around the Checkout billing library for in-app products. init must run first:
 * it stores the dev mode and builds the inventory request and the Billing object. It also creates
 * one Inventory.Callback, shared by the activity and service checkouts, which rebuilds the cached
 * skus and purchases lists and reports them through onStateChanged. startActivityCheckout also
 * sets up the purchase flow that buyItem uses, and buyItem creates that checkout on demand when an
 * activity is given. isSkuBought answers from the cached purchases, after an optional dev-mode
 * override.
 */
package com.michaelflisar.buy.checkout;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;

import com.michaelflisar.lumberjack.L;
import com.michaelflisar.swissarmy.core.utils.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.Billing;
import org.solovyev.android.checkout.BillingRequests;
import org.solovyev.android.checkout.Cache;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.RequestListener;
import org.solovyev.android.checkout.RobotmediaDatabase;
import org.solovyev.android.checkout.RobotmediaInventory;
import org.solovyev.android.checkout.Sku;

public class CheckoutManager
{
    // -----------------
    // Initializer
    // -----------------

    private static final class InstanceHolder
    {
        /**
         * Lazy holder: the instance is created when getInstance first touches InstanceHolder, and
         * class loading makes that creation thread safe.
         */
        static final CheckoutManager instance = new CheckoutManager();
    }

    /**
     * Dev override for isSkuBought. Pro forces true and NotPro forces false, but only when
     * Tools.a.d(context) is true; Default never overrides.
     */
    public enum DevMode
    {
        Default,
        Pro,
        NotPro;
    }

    // -----------------
    // Dev Stuff
    // -----------------

    private DevMode devMode = DevMode.Default;

    // -----------------
    // Members
    // -----------------

    private Billing billing = null;
    /**
     * Set by init. It asks for all purchases plus the given in-app SKUs and is reused by every
     * inventory load.
     */
    private Inventory.Request inventoryRequest = null;

    /**
     * Set by init and shared by the service and activity inventories, so either load overwrites
     * skus and purchases.
     */
    private Inventory.Callback inventoryCallback = null;
    private org.solovyev.android.checkout.Checkout serviceCheckout = null;
    /**
     * Created by startActivityCheckout and cleared by stopActivityCheckout; buyItem recreates it
     * when it is null and an activity is given.
     */
    private ActivityCheckout activityCheckout = null;
    private Inventory serviceInventory = null;
    private Inventory activityInventory = null;

    /**
     * Both stay null until the first inventory load finishes, and purchases != null serves as the
     * loaded flag in hasPurchases, buyItem and isSkuBought.
     */
    private List<Sku> skus = null;
    private List<Purchase> purchases = null;

    // ------------------
    // Singleton
    // ------------------

    public static CheckoutManager getInstance()
    {
        return InstanceHolder.instance;
    }

    private CheckoutManager()
    {
    }

    // ------------------
    // Public API
    // ------------------

    public void init(DevMode devMode, Application app, ICheckoutCallback callback, String base64EncodedPublicKey, List<String> inAppProductIds)
    {
        // init our state
        this.devMode = devMode;

        // inventory queries
        inventoryRequest = Inventory.Request.create().loadAllPurchases().loadSkus("inapp", inAppProductIds);

        // create a Billing instance for the application
        billing = new Billing(app, new Billing.DefaultConfiguration()
        {
            // The anonymous configuration captures the public key and app passed to init.
            @Override
            public String getPublicKey()
            {
                return base64EncodedPublicKey;
            }

            @Override
            public Inventory getFallbackInventory(org.solovyev.android.checkout.Checkout checkout, Executor executor)
            {
                // Called by the library to get a fallback inventory; one is offered only when a
                // RobotmediaDatabase exists for the app.
                L.INSTANCE.tag("CHECKOUT").d(() -> describeFallbackCall());

                if (RobotmediaDatabase.exists(app))
                {
                    L.INSTANCE.tag("CHECKOUT").d(() -> describeDatabaseExists());

                    return new RobotmediaInventory(checkout, executor);
                }
                else
                {
                    L.INSTANCE.tag("CHECKOUT").d(() -> describeDatabaseMissing());

                    // null means no fallback inventory is used.
                    return null;
                }
            }

            @Override
            public Cache getCache()
            {
                // Keeps the default configuration's cache unchanged.
                return super.getCache();
            }
        });

        // what to do with the items
        inventoryCallback = new Inventory.Callback()
        {
            // Runs after each inventory load, from either checkout, and always ends by calling the
            // callback given to init.
            @Override
            public void onLoaded(Inventory.Products products)
            {
                // New lists each time, so lists already handed out in an earlier event are not
                // changed by this load.
                purchases = new ArrayList<>();
                skus = new ArrayList<>();

                // If in-app products are not supported, the loop is skipped and the callback still
                // fires with two empty lists.
                final Inventory.Product product = products.get("inapp");
                if (product.supported)
                {
                    for (int i = 0; i < product.getSkus().size(); i++)
                    {
                        final Sku sku = product.getSkus().get(i);
                        // This local shadows the field, which is why the field is reached through
                        // CheckoutManager.this below.
                        final List<Purchase> purchases = product.getPurchases();

                        L.INSTANCE.tag("CHECKOUT").d(() -> describeSku(sku, purchases));
                        for (int j = 0; j < purchases.size(); j++)
                        {
                            // Lambdas need an effectively final value and j changes, so its
                            // current value is copied to k.
                            final int k = j;
                            L.INSTANCE.tag("CHECKOUT").d(() -> describePurchase(purchases, k));
                        }

                        // save our items
                        Purchase purchase = product.getPurchaseInState(sku, Purchase.State.PURCHASED);
                        // Only a purchase in PURCHASED state is kept, at most one per sku, while
                        // every sku is kept whether bought or not.
                        if (purchase != null)
                            CheckoutManager.this.purchases.add(purchase);
                        CheckoutManager.this.skus.add(sku);
                    }
                }

                L.INSTANCE.tag("CHECKOUT").d(() -> describeSkusLoaded());

                // and return the result
                callback.onStateChanged(new CheckoutStateChangedEvent(skus, CheckoutManager.this.purchases));
            }

            private String describeSkusLoaded()
            {
                return "Skus loaded: " + skus.size();
            }

            private String describeSku(Sku sku, List<Purchase> purchases)
            {
                return "Sku: Name: " + sku.id.code + " - Purchases: " + purchases.size();
            }

            private String describePurchase(List<Purchase> purchases, int index)
            {
                return "Purchase " + purchases.get(index).sku + " - State: " + purchases.get(index).state;
            }

        };
    }

    /**
     * Needs init to have run first, since it uses billing, inventoryRequest and inventoryCallback;
     * the callback passed here only receives purchase events.
     */
    public void startActivityCheckout(Activity activity, ICheckoutCallback callback)
    {
        activityCheckout = org.solovyev.android.checkout.Checkout.forActivity(activity, billing);
        activityCheckout.start();

        activityInventory = activityCheckout.makeInventory();
        // This load reports through the shared inventoryCallback, so its event goes to the
        // callback given to init.
        activityInventory.load(inventoryRequest, inventoryCallback);

        // Purchases requested by buyItem through getPurchaseFlow report back to this listener.
        activityCheckout.createPurchaseFlow(new RequestListener<Purchase>()
        {
            @Override
            public void onSuccess(Purchase result)
            {
                L.INSTANCE.tag("CHECKOUT").d(() -> describeSuccess());

                // Reloads before notifying, so isSkuBought only sees the new purchase once that
                // load has finished.
                reloadInventory();

                callback.onProductPurchased(new CheckoutProductPurchasedEvent(result.sku));
            }

            @Override
            public void onError(int response, Exception error)
            {
                L.INSTANCE.tag("CHECKOUT").e(() -> describeError(error));

                // Only error code 7 triggers a reload; every error reports a purchase event with a
                // null sku.
                if (response == 7)
                    reloadInventory();

                callback.onProductPurchased(new CheckoutProductPurchasedEvent(null));
            }

            private String describeError(Exception error)
            {
                return "onError: " + error;
            }

            private String describeSuccess()
            {
                return "onSuccess";
            }

            private void reloadInventory()
            {
                L.INSTANCE.tag("CHECKOUT").d(() -> describePurchased());
                // Uses whichever activityInventory is current when the listener runs.
                activityInventory.load(inventoryRequest, inventoryCallback);
            }

            private String describePurchased()
            {
                return "onPurchased";
            }
        });
    }

    public void startServiceCheckout(Service service)
    {
        // Uses the same inventory request and callback as the activity path, but no purchase flow
        // is created here.
        serviceCheckout = Checkout.forService(service, billing);
        serviceCheckout.start();
        serviceInventory = serviceCheckout.makeInventory();
        serviceInventory.load(inventoryRequest, inventoryCallback);
    }

    public void stopActivityCheckout()
    {
        if (activityCheckout != null)
        {
            activityCheckout.stop();
            // Set to null so that buyItem knows to start a new checkout.
            activityCheckout = null;
        }
    }

    public void stopServiceCheckout()
    {
        if (serviceCheckout != null)
        {
            serviceCheckout.stop();
            serviceCheckout = null;
        }
    }

    public boolean hasPurchases()
    {
        // True once any inventory load has finished, even when nothing was bought.
        return purchases != null;
    }

    public void buyItem(String appProductId, Activity activity, ICheckoutCallback callback)
    {
        L.INSTANCE.tag("CHECKOUT").d(() -> buyItemLogMessage());

        // With no activity checkout, a null activity ends the call after a log line; otherwise a
        // checkout is started with this callback.
        if (activityCheckout == null)
        {
            L.INSTANCE.tag("CHECKOUT").d(() -> checkoutMissingMessage());

            if (activity == null)
            {
                L.INSTANCE.tag("CHECKOUT").d(() -> noActivityMessage());

                return;
            }
            else
            {
                startActivityCheckout(activity, callback);

                L.INSTANCE.tag("CHECKOUT").d(() -> describeActivityCheckout());
            }
        }

        // The purchase request waits until the checkout reports that it is ready.
        activityCheckout.whenReady(new Checkout.Listener()
        {
            @Override
            public void onReady(BillingRequests requests, String productId, boolean billingSupported)
            {
                L.INSTANCE.tag("CHECKOUT").d(() -> describeSkusOnReady());
            }

            private String describeSkusOnReady()
            {
                return "buyItem onReady => skus: " + skus.size();
            }

            @Override
            public void onReady(BillingRequests requests)
            {
                L.INSTANCE.tag("CHECKOUT").d(() -> describeSkus());
                // If no inventory load has finished yet, nothing is bought and no callback is
                // made.
                if (CheckoutManager.this.purchases != null)
                {
                    for (int i = 0; i < skus.size(); i++)
                    {
                        // Every sku whose sku.id.code equals appProductId is passed on, duplicates
                        // included.
                        if (skus.get(i).id.code.equals(appProductId))
                            requests.purchase(skus.get(i), null, activityCheckout.getPurchaseFlow());
                    }
                }

            }

            private String describeSkus()
            {
                return "buyItem onReady => skus: " + skus.size();
            }
        });
    }

    public boolean isSkuBought(String appProductId, Context context)
    {
        // Example: devMode Pro with Tools.a.d(context) true returns true at once. If Tools.a.d
        // returns false, the switch breaks and the cached purchases decide.
        switch (devMode)
        {
            case Pro:

                if (Tools.a.d(context))
                {
                    L.INSTANCE.tag("CHECKOUT").d(() -> proVersionMessage());

                    return true;
                }
                break;

            case NotPro:

                if (Tools.a.d(context))
                {
                    L.INSTANCE.tag("CHECKOUT").d(() -> proVersionMessage2());

                    return false;
                }
                break;
        }

        // A null purchases list means no inventory load has finished, so the answer is false.
        if (purchases != null)
        {
            L.INSTANCE.tag("CHECKOUT").d(() -> describePurchases());
            for (int i = 0; i < purchases.size(); i++)
            {
                final Purchase purchase = purchases.get(i);
                // purchases holds only PURCHASED entries, so a matching purchase.sku means bought.
                if (purchase.sku.equals(appProductId))
                    return true;
            }
        }
        else
        {
            L.INSTANCE.tag("CHECKOUT").d(() -> noPurchasesMessage());
        }
        return false;
    }

    // ---------------
    // Helper
    // ---------------

    private String describeFallbackCall()
    {
        // The helper methods below only build log message text.
        return "getFallbackInventory called!";
    }

    private static String describeDatabaseExists()
    {
        return "RobotmediaDatabase exists";
    }

    private static String describeDatabaseMissing()
    {
        return "RobotmediaDatabase DOES NOT exist";
    }

    private static String buyItemLogMessage()
    {
        return "buyItem";
    }

    private static String checkoutMissingMessage()
    {
        return "mCheckoutForActivity == NULL!";
    }

    private static String noActivityMessage()
    {
        return "buyItem nicht möglich - keine Activity + kein mCheckoutForActivity!";
    }

    private String describeActivityCheckout()
    {
        return "mCheckoutForActivity korrigiert: " + (activityCheckout == null ? "NOCH IMMER NULL" : "EXISTIERT nun");
    }

    private String describePurchases()
    {
        return "checkIfSkuIsBought => mPurchases: " + purchases.size();
    }

    private static String noPurchasesMessage()
    {
        return "checkIfSkuIsBought => mPurchases == NULL";
    }

    private static String proVersionMessage()
    {
        return "Dev has FullVersion";
    }

    private static String proVersionMessage2()
    {
        return "Dev has FullVersion";
    }
}
