/*
 * Copies five @State fields of a ListActivity to and from a Bundle through one InjectionHelper,
 * with each Bundle key equal to its field name, so save and restore must use the same keys. The
 * BUNDLERS map starts empty.
 */
package com.michaelflisar.cosy.activities;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;
import java.util.HashSet;

public class ListActivity$$StateSaver<T extends ListActivity> extends Injector.Object<T> {

  private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final InjectionHelper HELPER = new InjectionHelper("com.michaelflisar.cosy.activities.ListActivity$$StateSaver", BUNDLERS);

  @Override
  public void restore(T target, Bundle source) {
    target.linksChanged = HELPER.getBoolean(source, "linksChanged");
    // The selection set is stored as a Serializable, so restore casts it back to HashSet<Long>.
    target.mSelectedItems = (HashSet<java.lang.Long>) HELPER.getSerializable(source, "mSelectedItems");
    target.selectedAccountFilterIndex = HELPER.getInt(source, "selectedAccountFilterIndex");
    target.selectedImageFilterIndex = HELPER.getInt(source, "selectedImageFilterIndex");
    target.selectedSyncFilterIndex = HELPER.getInt(source, "selectedSyncFilterIndex");
  }

  @Override
  public void save(T source, Bundle target) {
    HELPER.putBoolean(target, "linksChanged", source.linksChanged);
    HELPER.putSerializable(target, "mSelectedItems", source.mSelectedItems);
    HELPER.putInt(target, "selectedAccountFilterIndex", source.selectedAccountFilterIndex);
    HELPER.putInt(target, "selectedImageFilterIndex", source.selectedImageFilterIndex);
    HELPER.putInt(target, "selectedSyncFilterIndex", source.selectedSyncFilterIndex);
  }
}
