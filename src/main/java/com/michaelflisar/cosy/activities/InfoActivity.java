/*
 * Info screen. It shows the app version, three usage counters, and the last check and auto-sync
 * times, all read from the preferences. onClick dispatches on the clicked view's id to show the
 * changelog, the policy page, the store page, the contributors list, the used-libraries screen, a
 * restart of the app, or a reset of all tutorials. The dark theme preference also picks the look
 * of the changelog and libraries screens.
 */
package com.michaelflisar.cosy.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.michaelflisar.changelog.ChangelogBuilder;
import com.michaelflisar.changelog.classes.DefaultAutoVersionNameFormatter;
import com.michaelflisar.cosy.app.MainApp;
import com.michaelflisar.cosy.classes.BaseDef;
import com.michaelflisar.cosy.classes.MyChangelogFilter;
import com.michaelflisar.cosy.databinding.ActivityInfoBinding;
import com.michaelflisar.cosy.facebook.play.R;
import com.michaelflisar.cosy.tutorials.TutorialManager;
import com.michaelflisar.cosy.ui.MainActivity;
import com.michaelflisar.dialogs.fragments.DialogList;
import com.michaelflisar.swissarmy.core.CoreExtensionsKt;
import com.michaelflisar.swissarmy.core.utils.IntentUtil;
import com.michaelflisar.swissarmy.core.utils.Tools;
import com.mikepenz.aboutlibraries.Libs;
import com.mikepenz.aboutlibraries.LibsBuilder;

import java.util.ArrayList;

public class InfoActivity extends BaseActivity<ActivityInfoBinding> implements View.OnClickListener
{
    @Override
    protected ActivityInfoBinding inflateBinding(Bundle savedInstanceState)
    {
        binding = ActivityInfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.app_name_in_app);
        // The subtitle is the installed version name with a "v" in front.
        getSupportActionBar().setSubtitle("v" + Tools.INSTANCE.getVersionName(this));

        // The counters are shown as they are stored, turned into decimal strings.
        int executedChecks = MainApp.getPrefs().executedImageChecks();
        int executedSyncs = MainApp.getPrefs().executedAutoSyncs();
        int executedUpdates = MainApp.getPrefs().executedImageUpdates();

        long lastAutoSyncTime = MainApp.getPrefs().lastAutoSync();
        long lastAutoSyncPrepareTime = MainApp.getPrefs().lastAutoSyncPrepare();

        // Both texts start as "never", and only a timestamp greater than 0 replaces them. A stored
        // 0 therefore still shows "never".
        String lastCheck = getString(R.string.never);
        String lastAutoSync = getString(R.string.never);
        if (lastAutoSyncPrepareTime > 0)
        {
            // The "last check" line uses the auto-sync prepare time, not the auto-sync time. Both
            // lines use the same format string, filled with the date and then the time.
            lastCheck = getString(R.string.last_auto_sync_time, BaseDef.dateFormat.format(lastAutoSyncPrepareTime), BaseDef.timeFormat.format(lastAutoSyncPrepareTime));
        }
        if (lastAutoSyncTime > 0)
        {
            lastAutoSync = getString(R.string.last_auto_sync_time, BaseDef.dateFormat.format(lastAutoSyncTime), BaseDef.timeFormat.format(lastAutoSyncTime));
        }

        binding.tvExecutedChecks.setText(String.valueOf(executedChecks));
        binding.tvExecutedAutoSyncs.setText(String.valueOf(executedSyncs));
        binding.tvExecutedUpdates.setText(String.valueOf(executedUpdates));
        binding.tvLastCheck.setText(lastCheck);
        binding.tvLastAutoSync.setText(lastAutoSync);

        return binding;
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btChangelog:
                // The changelog dialog uses bullets and a custom entry filter, formats version
                // names as major.minor, and follows the dark theme preference.
                new ChangelogBuilder()
                        .withBullets(true)
                        .withFilter(new MyChangelogFilter())
                        .withVersionNameFormatter(new DefaultAutoVersionNameFormatter(DefaultAutoVersionNameFormatter.Type.MajorMinor, "b"))
                        .showAsDialog(this, MainApp.getPrefs().darkTheme());
                break;
            case R.id.btPolicy:
                IntentUtil.INSTANCE.openUrl(this, getString(R.string.policy_link));
                break;
            case R.id.btRate:
                // The store app's market URI is tried first. If no activity can handle it,
                // ActivityNotFoundException is thrown, and the web store page is opened instead.
                final String packageName = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
                break;
            case R.id.btContributorsAndTranslators:
                // Builds a one-entry list and shows it in a list dialog with id -1.
                ArrayList<String> contributors = new ArrayList<>();
                contributors.add("Marco Bianchi (IT)");
                DialogList.Companion.create(-1, R.string.about_contributors_and_translators, R.string.special_thanks_text, R.string.ok, false, contributors)
                        .show(this);
                break;
            case R.id.btRestart:
                // Restarts the app with MainActivity as the entry screen.
                CoreExtensionsKt.restartApp(this, MainActivity.class);
                break;
            case R.id.btResetTutorials:
                TutorialManager.resetAll();
                break;
            case R.id.btUsedLibraries:
                // The libraries screen takes the dark or light app theme from the preference, and
                // the app name as its title.
                new LibsBuilder()
                        .withActivityTheme(MainApp.getPrefs().darkTheme() ? R.style.AppThemeDark : R.style.AppTheme)
                        .withActivityTitle(getString(R.string.app_name_in_app))
                        .withActivityStyle(Libs.ActivityStyle.LIGHT_DARK_TOOLBAR)
                        .withAboutIconShown(true)
                        .withAboutVersionShown(true)
                        .start(this);
                break;
        }
    }
}
