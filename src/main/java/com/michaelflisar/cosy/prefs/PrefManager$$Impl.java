package com.michaelflisar.cosy.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.LruCache;

import de.devland.esperandro.CacheActions;
import de.devland.esperandro.SharedPreferenceActions;
import de.devland.esperandro.UnsafeActions;

import java.util.Set;

/**
 * Automatically generated Android shared preference wrapper. Do not edit!
 */
public class PrefManager$$Impl implements PrefManager, CacheActions, SharedPreferenceActions, UnsafeActions
{

    private final SharedPreferences preferences;
    private final LruCache<String, Object> cache;

    public PrefManager$$Impl(Context context)
    {
        this(context, 50);
    }

    public PrefManager$$Impl(Context context, int maxCacheSize)
    {
        preferences = context.getSharedPreferences("mainPrefs", Context.MODE_PRIVATE);
        cache = new LruCache<String, Object>(maxCacheSize);
    }

    @Override
    public int lastVersion()
    {
        Integer t = ((Integer) cache.get("lastVersion"));
        if (t == null)
        {
            t = preferences.getInt("lastVersion", 0);
            if (t != null)
            {
                cache.put("lastVersion", t);
            }
        }
        return t;
    }

    @Override
    public boolean lastVersion(int lastVersion)
    {
        cache.put("lastVersion", lastVersion);
        return preferences.edit().putInt("lastVersion", lastVersion).commit();
    }

    @Override
    public int lastChangelog()
    {
        Integer t = ((Integer) cache.get("lastChangelog"));
        if (t == null)
        {
            t = preferences.getInt("lastChangelog", 0);
            if (t != null)
            {
                cache.put("lastChangelog", t);
            }
        }
        return t;
    }

    @Override
    public boolean lastChangelog(int lastChangelog)
    {
        cache.put("lastChangelog", lastChangelog);
        return preferences.edit().putInt("lastChangelog", lastChangelog).commit();
    }

    @Override
    public boolean rootWasGivenOnceAlready()
    {
        Boolean t = ((Boolean) cache.get("rootWasGivenOnceAlready"));
        if (t == null)
        {
            t = preferences.getBoolean("rootWasGivenOnceAlready", false);
            if (t != null)
            {
                cache.put("rootWasGivenOnceAlready", t);
            }
        }
        return t;
    }

    @Override
    public boolean rootWasGivenOnceAlready(boolean rootWasGivenOnceAlready)
    {
        cache.put("rootWasGivenOnceAlready", rootWasGivenOnceAlready);
        return preferences.edit().putBoolean("rootWasGivenOnceAlready", rootWasGivenOnceAlready).commit();
    }

    @Override
    public String lastFBImportId()
    {
        String t = ((String) cache.get("lastFBImportId"));
        if (t == null)
        {
            t = preferences.getString("lastFBImportId", "");
            if (t != null)
            {
                cache.put("lastFBImportId", t);
            }
        }
        return t;
    }

    @Override
    public boolean lastFBImportId(String lastFBImportId)
    {
        if (lastFBImportId!= null)
        {
            cache.put("lastFBImportId", lastFBImportId);
        } else
        {
            cache.remove("lastFBImportId");
        }
        return preferences.edit().putString("lastFBImportId", lastFBImportId).commit();
    }

    @Override
    public String lastFBImportName()
    {
        String t = ((String) cache.get("lastFBImportName"));
        if (t == null)
        {
            t = preferences.getString("lastFBImportName", "");
            if (t != null)
            {
                cache.put("lastFBImportName", t);
            }
        }
        return t;
    }

    @Override
    public boolean lastFBImportName(String lastFBImportName)
    {
        if (lastFBImportName!= null)
        {
            cache.put("lastFBImportName", lastFBImportName);
        } else
        {
            cache.remove("lastFBImportName");
        }
        return preferences.edit().putString("lastFBImportName", lastFBImportName).commit();
    }

    @Override
    public int lastContactsImageFilterIndex()
    {
        Integer t = ((Integer) cache.get("lastContactsImageFilterIndex"));
        if (t == null)
        {
            t = preferences.getInt("lastContactsImageFilterIndex", 0);
            if (t != null)
            {
                cache.put("lastContactsImageFilterIndex", t);
            }
        }
        return t;
    }

    @Override
    public boolean lastContactsImageFilterIndex(int lastContactsImageFilterIndex)
    {
        cache.put("lastContactsImageFilterIndex", lastContactsImageFilterIndex);
        return preferences.edit().putInt("lastContactsImageFilterIndex", lastContactsImageFilterIndex).commit();
    }

    @Override
    public long lastAutoSyncPrepare()
    {
        Long t = ((Long) cache.get("lastAutoSyncPrepare"));
        if (t == null)
        {
            t = preferences.getLong("lastAutoSyncPrepare", 0L);
            if (t != null)
            {
                cache.put("lastAutoSyncPrepare", t);
            }
        }
        return t;
    }

    @Override
    public boolean lastAutoSyncPrepare(long lastAutoSyncPrepare)
    {
        cache.put("lastAutoSyncPrepare", lastAutoSyncPrepare);
        return preferences.edit().putLong("lastAutoSyncPrepare", lastAutoSyncPrepare).commit();
    }

    @Override
    public long lastAutoSync()
    {
        Long t = ((Long) cache.get("lastAutoSync"));
        if (t == null)
        {
            t = preferences.getLong("lastAutoSync", 0L);
            if (t != null)
            {
                cache.put("lastAutoSync", t);
            }
        }
        return t;
    }

    @Override
    public boolean lastAutoSync(long lastAutoSync)
    {
        cache.put("lastAutoSync", lastAutoSync);
        return preferences.edit().putLong("lastAutoSync", lastAutoSync).commit();
    }

    @Override
    public int autoCheckFactor()
    {
        Integer t = ((Integer) cache.get("autoCheckFactor"));
        if (t == null)
        {
            t = preferences.getInt("autoCheckFactor", 1);
            if (t != null)
            {
                cache.put("autoCheckFactor", t);
            }
        }
        return t;
    }

    @Override
    public boolean autoCheckFactor(int autoCheckFactor)
    {
        cache.put("autoCheckFactor", autoCheckFactor);
        return preferences.edit().putInt("autoCheckFactor", autoCheckFactor).commit();
    }

