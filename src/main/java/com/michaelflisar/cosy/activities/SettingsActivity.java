/*
 * Builds the settings screen from stored preferences in inflateBinding, then reacts along three
 * input paths: onClick for check boxes and buttons, onItemSelected for the three spinners, and
 * callbacks from dialogs, the time picker and the folder picker. Dialogs are created with the
 * clicked view's id as their dialog id, which is how onDialogEvent tells their results apart.
 * Changes to sync frequency, day, time, factor or manual-only mode reschedule the alarm through
 * AlarmUtil. The contactsChanged and themeChanged flags are saved across recreation and turn into
 * RxBus events in finish().
 */
package com.michaelflisar.cosy.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.documentfile.provider.DocumentFile;

import com.doomonafireball.betterpickers.radialtimepicker.RadialTimePickerDialog;
import com.evernote.android.state.State;
import com.google.android.material.snackbar.Snackbar;
import com.michaelflisar.buy.checkout.CheckoutManager;
import com.michaelflisar.cosy.app.MainApp;
import com.michaelflisar.cosy.classes.BaseDef;
import com.michaelflisar.cosy.databinding.ActivitySettingsLayoutBinding;
import com.michaelflisar.cosy.enums.ImageFormat;
import com.michaelflisar.cosy.events.ThemeChangedEvent;
import com.michaelflisar.cosy.events.UpdateCountsEvents;
import com.michaelflisar.cosy.facebook.play.R;
import com.michaelflisar.cosy.fragments.DialogAdvancedSettings;
import com.michaelflisar.cosy.history.HistoryImageManager;
import com.michaelflisar.cosy.implementations.NetworkManager;
import com.michaelflisar.cosy.rx.RxManager;
import com.michaelflisar.cosy.utils.AlarmUtil;
import com.michaelflisar.cosy.utils.PhoneContactUtil;
import com.michaelflisar.cosy.utils.SnackbarUtil;
import com.michaelflisar.cosy.utils.StorageUtil;
import com.michaelflisar.dialogs.color.fragments.DialogColor;
import com.michaelflisar.dialogs.color.utils.DialogColorUtil;
import com.michaelflisar.dialogs.events.BaseDialogEvent;
import com.michaelflisar.dialogs.events.DialogInfoEvent;
import com.michaelflisar.dialogs.events.DialogListMultiSelectEvent;
import com.michaelflisar.dialogs.events.DialogNumberIntegerPickerEvent;
import com.michaelflisar.dialogs.fragments.DialogInfo;
import com.michaelflisar.dialogs.fragments.DialogList;
import com.michaelflisar.dialogs.fragments.DialogNumberIntegerPicker;
import com.michaelflisar.dialogs.interfaces.DialogFragmentCallback;
import com.michaelflisar.gdprdialog.GDPR;
import com.michaelflisar.rxbus2.RxBus;
import com.michaelflisar.swissarmy.core.managers.NotificationUtil;
import com.michaelflisar.swissarmy.core.utils.Tools;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Settings screen. Each control writes its preference as soon as it changes. Dialog results come
 * back through onDialogEvent(), and a few flags are held until finish() to notify the rest of the app.
 */
public class SettingsActivity extends BaseActivity<ActivitySettingsLayoutBinding> implements DialogFragmentCallback, AdapterView.OnItemSelectedListener, View.OnClickListener, RadialTimePickerDialog.OnTimeSetListener {

    /**
     * Lets onDialogEvent() forward dialog events to the advanced dialog; it stays null until that
     * dialog is created in onClick or found by its tag after recreation.
     */
    private DialogAdvancedSettings advancedSettingsDialog;

    /**
     * Set after the account filter changes and read in finish() to post UpdateCountsEvents; the
     * generated state saver carries it across recreation.
     */
    @State
    boolean contactsChanged = false;
    /**
     * Set when the dark theme is toggled. That toggle calls recreate(), so the flag has to survive
     * through saved state for the new instance to post ThemeChangedEvent in finish().
     */
    @State
    boolean themeChanged = false;

