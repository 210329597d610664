/*
 * Dialog-styled screen shown before an auto sync that shows how many contacts have new images and
 * gates the sync behind an ad. It always loads a banner, then either an interstitial or a rewarded
 * video, chosen once per creation from the executed auto-sync count. Closing that ad calls
 * startSync, which starts UpdateService and shows a progress dialog. The AutoSyncFinished bus
 * event then closes the screen. The continue button is enabled as soon as the ad loads or after
 * ten resumed seconds counted by durationTimer, and then the sync may start without an ad. If the
 * "pro" SKU is bought, at creation or later through a checkout event, the sync starts directly
 * with no ad.
 */
package com.michaelflisar.cosy.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.evernote.android.state.State;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.material.snackbar.Snackbar;
import com.michaelflisar.ads.AdLoaderUtil;
import com.michaelflisar.buy.checkout.CheckoutManager;
import com.michaelflisar.buy.checkout.CheckoutStateChangedEvent;
import com.michaelflisar.cosy.app.MainApp;
import com.michaelflisar.cosy.databinding.ActivityReportBinding;
import com.michaelflisar.cosy.db.tables.DBPhoneContact;
import com.michaelflisar.cosy.events.AutoSyncFinished;
import com.michaelflisar.cosy.facebook.play.R;
import com.michaelflisar.cosy.notifications.NotificationsManager;
import com.michaelflisar.cosy.services.UpdateService;
import com.michaelflisar.cosy.services.helper.AutoSyncManager;
import com.michaelflisar.cosy.utils.SnackbarUtil;
import com.michaelflisar.dialogs.fragments.DialogProgress;
import com.michaelflisar.gdprdialog.GDPR;
import com.michaelflisar.gdprdialog.GDPRConsent;
import com.michaelflisar.lumberjack.L2;
import com.michaelflisar.rxbus2.RxBusBuilder;
import com.michaelflisar.rxbus2.rx.RxBusMode;

import java.util.Random;

public class ReportActivity extends BaseActivity<ActivityReportBinding> implements View.OnClickListener {

    /**
     * Only set when mUseInterstitialAd is false; otherwise it stays null, which is why the
     * lifecycle methods check it before pause, resume and destroy.
     */
    private RewardedVideoAd rewardedVideoAd = null;
    /**
     * Only set when mUseInterstitialAd is true; onClick reads it only in that case, so the two ad
     * fields are never both used.
     */
    private InterstitialAd interstitialAd = null;

    /**
     * Seconds counted by durationTimer while resumed; reaching 10 enables the continue button. It
     * is saved by hand in onSaveInstanceState and restored in inflateBinding. For example,
     * restored at 7, three more ticks reach 10 and hideAdProgress runs.
     */
    private int mShownDuration = 0;
    /**
     * Decided once in inflateBinding before the ad loaders run; each loader returns early unless
     * this flag selects it.
     */
    private boolean mUseInterstitialAd = true;

    /**
     * Set by startSync when the sync starts while the bus is not resumed; saved through the
     * generated state saver and consumed in onResume.
     */
    @State
    boolean mShowFinishSyncDialog = false;

    private Handler handler = new Handler();
    /**
     * Reposts itself every second until mShownDuration reaches 10. onPause removes it and onResume
     * posts it again, so only resumed time counts. If mShownDuration is already 10 (no new
     * images), the first tick makes it 11 and the button is enabled after one second.
     */
    private Runnable durationTimer = new Runnable() {
        @Override
        public void run() {
            mShownDuration++;
            if (mShownDuration < 10) {
                handler.postDelayed(this, 1000);
            } else {
                hideAdProgress();
            }
        }
    };

    private void hideAdProgress() {
        // onClick checks tvContinue.isEnabled() to choose between starting the sync without an ad
        // and asking the user to wait.
        binding.tvContinueSub.setVisibility(View.GONE);
        binding.tvContinue.setEnabled(true);
    }

    @Override
    protected void applyTheme() {
        setTheme(MainApp.getPrefs().darkTheme() ? R.style.AppThemeDialogActivityDark : R.style.AppThemeDialogActivity);
    }

    @Override
    public void onBackPressed() {
        // Goes through the same helper that onClick uses for any view other than llContinue.
        callSuperOnBackPressed();
    }

    /**
     * If isBusResumed() is true, the progress dialog is shown. A call from onResume then returns without
     * starting the sync, because an earlier call already started it. If isBusResumed() is false, the dialog
     * waits for the next onResume through mShowFinishSyncDialog.
     */
    private void startSync(boolean fromResume) {
        if (isBusResumed()) {
            DialogProgress.Companion.create(R.string.settings_auto_sync, R.string.updating_contact_images, false).show(this);
            if (fromResume) {
                return;
            }
        } else {
            mShowFinishSyncDialog = true;
        }
        // Reached whenever fromResume is false, or when the bus is not resumed; the true argument
        // and the type are passed straight to the service.
        UpdateService.start(this, UpdateService.Type.UpdateAllAfterPrepare, true);
    }

