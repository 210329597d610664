/*
 * Tests the slides of the first-run SetupActivity. start() can grant the contact permissions, sets
 * the cosy.root system property to add the root slide, subscribes to the
 * ContactsPermissionsGranted bus event, and then builds the activity. The property is cleared
 * after each test so it does not leak into other tests.
 */
package com.michaelflisar.cosy.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.michaelflisar.cosy.events.ContactsPermissionsGranted;
import com.michaelflisar.cosy.utils.PermissionsUtil;
import com.michaelflisar.rxbus2.RxBusBuilder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** First-run setup: welcome, permissions, root (the setup is enabled), hints. */
@RunWith(RobolectricTestRunner.class)
public class SetupActivityTest {

    /**
     * Collects the grant events posted while a test runs.
     */
    private final List<ContactsPermissionsGranted> grants = new ArrayList<>();

    private SetupActivity start(boolean permissions) {
        Application app = RuntimeEnvironment.getApplication();
        if (permissions)
            shadowOf(app).grantPermissions(PermissionsUtil.contactPermissions);
        System.setProperty("cosy.root", "true");
        // The subscription is made before the activity is built, so a grant posted during its
        // lifecycle is recorded too.
        RxBusBuilder.create(ContactsPermissionsGranted.class).bindTo(this).subscribe(grants::add);
        return Robolectric.buildActivity(SetupActivity.class).setup().get();
    }

    @After
    public void noRoot() {
        System.clearProperty("cosy.root");
    }

    @Test
    public void withPermissionsGrantedPostsTheGrantAndFinishes() {
        SetupActivity setup = start(true);
        setup.goToSlide(3); // the first hints slide, after welcome, permissions and root
        assertEquals(3, setup.getCurrentSlidePosition());
        // By this point exactly one grant event has been posted.
        assertEquals(1, grants.size());
        setup.goToSlide(5); // past the last slide
        assertTrue(setup.isFinishing());
    }

    @Test
    public void withoutPermissionsItStaysOnThePermissionSlide() {
        SetupActivity setup = start(false);
        setup.goToSlide(3);
        // Without permissions the move to slide 3 is refused, and the pager stays at position 1,
        // the permission slide; no grant event is posted.
        assertEquals(1, setup.getCurrentSlidePosition());
        assertEquals(0, grants.size());
    }
}