    @Override
    public int executedImageUpdates()
    {
        Integer t = ((Integer) cache.get("executedImageUpdates"));
        if (t == null)
        {
            t = preferences.getInt("executedImageUpdates", 0);
            if (t != null)
            {
                cache.put("executedImageUpdates", t);
            }
        }
        return t;
    }

    @Override
    public boolean executedImageUpdates(int executedImageUpdates)
    {
        cache.put("executedImageUpdates", executedImageUpdates);
        return preferences.edit().putInt("executedImageUpdates", executedImageUpdates).commit();
    }

    @Override
    public int executedImageChecks()
    {
        Integer t = ((Integer) cache.get("executedImageChecks"));
        if (t == null)
        {
            t = preferences.getInt("executedImageChecks", 0);
            if (t != null)
            {
                cache.put("executedImageChecks", t);
            }
        }
        return t;
    }

    @Override
    public boolean executedImageChecks(int executedImageChecks)
    {
        cache.put("executedImageChecks", executedImageChecks);
        return preferences.edit().putInt("executedImageChecks", executedImageChecks).commit();
    }

    @Override
    public int executedAutoSyncs()
    {
        Integer t = ((Integer) cache.get("executedAutoSyncs"));
        if (t == null)
        {
            t = preferences.getInt("executedAutoSyncs", 0);
            if (t != null)
            {
                cache.put("executedAutoSyncs", t);
            }
        }
        return t;
    }

    @Override
    public boolean executedAutoSyncs(int executedAutoSyncs)
    {
        cache.put("executedAutoSyncs", executedAutoSyncs);
        return preferences.edit().putInt("executedAutoSyncs", executedAutoSyncs).commit();
    }

    @Override
    public int limitImageDownloadSize()
    {
        Integer t = ((Integer) cache.get("limitImageDownloadSize"));
        if (t == null)
        {
            t = preferences.getInt("limitImageDownloadSize", 720);
            if (t != null)
            {
                cache.put("limitImageDownloadSize", t);
            }
        }
        return t;
    }

    @Override
    public boolean limitImageDownloadSize(int limitImageDownloadSize)
    {
        cache.put("limitImageDownloadSize", limitImageDownloadSize);
        return preferences.edit().putInt("limitImageDownloadSize", limitImageDownloadSize).commit();
    }

    @Override
    public int imageTintColor()
    {
        Integer t = ((Integer) cache.get("imageTintColor"));
        if (t == null)
        {
            t = preferences.getInt("imageTintColor", -1);
            if (t != null)
            {
                cache.put("imageTintColor", t);
            }
        }
        return t;
    }

    @Override
    public boolean imageTintColor(int imageTintColor)
    {
        cache.put("imageTintColor", imageTintColor);
        return preferences.edit().putInt("imageTintColor", imageTintColor).commit();
    }

    @Override
    public int normMode()
    {
        Integer t = ((Integer) cache.get("normMode"));
        if (t == null)
        {
            t = preferences.getInt("normMode", 1);
            if (t != null)
            {
                cache.put("normMode", t);
            }
        }
        return t;
    }

    @Override
    public boolean normMode(int normMode)
    {
        cache.put("normMode", normMode);
        return preferences.edit().putInt("normMode", normMode).commit();
    }

    @Override
    public boolean silentPreconditionFailMode()
    {
        Boolean t = ((Boolean) cache.get("silentPreconditionFailMode"));
        if (t == null)
        {
            t = preferences.getBoolean("silentPreconditionFailMode", false);
            if (t != null)
            {
                cache.put("silentPreconditionFailMode", t);
            }
        }
        return t;
    }

    @Override
    public boolean silentPreconditionFailMode(boolean silentPreconditionFailMode)
    {
        cache.put("silentPreconditionFailMode", silentPreconditionFailMode);
        return preferences.edit().putBoolean("silentPreconditionFailMode", silentPreconditionFailMode).commit();
    }

    @Override
    public boolean darkTheme()
    {
        Boolean t = ((Boolean) cache.get("darkTheme"));
        if (t == null)
        {
            t = preferences.getBoolean("darkTheme", false);
            if (t != null)
            {
                cache.put("darkTheme", t);
            }
        }
        return t;
    }

    @Override
    public boolean darkTheme(boolean darkTheme)
    {
        cache.put("darkTheme", darkTheme);
        return preferences.edit().putBoolean("darkTheme", darkTheme).commit();
    }

    @Override
    public boolean silentMode()
    {
        Boolean t = ((Boolean) cache.get("silentMode"));
        if (t == null)
        {
            t = preferences.getBoolean("silentMode", false);
            if (t != null)
            {
                cache.put("silentMode", t);
            }
        }
        return t;
    }

    @Override
    public boolean silentMode(boolean silentMode)
    {
        cache.put("silentMode", silentMode);
        return preferences.edit().putBoolean("silentMode", silentMode).commit();
    }

    @Override
    public boolean silentNotifications()
    {
        Boolean t = ((Boolean) cache.get("silentNotifications"));
        if (t == null)
        {
            t = preferences.getBoolean("silentNotifications", false);
            if (t != null)
            {
                cache.put("silentNotifications", t);
            }
        }
        return t;
    }

    @Override
    public boolean silentNotifications(boolean silentNotifications)
    {
        cache.put("silentNotifications", silentNotifications);
        return preferences.edit().putBoolean("silentNotifications", silentNotifications).commit();
    }

    @Override
    public boolean disableErrorOnlyNotifications()
    {
        Boolean t = ((Boolean) cache.get("disableErrorOnlyNotifications"));
        if (t == null)
        {
            t = preferences.getBoolean("disableErrorOnlyNotifications", false);
            if (t != null)
            {
                cache.put("disableErrorOnlyNotifications", t);
            }
        }
        return t;
    }

    @Override
    public boolean disableErrorOnlyNotifications(boolean disableErrorOnlyNotifications)
    {
        cache.put("disableErrorOnlyNotifications", disableErrorOnlyNotifications);
        return preferences.edit().putBoolean("disableErrorOnlyNotifications", disableErrorOnlyNotifications).commit();
    }

    @Override
    public boolean showDebugFunctions()
    {
        Boolean t = ((Boolean) cache.get("showDebugFunctions"));
        if (t == null)
        {
            t = preferences.getBoolean("showDebugFunctions", false);
            if (t != null)
            {
                cache.put("showDebugFunctions", t);
            }
        }
        return t;
    }