    /**
     * Closes the screen once the sync reports it is done. The subscription in inflateBinding
     * delivers on the main thread and is bound to this activity.
     */
    private void onAutoSyncFinished(AutoSyncFinished finished) {
        finish();
    }

    private void onCheckoutStateChanged(CheckoutStateChangedEvent event) {
        // Check if Pro was purchased meanwhile
        startSyncIfProPurchased();
    }
    private void loadBannerAd() {
        // Ads are requested as personalised only when the GDPR consent state is PERSONAL_CONSENT;
        // every other state gives false. The listener only logs.
        binding.adView.loadAd(AdLoaderUtil.createAdRequest(this, true, (GDPR.getInstance().getConsentState().getConsent() == GDPRConsent.PERSONAL_CONSENT)));
        binding.adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                L2.d("Banner closed!");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                L2.d("Banner laden fehlgeschlagen: " + i);
            }

            @Override
            public void onAdLoaded() {
                L2.d("Banner geladen!");
            }
        });
    }

    /**
     * Used only in interstitial mode. A load enables the continue button early, closing the ad
     * starts the sync, and a failed load only logs, leaving the ten-second timer to enable the
     * button.
     */
    private void loadInterstitialAd() {
        if (!mUseInterstitialAd)
            return;

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_mob_ad_id_interstital));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                L2.d("Interstitial: onAdClosed");
                startSync(false);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                L2.d("Interstitial: onAdFailedToLoad: %d", i);
            }

            @Override
            public void onAdLoaded() {
                L2.d("Interstitial: onAdLoaded");
                hideAdProgress();
            }
        });
        AdRequest request = AdLoaderUtil.createAdRequest(this, true, (GDPR.getInstance().getConsentState().getConsent() == GDPRConsent.PERSONAL_CONSENT));
        interstitialAd.loadAd(request);
    }

    /**
     * Used only in rewarded mode. Unlike the banner and interstitial requests, this one passes
     * false as the second argument to createAdRequest.
     */
    private void loadRewardedVideoAd() {
        if (mUseInterstitialAd)
            return;
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        // Only onRewardedVideoAdClosed starts the sync; onRewarded just logs, so closing the video
        // starts the sync whether or not a reward was granted.
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewarded(RewardItem rewardItem) {
                L2.d("Rewarded:  onRewarded! currency: %s, amount: %d", rewardItem.getType(), rewardItem.getAmount());
            }

            @Override
            public void onRewardedVideoAdClosed() {
                L2.d("Rewarded: onRewardedVideoAdClosed");
                startSync(false);
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                L2.d("Rewarded: onRewardedVideoAdFailedToLoad: " + i);
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                L2.d("Rewarded: onRewardedVideoAdLeftApplication");
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                L2.d("Rewarded: onRewardedVideoAdLoaded");
                hideAdProgress();
            }

            @Override
            public void onRewardedVideoAdOpened() {
                L2.d("Rewarded: onRewardedVideoAdOpened");
            }

            @Override
            public void onRewardedVideoCompleted() {
                L2.d("Rewarded: onRewardedVideoCompleted");
            }

            @Override
            public void onRewardedVideoStarted() {
                L2.d("Rewarded: onRewardedVideoStarted");
            }
        });

        AdRequest request = AdLoaderUtil.createAdRequest(this, false, (GDPR.getInstance().getConsentState().getConsent() == GDPRConsent.PERSONAL_CONSENT));
        rewardedVideoAd.loadAd(getString(R.string.ad_mob_ad_id_rewarded_video), request);
    }

    private void startSyncIfProPurchased() {
        // Called from inflateBinding when the checkout reports purchases, and again on every
        // checkout state change, so a purchase made while this screen is open starts the sync.
        if (CheckoutManager.getInstance().isSkuBought("pro", this)) {
            startSync(false);
        }
    }

    private void callSuperOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {

        // Cases for llContinue: ad loaded → it is shown, and the sync starts when it closes; no ad
        // but the button is enabled (ad load or ten seconds) → sync starts at once; no ad and the
        // button still disabled → a snackbar asks the user to wait.
        switch (view.getId()) {
            case R.id.llContinue:
                // Starte Sync, sobald Werbung ausgespielt wurde!
                boolean showAd = true;
                if (mUseInterstitialAd) {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {
                        showAd = false;
                    }
                } else {
                    if (rewardedVideoAd.isLoaded()) {
                        rewardedVideoAd.show();
                    } else {
                        showAd = false;
                    }
                }
                if (!showAd && binding.tvContinue.isEnabled()) {
                    // Falls wir ein Ereignis haben, wo keine Werbung angezeigt wird, dann lassen wir den Sync trotzdem starten!
                    L2.d("Laden der Werbung fehlgeschlagen, wir lassen den Sync trotzdem zu");
                    startSync(false);
                } else if (!showAd) {
                    SnackbarUtil.showWarningSnackbarForBinding(binding, R.string.wait_for_ad_to_load, Snackbar.LENGTH_SHORT);
                }

                break;
            default:
                // Any other clicked view acts as the back button.
                callSuperOnBackPressed();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with startActivityCheckout in inflateBinding.
        CheckoutManager.getInstance().stopActivityCheckout();
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy(this);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Stops the ten-second count while the screen is not in the foreground.
        handler.removeCallbacks(durationTimer);
        if (rewardedVideoAd != null) {
            rewardedVideoAd.pause(this);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.resume(this);
        }
        super.onResume();

        // after 10 seconds the continue button gets enabled, even without a loaded ad
        handler.postDelayed(durationTimer, 1000);

        // The sync was started while isBusResumed() was false. startSync(true) now shows the dialog without a
        // second start if isBusResumed() is true.
        if (mShowFinishSyncDialog) {
            startSync(true);
            mShowFinishSyncDialog = false;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // mShownDuration has no @State annotation, so it is stored here under its own key and read
        // back in inflateBinding.
        outState.putInt("mShownDuration", mShownDuration);
    }

    @Override
    public ActivityReportBinding inflateBinding(Bundle savedInstanceState) {
        // The layout is inflated and set here because the rest of the method and the ad listeners
        // access views through binding.
        binding = ActivityReportBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.toolbar.setTitle(R.string.settings_auto_sync);
        binding.toolbar.setSubtitle(R.string.update_info);

        // for the first auto syncs we always show an interstitial ad,
        // afterwards in about 2 of 3 cases (otherwise a rewarded video)
        int autosyncCount = MainApp.getPrefs().executedAutoSyncs();
        L2.d("Ausgeführte AutoSyncs: %d", autosyncCount);
        final int minStartTime = 10;
        final int skip = 3;
        // With minStartTime 10, auto-sync counts 0 through 9 always use the interstitial. From 10
        // on, nextInt(3) returns 0, 1 or 2 and only 0 picks the rewarded video, so about one in
        // three screens use it.
        if (autosyncCount < minStartTime)
            mUseInterstitialAd = true;
        else
            mUseInterstitialAd = new Random().nextInt(skip) != 0;

        // All three loaders are called, but only one of the last two loads; which one depends on
        // mUseInterstitialAd, set just above.
        loadBannerAd();
        loadRewardedVideoAd();
        loadInterstitialAd();

        if (savedInstanceState != null) {
            // The restored value applies only when there are new images; the zero case below
            // overrides it with 10.
            mShownDuration = savedInstanceState.getInt("mShownDuration");
        }

        // New images are counted as contacts whose tempNewInputHashProperty is not null; 0, 1 and
        // more each get their own text.
        int newImagesCount = MainApp.getDatabase().count(DBPhoneContact.class, DBPhoneContact.tempNewInputHashProperty.isNotNull());
        if (newImagesCount == 0) {
            binding.tvCount.setText(R.string.no_new_contact_image);
            mShownDuration = 10; // no need to wait in this case!
            binding.tvInfoBottom.setVisibility(View.GONE);
        } else if (newImagesCount == 1) {
            binding.tvCount.setText(R.string.new_contact_image);
        } else {
            binding.tvCount.setText(getString(R.string.new_contact_images, newImagesCount));
        }

        // delete notification, since we are checking this anyways here...
        NotificationsManager.INSTANCE.cancelNotifications(this, "ReportActivity");

        // The finish event is subscribed twice: once through AutoSyncManager and once here with
        // the main-thread handler that closes the screen.
        AutoSyncManager.subscribeToAutoSyncFinished(this);
        RxBusBuilder.create(AutoSyncFinished.class).bindTo(this).withQueue(this).withMode(RxBusMode.Main).subscribe(finished -> onAutoSyncFinished(finished));
        RxBusBuilder.create(CheckoutStateChangedEvent.class).bindTo(this).subscribe(event -> onCheckoutStateChanged(event));
        // The checkout must be started before hasPurchases is asked; onDestroy stops it again.
        CheckoutManager.getInstance().startActivityCheckout(this, MainApp.getInstance());
        if (CheckoutManager.getInstance().hasPurchases()) {
            // Check if Pro was purchased
            startSyncIfProPurchased();
        }
        return binding;
    }
}
