/*
 * Declares the typed settings kept in the private SharedPreferences file "mainPrefs", each as a
 * getter and setter pair whose storage key equals the method name. In PrefManager$$Impl, each
 * getter first reads a shared LruCache, which holds 50 entries unless another size is passed. On a
 * miss it reads the stored value, or the @Default value when the key is absent, and caches it.
 * Each setter updates the cache before committing synchronously. clearDefined, initDefaults,
 * getValue and setValue each name every key declared here.
 */
package com.michaelflisar.cosy.prefs;

import de.devland.esperandro.CacheActions;
import de.devland.esperandro.SharedPreferenceActions;
import de.devland.esperandro.SharedPreferenceMode;
import de.devland.esperandro.annotations.Default;
import de.devland.esperandro.annotations.SharedPreferences;
import de.devland.esperandro.annotations.experimental.Cached;

import java.util.Set;

/**
 * cacheOnPut matches the implementing setters, which write the new value into the LruCache before
 * the disk write, so reads right after a set hit memory.
 */
@SharedPreferences(mode = SharedPreferenceMode.PRIVATE, name = PrefManager.PREF_NAME)
@Cached(cacheOnPut = true)
public interface PrefManager extends SharedPreferenceActions, CacheActions
{
    /**
     * The implementation opens the file by this same literal; changing one without the other
     * splits reads and writes across two files.
     */
    String PREF_NAME = "mainPrefs";

    /**
     * With no stored key this yields 0, and that 0 is then cached like any read value.
     */
    @Default(ofInt = 0)
    int lastVersion();
    /**
     * Returns the result of commit(); on false the cache still holds the new value, so later reads
     * disagree with disk until resetCache.
     */
    boolean lastVersion(int version);

    @Default(ofInt = 0)
    int lastChangelog();
    boolean lastChangelog(int version);

    @Default(ofBoolean = false)
    boolean rootWasGivenOnceAlready();
    boolean rootWasGivenOnceAlready(boolean rootWasGivenOnceAlready);

    /**
     * Passing null to the setter drops the cache entry, and putString with null removes the key,
     * so the next read returns "" again.
     */
    @Default(ofString = "")
    String lastFBImportId();
    boolean lastFBImportId(String id);

    @Default(ofString = "")
    String lastFBImportName();
    boolean lastFBImportName(String name);

    @Default(ofInt = 0)
    int lastContactsImageFilterIndex();
    boolean lastContactsImageFilterIndex(int filter);

    /**
     * Stored as a long; a missing key reads as 0L.
     */
    @Default(ofLong = 0)
    long lastAutoSyncPrepare();
    boolean lastAutoSyncPrepare(long lastAutoSyncPrepare);

    @Default(ofLong = 0)
    long lastAutoSync();
    boolean lastAutoSync(long autoSyncTime);

    @Default(ofInt = 1)
    int autoCheckFactor();
    boolean autoCheckFactor(int autoCheckFactor);

    @Default(ofInt = 0)
    int executedImageUpdates();
    boolean executedImageUpdates(int executedImageUpdates);

    @Default(ofInt = 0)
    int executedImageChecks();
    boolean executedImageChecks(int executedImageChecks);

    @Default(ofInt = 0)
    int executedAutoSyncs();
    boolean executedAutoSyncs(int executedAutoSyncs);

    /**
     * An unset key reads as 720 and initDefaults writes that 720 back to disk.
     */
    @Default(ofInt = 720)
    int limitImageDownloadSize();
    boolean limitImageDownloadSize(int limit);

    /**
     * -1 is returned for an unset key.
     */
    @Default(ofInt = -1)
    int imageTintColor();
    boolean imageTintColor(int color);

    @Default(ofInt = 1)
    int normMode();
    boolean normMode(int mode);

    @Default(ofBoolean = false)
    boolean silentPreconditionFailMode();
    boolean silentPreconditionFailMode(boolean silentPreconditionFailMode);

    @Default(ofBoolean = false)
    boolean darkTheme();
    boolean darkTheme(boolean darkTheme);

    @Default(ofBoolean = false)
    boolean silentMode();
    boolean silentMode(boolean silentMode);

    @Default(ofBoolean = false)
    boolean silentNotifications();
    boolean silentNotifications(boolean silentNotifications);

    @Default(ofBoolean = false)
    boolean disableErrorOnlyNotifications();
    boolean disableErrorOnlyNotifications(boolean disableErrorOnlyNotifications);