    @Override
    public boolean showDebugFunctions(boolean showDebugFunctions)
    {
        cache.put("showDebugFunctions", showDebugFunctions);
        return preferences.edit().putBoolean("showDebugFunctions", showDebugFunctions).commit();
    }

    @Override
    public boolean enableHistory()
    {
        Boolean t = ((Boolean) cache.get("enableHistory"));
        if (t == null)
        {
            t = preferences.getBoolean("enableHistory", false);
            if (t != null)
            {
                cache.put("enableHistory", t);
            }
        }
        return t;
    }

    @Override
    public boolean enableHistory(boolean enableHistory)
    {
        cache.put("enableHistory", enableHistory);
        return preferences.edit().putBoolean("enableHistory", enableHistory).commit();
    }

    @Override
    public int imageHistoryCount()
    {
        Integer t = ((Integer) cache.get("imageHistoryCount"));
        if (t == null)
        {
            t = preferences.getInt("imageHistoryCount", 1);
            if (t != null)
            {
                cache.put("imageHistoryCount", t);
            }
        }
        return t;
    }

    @Override
    public boolean imageHistoryCount(int imageHistoryCount)
    {
        cache.put("imageHistoryCount", imageHistoryCount);
        return preferences.edit().putInt("imageHistoryCount", imageHistoryCount).commit();
    }

    @Override
    public boolean onlyUseNonZeroProfileId()
    {
        Boolean t = ((Boolean) cache.get("onlyUseNonZeroProfileId"));
        if (t == null)
        {
            t = preferences.getBoolean("onlyUseNonZeroProfileId", true);
            if (t != null)
            {
                cache.put("onlyUseNonZeroProfileId", t);
            }
        }
        return t;
    }

    @Override
    public boolean onlyUseNonZeroProfileId(boolean onlyUseNonZeroProfileId)
    {
        cache.put("onlyUseNonZeroProfileId", onlyUseNonZeroProfileId);
        return preferences.edit().putBoolean("onlyUseNonZeroProfileId", onlyUseNonZeroProfileId).commit();
    }

    @Override
    public boolean showImportInfoDialog()
    {
        Boolean t = ((Boolean) cache.get("showImportInfoDialog"));
        if (t == null)
        {
            t = preferences.getBoolean("showImportInfoDialog", true);
            if (t != null)
            {
                cache.put("showImportInfoDialog", t);
            }
        }
        return t;
    }

    @Override
    public boolean showImportInfoDialog(boolean showImportInfoDialog)
    {
        cache.put("showImportInfoDialog", showImportInfoDialog);
        return preferences.edit().putBoolean("showImportInfoDialog", showImportInfoDialog).commit();
    }

    @Override
    public boolean useManualCountryPrefix()
    {
        Boolean t = ((Boolean) cache.get("useManualCountryPrefix"));
        if (t == null)
        {
            t = preferences.getBoolean("useManualCountryPrefix", false);
            if (t != null)
            {
                cache.put("useManualCountryPrefix", t);
            }
        }
        return t;
    }

    @Override
    public boolean useManualCountryPrefix(boolean useManualCountryPrefix)
    {
        cache.put("useManualCountryPrefix", useManualCountryPrefix);
        return preferences.edit().putBoolean("useManualCountryPrefix", useManualCountryPrefix).commit();
    }

    @Override
    public String manualCountryPrefix()
    {
        String t = ((String) cache.get("manualCountryPrefix"));
        if (t == null)
        {
            t = preferences.getString("manualCountryPrefix", "");
            if (t != null)
            {
                cache.put("manualCountryPrefix", t);
            }
        }
        return t;
    }

    @Override
    public boolean manualCountryPrefix(String manualCountryPrefix)
    {
        if (manualCountryPrefix!= null)
        {
            cache.put("manualCountryPrefix", manualCountryPrefix);
        } else
        {
            cache.remove("manualCountryPrefix");
        }
        return preferences.edit().putString("manualCountryPrefix", manualCountryPrefix).commit();
    }

    @Override
    public Set<String> filteredAccounts()
    {
        Set t = ((Set) cache.get("filteredAccounts"));
        if (t == null)
        {
            t = preferences.getStringSet("filteredAccounts", null);
            if (t != null)
            {
                cache.put("filteredAccounts", t);
            }
        }
        return t;
    }

    @Override
    public boolean filteredAccounts(Set<String> filteredAccounts)
    {
        if (filteredAccounts!= null)
        {
            cache.put("filteredAccounts", filteredAccounts);
        } else
        {
            cache.remove("filteredAccounts");
        }
        return preferences.edit().putStringSet("filteredAccounts", filteredAccounts).commit();
    }

    @Override
    public boolean checkForImageChangedOutsideOfApp()
    {
        Boolean t = ((Boolean) cache.get("checkForImageChangedOutsideOfApp"));
        if (t == null)
        {
            t = preferences.getBoolean("checkForImageChangedOutsideOfApp", true);
            if (t != null)
            {
                cache.put("checkForImageChangedOutsideOfApp", t);
            }
        }
        return t;
    }

    @Override
    public boolean checkForImageChangedOutsideOfApp(boolean checkForImageChangedOutsideOfApp)
    {
        cache.put("checkForImageChangedOutsideOfApp", checkForImageChangedOutsideOfApp);
        return preferences.edit().putBoolean("checkForImageChangedOutsideOfApp", checkForImageChangedOutsideOfApp).commit();
    }

    @Override
    public boolean automaticExport()
    {
        Boolean t = ((Boolean) cache.get("automaticExport"));
        if (t == null)
        {
            t = preferences.getBoolean("automaticExport", true);
            if (t != null)
            {
                cache.put("automaticExport", t);
            }
        }
        return t;
    }

    @Override
    public boolean automaticExport(boolean automaticExport)
    {
        cache.put("automaticExport", automaticExport);
        return preferences.edit().putBoolean("automaticExport", automaticExport).commit();
    }

    @Override
    public boolean filterByParts()
    {
        Boolean t = ((Boolean) cache.get("filterByParts"));
        if (t == null)
        {
            t = preferences.getBoolean("filterByParts", true);
            if (t != null)
            {
                cache.put("filterByParts", t);
            }
        }
        return t;
    }

