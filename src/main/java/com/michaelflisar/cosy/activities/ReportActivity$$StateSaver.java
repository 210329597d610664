/*
 * Copies ReportActivity's mShowFinishSyncDialog flag into a Bundle on save and writes it back onto
 * the activity on restore. Both directions use the same key, so the flag survives recreation and a
 * sync started while the activity was not bus-resumed can still show its progress dialog.
 */
package com.michaelflisar.cosy.activities;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class ReportActivity$$StateSaver<T extends ReportActivity> extends Injector.Object<T> {
  /**
   * Stays empty here because the only field handled is a boolean, which goes through the helper's
   * plain putBoolean/getBoolean.
   */
  private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final InjectionHelper HELPER = new InjectionHelper("com.michaelflisar.cosy.activities.ReportActivity$$StateSaver", BUNDLERS);

  @Override
  public void restore(T target, Bundle source) {
    target.mShowFinishSyncDialog = HELPER.getBoolean(source,"mShowFinishSyncDialog");
  }

  @Override
  public void save(T target, Bundle outState) {
    HELPER.putBoolean(outState,"mShowFinishSyncDialog", target.mShowFinishSyncDialog);
  }
}