    @Default(ofBoolean = false)
    boolean showDebugFunctions();
    boolean showDebugFunctions(boolean showDebugFunctions);

    @Default(ofBoolean = false)
    boolean enableHistory();
    boolean enableHistory(boolean enableHistory);

    @Default(ofInt = 1)
    int imageHistoryCount();
    boolean imageHistoryCount(int imageHistoryCount);

    @Default(ofBoolean = true)
    boolean onlyUseNonZeroProfileId();
    boolean onlyUseNonZeroProfileId(boolean onlyUseNonZeroProfileId);

    @Default(ofBoolean = true)
    boolean showImportInfoDialog();
    boolean showImportInfoDialog(boolean showImportInfoDialog);

    @Default(ofBoolean = false)
    boolean useManualCountryPrefix();
    boolean useManualCountryPrefix(boolean useManualCountryPrefix);

    @Default(ofString = "")
    String manualCountryPrefix();
    boolean manualCountryPrefix(String manualCountryPrefix);

    Set<String> filteredAccounts();
    /**
     * Passing null removes both the cache entry and the stored key; initDefaults does the same
     * when this setting is unset.
     */
    boolean filteredAccounts(Set<String> filteredAccounts);

    @Default(ofBoolean = true)
    boolean checkForImageChangedOutsideOfApp();
    boolean checkForImageChangedOutsideOfApp(boolean checkForImageChangedOutsideOfApp);

    @Default(ofBoolean = true)
    boolean automaticExport();
    boolean automaticExport(boolean automaticExport);

    @Default(ofBoolean = true)
    boolean filterByParts();
    boolean filterByParts(boolean filterByParts);

    @Default(ofBoolean = true)
    boolean clearSimilsOnStart();
    boolean clearSimilsOnStart(boolean clearSimilsOnStart);

    @Default(ofBoolean = false)
    boolean tintImage();
    boolean tintImage(boolean tintImage);

    @Default(ofInt = 0)
    int imageFormatId();
    boolean imageFormatId(int imageFormatId);

    @Default(ofString = "")
    String lastContactsSourceFilterName();
    boolean lastContactsSourceFilterName(String lastContactsSourceFilterName);

    @Default(ofBoolean = false)
    boolean syncOnWifiOnly();
    boolean syncOnWifiOnly(boolean value);

    @Default(ofBoolean = false)
    boolean syncWhileChargingOnly();
    boolean syncWhileChargingOnly(boolean value);

    @Default(ofBoolean = false)
    boolean syncNonMeteredOnly();
    boolean syncNonMeteredOnly(boolean value);

    /**
     * Unset, syncDay, syncHour and syncMin read as 6, 20 and 0.
     */
    @Default(ofInt = 6)
    int syncDay();
    boolean syncDay(int value);

    @Default(ofInt = 20)
    int syncHour();
    boolean syncHour(int value);

    @Default(ofInt = 0)
    int syncMin();
    boolean syncMin(int value);

    @Default(ofBoolean = false)
    boolean autoCheckManuallyOnly();
    boolean autoCheckManuallyOnly(boolean autoCheckManuallyOnly);

    @Default(ofInt = 1)
    int autoCheck();
    boolean autoCheck(int autoCheck);

    /**
     * One of the few boolean settings whose default is true.
     */
    @Default(ofBoolean = true)
    boolean advancedDebugging();
    boolean advancedDebugging(boolean advancedDebugging);

    @Default(ofBoolean = false)
    boolean enableLogs();
    boolean enableLogs(boolean enableLogs);

    @Default(ofString = "")
    String pathHistory();
    boolean pathHistory(String pathHistory);

    @Default(ofInt = 0)
    int lastFriendsAutoSyncFilterIndex();
    boolean lastFriendsAutoSyncFilterIndex(int lastFriendsAutoSyncFilterIndex);

    @Default(ofInt = 0)
    int lastContactsAutoSyncFilterIndex();
    boolean lastContactsAutoSyncFilterIndex(int lastContactsAutoSyncFilterIndex);

    /**
     * An unset key reads as 5.
     */
    @Default(ofInt = 5)
    int openFriendsPagePause();
    boolean openFriendsPagePause(int openFriendsPagePause);

    @Default(ofInt = 1)
    int openFriendsPagePauseFrequency();
    boolean openFriendsPagePauseFrequency(int openFriendsPagePauseFrequency);
}