    @Override
    public boolean filterByParts(boolean filterByParts)
    {
        cache.put("filterByParts", filterByParts);
        return preferences.edit().putBoolean("filterByParts", filterByParts).commit();
    }

    @Override
    public boolean clearSimilsOnStart()
    {
        Boolean t = ((Boolean) cache.get("clearSimilsOnStart"));
        if (t == null)
        {
            t = preferences.getBoolean("clearSimilsOnStart", true);
            if (t != null)
            {
                cache.put("clearSimilsOnStart", t);
            }
        }
        return t;
    }

    @Override
    public boolean clearSimilsOnStart(boolean clearSimilsOnStart)
    {
        cache.put("clearSimilsOnStart", clearSimilsOnStart);
        return preferences.edit().putBoolean("clearSimilsOnStart", clearSimilsOnStart).commit();
    }

    @Override
    public boolean tintImage()
    {
        Boolean t = ((Boolean) cache.get("tintImage"));
        if (t == null)
        {
            t = preferences.getBoolean("tintImage", false);
            if (t != null)
            {
                cache.put("tintImage", t);
            }
        }
        return t;
    }

    @Override
    public boolean tintImage(boolean tintImage)
    {
        cache.put("tintImage", tintImage);
        return preferences.edit().putBoolean("tintImage", tintImage).commit();
    }

    @Override
    public int imageFormatId()
    {
        Integer t = ((Integer) cache.get("imageFormatId"));
        if (t == null)
        {
            t = preferences.getInt("imageFormatId", 0);
            if (t != null)
            {
                cache.put("imageFormatId", t);
            }
        }
        return t;
    }

    @Override
    public boolean imageFormatId(int imageFormatId)
    {
        cache.put("imageFormatId", imageFormatId);
        return preferences.edit().putInt("imageFormatId", imageFormatId).commit();
    }

    @Override
    public String lastContactsSourceFilterName()
    {
        String t = ((String) cache.get("lastContactsSourceFilterName"));
        if (t == null)
        {
            t = preferences.getString("lastContactsSourceFilterName", "");
            if (t != null)
            {
                cache.put("lastContactsSourceFilterName", t);
            }
        }
        return t;
    }

    @Override
    public boolean lastContactsSourceFilterName(String lastContactsSourceFilterName)
    {
        if (lastContactsSourceFilterName!= null)
        {
            cache.put("lastContactsSourceFilterName", lastContactsSourceFilterName);
        } else
        {
            cache.remove("lastContactsSourceFilterName");
        }
        return preferences.edit().putString("lastContactsSourceFilterName", lastContactsSourceFilterName).commit();
    }

    @Override
    public boolean syncOnWifiOnly()
    {
        Boolean t = ((Boolean) cache.get("syncOnWifiOnly"));
        if (t == null)
        {
            t = preferences.getBoolean("syncOnWifiOnly", false);
            if (t != null)
            {
                cache.put("syncOnWifiOnly", t);
            }
        }
        return t;
    }

    @Override
    public boolean syncOnWifiOnly(boolean syncOnWifiOnly)
    {
        cache.put("syncOnWifiOnly", syncOnWifiOnly);
        return preferences.edit().putBoolean("syncOnWifiOnly", syncOnWifiOnly).commit();
    }

    @Override
    public boolean syncWhileChargingOnly()
    {
        Boolean t = ((Boolean) cache.get("syncWhileChargingOnly"));
        if (t == null)
        {
            t = preferences.getBoolean("syncWhileChargingOnly", false);
            if (t != null)
            {
                cache.put("syncWhileChargingOnly", t);
            }
        }
        return t;
    }

    @Override
    public boolean syncWhileChargingOnly(boolean syncWhileChargingOnly)
    {
        cache.put("syncWhileChargingOnly", syncWhileChargingOnly);
        return preferences.edit().putBoolean("syncWhileChargingOnly", syncWhileChargingOnly).commit();
    }

    @Override
    public boolean syncNonMeteredOnly()
    {
        Boolean t = ((Boolean) cache.get("syncNonMeteredOnly"));
        if (t == null)
        {
            t = preferences.getBoolean("syncNonMeteredOnly", false);
            if (t != null)
            {
                cache.put("syncNonMeteredOnly", t);
            }
        }
        return t;
    }

    @Override
    public boolean syncNonMeteredOnly(boolean syncNonMeteredOnly)
    {
        cache.put("syncNonMeteredOnly", syncNonMeteredOnly);
        return preferences.edit().putBoolean("syncNonMeteredOnly", syncNonMeteredOnly).commit();
    }

    @Override
    public int syncDay()
    {
        Integer t = ((Integer) cache.get("syncDay"));
        if (t == null)
        {
            t = preferences.getInt("syncDay", 6);
            if (t != null)
            {
                cache.put("syncDay", t);
            }
        }
        return t;
    }

    @Override
    public boolean syncDay(int syncDay)
    {
        cache.put("syncDay", syncDay);
        return preferences.edit().putInt("syncDay", syncDay).commit();
    }

    @Override
    public int syncHour()
    {
        Integer t = ((Integer) cache.get("syncHour"));
        if (t == null)
        {
            t = preferences.getInt("syncHour", 20);
            if (t != null)
            {
                cache.put("syncHour", t);
            }
        }
        return t;
    }

    @Override
    public boolean syncHour(int syncHour)
    {
        cache.put("syncHour", syncHour);
        return preferences.edit().putInt("syncHour", syncHour).commit();
    }

    @Override
    public int syncMin()
    {
        Integer t = ((Integer) cache.get("syncMin"));
        if (t == null)
        {
            t = preferences.getInt("syncMin", 0);
            if (t != null)
            {
                cache.put("syncMin", t);
            }
        }
        return t;
    }

    @Override
    public boolean syncMin(int syncMin)
    {
        cache.put("syncMin", syncMin);
        return preferences.edit().putInt("syncMin", syncMin).commit();
    }

    @Override
    public boolean autoCheckManuallyOnly()
    {
        Boolean t = ((Boolean) cache.get("autoCheckManuallyOnly"));
        if (t == null)
        {
            t = preferences.getBoolean("autoCheckManuallyOnly", false);
            if (t != null)
            {
                cache.put("autoCheckManuallyOnly", t);
            }
        }
        return t;
    }