    /**
     * Sets up the content view and toolbar, then fills every control from MainApp.getPrefs() and
     * wires listeners; it returns the same binding it assigned to the field.
     */
    @Override
    public ActivitySettingsLayoutBinding inflateBinding(Bundle savedInstanceState) {
        binding = ActivitySettingsLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.app_name_in_app);
        getSupportActionBar().setSubtitle(R.string.settings);

        // After a recreation the dialog may already exist under this tag. Keeping the reference
        // lets onDialogEvent() keep forwarding events to it.
        advancedSettingsDialog = (DialogAdvancedSettings) getSupportFragmentManager().findFragmentByTag(DialogAdvancedSettings.class.getSimpleName());
        binding.btAdvanced.setVisibility(View.GONE);

        // A time picker can only still exist after recreation. The tag matches the one used when
        // showing it in onClick, and re-attaching the listener sends the picked time to this
        // instance's onTimeSet().
        RadialTimePickerDialog timeDialog = null;
        if (savedInstanceState != null) {
            timeDialog = (RadialTimePickerDialog)getSupportFragmentManager().findFragmentByTag(RadialTimePickerDialog.class.getName());
            if (timeDialog != null)
            {
                timeDialog.setOnTimeSetListener(this);
            }
        }

        binding.cbUseDarkAppTheme.setChecked(MainApp.getPrefs().darkTheme());

        binding.ivInfoCasting.setVisibility(NetworkManager.INSTANCE.getSetup().showsCastingInfo() ? View.VISIBLE : View.GONE);

        binding.cbAutoExport.setChecked(MainApp.getPrefs().automaticExport());
        binding.cbAutoExport.setOnClickListener(this);
        binding.btWithdrawConsent.setOnClickListener(this);

