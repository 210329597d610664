/*
 * Foreground service that runs a sync through AutoSyncManager. start() encodes the sync type and
 * the manual flag into an intent, and onHandleIntent decodes them and starts the sync. The
 * lifecycle hooks tell AutoSyncManager when the service is created and when its foreground phase
 * stops. A static reference to the running instance is set in the constructor and cleared when the
 * service is destroyed.
 */
package com.michaelflisar.cosy.services;

import android.content.Context;
import android.content.Intent;

import com.michaelflisar.cosy.classes.BaseDef;
import com.michaelflisar.cosy.facebook.play.R;
import com.michaelflisar.cosy.notifications.NotificationsManager;
import com.michaelflisar.cosy.services.helper.AutoSyncManager;
import com.michaelflisar.foregroundservice.BaseService;
import com.michaelflisar.foregroundservice.ServiceUtil;
import com.michaelflisar.lumberjack.L;

// ################################
// ForegroundService wrapper for auto and manual sync stuff
// ################################

public class UpdateService extends BaseService
{
  /**
   * The ordinal of each constant is what travels in the intent action, so reordering the constants
   * changes how intents already sent are decoded.
   */
  public enum Type
  {
    CheckAllAndUpdateOrPrepare,
    UpdateAllAfterPrepare
  }

  public static UpdateService instance = null;

  public UpdateService()
  {
    super(UpdateService.class.getName(),
        "COSY Update",
        11,
        12,
        R.drawable.stat_notify_sync_anim0,
        R.mipmap.ic_launcher,
        R.string.app_name_in_app,
        -1);
    L.INSTANCE.tag(BaseDef.notificationsTitle).d(() -> constructorLogMessage());
    // This static reference is cleared again in onServiceDestroyed().
    instance = this;
  }

  // ###########
  // --- Override Hooks ---
  // ###########

  @Override
  protected void onBeforeStartForeground()
  {
    super.onBeforeStartForeground();
    NotificationsManager.INSTANCE.showPreparingNotification(this);
  }

  @Override
  protected void onHandleIntent(Intent intent)
  {
    String action = intent.getAction();
    // Intents without an action are ignored; otherwise the action is parsed back to a Type
    // ordinal, so "1" gives UpdateAllAfterPrepare. Only a type of "MANUAL" counts as manual, and a
    // null type is treated as automatic.
    if (action != null)
    {
      Type type = Type.values()[Integer.parseInt(action)];
      boolean manualUpdate = intent.getType() != null ? intent.getType().equals("MANUAL") : false;
      AutoSyncManager.getInstance().startAutoSync(type, manualUpdate);
    }
  }

  @Override
  public void onBeforeStopForeground()
  {
    AutoSyncManager.getInstance().onServiceDestroyed();
  }

  @Override
  public void onServiceCreated()
  {
    AutoSyncManager.getInstance().onServiceCreated(this);
  }

  @Override
  protected void onServiceDestroyed()
  {
    instance = null;
    L.INSTANCE.tag(BaseDef.notificationsTitle).d(() -> destroyedLogMessage());
  }

  // ###########
  // --- Override Hooks (END) ---
  // ###########

  // ########
  // --- STATIC export for the foreground service wrapper ---
  // ########

  public static boolean start(Context c, Type type, boolean manualUpdate)
  {
    // Returns whatever ServiceUtil reports for starting the service in foreground mode.
    return ServiceUtil.startService(UpdateService.class, c, ServiceUtil.START_FOREGROUND, intent -> configureIntent(type, manualUpdate, intent));
  }

  private static void configureIntent(Type type, boolean manualUpdate, Intent intent)
  {
    // This must match the parsing in onHandleIntent: the ordinal as the action text, and "MANUAL" or "AUTO" as
    // the type.
    intent.setAction(String.valueOf(type.ordinal()));
    intent.setType(manualUpdate ? "MANUAL" : "AUTO");
  }

  // ########
  // --- STATIC helpers - utilities ---
  // ########

  private static String constructorLogMessage()
  {
    return "UpdateService constructor";
  }

  private static String destroyedLogMessage()
  {
    return "UpdateService destroyed";
  }
}