    @Override
    public boolean autoCheckManuallyOnly(boolean autoCheckManuallyOnly)
    {
        cache.put("autoCheckManuallyOnly", autoCheckManuallyOnly);
        return preferences.edit().putBoolean("autoCheckManuallyOnly", autoCheckManuallyOnly).commit();
    }

    @Override
    public int autoCheck()
    {
        Integer t = ((Integer) cache.get("autoCheck"));
        if (t == null)
        {
            t = preferences.getInt("autoCheck", 1);
            if (t != null)
            {
                cache.put("autoCheck", t);
            }
        }
        return t;
    }

    @Override
    public boolean autoCheck(int autoCheck)
    {
        cache.put("autoCheck", autoCheck);
        return preferences.edit().putInt("autoCheck", autoCheck).commit();
    }

    @Override
    public boolean advancedDebugging()
    {
        Boolean t = ((Boolean) cache.get("advancedDebugging"));
        if (t == null)
        {
            t = preferences.getBoolean("advancedDebugging", true);
            if (t != null)
            {
                cache.put("advancedDebugging", t);
            }
        }
        return t;
    }

    @Override
    public boolean advancedDebugging(boolean advancedDebugging)
    {
        cache.put("advancedDebugging", advancedDebugging);
        return preferences.edit().putBoolean("advancedDebugging", advancedDebugging).commit();
    }

    @Override
    public boolean enableLogs()
    {
        Boolean t = ((Boolean) cache.get("enableLogs"));
        if (t == null)
        {
            t = preferences.getBoolean("enableLogs", false);
            if (t != null)
            {
                cache.put("enableLogs", t);
            }
        }
        return t;
    }

    @Override
    public boolean enableLogs(boolean enableLogs)
    {
        cache.put("enableLogs", enableLogs);
        return preferences.edit().putBoolean("enableLogs", enableLogs).commit();
    }

    @Override
    public String pathHistory()
    {
        String t = ((String) cache.get("pathHistory"));
        if (t == null)
        {
            t = preferences.getString("pathHistory", "");
            if (t != null)
            {
                cache.put("pathHistory", t);
            }
        }
        return t;
    }

    @Override
    public boolean pathHistory(String pathHistory)
    {
        if (pathHistory!= null)
        {
            cache.put("pathHistory", pathHistory);
        } else
        {
            cache.remove("pathHistory");
        }
        return preferences.edit().putString("pathHistory", pathHistory).commit();
    }

    @Override
    public int lastFriendsAutoSyncFilterIndex()
    {
        Integer t = ((Integer) cache.get("lastFriendsAutoSyncFilterIndex"));
        if (t == null)
        {
            t = preferences.getInt("lastFriendsAutoSyncFilterIndex", 0);
            if (t != null)
            {
                cache.put("lastFriendsAutoSyncFilterIndex", t);
            }
        }
        return t;
    }

    @Override
    public boolean lastFriendsAutoSyncFilterIndex(int lastFriendsAutoSyncFilterIndex)
    {
        cache.put("lastFriendsAutoSyncFilterIndex", lastFriendsAutoSyncFilterIndex);
        return preferences.edit().putInt("lastFriendsAutoSyncFilterIndex", lastFriendsAutoSyncFilterIndex).commit();
    }

    @Override
    public int lastContactsAutoSyncFilterIndex()
    {
        Integer t = ((Integer) cache.get("lastContactsAutoSyncFilterIndex"));
        if (t == null)
        {
            t = preferences.getInt("lastContactsAutoSyncFilterIndex", 0);
            if (t != null)
            {
                cache.put("lastContactsAutoSyncFilterIndex", t);
            }
        }
        return t;
    }

    @Override
    public boolean lastContactsAutoSyncFilterIndex(int lastContactsAutoSyncFilterIndex)
    {
        cache.put("lastContactsAutoSyncFilterIndex", lastContactsAutoSyncFilterIndex);
        return preferences.edit().putInt("lastContactsAutoSyncFilterIndex", lastContactsAutoSyncFilterIndex).commit();
    }

    @Override
    public int openFriendsPagePause()
    {
        Integer t = ((Integer) cache.get("openFriendsPagePause"));
        if (t == null)
        {
            t = preferences.getInt("openFriendsPagePause", 5);
            if (t != null)
            {
                cache.put("openFriendsPagePause", t);
            }
        }
        return t;
    }

    @Override
    public boolean openFriendsPagePause(int openFriendsPagePause)
    {
        cache.put("openFriendsPagePause", openFriendsPagePause);
        return preferences.edit().putInt("openFriendsPagePause", openFriendsPagePause).commit();
    }

    @Override
    public int openFriendsPagePauseFrequency()
    {
        Integer t = ((Integer) cache.get("openFriendsPagePauseFrequency"));
        if (t == null)
        {
            t = preferences.getInt("openFriendsPagePauseFrequency", 1);
            if (t != null)
            {
                cache.put("openFriendsPagePauseFrequency", t);
            }
        }
        return t;
    }

    @Override
    public boolean openFriendsPagePauseFrequency(int openFriendsPagePauseFrequency)
    {
        cache.put("openFriendsPagePauseFrequency", openFriendsPagePauseFrequency);
        return preferences.edit().putInt("openFriendsPagePauseFrequency", openFriendsPagePauseFrequency).commit();
    }

