package com.michaelflisar.cosy;

import android.app.Activity;
import android.content.Intent;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Opens screens for a test and destroys them after it: a screen left open keeps its bus subscriptions and would answer later tests' events. */
public class OpenScreens extends ExternalResource {

    private final List<ActivityController<?>> opened = new ArrayList<>();

    public <T extends Activity> ActivityController<T> open(Class<T> activity, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activity, intent).setup();
        opened.add(controller);
        return controller;
    }

    public <T extends Activity> ActivityController<T> open(Class<T> activity) {
        return open(activity, null);
    }

    @Override
    protected void after() {
        for (ActivityController<?> controller : opened)
            controller.pause().stop().destroy();
    }
}
