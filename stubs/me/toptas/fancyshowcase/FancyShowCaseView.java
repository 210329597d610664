/*
 * The showcase appears and goes away at once, without the enter and exit animations the library
 * plays, and the Builder lacks the library's options such as backgroundColor, dismissListener,
 * closeOnTouch and custom views.
 */
package me.toptas.fancyshowcase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.SystemClock;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

/**
 * Replacement written for this project for FancyShowCaseView: a dimmed overlay over the activity
 * with a hole (and optional border) around the focused view and a title; a tap closes it. A showcase
 * with a showOnce id is shown only once: the ids shown are kept in SharedPreferences.
 */
@SuppressLint("ViewConstructor")
public class FancyShowCaseView extends FrameLayout {

    private static final String PREF_NAME = "PrefShowCaseView";

    private final View focus;
    private final String id;
    private final FocusShape shape;
    private final int radius;
    private final boolean focusAnimation;
    private final SharedPreferences prefs;
    private final Paint dim = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private Runnable onClosed;

    private FancyShowCaseView(Builder b) {
        super(b.activity);
        focus = b.focus;
        id = b.id;
        shape = b.shape;
        radius = b.radius;
        focusAnimation = b.focusAnimation;
        prefs = b.activity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // The dim color is fixed here, where the library's Builder lets backgroundColor set it.
        dim.setColor(0xCC000000);
        border.setStyle(Paint.Style.STROKE);
        border.setColor(b.borderColor);
        border.setStrokeWidth(b.borderSize);
        setWillNotDraw(false);
        setFitsSystemWindows(b.fitSystemWindows);
        setClickable(true);
        // Any tap, on the hole too, closes the showcase, and no dismiss listener is told.
        setOnClickListener(v -> hide());
        TextView title = new TextView(b.activity);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        title.setPadding(padding, padding, padding, padding);
        title.setGravity(b.titleGravity);
        title.setTextColor(Color.WHITE);
        if (b.titleSize > 0) {
            title.setTextSize(b.titleSizeUnit, b.titleSize);
        }
        title.setText(b.title);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Every showcase with a showOnce id is shown again. */
    public static void resetAllShowOnce(Context context) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }

    boolean isShownBefore() {
        return id != null && prefs.getBoolean(id, false);
    }

    void show(Runnable onClosed) {
        this.onClosed = onClosed;
        ViewGroup decor = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ViewCompat.requestApplyInsets(this);
        if (id != null) {
            prefs.edit().putBoolean(id, true).apply();
        }
    }

    private void hide() {
        ((ViewGroup) getParent()).removeView(this);
        if (onClosed != null) {
            onClosed.run();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.rewind();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        boolean hasFocus = focus != null && focus.isShown();
        if (hasFocus) {
            int[] own = new int[2];
            int[] target = new int[2];
            getLocationInWindow(own);
            focus.getLocationInWindow(target);
            // the focus animation widens the hole by 0..20 px and back
            long frame = focusAnimation ? SystemClock.uptimeMillis() / 40 % 40 : 0;
            float grow = frame < 20 ? frame : 40 - frame;
            float left = target[0] - own[0], top = target[1] - own[1];
            rect.set(left - grow, top - grow, left + focus.getWidth() + grow, top + focus.getHeight() + grow);
            if (shape == FocusShape.CIRCLE) {
                float r = (float) Math.hypot(rect.width(), rect.height()) / 2;
                rect.set(rect.centerX() - r, rect.centerY() - r, rect.centerX() + r, rect.centerY() + r);
            }
            float corner = shape == FocusShape.CIRCLE ? rect.width() / 2 : radius;
            path.addRoundRect(rect, corner, corner, Path.Direction.CW);
            canvas.drawPath(path, dim);
            if (border.getStrokeWidth() > 0) {
                canvas.drawRoundRect(rect, corner, corner, border);
            }
            if (focusAnimation) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            canvas.drawPath(path, dim);
        }
    }

    public static class Builder {

        private final Activity activity;
        private View focus;
        private Spanned title;
        private int titleGravity = Gravity.CENTER;
        private int titleSize = -1;
        private int titleSizeUnit;
        private FocusShape shape = FocusShape.CIRCLE;
        private int borderColor;
        private int borderSize;
        private int radius;
        private boolean fitSystemWindows;
        private boolean focusAnimation = true;
        private String id;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder focusOn(View view) {
            focus = view;
            return this;
        }

        public Builder title(Spanned title) {
            this.title = title;
            return this;
        }

        public Builder titleGravity(int gravity) {
            titleGravity = gravity;
            return this;
        }

        /** unit is a TypedValue.COMPLEX_UNIT_* */
        public Builder titleSize(int size, int unit) {
            titleSize = size;
            titleSizeUnit = unit;
            return this;
        }

        public Builder focusShape(FocusShape shape) {
            this.shape = shape;
            return this;
        }

        public Builder focusBorderColor(int color) {
            borderColor = color;
            return this;
        }

        /** In pixels. */
        public Builder focusBorderSize(int size) {
            borderSize = size;
            return this;
        }

        /** In pixels. */
        public Builder roundRectRadius(int radius) {
            this.radius = radius;
            return this;
        }

        /** Keeps the title clear of the system bars, as the activity's root does. */
        public Builder fitSystemWindows(boolean fit) {
            fitSystemWindows = fit;
            return this;
        }

        public Builder disableFocusAnimation() {
            focusAnimation = false;
            return this;
        }

        public Builder showOnce(String id) {
            this.id = id;
            return this;
        }

        public FancyShowCaseView build() {
            return new FancyShowCaseView(this);
        }
    }
}