    @Override
    public void clearDefined()
    {
        android.content.SharedPreferences.Editor editor = preferences.edit();

        editor.remove("lastVersion");
        editor.remove("lastChangelog");
        editor.remove("rootWasGivenOnceAlready");
        editor.remove("lastFBImportId");
        editor.remove("lastFBImportName");
        editor.remove("lastContactsImageFilterIndex");
        editor.remove("lastAutoSyncPrepare");
        editor.remove("lastAutoSync");
        editor.remove("autoCheckFactor");
        editor.remove("executedImageUpdates");
        editor.remove("executedImageChecks");
        editor.remove("executedAutoSyncs");
        editor.remove("limitImageDownloadSize");
        editor.remove("imageTintColor");
        editor.remove("normMode");
        editor.remove("silentPreconditionFailMode");
        editor.remove("darkTheme");
        editor.remove("silentMode");
        editor.remove("silentNotifications");
        editor.remove("disableErrorOnlyNotifications");
        editor.remove("showDebugFunctions");
        editor.remove("enableHistory");
        editor.remove("imageHistoryCount");
        editor.remove("onlyUseNonZeroProfileId");
        editor.remove("showImportInfoDialog");
        editor.remove("useManualCountryPrefix");
        editor.remove("manualCountryPrefix");
        editor.remove("filteredAccounts");
        editor.remove("checkForImageChangedOutsideOfApp");
        editor.remove("automaticExport");
        editor.remove("filterByParts");
        editor.remove("clearSimilsOnStart");
        editor.remove("tintImage");
        editor.remove("imageFormatId");
        editor.remove("lastContactsSourceFilterName");
        editor.remove("syncOnWifiOnly");
        editor.remove("syncWhileChargingOnly");
        editor.remove("syncNonMeteredOnly");
        editor.remove("syncDay");
        editor.remove("syncHour");
        editor.remove("syncMin");
        editor.remove("autoCheckManuallyOnly");
        editor.remove("autoCheck");
        editor.remove("advancedDebugging");
        editor.remove("enableLogs");
        editor.remove("pathHistory");
        editor.remove("lastFriendsAutoSyncFilterIndex");
        editor.remove("lastContactsAutoSyncFilterIndex");
        editor.remove("openFriendsPagePause");
        editor.remove("openFriendsPagePauseFrequency");

        cache.remove("lastVersion");
        cache.remove("lastChangelog");
        cache.remove("rootWasGivenOnceAlready");
        cache.remove("lastFBImportId");
        cache.remove("lastFBImportName");
        cache.remove("lastContactsImageFilterIndex");
        cache.remove("lastAutoSyncPrepare");
        cache.remove("lastAutoSync");
        cache.remove("autoCheckFactor");
        cache.remove("executedImageUpdates");
        cache.remove("executedImageChecks");
        cache.remove("executedAutoSyncs");
        cache.remove("limitImageDownloadSize");
        cache.remove("imageTintColor");
        cache.remove("normMode");
        cache.remove("silentPreconditionFailMode");
        cache.remove("darkTheme");
        cache.remove("silentMode");
        cache.remove("silentNotifications");
        cache.remove("disableErrorOnlyNotifications");
        cache.remove("showDebugFunctions");
        cache.remove("enableHistory");
        cache.remove("imageHistoryCount");
        cache.remove("onlyUseNonZeroProfileId");
        cache.remove("showImportInfoDialog");
        cache.remove("useManualCountryPrefix");
        cache.remove("manualCountryPrefix");
        cache.remove("filteredAccounts");
        cache.remove("checkForImageChangedOutsideOfApp");
        cache.remove("automaticExport");
        cache.remove("filterByParts");
        cache.remove("clearSimilsOnStart");
        cache.remove("tintImage");
        cache.remove("imageFormatId");
        cache.remove("lastContactsSourceFilterName");
        cache.remove("syncOnWifiOnly");
        cache.remove("syncWhileChargingOnly");
        cache.remove("syncNonMeteredOnly");
        cache.remove("syncDay");
        cache.remove("syncHour");
        cache.remove("syncMin");
        cache.remove("autoCheckManuallyOnly");
        cache.remove("autoCheck");
        cache.remove("advancedDebugging");
        cache.remove("enableLogs");
        cache.remove("pathHistory");
        cache.remove("lastFriendsAutoSyncFilterIndex");
        cache.remove("lastContactsAutoSyncFilterIndex");
        cache.remove("openFriendsPagePause");
        cache.remove("openFriendsPagePauseFrequency");

        editor.apply();
    }

    @Override
    public void clear()
    {
        preferences.edit().clear().apply();
        cache.evictAll();
    }

    @Override
    public void remove(String key)
    {
        preferences.edit().remove(key).apply();
        cache.remove(key);
    }

    @Override
    public boolean contains(String key)
    {
        return preferences.contains(key);
    }

    @Override
    public void registerOnChangeListener(SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener)
    {
        preferences.registerOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
    }

    @Override
    public void unregisterOnChangeListener(SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener)
    {
        preferences.unregisterOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
    }

    @Override
    public SharedPreferences get()
    {
        return preferences;
    }

    @Override
    public void initDefaults()
    {
        android.content.SharedPreferences.Editor editor = preferences.edit();

        editor.putInt("lastVersion", lastVersion());
        editor.putInt("lastChangelog", lastChangelog());
        editor.putBoolean("rootWasGivenOnceAlready", rootWasGivenOnceAlready());
        editor.putString("lastFBImportId", lastFBImportId());
        editor.putString("lastFBImportName", lastFBImportName());
        editor.putInt("lastContactsImageFilterIndex", lastContactsImageFilterIndex());
        editor.putLong("lastAutoSyncPrepare", lastAutoSyncPrepare());
        editor.putLong("lastAutoSync", lastAutoSync());
        editor.putInt("autoCheckFactor", autoCheckFactor());
        editor.putInt("executedImageUpdates", executedImageUpdates());
        editor.putInt("executedImageChecks", executedImageChecks());
        editor.putInt("executedAutoSyncs", executedAutoSyncs());
        editor.putInt("limitImageDownloadSize", limitImageDownloadSize());
        editor.putInt("imageTintColor", imageTintColor());
        editor.putInt("normMode", normMode());
        editor.putBoolean("silentPreconditionFailMode", silentPreconditionFailMode());
        editor.putBoolean("darkTheme", darkTheme());
        editor.putBoolean("silentMode", silentMode());
        editor.putBoolean("silentNotifications", silentNotifications());
        editor.putBoolean("disableErrorOnlyNotifications", disableErrorOnlyNotifications());
        editor.putBoolean("showDebugFunctions", showDebugFunctions());
        editor.putBoolean("enableHistory", enableHistory());
        editor.putInt("imageHistoryCount", imageHistoryCount());
        editor.putBoolean("onlyUseNonZeroProfileId", onlyUseNonZeroProfileId());
        editor.putBoolean("showImportInfoDialog", showImportInfoDialog());
        editor.putBoolean("useManualCountryPrefix", useManualCountryPrefix());
        editor.putString("manualCountryPrefix", manualCountryPrefix());
        editor.putStringSet("filteredAccounts", filteredAccounts());
        editor.putBoolean("checkForImageChangedOutsideOfApp", checkForImageChangedOutsideOfApp());
        editor.putBoolean("automaticExport", automaticExport());
        editor.putBoolean("filterByParts", filterByParts());
        editor.putBoolean("clearSimilsOnStart", clearSimilsOnStart());
        editor.putBoolean("tintImage", tintImage());
        editor.putInt("imageFormatId", imageFormatId());
        editor.putString("lastContactsSourceFilterName", lastContactsSourceFilterName());
        editor.putBoolean("syncOnWifiOnly", syncOnWifiOnly());
        editor.putBoolean("syncWhileChargingOnly", syncWhileChargingOnly());
        editor.putBoolean("syncNonMeteredOnly", syncNonMeteredOnly());
        editor.putInt("syncDay", syncDay());
        editor.putInt("syncHour", syncHour());
        editor.putInt("syncMin", syncMin());
        editor.putBoolean("autoCheckManuallyOnly", autoCheckManuallyOnly());
        editor.putInt("autoCheck", autoCheck());
        editor.putBoolean("advancedDebugging", advancedDebugging());
        editor.putBoolean("enableLogs", enableLogs());
        editor.putString("pathHistory", pathHistory());
        editor.putInt("lastFriendsAutoSyncFilterIndex", lastFriendsAutoSyncFilterIndex());
        editor.putInt("lastContactsAutoSyncFilterIndex", lastContactsAutoSyncFilterIndex());
        editor.putInt("openFriendsPagePause", openFriendsPagePause());
        editor.putInt("openFriendsPagePauseFrequency", openFriendsPagePauseFrequency());

        editor.commit();
    }

