package com.heinrichreimersoftware.materialintro.app;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.heinrichreimersoftware.materialintro.R;
import com.heinrichreimersoftware.materialintro.slide.SimpleSlide;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement written for this project for material-intro's IntroActivity: pages through its
 * slides in a ViewPager with back/skip and next/done buttons and the slide's call-to-action button.
 * Going forward needs the navigation policy's and the slide's consent (permissions granted), going
 * back the policy's; a blocked button press is told to the blocked-navigation listeners, a swipe in a
 * blocked direction does not move. Going forward past the last slide finishes with RESULT_OK.
 */
public class IntroActivity extends AppCompatActivity {

    public static final int BUTTON_BACK_FUNCTION_BACK = 1;

    private final List<SimpleSlide> slides = new ArrayList<>();
    private final List<OnNavigationBlockedListener> navigationBlockedListeners = new ArrayList<>();
    private NavigationPolicy navigationPolicy;
    private boolean fullscreen = false;
    private int buttonBackFunction = 2; // skip
    private View frame;
    private ViewPager pager;
    private Button buttonCta, buttonBack, buttonNext;
    private FragmentPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (fullscreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.mi_activity_intro);
        frame = findViewById(R.id.mi_frame);
        pager = findViewById(R.id.mi_pager);
        buttonCta = findViewById(R.id.mi_button_cta);
        buttonBack = findViewById(R.id.mi_button_back);
        buttonNext = findViewById(R.id.mi_button_next);
        adapter = new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return slides.get(position).getFragment();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                slides.get(position).setFragment(fragment);
                return fragment;
            }

            @Override
            public int getCount() {
                return slides.size();
            }
        };
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateViews();
            }
        });
        buttonNext.setOnClickListener(v -> goToSlide(getCurrentSlidePosition() + 1));
        buttonBack.setOnClickListener(v -> goToSlide(buttonBackFunction == BUTTON_BACK_FUNCTION_BACK ? getCurrentSlidePosition() - 1 : slides.size()));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        updateViews();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        updateViews();
    }

    @Override
    public void onBackPressed() {
        if (getCurrentSlidePosition() > 0) {
            goToSlide(getCurrentSlidePosition() - 1);
        } else {
            setResult(RESULT_CANCELED);
            super.onBackPressed();
        }
    }

    /** Hides the status bar; call before super.onCreate. */
    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    /** 1 = back one slide, 2 = skip forward as far as allowed. */
    public void setButtonBackFunction(int function) {
        buttonBackFunction = function;
        if (pager != null) {
            updateViews();
        }
    }

    public void setNavigationPolicy(NavigationPolicy policy) {
        navigationPolicy = policy;
    }

    public void addOnNavigationBlockedListener(OnNavigationBlockedListener listener) {
        navigationBlockedListeners.add(listener);
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pager.addOnPageChangeListener(listener);
    }

    public boolean addSlide(SimpleSlide slide) {
        slides.add(slide);
        adapter.notifyDataSetChanged();
        return true;
    }

    public int getCurrentSlidePosition() {
        return pager.getCurrentItem();
    }

    /**
     * Moves slide by slide as far towards position as navigation allows and
     * returns whether it got there; position = slide count finishes the intro.
     */
    public boolean goToSlide(int position) {
        int target = Math.max(0, Math.min(position, slides.size()));
        int reached = getCurrentSlidePosition();
        while (reached < target && canGoForward(reached, true)) {
            reached++;
        }
        while (reached > target && canGoBackward(reached, true)) {
            reached--;
        }
        if (reached == slides.size()) {
            setResult(RESULT_OK);
            finish();
        } else {
            pager.setCurrentItem(reached);
        }
        return reached == target;
    }

    /** The fragment of the slide at position. */
    public Fragment getItem(int position) {
        return slides.get(position).getFragment();
    }

    public View getContentView() {
        return frame;
    }

    private boolean canGoForward(int position, boolean notify) {
        boolean can = (navigationPolicy == null || navigationPolicy.canGoForward(position)) && slides.get(position).canGoForward(this);
        if (!can && notify) {
            for (OnNavigationBlockedListener listener : navigationBlockedListeners) {
                listener.onNavigationBlocked(position, 1);
            }
        }
        return can;
    }

    private boolean canGoBackward(int position, boolean notify) {
        boolean can = navigationPolicy == null || navigationPolicy.canGoBackward(position);
        if (!can && notify) {
            for (OnNavigationBlockedListener listener : navigationBlockedListeners) {
                listener.onNavigationBlocked(position, -1);
            }
        }
        return can;
    }

    private void updateViews() {
        if (slides.isEmpty()) {
            return;
        }
        int position = getCurrentSlidePosition();
        SimpleSlide slide = slides.get(position);
        frame.setBackgroundColor(ContextCompat.getColor(this, slide.getBackground()));
        if (slide.getBackgroundDark() != 0) {
            int dark = ContextCompat.getColor(this, slide.getBackgroundDark());
            ViewCompat.setBackgroundTintList(buttonCta, ColorStateList.valueOf(dark));
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().setStatusBarColor(dark);
            }
        }
        slide.bindButtonCta(buttonCta, this);
        boolean back = buttonBackFunction == BUTTON_BACK_FUNCTION_BACK;
        buttonBack.setText(back ? R.string.mi_label_button_back : R.string.mi_label_button_skip);
        buttonBack.setVisibility(back && position == 0 ? View.INVISIBLE : View.VISIBLE);
        buttonNext.setText(position == slides.size() - 1 ? R.string.mi_label_button_done : R.string.mi_label_button_next);
    }

    /** The intro's pager: a swipe towards a slide navigation does not allow does not move. */
    public static class Pager extends ViewPager {

        private float downX;

        public Pager(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            return !blocked(event) && super.onInterceptTouchEvent(event);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (!blocked(event)) {
                return super.onTouchEvent(event);
            }
            // a drag already begun goes back to the current slide
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            return true;
        }

        private boolean blocked(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
            }
            float dx = event.getX() - downX;
            IntroActivity activity = (IntroActivity) getContext();
            int position = getCurrentItem();
            if (dx < 0) {
                return position < activity.slides.size() && !activity.canGoForward(position, false);
            }
            return dx > 0 && !activity.canGoBackward(position, false);
        }
    }
}
