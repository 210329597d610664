/*
 * Intro wizard that walks the user through a welcome slide, the contact-permission slide, a
 * root-access slide that exists only when the network setup is enabled, and two hint slides. The
 * static launchSetupIfNeeded lets another activity decide whether to open it. Navigation rules
 * come from this class acting as NavigationPolicy: the root slide cannot be left forward without
 * root access, and slide 0 cannot go back. Blocked forward moves show a snackbar. Confirmed
 * contact permissions are announced by posting ContactsPermissionsGranted on the RxBus.
 * resumedState tracks onResume/onPause for the bus queue, and a RetainFragment holds an "importer"
 * task that is disposed when that fragment is destroyed.
 */
package com.michaelflisar.cosy.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.heinrichreimersoftware.materialintro.app.IntroActivity;
import com.heinrichreimersoftware.materialintro.app.NavigationPolicy;
import com.heinrichreimersoftware.materialintro.app.OnNavigationBlockedListener;
import com.heinrichreimersoftware.materialintro.slide.SimpleSlide;
import com.heinrichreimersoftware.materialintro.slide.SimpleSlideActivity;
import com.michaelflisar.cosy.RootManager;
import com.michaelflisar.cosy.events.ContactsPermissionsGranted;
import com.michaelflisar.cosy.facebook.play.R;
import com.michaelflisar.cosy.implementations.NetworkManager;
import com.michaelflisar.cosy.utils.PermissionsUtil;
import com.michaelflisar.cosy.utils.SnackbarUtil;
import com.michaelflisar.lumberjack.L2;
import com.michaelflisar.rxbus2.RxBus;
import com.michaelflisar.rxbus2.interfaces.IRxBusQueue;
import com.michaelflisar.rxbus2.rx.RxDisposableManager;
import com.michaelflisar.swissarmy.core.utils.IntentUtil;
import com.michaelflisar.swissarmylegacy.fragments.RetainFragment;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;

import io.reactivex.disposables.Disposable;
import io.reactivex.processors.BehaviorProcessor;

import org.reactivestreams.Publisher;

public class SetupActivity extends IntroActivity implements IRxBusQueue, NavigationPolicy, OnNavigationBlockedListener, ViewPager.OnPageChangeListener, SimpleSlideActivity {

    // slide keys (the title resource ids of the slides)
    private static final long SLIDE_KEY_WELCOME = R.string.setup_slide1_title;
    private static final long SLIDE_KEY_PERMISSIONS = R.string.setup_slide2_title;
    private static final long SLIDE_KEY_HINTS = R.string.setup_slide3_title;
    private static final long SLIDE_KEY_HINTS2 = R.string.setup_slide4_title;
    private static final long SLIDE_KEY_ROOT = R.string.setup_slide_root_title;

    /**
     * Starts at false; onResume pushes true after super.onResume and onPause pushes false before
     * super.onPause. isBusResumed reads the latest value and getBusResumedPublisher exposes the
     * stream.
     */
    private final BehaviorProcessor<Boolean> resumedState = BehaviorProcessor.createDefault(false);

    /**
     * Set in onCreate; cancelImportTask, run from the fragment's destroy callback, dereferences
     * it.
     */
    private RetainFragment retainFragment = null;

    /**
     * Returns true when setup was opened. Missing contact permissions → setup opens and the root
     * check is skipped. Permissions granted → ContactsPermissionsGranted is posted; then if the
     * network setup is enabled and root access is missing, setup opens too. Otherwise it returns
     * false.
     */
    public static boolean launchSetupIfNeeded(FragmentActivity activity) {
        boolean permissonsOkay = true;

        boolean readWritePermissonGranted = PermissionsUtil.hasAllPermissions(activity, PermissionsUtil.contactPermissions);
        boolean networkEnabled = NetworkManager.INSTANCE.getSetup().isEnabled();
        // Because of &&, hasRootAccess is only called when the network setup is enabled; it runs
        // before the permission check.
        boolean rootPermissionMissing = networkEnabled && !RootManager.instance.getRootChecker().hasRootAccess();

        L2.d("readWritePermissions: %b", readWritePermissonGranted);
        if (!readWritePermissonGranted) {
            permissonsOkay = false;
            Intent intent = new Intent(activity, SetupActivity.class);
            activity.startActivity(intent);
        } else {
            // im setup wäre diese Berechtigung zusätzlich gesetzt worden
            // zur Synchronisation muss dies in jedem Fall EINMAL ausgeführt werden!
            RxBus.get().post(new ContactsPermissionsGranted());
        }

        if (permissonsOkay && rootPermissionMissing) {
            // return true -> instructions need to be shown
            permissonsOkay = false;
            Intent intent = new Intent(activity, SetupActivity.class);
            activity.startActivity(intent);
        }

        return !permissonsOkay;
    }