    @Override
    public void resetCache()
    {
        cache.evictAll();
    }

    @Override
    public <T> void setValue(Context context, int keyResourceId, T value) throws UnknownKeyException
    {
        String key = context.getString(keyResourceId);
        if (key.equals("lastVersion"))
        {
            lastVersion((int) value);
        } else if (key.equals("lastChangelog"))
        {
            lastChangelog((int) value);
        } else if (key.equals("rootWasGivenOnceAlready"))
        {
            rootWasGivenOnceAlready((boolean) value);
        } else if (key.equals("lastFBImportId"))
        {
            lastFBImportId((String) value);
        } else if (key.equals("lastFBImportName"))
        {
            lastFBImportName((String) value);
        } else if (key.equals("lastContactsImageFilterIndex"))
        {
            lastContactsImageFilterIndex((int) value);
        } else if (key.equals("lastAutoSyncPrepare"))
        {
            lastAutoSyncPrepare((long) value);
        } else if (key.equals("lastAutoSync"))
        {
            lastAutoSync((long) value);
        } else if (key.equals("autoCheckFactor"))
        {
            autoCheckFactor((int) value);
        } else if (key.equals("executedImageUpdates"))
        {
            executedImageUpdates((int) value);
        } else if (key.equals("executedImageChecks"))
        {
            executedImageChecks((int) value);
        } else if (key.equals("executedAutoSyncs"))
        {
            executedAutoSyncs((int) value);
        } else if (key.equals("limitImageDownloadSize"))
        {
            limitImageDownloadSize((int) value);
        } else if (key.equals("imageTintColor"))
        {
            imageTintColor((int) value);
        } else if (key.equals("normMode"))
        {
            normMode((int) value);
        } else if (key.equals("silentPreconditionFailMode"))
        {
            silentPreconditionFailMode((boolean) value);
        } else if (key.equals("darkTheme"))
        {
            darkTheme((boolean) value);
        } else if (key.equals("silentMode"))
        {
            silentMode((boolean) value);
        } else if (key.equals("silentNotifications"))
        {
            silentNotifications((boolean) value);
        } else if (key.equals("disableErrorOnlyNotifications"))
        {
            disableErrorOnlyNotifications((boolean) value);
        } else if (key.equals("showDebugFunctions"))
        {
            showDebugFunctions((boolean) value);
        } else if (key.equals("enableHistory"))
        {
            enableHistory((boolean) value);
        } else if (key.equals("imageHistoryCount"))
        {
            imageHistoryCount((int) value);
        } else if (key.equals("onlyUseNonZeroProfileId"))
        {
            onlyUseNonZeroProfileId((boolean) value);
        } else if (key.equals("showImportInfoDialog"))
        {
            showImportInfoDialog((boolean) value);
        } else if (key.equals("useManualCountryPrefix"))
        {
            useManualCountryPrefix((boolean) value);
        } else if (key.equals("manualCountryPrefix"))
        {
            manualCountryPrefix((String) value);
        } else if (key.equals("filteredAccounts"))
        {
            filteredAccounts((Set<String>) value);
        } else if (key.equals("checkForImageChangedOutsideOfApp"))
        {
            checkForImageChangedOutsideOfApp((boolean) value);
        } else if (key.equals("automaticExport"))
        {
            automaticExport((boolean) value);
        } else if (key.equals("filterByParts"))
        {
            filterByParts((boolean) value);
        } else if (key.equals("clearSimilsOnStart"))
        {
            clearSimilsOnStart((boolean) value);
        } else if (key.equals("tintImage"))
        {
            tintImage((boolean) value);
        } else if (key.equals("imageFormatId"))
        {
            imageFormatId((int) value);
        } else if (key.equals("lastContactsSourceFilterName"))
        {
            lastContactsSourceFilterName((String) value);
        } else if (key.equals("syncOnWifiOnly"))
        {
            syncOnWifiOnly((boolean) value);
        } else if (key.equals("syncWhileChargingOnly"))
        {
            syncWhileChargingOnly((boolean) value);
        } else if (key.equals("syncNonMeteredOnly"))
        {
            syncNonMeteredOnly((boolean) value);
        } else if (key.equals("syncDay"))
        {
            syncDay((int) value);
        } else if (key.equals("syncHour"))
        {
            syncHour((int) value);
        } else if (key.equals("syncMin"))
        {
            syncMin((int) value);
        } else if (key.equals("autoCheckManuallyOnly"))
        {
            autoCheckManuallyOnly((boolean) value);
        } else if (key.equals("autoCheck"))
        {
            autoCheck((int) value);
        } else if (key.equals("advancedDebugging"))
        {
            advancedDebugging((boolean) value);
        } else if (key.equals("enableLogs"))
        {
            enableLogs((boolean) value);
        } else if (key.equals("pathHistory"))
        {
            pathHistory((String) value);
        } else if (key.equals("lastFriendsAutoSyncFilterIndex"))
        {
            lastFriendsAutoSyncFilterIndex((int) value);
        } else if (key.equals("lastContactsAutoSyncFilterIndex"))
        {
            lastContactsAutoSyncFilterIndex((int) value);
        } else if (key.equals("openFriendsPagePause"))
        {
            openFriendsPagePause((int) value);
        } else if (key.equals("openFriendsPagePauseFrequency"))
        {
            openFriendsPagePauseFrequency((int) value);
        } else
        {
            throw new UnknownKeyException(key);
        }
    }

