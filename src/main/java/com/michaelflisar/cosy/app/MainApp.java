/*
 * Builds the app's shared state when the process starts. onCreate stores the single Application
 * object in a static field, then runs initialize. initialize creates the preferences and the
 * database first, because the static getters reach them through that stored instance and later
 * steps read them. It then sets up logging and reads the country dialing prefix. It routes dialog,
 * job and checkout events to RxBus, creates notification channels, runs app init, starts checkout,
 * runs upgrades, reschedules the alarm and starts GDPR. The class is also the checkout callback
 * and passes its events on to RxBus.
 */
package com.michaelflisar.cosy.app;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.multidex.MultiDex;

import com.michaelflisar.buy.checkout.CheckoutManager;
import com.michaelflisar.buy.checkout.CheckoutProductPurchasedEvent;
import com.michaelflisar.buy.checkout.CheckoutStateChangedEvent;
import com.michaelflisar.buy.checkout.ICheckoutCallback;
import com.michaelflisar.cosy.AppInit;
import com.michaelflisar.cosy.db.Database;
import com.michaelflisar.cosy.facebook.play.R;
import com.michaelflisar.cosy.implementations.NetworkManager;
import com.michaelflisar.cosy.notifications.NotificationChannelManager;
import com.michaelflisar.cosy.prefs.PrefManager;
import com.michaelflisar.cosy.utils.AlarmUtil;
import com.michaelflisar.cosy.utils.UpdaterUtil;
import com.michaelflisar.dialogs.DialogSetup;
import com.michaelflisar.gdprdialog.GDPR;
import com.michaelflisar.lumberjack.L2;
import com.michaelflisar.rxbus2.RxBus;
import com.michaelflisar.swissarmy.core.LogManager;
import com.michaelflisar.swissarmylegacy.jobs.JobManager;

import de.devland.esperandro.Esperandro;

import java.util.Arrays;
import java.util.Locale;

import kotlin.Unit;

public class MainApp extends Application implements ICheckoutCallback
{
    /**
     * Set in onCreate. Until then getInstance returns null, and getDatabase and getPrefs throw a
     * NullPointerException when they dereference it.
     */
    private static MainApp instance = null;
    private PrefManager prefManager = null;
    private Database database = null;
    /**
     * Filled by detectCountryPrefix, from the manual preference or from the SIM lookup. It stays
     * null when neither gives a match.
     */
    private String countryPrefix = null;
    /**
     * Only set on the telephony path. It holds the SIM country ISO in upper case.
     */
    private String simCountryIso = null;

    @Override
    public void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);
        // Below API 21 (Lollipop) the runtime cannot load extra dex files by itself, so MultiDex
        // has to install them here. Newer versions skip this call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        {
            MultiDex.install(this);
        }
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Must come before initialize, because initialize and detectCountryPrefix call getPrefs(),
        // which reads through getInstance().
        instance = this;

        initialize();
    }

    public static MainApp getInstance()
    {
        return instance;
    }

    /**
     * Returns the field with no check, so it gives null until initialize has created the database.
     */
    public static Database getDatabase()
    {
        return getInstance().database;
    }

    public static PrefManager getPrefs()
    {
        return getInstance().prefManager;
    }

    /**
     * Supplier passed to LogManager.init below. It returns TRUE on every call.
     */
    private static Boolean alwaysTrue()
    {
        return Boolean.TRUE;
    }

    // forwards an event to the RxBus, returns the Kotlin unit value
    private static Unit sendEvent(Object event)
    {
        RxBus.get().post(event);
        return null;
    }

    public void initialize()
    {
        // === CORE ===
        prefManager = Esperandro.getPreferences(PrefManager.class, this);
        // Created right after the preferences and before any library setup.
        database = new Database();

        // === LOGS ===
        LogManager.INSTANCE.init(this, R.mipmap.ic_launcher, getPrefs().enableLogs(), () -> alwaysTrue(), null);

        // Runs after prefManager is set, because it reads the manual-prefix preferences.
        detectCountryPrefix();

        // === LIBRARYS ===

        // init RxBus to dialogsetup so that all events are automatically fired to the RxBus
        DialogSetup.Companion.getInstance().setEventSender(event -> sendEvent(event));

        // create app defined notification channels
        NotificationChannelManager.createChannels(this);

        // jobs forward their events to the RxBus
        JobManager.init(this, false, true, RxBus.get()::post);

        // === APP INIT OPERATIONS (depending on implementations) ===

        // -- before --
        AppInit.INSTANCE.init();

        // Default mode is passed on every launch.
        final CheckoutManager.DevMode devMode = CheckoutManager.DevMode.Default;
        // The only product id passed is "pro". The licence key comes from NetworkManager's setup,
        // so NetworkManager.INSTANCE must be ready at this point.
        CheckoutManager.getInstance().init(devMode, this, this, NetworkManager.INSTANCE.getSetup().getLicenseKey(), Arrays.asList(new String[]{"pro"}));

        // -- after --
        UpdaterUtil.runUpgrades();

        // Runs after the upgrade step, so the alarm is rescheduled against already upgraded data.
        AlarmUtil.rescheduleAlarm(this, false, false);

        GDPR.getInstance().init(this);
    }

    /**
     * A manual prefix from the preferences takes priority. Otherwise the SIM country ISO is
     * matched against the CountryCodes resource, whose entries are "prefix,ISO", and the first
     * entry that matches wins. For example, an entry "49,DE" and a SIM ISO of "de" give
     * simCountryIso "DE" and countryPrefix "49". If there is no telephony service, no SIM ISO or
     * no match, countryPrefix stays null.
     */
    private void detectCountryPrefix() {
        if (getPrefs().useManualCountryPrefix()) {
            countryPrefix = getPrefs().manualCountryPrefix();

            L2.d("Country prefix MANUELL: %s", countryPrefix);
        } else {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null && tm.getSimCountryIso() != null) {
                // Upper-casing with Locale.ROOT keeps the comparison independent of the device
                // language.
                simCountryIso = tm.getSimCountryIso().toUpperCase(Locale.ROOT);
                String[] countryCodes = getResources().getStringArray(R.array.CountryCodes);

                for (int i = 0; i < countryCodes.length; i++) {
                    // Each entry must contain a comma, or parts[1] throws
                    // ArrayIndexOutOfBoundsException.
                    String[] parts = countryCodes[i].split(",");

                    if (parts[1].trim().equals(simCountryIso.trim())) {
                        countryPrefix = parts[0];
                        break;
                    }
                }
            }
            // Logs "NULL" when no prefix was found.
            L2.d("Country prefix TELEPHONY MANAGER: %s", countryPrefix != null ? countryPrefix : "NULL");
        }
    }

    /**
     * Both checkout callbacks pass the event unchanged to RxBus.get().post.
     */
    @Override
    public void onProductPurchased(CheckoutProductPurchasedEvent event)
    {
        RxBus.get().post(event);
    }

    @Override
    public void onStateChanged(CheckoutStateChangedEvent event)
    {
        RxBus.get().post(event);
    }
}