        // Positions are stored as the autoCheck preference and later used as an index into
        // BaseDef.AutoSyncFrequency.values(), so the entry order here has to line up with that
        // enum.
        ArrayAdapter<String> adapterAutoSync = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, new ArrayList<String>());
        adapterAutoSync.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        adapterAutoSync.add(getString(R.string.every_week_weeks_addon));
        adapterAutoSync.add(getString(R.string.every_day_days_addon));
        adapterAutoSync.add(getString(R.string.every_hour_hours_addon));
        // The minutes entry is appended only when Tools.a.d(this) is true, so this spinner holds
        // either three or four entries.
        if  (Tools.a.d(this))
        {
            adapterAutoSync.add(getString(R.string.every_minute_minutes_addon));
        }
        binding.spAutoSyncFrequency.setAdapter(adapterAutoSync);
        binding.spAutoSyncFrequency.setOnItemSelectedListener(this);
        // Spinners report a selection after setSelection at setup, and onItemSelected() compares
        // against the stored value so that this first report does not reschedule the alarm.
        binding.spAutoSyncFrequency.setSelection(MainApp.getPrefs().autoCheck());

        ArrayAdapter<String> adapterAutoSyncDayOfWeek = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, new ArrayList<String>());
        adapterAutoSyncDayOfWeek.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        // Seven entries starting with Monday; the position is stored as syncDay, so Monday is 0
        // and Sunday is 6.
        adapterAutoSyncDayOfWeek.add(getString(R.string.monday));
        adapterAutoSyncDayOfWeek.add(getString(R.string.tuesday));
        adapterAutoSyncDayOfWeek.add(getString(R.string.wednesday));
        adapterAutoSyncDayOfWeek.add(getString(R.string.thursday));
        adapterAutoSyncDayOfWeek.add(getString(R.string.friday));
        adapterAutoSyncDayOfWeek.add(getString(R.string.saturday));
        adapterAutoSyncDayOfWeek.add(getString(R.string.sunday));
        binding.spAutoSyncDay.setAdapter(adapterAutoSyncDayOfWeek);
        binding.spAutoSyncDay.setOnItemSelectedListener(this);
        binding.spAutoSyncDay.setSelection(MainApp.getPrefs().syncDay());

        ArrayAdapter<String> adapterImageFormat = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, new ArrayList<String>());
        adapterImageFormat.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        // Built from ImageFormat.values() in order, so a spinner position equals a format's
        // ordinal, which onItemSelected() turns back into a format.
        for (ImageFormat format : ImageFormat.values())
        {
            adapterImageFormat.add(getString(format.getNameRes()));
        }
        binding.spImageFormat.setAdapter(adapterImageFormat);
        binding.spImageFormat.setOnItemSelectedListener(this);
        binding.spImageFormat.setSelection(ImageFormat.fromSettings().ordinal());

        binding.cbAutoSyncManually.setChecked(MainApp.getPrefs().autoCheckManuallyOnly());

        binding.cbTintImage.setChecked(MainApp.getPrefs().tintImage());
        updateTintImageUi();

        binding.cbEnableHistoryImages.setChecked(MainApp.getPrefs().enableHistory());
        binding.etHistoryCount.setText(String.valueOf(MainApp.getPrefs().imageHistoryCount()));
        binding.etHistoryPath.setText(HistoryImageManager.getHistoryPath());
        binding.etHistoryPath.setSelection(binding.etHistoryPath.getText().length());
        updateHistoryVisibility();

        binding.cbPreconditionWifi.setChecked(MainApp.getPrefs().syncOnWifiOnly());
        binding.cbPreconditionNonMetered.setChecked(MainApp.getPrefs().syncNonMeteredOnly());
        binding.cbPreconditionCharging.setChecked(MainApp.getPrefs().syncWhileChargingOnly());
        binding.etAutoSyncFrequencyFactor.setText(String.valueOf(MainApp.getPrefs().autoCheckFactor()));
        binding.etAutoSyncFrequencyFactor.setOnClickListener(this);
        // Only hour and minute come from preferences; year, month and day are fixed at 0, so the
        // Date exists just to feed BaseDef.timeFormat. With syncHour 7 and syncMin 5 the formatter
        // receives 7:05.
        binding.etAutoSyncTime.setText(BaseDef.timeFormat.format(new Date(0,0,0,MainApp.getPrefs().syncHour(),MainApp.getPrefs().syncMin())));
        updateAutoSyncVisibility();

        binding.cbSilentNotifications.setChecked(MainApp.getPrefs().silentNotifications());
        binding.cbSilentMode.setChecked(MainApp.getPrefs().silentMode());
        updateFilteredAccountsLabel();

        // When isO() is true, clicking this box shows an info dialog instead of toggling it, so
        // its check mark is removed.
        if (NotificationUtil.INSTANCE.isO())
        {
            binding.cbSilentNotifications.setCheckMarkDrawable(null);
        }

        // Wifi and non-metered conditions are hidden when the network setup does not support
        // preconditions; the charging condition stays visible either way.
        if (!NetworkManager.INSTANCE.getSetup().supportsNetworkPreconditions())
        {
            binding.cbPreconditionWifi.setVisibility(View.GONE);
            binding.cbPreconditionNonMetered.setVisibility(View.GONE);
        }

        return binding;
    }

    /**
     * The dialog id ties its result to the ivInfoSilentNotifications case in onDialogEvent(). That case calls
     * NotificationUtil.openNotificationSettings when the event's isNeutral() is true.
     */
    private void showSilentNotificationInfo()
    {
        DialogInfo.Companion.create(R.id.ivInfoSilentNotifications, MainApp.getPrefs().darkTheme(), R.string.silent_notification,
                R.string.silent_notification_info_oreo_or_above, R.string.ok, null, R.string.open_channel_settings,
                Boolean.FALSE, null)
                .show(this);
    }

    /**
     * Shows how many accounts are filtered; it has to be called again after filteredAccounts
     * changes, as onDialogEvent() does.
     */
    private void updateFilteredAccountsLabel()
    {
        binding.tvAccountTypes.setText(getString(R.string.filtered_accounts, MainApp.getPrefs().filteredAccounts().size()));
    }

    /**
     * Manual-only hides the frequency, day and time rows. Otherwise the frequency row shows and
     * the stored autoCheck decides the rest: Weeks shows day and time, Days shows only time, Hours
     * and Minutes show neither. For example, an unchecked box with Days stored leaves the day row
     * gone and the time row visible.
     */
    private void updateAutoSyncVisibility() {
        if (binding.cbAutoSyncManually.isChecked())
        {
            (binding.llAutoSyncFrequency).setVisibility(View.GONE);
            (binding.llAutoSyncDay).setVisibility(View.GONE);
            (binding.llAutoSyncTime).setVisibility(View.GONE);
        } else
        {
            (binding.llAutoSyncFrequency).setVisibility(View.VISIBLE);

            // Reads the stored preference rather than the spinner, so it reflects what
            // onItemSelected() has already written.
            BaseDef.AutoSyncFrequency checkFrequency = BaseDef.AutoSyncFrequency.values()[MainApp.getPrefs().autoCheck()];
            switch (checkFrequency)
            {
                case Days:
                {
                    (binding.llAutoSyncDay).setVisibility(View.GONE);
                    (binding.llAutoSyncTime).setVisibility(View.VISIBLE);
                    break;
                }
                case Hours:
                {
                    (binding.llAutoSyncDay).setVisibility(View.GONE);
                    (binding.llAutoSyncTime).setVisibility(View.GONE);
                    break;
                }
                case Minutes:
                {
                    (binding.llAutoSyncDay).setVisibility(View.GONE);
                    (binding.llAutoSyncTime).setVisibility(View.GONE);
                    break;
                }
                case Weeks:
                {
                    (binding.llAutoSyncDay).setVisibility(View.VISIBLE);
                    (binding.llAutoSyncTime).setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
    }

    /**
     * Count controls depend only on the API level (Lollipop and up). Path and size rows follow the
     * stored enableHistory preference rather than the check box, so callers must write the
     * preference first.
     */
    private void updateHistoryVisibility()
    {
        binding.txtHistoryCount.setVisibility(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? View.VISIBLE : View.GONE);
        binding.llHistoryCount.setVisibility(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? View.VISIBLE : View.GONE);

        binding.llHistoryPath.setVisibility(MainApp.getPrefs().enableHistory() ? View.VISIBLE : View.GONE);
        binding.llHistorySize.setVisibility(MainApp.getPrefs().enableHistory() ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the color row only while tinting is on, and redraws the color circle from the stored
     * tint so a just-picked color appears.
     */
    private void updateTintImageUi()
    {
        binding.llTintImageColor.setVisibility(MainApp.getPrefs().tintImage() ? View.VISIBLE : View.GONE);
        DialogColorUtil.showColorCircle(binding.ivImageTint, true, MainApp.getPrefs().darkTheme(), MainApp.getPrefs().imageTintColor());
    }

    /**
     * Check boxes are toggled by hand here: a case calls toggle() and then persists isChecked().
     * Cases that need the pro purchase leave the box untouched and show an error snackbar instead.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.cbAutoExport:
            {
                binding.cbAutoExport.toggle();
                MainApp.getPrefs().automaticExport(binding.cbAutoExport.isChecked());
                // Runs after the preference is saved; blockingGet() waits on the calling thread
                // for the phone contacts and the friends list before export operations are built.
                PhoneContactUtil.buildExportOperations(RxManager.getInstance().getPhoneContacts().blockingGet().getContacts(true), RxManager.getInstance().getFriends().map(friend -> friend.getFriend()).toList().blockingGet(), true);
                break;
            }

            case R.id.btWithdrawConsent:
                GDPR.getInstance().resetConsent();
                break;

            case R.id.cbAutoSyncManually:
            {
                binding.cbAutoSyncManually.toggle();
                MainApp.getPrefs().autoCheckManuallyOnly(binding.cbAutoSyncManually.isChecked());
                // The alarm is rescheduled after the new mode is stored, then the rows are updated
                // to match.
                AlarmUtil.rescheduleAlarm(this, true, true);
                updateAutoSyncVisibility();
                break;
            }

            case R.id.cbEnableHistoryImages:
            {
                // Without a stored history folder the box is not toggled; the folder picker opens
                // instead, and handlePickedPath() turns history on once a folder is chosen.
                if (MainApp.getPrefs().pathHistory().length() == 0)
                {
                    openFolderPicker();
                }
                else
                {
                    binding.cbEnableHistoryImages.toggle();
                    MainApp.getPrefs().enableHistory(binding.cbEnableHistoryImages.isChecked());
                    updateHistoryVisibility();
                }
                break;
            }

            case R.id.cbPreconditionWifi:
            {
                // Both hasPurchases() and the pro SKU check must pass; if either fails the box
                // keeps its state and only the error snackbar appears. The same gate guards
                // charging, non-metered, silent notifications and silent mode.
                if (!CheckoutManager.getInstance().hasPurchases() || !CheckoutManager.getInstance().isSkuBought("pro", this)) {
                    SnackbarUtil.showErrorSnackbarForBinding(binding, R.string.error_only_in_full_version, Snackbar.LENGTH_SHORT);
                } else {
                    binding.cbPreconditionWifi.toggle();
                    MainApp.getPrefs().syncOnWifiOnly(binding.cbPreconditionWifi.isChecked());
                }
                break;
            }

            case R.id.cbPreconditionCharging:
            {
                if (!CheckoutManager.getInstance().hasPurchases() || !CheckoutManager.getInstance().isSkuBought("pro", this)) {
                    SnackbarUtil.showErrorSnackbarForBinding(binding, R.string.error_only_in_full_version, Snackbar.LENGTH_SHORT);
                } else {
                    binding.cbPreconditionCharging.toggle();
                    MainApp.getPrefs().syncWhileChargingOnly(binding.cbPreconditionCharging.isChecked());
                }
                break;
            }

            case R.id.cbPreconditionNonMetered:
            {
                if (!CheckoutManager.getInstance().hasPurchases() || !CheckoutManager.getInstance().isSkuBought("pro", this)) {
                    SnackbarUtil.showErrorSnackbarForBinding(binding, R.string.error_only_in_full_version, Snackbar.LENGTH_SHORT);
                } else {
                    binding.cbPreconditionNonMetered.toggle();
                    MainApp.getPrefs().syncNonMeteredOnly(binding.cbPreconditionNonMetered.isChecked());
                }
                break;
            }

            case R.id.etAutoSyncFrequencyFactor:
            {
                DialogNumberIntegerPicker dialog = DialogNumberIntegerPicker.Companion.create(R.id.etAutoSyncFrequencyFactor, R.string.auto_sync_frequency, null, R.string.ok, null, MainApp.getPrefs().autoCheckFactor());
                // Limits the factor to 1..1000; the chosen value arrives in onDialogEvent() under
                // this view's id.
                dialog.setRange(1, 1000);
                dialog.show(this);
                break;
            }

            case R.id.ivAutoExport: {
                // Dialog id -1 matches no case in onDialogEvent().
                DialogInfo.Companion.create(-1, MainApp.getPrefs().darkTheme(), R.string.auto_export, R.string.auto_export_info,
                        R.string.ok, null, null, null, null)
                        .show(this);
                break;
            }

            case R.id.ivInfoSilentNotifications:
            {
                if (NotificationUtil.INSTANCE.isO())
                {
                    showSilentNotificationInfo();
                }
                else
                {
                    SnackbarUtil.showInfoSnackbarForBinding(binding, R.string.silent_notification_info, Snackbar.LENGTH_LONG);
                }
                break;
            }

            case R.id.ivInfoSilentMode:
            {
                SnackbarUtil.showInfoSnackbarForBinding(binding, R.string.silent_mode_info, Snackbar.LENGTH_LONG);
                break;
            }

            case R.id.cbSilentNotifications:
            {
                // When isO() is true the box is not toggled at all; the info dialog is shown
                // before any purchase check.
                if (NotificationUtil.INSTANCE.isO())
                {
                    showSilentNotificationInfo();
                }
                else if (!CheckoutManager.getInstance().hasPurchases() || !CheckoutManager.getInstance().isSkuBought("pro", this)) {
                    SnackbarUtil.showErrorSnackbarForBinding(binding, R.string.error_only_in_full_version, Snackbar.LENGTH_SHORT);
                } else {
                    binding.cbSilentNotifications.toggle();
                    MainApp.getPrefs().silentNotifications(binding.cbSilentNotifications.isChecked());
                }
                break;
            }

            case R.id.cbSilentMode:
            {
                if (!CheckoutManager.getInstance().hasPurchases() || !CheckoutManager.getInstance().isSkuBought("pro", this)) {
                    SnackbarUtil.showErrorSnackbarForBinding(binding, R.string.error_only_in_full_version, Snackbar.LENGTH_SHORT);
                } else {
                    binding.cbSilentMode.toggle();
                    MainApp.getPrefs().silentMode(binding.cbSilentMode.isChecked());
                }
                break;
            }

            case R.id.cbUseDarkAppTheme:
            {
                binding.cbUseDarkAppTheme.toggle();
                // Flips the stored value directly instead of reading the box.
                MainApp.getPrefs().darkTheme(!MainApp.getPrefs().darkTheme());
                // recreate() does not rebuild the activity synchronously, so setting themeChanged
                // on the next line still reaches the saved state for the new instance.
                recreate();
                themeChanged = true;
                break;
            }

            case R.id.btAdvanced:
            {
                // Kept in the field and shown under its simple class name, the same tag
                // inflateBinding() looks up after recreation.
                advancedSettingsDialog = DialogAdvancedSettings.Companion.createInstance();
                advancedSettingsDialog.show(this, DialogAdvancedSettings.class.getSimpleName());
                break;
            }

            case R.id.etAutoSyncTime:
            {
                // Preset with the stored hour and minute; its tag is the one inflateBinding()
                // searches for to reattach the listener.
                RadialTimePickerDialog timePickerDialog = RadialTimePickerDialog.newInstance(SettingsActivity.this, MainApp.getPrefs().syncHour(), MainApp.getPrefs().syncMin(), true);
                timePickerDialog.show(getSupportFragmentManager(), RadialTimePickerDialog.class.getName());
                break;
            }

            case R.id.etHistoryPath:
                openFolderPicker();
                break;

            case R.id.etHistoryCount:
            {
                DialogNumberIntegerPicker dialog = DialogNumberIntegerPicker.Companion.create(R.id.etHistoryCount, R.string.images_to_remember, null, R.string.ok, null, MainApp.getPrefs().imageHistoryCount());
                // History count is limited to 1..10 and handled in onDialogEvent() under this
                // view's id.
                dialog.setRange(1, 10);
                dialog.show(this);
                break;
            }

            case R.id.cbTintImage:
                binding.cbTintImage.toggle();
                MainApp.getPrefs().tintImage(binding.cbTintImage.isChecked());
                updateTintImageUi();
                break;

            case R.id.llTintImageColor:
            {
                int imageTint = MainApp.getPrefs().imageTintColor();
                // Preselects the palette entry nearest to the current tint and also passes the
                // exact color; the result comes back as a DialogColorEvent.
                DialogColor dialog = DialogColor.Companion.create(R.id.llTintImageColor, false, DialogColorUtil.getNearestPaletteIndex(this, imageTint), imageTint);
                dialog.show(this);
                break;
            }

            case R.id.tvAccountTypes:
            {
                // Turns stored account names into positions in the current account list and drops
                // names no longer present. With allAccounts [A, B, C] and a filter {C, X}, the
                // preselection is [2].
                ArrayList<String> allAccounts = RxManager.getInstance().getPhoneContacts().blockingGet().allAccounts;
                Set<String> filterAccounts = MainApp.getPrefs().filteredAccounts();
                ArrayList<Integer> filterAccountsIndices = new ArrayList<>();
                for (String filterAccount : filterAccounts)
                {
                    int index = allAccounts.indexOf(filterAccount);
                    if (index != -1)
                    {
                        filterAccountsIndices.add(index);
                    }
                }
                // The account order has to stay the same until the result arrives, because
                // onDialogEvent() maps the chosen indices back through a fresh getPhoneContacts()
                // result.
                DialogList multiDialog = DialogList.Companion.create(R.id.tvAccountTypes, R.string.filtered_accounts_title, null, R.string.ok, false, allAccounts);
                multiDialog.setPreselected(null, filterAccountsIndices);
                multiDialog.setMultiSelect();
                multiDialog.show(this);
                break;
            }
        }
    }

    /**
     * Each spinner writes its preference only when the value differs from the stored one, so the
     * selection report that follows setup does not reschedule alarms or rewrite settings.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {

        if (parent == binding.spAutoSyncFrequency)
        {
            if (MainApp.getPrefs().autoCheck() != binding.spAutoSyncFrequency.getSelectedItemPosition())
            {
                MainApp.getPrefs().autoCheck(binding.spAutoSyncFrequency.getSelectedItemPosition());
                AlarmUtil.rescheduleAlarm(this, true, true);
                updateAutoSyncVisibility();
            }
        }
        else if (parent == binding.spAutoSyncDay)
        {
            if (MainApp.getPrefs().syncDay() != binding.spAutoSyncDay.getSelectedItemPosition())
            {
                MainApp.getPrefs().syncDay(binding.spAutoSyncDay.getSelectedItemPosition());
                AlarmUtil.rescheduleAlarm(this, true, true);
            }
        }
        else if (parent == binding.spImageFormat)
        {
            // Stores the format's id, not the spinner position: the third entry becomes
            // ImageFormat.fromOrdinal(2), and its getId() is what gets saved.
            ImageFormat format = ImageFormat.fromOrdinal(binding.spImageFormat.getSelectedItemPosition());
            if (MainApp.getPrefs().imageFormatId() != format.getId()) {
                MainApp.getPrefs().imageFormatId(format.getId());
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Saves hour and minute, refreshes the label from the stored values and reschedules the alarm
     * with the new time.
     */
    @Override
    public void onTimeSet(RadialTimePickerDialog dialog, int hour, int minute) {
        MainApp.getPrefs().syncHour(hour);
        MainApp.getPrefs().syncMin(minute);
        binding.etAutoSyncTime.setText(BaseDef.timeFormat.format(new Date(0, 0, 0, MainApp.getPrefs().syncHour(), MainApp.getPrefs().syncMin())));
        AlarmUtil.rescheduleAlarm(this, true, true);
    }

    /**
     * Dispatches by event type and then by dialog id, which is the id of the view that opened the
     * dialog; ids without a case are ignored here. Every event, handled here or not, is then
     * handed on to the advanced settings dialog when one exists.
     */
    @Override
    public void onDialogEvent(BaseDialogEvent event) {
        if (event instanceof DialogNumberIntegerPickerEvent) {
            DialogNumberIntegerPickerEvent selectionEvent = ((DialogNumberIntegerPickerEvent) event);
            switch (selectionEvent.getDialogId()) {
                case R.id.etAutoSyncFrequencyFactor: {
                    MainApp.getPrefs().autoCheckFactor(selectionEvent.getValue());
                    binding.etAutoSyncFrequencyFactor.setText(String.valueOf(selectionEvent.getValue()));
                    AlarmUtil.rescheduleAlarm(this, true, true);
                    break;
                }

                case R.id.etHistoryCount: {
                    MainApp.getPrefs().imageHistoryCount(selectionEvent.getValue());
                    // The label shows the stored value read back, not the raw event value.
                    binding.etHistoryCount.setText(String.valueOf(MainApp.getPrefs().imageHistoryCount()));
                    break;
                }
            }
        } else if (event instanceof DialogListMultiSelectEvent) {
            DialogListMultiSelectEvent selectionEvent = ((DialogListMultiSelectEvent) event);
            switch (selectionEvent.getDialogId()) {
                case R.id.tvAccountTypes: {
                    ArrayList<String> accounts = RxManager.getInstance().getPhoneContacts().blockingGet().allAccounts;
                    Set<String> selectedAccounts = new HashSet<>();
                    // Indices pick names from the current account list: indices [0, 2] with [A, B,
                    // C] give {A, C}, and an empty selection stores an empty set.
                    for (int i = 0; i < selectionEvent.getIndices().length; i++) {
                        selectedAccounts.add(accounts.get(selectionEvent.getIndices()[i]));
                    }
                    MainApp.getPrefs().filteredAccounts(selectedAccounts);
                    updateFilteredAccountsLabel();
                    // After the new filter is stored, RxManager's phone contacts are cleared, and
                    // contactsChanged makes finish() post UpdateCountsEvents.
                    RxManager.getInstance().clearPhoneContacts();
                    contactsChanged = true;
                    break;
                }
            }
        } else if (event instanceof DialogColor.DialogColorEvent) {
            DialogColor.DialogColorEvent selectionEvent = ((DialogColor.DialogColorEvent) event);
            // No dialog id is checked, so any DialogColorEvent is stored as the image tint color.
            MainApp.getPrefs().imageTintColor(selectionEvent.getColor());
            updateTintImageUi();
        } else if (event instanceof DialogInfoEvent) {
            switch (event.getDialogId())
            {
                case R.id.ivInfoSilentNotifications:
                {
                    // Only the neutral button, labelled to open channel settings, leads to the
                    // system notification settings; OK just closes.
                    if (((DialogInfoEvent) event).isNeutral())
                    {
                        NotificationUtil.INSTANCE.openNotificationSettings(this);
                    }
                    break;
                }
            }
        }

        if (advancedSettingsDialog != null)
        {
            advancedSettingsDialog.onDialogEvent(event);
        }
    }

    /**
     * Posts the pending events before closing so listeners learn of account-filter or theme
     * changes made here; nothing is posted for a flag that stayed false.
     */
    @Override
    public void finish() {
        if (contactsChanged)
        {
            RxBus.get().post(new UpdateCountsEvents(true, false));
        }
        if (themeChanged)
        {
            RxBus.get().post(new ThemeChangedEvent());
        }
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The handler gets request code 435 to match openFolderPicker() and reports a picked
        // folder through handlePickedPath().
        StorageUtil.handleFolderSelectionResult(this, requestCode, resultCode, data, true, 435, (pickedDir, documentFile) -> handlePickedPath(pickedDir, documentFile));
        super.onActivityResult(requestCode, resultCode, data);
    }

    ////////////////////
    // FOLDER PICKING
    ////////////////////

    private void openFolderPicker()
    {
        // 435 is the request code that onActivityResult passes on to the folder result handling
        StorageUtil.openFolderPicker(this, 435, true);
    }

    /**
     * Stores the picked folder's URI string as the history path and turns history on, then shows
     * the path with the cursor at its end and resets HistoryImageManager once the new path is
     * saved.
     */
    private void handlePickedPath(Uri pickedDir, DocumentFile resultFolder)
    {
        MainApp.getPrefs().pathHistory(pickedDir.toString());
        MainApp.getPrefs().enableHistory(true);

        binding.etHistoryPath.setText(pickedDir.toString());
        binding.etHistoryPath.setSelection(binding.etHistoryPath.getText().length());
        updateHistoryVisibility();

        HistoryImageManager.reset();
    }
}