    private void cancelImportTask() {
        // A null entry means no task is stored under "importer", so nothing is disposed.
        Disposable disposable = (Disposable) retainFragment.get("importer");
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public boolean isBusResumed() {
        // The processor holds a Boolean from construction on, so getValue has a value to unbox.
        return resumedState.getValue();
    }

    @Override
    public void onBackPressed() {
        if (getCurrentSlidePosition() > 0) {
            super.onBackPressed();
        } else {
            // When getCurrentSlidePosition() is 0, finishAffinity also finishes the activities beneath
            // this one in the task.
            finishAffinity();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullscreen(true);
        super.onCreate(savedInstanceState);

        // handle retain task
        retainFragment = RetainFragment.findOrAdd(this);
        // When the retain fragment is destroyed, the callback disposes whatever task it stores
        // under "importer".
        retainFragment.setOnDestroyCallback(() -> cancelImportTask());

        // set up view pager
        setButtonBackFunction(BUTTON_BACK_FUNCTION_BACK);
        // Makes the pager ask canGoForward/canGoBackward before each move; refused moves reach
        // onNavigationBlocked.
        setNavigationPolicy(this);
        addOnNavigationBlockedListener(this);
        addOnPageChangeListener(this);

        // first slide
        addSlide(new SimpleSlide.Builder()
                .id(SLIDE_KEY_WELCOME)
                .title(R.string.setup_slide1_title)
                .description(getString(R.string.setup_slide1_text, getString(R.string.app_name_in_app)))
                .buttonCtaLabel(R.string.policy)
                .buttonCtaClickListener((view) -> openPolicy(view))
                .image(R.mipmap.ic_launcher)
                .background(R.color.colorPrimary)
                .backgroundDark(R.color.colorPrimaryDark)
                .build());

        // Permission slide
        addSlide(new SimpleSlide.Builder()
                .id(SLIDE_KEY_PERMISSIONS)
                .title(R.string.setup_slide2_title)
                .description(R.string.setup_slide2_text)
                .image(R.mipmap.ic_launcher)
                .background(R.color.colorPrimary)
                .backgroundDark(R.color.colorPrimaryDark)
                .permissions(PermissionsUtil.contactPermissions)
                .build());

        // add root info slide, depending on Network / Root Manager
        if (NetworkManager.INSTANCE.getSetup().isEnabled()) {
            // Inserting this slide sets the positions: 0 welcome, 1 permissions, 2 root, 3 hints,
            // 4 hints2. canGoForward's position 2 check depends on this order; without it, hints
            // is at position 2.
            addSlide(new SimpleSlide.Builder()
                    .id(SLIDE_KEY_ROOT)
                    .title(R.string.setup_slide_root_title)
                    .description(getString(R.string.setup_slide_root_text, getString(R.string.network)))
                    .image(R.mipmap.ic_launcher)
                    .background(R.color.colorPrimary)
                    .backgroundDark(R.color.colorPrimaryDark)
                    .buttonCtaLabel(R.string.button_root)
                    .buttonCtaClickListener((view) -> requestRootAccess(view))
                    .build());
        }

        // hints slide 1
        addSlide(new SimpleSlide.Builder()
                .id(SLIDE_KEY_HINTS)
                .title(R.string.setup_slide3_title)
                .description(R.string.setup_slide3_text)
                .image(R.mipmap.ic_launcher)
                .background(R.color.colorPrimary)
                .backgroundDark(R.color.colorPrimaryDark)
                .build());

        // hints slide 2
        addSlide(new SimpleSlide.Builder()
                .id(SLIDE_KEY_HINTS2)
                .title(R.string.setup_slide4_title)
                .description(R.string.setup_slide4_text)
                .image(R.mipmap.ic_launcher)
                .background(R.color.colorPrimary)
                .backgroundDark(R.color.colorPrimaryDark)
                .build());
    }

    @Override
    protected void onDestroy() {
        // Disposes every subscription registered under this activity in RxDisposableManager.
        RxDisposableManager.disposeAll(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        resumedState.onNext(false);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // continue with the next slide once the contact permissions are granted
        if (PermissionsUtil.hasAllPermissions(this, PermissionsUtil.contactPermissions)) {
            goToSlide(getCurrentSlidePosition() + 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumedState.onNext(true);
    }

    // ---------------------
    // LISTENERS
    // ---------------------

    @Override
    public void onPageSelected(int position) {
        // Callback whenever a new slide becomes active
        SimpleSlide.SimpleSlideFragment simpleSlideFragment = (SimpleSlide.SimpleSlideFragment) getItem(position);
        // Slide ids are the title string resource ids stored as long; the cast back to int allows
        // comparison with R.string values.
        int slideTitleID = (int)simpleSlideFragment.getSlideId();

        // The root state is only logged here. Blocking the root slide happens in canGoForward().
        if (slideTitleID == R.string.setup_slide_root_title) {
            boolean rootPermission = RootManager.instance.getRootChecker().hasRootAccess();
            L2.d("rootPermissions: %b", rootPermission);
        } else if (slideTitleID == R.string.setup_slide3_title) {
            boolean readWritePermissionGranted = PermissionsUtil.hasAllPermissions(this, PermissionsUtil.contactPermissions);
            L2.d("readWritePermissionsGranted: %b", readWritePermissionGranted);
            if (!readWritePermissionGranted) {
                // go back to the previous slide
                goToSlide(position - 1);
            } else {
                // obligatorisch, auch möglich durch caching der Berechtigung!
                RxBus.get().post(new ContactsPermissionsGranted());
            }
        }
    }

    @Override
    public void onNavigationBlocked(int position, int direction) {
        // User blocked navigation
        if (direction == 1 && (int)((SimpleSlide.SimpleSlideFragment) getItem(position)).getSlideId() == R.string.setup_slide2_title)
            SnackbarUtil.showInfoSnackbar(getContentView(), R.string.error_permission_to_read_contacts_needed, BaseTransientBottomBar.LENGTH_LONG);
        else if (direction == 1 && (int)((SimpleSlide.SimpleSlideFragment) getItem(position)).getSlideId() == R.string.setup_slide_root_title)
            SnackbarUtil.showInfoSnackbar(getContentView(), R.string.info_root_needed_but_not_found_text, BaseTransientBottomBar.LENGTH_LONG);
    }

    @Override
    public boolean canGoForward(int position) {
        // We can block navigation here if the user doesn't fulfill our requirements
        // or return true always if you don't have any requirements

        if (NetworkManager.INSTANCE.getSetup().isEnabled()) {
            // Position 2 is the root slide only in this branch, matching the order in onCreate; a
            // check at that position without the root slide would hit the hints slide.
            if (position == 2) {
                // root slide
                return RootManager.instance.getRootChecker().hasRootAccess();
            }
        }

        return true;
    }

    @Override
    public boolean canGoBackward(int position) {
        // We can block user in any slide for going backwards
        // or return true always if you don't have any requirements

        return position > 0;
    }

    @Override
    public Publisher<Boolean> getBusResumedPublisher() {
        return resumedState;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onSlideDestroyView(SimpleSlide.SimpleSlideFragment simpleSlideFragment, View view, long slideKey) {
        // Callback whenever the view of a slide is destroyed
    }

    @Override
    public void onSlideViewCreated(SimpleSlide.SimpleSlideFragment simpleSlideFragment, View view, long slideKey) {
        // Callback whenever the data of a slide should be bound to the view.

        if (slideKey == SLIDE_KEY_PERMISSIONS) {
            Drawable permissionDrawable = new IconicsDrawable(this)
                    .icon(GoogleMaterial.Icon.gmd_person)
                    .sizeDp(36)
                    .color(Color.WHITE);
            simpleSlideFragment.getImageView().setImageDrawable(permissionDrawable);
        } else if (slideKey == SLIDE_KEY_HINTS) {
            Drawable ideasDrawable = new IconicsDrawable(this)
                    .icon(GoogleMaterial.Icon.gmd_help)
                    .sizeDp(36)
                    .color(Color.WHITE);
            simpleSlideFragment.getImageView().setImageDrawable(ideasDrawable);
        } else if (slideKey == SLIDE_KEY_ROOT) {
            Drawable androidDrawable = new IconicsDrawable(this)
                    .icon(GoogleMaterial.Icon.gmd_android)
                    .sizeDp(36)
                    .color(Color.WHITE);
            simpleSlideFragment.getImageView().setImageDrawable(androidDrawable);
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    // ---------------------
    // HELPER METHODS
    // ---------------------

    private void openPolicy(View view) {
        // Opens the URL stored in the policy_link string resource; the view argument exists only
        // to fit the click-listener signature.
        IntentUtil.INSTANCE.openUrl(this, getString(R.string.policy_link));
    }

    private static void requestRootAccess(View view) {
        // The result is discarded here. canGoForward() checks root access again before the user can
        // leave the root slide.
        RootManager.instance.getRootChecker().hasRootAccess();
    }
}
