/*
 * Base for the app's activities, where each subclass supplies a view binding. The base class
 * applies the theme, wires the icon inflater, restores state, and schedules the tutorial. It also
 * acts as the RxBus queue for subscriptions bound to it: a BehaviorProcessor reports whether the
 * activity is resumed, so queued bus events are delivered only while it is in the foreground.
 * Subscriptions are disposed in onDestroy. Its menu handling covers Up navigation and the help
 * entry, which shows the tutorial again.
 */
package com.michaelflisar.cosy.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.LayoutInflaterCompat;
import androidx.viewbinding.ViewBinding;

import com.evernote.android.state.StateSaver;
import com.michaelflisar.cosy.app.MainApp;
import com.michaelflisar.cosy.facebook.play.R;
import com.michaelflisar.cosy.tutorials.TutorialManager;
import com.michaelflisar.rxbus2.interfaces.IRxBusQueue;
import com.michaelflisar.rxbus2.rx.RxDisposableManager;
import com.mikepenz.iconics.context.IconicsLayoutInflater;

import io.reactivex.processors.BehaviorProcessor;

import org.reactivestreams.Publisher;

public abstract class BaseActivity<T extends ViewBinding>
        extends AppCompatActivity
        implements IRxBusQueue
{
    /**
     * Runs once when the class loads, before any subclass inflates a layout that uses vector
     * resources.
     */
    static
    {
        // enable vector asset
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Starts false; onResumeFragments() sets it true and onPause sets it false, so isBusResumed() and the
     * published stream reflect the current state.
     */
    private final BehaviorProcessor<Boolean> resumedSignal = BehaviorProcessor.createDefault(false);

    protected T binding;

    /**
     * Implementations must assign the binding field themselves and call setContentView. onCreate
     * ignores the return value and later reads the field when it posts the tutorial.
     */
    protected abstract T inflateBinding(Bundle savedInstanceState);

    protected void applyTheme()
    {
        // Subclasses override this to pick other themes; it is called before super.onCreate so
        // that the theme is in place when the window is created.
        this.setTheme(MainApp.getPrefs().darkTheme() ? R.style.AppThemeDark : R.style.AppTheme);
    }

    /**
     * The order matters. The inflater factory and the theme are set before super.onCreate, because
     * AppCompat installs its own factory there and a LayoutInflater accepts only one. State is
     * restored only after the superclass has run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // set up icon inflater to enable the usage of iicon
        LayoutInflaterCompat.setFactory(getLayoutInflater(), new IconicsLayoutInflater(getDelegate()));
        applyTheme();

        super.onCreate(savedInstanceState);

        StateSaver.restoreInstanceState(this, savedInstanceState);

        inflateBinding(savedInstanceState);

        // show tutorial
        binding.getRoot().postDelayed(() -> showTutorial(savedInstanceState), 500);
    }

    protected Object getTutorialTarget()
    {
        return null;
    }

    private void showTutorial(Bundle savedInstanceState)
    {
        final boolean fromMenu = false;
        TutorialManager.showTutorial(fromMenu, savedInstanceState, this, binding, getTutorialTarget());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        StateSaver.saveInstanceState(this, outState);
    }

    @Override
    protected void onResumeFragments()
    {
        super.onResumeFragments();
        // Emitting true here, after fragments resume, lets queued bus events be delivered to this
        // activity.
        resumedSignal.onNext(true);
    }

    @Override
    protected void onPause()
    {
        // Set false before super.onPause, so no queued event is delivered while the activity is
        // pausing.
        resumedSignal.onNext(false);
        super.onPause();
    }

    @Override
    public Publisher<Boolean> getBusResumedPublisher()
    {
        return resumedSignal;
    }

    @Override
    public boolean isBusResumed()
    {
        // Never null: the processor is created with a default of false.
        return resumedSignal.getValue();
    }

    @Override
    protected void onDestroy()
    {
        // Drops every Rx subscription registered with this activity as owner, such as those made
        // with bindTo(this).
        RxDisposableManager.disposeAll(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        switch (id)
        {
            case android.R.id.home:
            {
                finish();
                return true;
            }
            case R.id.menu_help:
            {
                // From the menu, fromMenu is true and no saved state is passed, so the tutorial is
                // requested on demand.
                TutorialManager.showTutorial(true, null, this, binding, getTutorialTarget());
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