    @Override
    public <T> T getValue(Context context, int keyResourceId) throws UnknownKeyException
    {
        String key = context.getString(keyResourceId);
        if (key.equals("lastVersion"))
        {
            return (T) ((Integer) lastVersion());
        } else if (key.equals("lastChangelog"))
        {
            return (T) ((Integer) lastChangelog());
        } else if (key.equals("rootWasGivenOnceAlready"))
        {
            return (T) ((Boolean) rootWasGivenOnceAlready());
        } else if (key.equals("lastFBImportId"))
        {
            return (T) lastFBImportId();
        } else if (key.equals("lastFBImportName"))
        {
            return (T) lastFBImportName();
        } else if (key.equals("lastContactsImageFilterIndex"))
        {
            return (T) ((Integer) lastContactsImageFilterIndex());
        } else if (key.equals("lastAutoSyncPrepare"))
        {
            return (T) ((Long) lastAutoSyncPrepare());
        } else if (key.equals("lastAutoSync"))
        {
            return (T) ((Long) lastAutoSync());
        } else if (key.equals("autoCheckFactor"))
        {
            return (T) ((Integer) autoCheckFactor());
        } else if (key.equals("executedImageUpdates"))
        {
            return (T) ((Integer) executedImageUpdates());
        } else if (key.equals("executedImageChecks"))
        {
            return (T) ((Integer) executedImageChecks());
        } else if (key.equals("executedAutoSyncs"))
        {
            return (T) ((Integer) executedAutoSyncs());
        } else if (key.equals("limitImageDownloadSize"))
        {
            return (T) ((Integer) limitImageDownloadSize());
        } else if (key.equals("imageTintColor"))
        {
            return (T) ((Integer) imageTintColor());
        } else if (key.equals("normMode"))
        {
            return (T) ((Integer) normMode());
        } else if (key.equals("silentPreconditionFailMode"))
        {
            return (T) ((Boolean) silentPreconditionFailMode());
        } else if (key.equals("darkTheme"))
        {
            return (T) ((Boolean) darkTheme());
        } else if (key.equals("silentMode"))
        {
            return (T) ((Boolean) silentMode());
        } else if (key.equals("silentNotifications"))
        {
            return (T) ((Boolean) silentNotifications());
        } else if (key.equals("disableErrorOnlyNotifications"))
        {
            return (T) ((Boolean) disableErrorOnlyNotifications());
        } else if (key.equals("showDebugFunctions"))
        {
            return (T) ((Boolean) showDebugFunctions());
        } else if (key.equals("enableHistory"))
        {
            return (T) ((Boolean) enableHistory());
        } else if (key.equals("imageHistoryCount"))
        {
            return (T) ((Integer) imageHistoryCount());
        } else if (key.equals("onlyUseNonZeroProfileId"))
        {
            return (T) ((Boolean) onlyUseNonZeroProfileId());
        } else if (key.equals("showImportInfoDialog"))
        {
            return (T) ((Boolean) showImportInfoDialog());
        } else if (key.equals("useManualCountryPrefix"))
        {
            return (T) ((Boolean) useManualCountryPrefix());
        } else if (key.equals("manualCountryPrefix"))
        {
            return (T) manualCountryPrefix();
        } else if (key.equals("filteredAccounts"))
        {
            return (T) (Set) filteredAccounts();
        } else if (key.equals("checkForImageChangedOutsideOfApp"))
        {
            return (T) ((Boolean) checkForImageChangedOutsideOfApp());
        } else if (key.equals("automaticExport"))
        {
            return (T) ((Boolean) automaticExport());
        } else if (key.equals("filterByParts"))
        {
            return (T) ((Boolean) filterByParts());
        } else if (key.equals("clearSimilsOnStart"))
        {
            return (T) ((Boolean) clearSimilsOnStart());
        } else if (key.equals("tintImage"))
        {
            return (T) ((Boolean) tintImage());
        } else if (key.equals("imageFormatId"))
        {
            return (T) ((Integer) imageFormatId());
        } else if (key.equals("lastContactsSourceFilterName"))
        {
            return (T) lastContactsSourceFilterName();
        } else if (key.equals("syncOnWifiOnly"))
        {
            return (T) ((Boolean) syncOnWifiOnly());
        } else if (key.equals("syncWhileChargingOnly"))
        {
            return (T) ((Boolean) syncWhileChargingOnly());
        } else if (key.equals("syncNonMeteredOnly"))
        {
            return (T) ((Boolean) syncNonMeteredOnly());
        } else if (key.equals("syncDay"))
        {
            return (T) ((Integer) syncDay());
        } else if (key.equals("syncHour"))
        {
            return (T) ((Integer) syncHour());
        } else if (key.equals("syncMin"))
        {
            return (T) ((Integer) syncMin());
        } else if (key.equals("autoCheckManuallyOnly"))
        {
            return (T) ((Boolean) autoCheckManuallyOnly());
        } else if (key.equals("autoCheck"))
        {
            return (T) ((Integer) autoCheck());
        } else if (key.equals("advancedDebugging"))
        {
            return (T) ((Boolean) advancedDebugging());
        } else if (key.equals("enableLogs"))
        {
            return (T) ((Boolean) enableLogs());
        } else if (key.equals("pathHistory"))
        {
            return (T) pathHistory();
        } else if (key.equals("lastFriendsAutoSyncFilterIndex"))
        {
            return (T) ((Integer) lastFriendsAutoSyncFilterIndex());
        } else if (key.equals("lastContactsAutoSyncFilterIndex"))
        {
            return (T) ((Integer) lastContactsAutoSyncFilterIndex());
        } else if (key.equals("openFriendsPagePause"))
        {
            return (T) ((Integer) openFriendsPagePause());
        } else if (key.equals("openFriendsPagePauseFrequency"))
        {
            return (T) ((Integer) openFriendsPagePauseFrequency());
        } else
        {
            throw new UnknownKeyException(key);
        }
    }
}
