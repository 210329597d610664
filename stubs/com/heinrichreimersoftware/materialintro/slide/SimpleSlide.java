package com.heinrichreimersoftware.materialintro.slide;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.heinrichreimersoftware.materialintro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement written for this project for material-intro's SimpleSlide: title, description and
 * image on a coloured page, an optional call-to-action button, and permissions the user has to
 * grant (through that button) before the slide lets them go forward.
 */
public class SimpleSlide {

    private static final int PERMISSIONS_REQUEST_CODE = 34;

    private Fragment fragment;
    private final int backgroundRes;
    private final int backgroundDarkRes;
    private final int buttonCtaLabelRes;
    private final View.OnClickListener buttonCtaClickListener;
    private final String[] permissions;

    private SimpleSlide(Builder b) {
        Bundle args = new Bundle();
        args.putLong("id", b.id);
        args.putInt("titleRes", b.titleRes);
        args.putCharSequence("description", b.description);
        args.putInt("descriptionRes", b.descriptionRes);
        args.putInt("imageRes", b.imageRes);
        fragment = new SimpleSlideFragment();
        fragment.setArguments(args);
        backgroundRes = b.backgroundRes;
        backgroundDarkRes = b.backgroundDarkRes;
        buttonCtaLabelRes = b.buttonCtaLabelRes;
        buttonCtaClickListener = b.buttonCtaClickListener;
        permissions = b.permissions;
    }

    /** The slide's fragment: the one the pager restored after a recreation, else its own. */
    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public int getBackground() {
        return backgroundRes;
    }

    public int getBackgroundDark() {
        return backgroundDarkRes;
    }

    /** False while some of the slide's permissions are not granted. */
    public boolean canGoForward(Context context) {
        return missingPermissions(context).length == 0;
    }

    /** Shows the slide's call-to-action on the button: a permission request while one is missing. */
    public void bindButtonCta(Button button, Activity activity) {
        String[] missing = missingPermissions(activity);
        if (missing.length > 0) {
            button.setText(activity.getResources().getQuantityText(R.plurals.mi_label_grant_permission, missing.length));
            button.setOnClickListener(v -> ActivityCompat.requestPermissions(activity, missing, PERMISSIONS_REQUEST_CODE));
        } else if (buttonCtaLabelRes != 0) {
            button.setText(buttonCtaLabelRes);
            button.setOnClickListener(buttonCtaClickListener);
        }
        button.setVisibility(missing.length > 0 || buttonCtaLabelRes != 0 ? View.VISIBLE : View.GONE);
    }

    private String[] missingPermissions(Context context) {
        List<String> missing = new ArrayList<>();
        if (permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        return missing.toArray(new String[0]);
    }

    public static class Builder {

        private long id;
        private int titleRes;
        private CharSequence description;
        private int descriptionRes;
        private int imageRes;
        private int backgroundRes;
        private int backgroundDarkRes;
        private int buttonCtaLabelRes;
        private View.OnClickListener buttonCtaClickListener;
        private String[] permissions;

        public Builder id(long id) {
            this.id = id;
            return this;
        }

        public Builder title(int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        public Builder description(CharSequence description) {
            this.description = description;
            this.descriptionRes = 0;
            return this;
        }

        public Builder description(int descriptionRes) {
            this.descriptionRes = descriptionRes;
            this.description = null;
            return this;
        }

        public Builder buttonCtaLabel(int labelRes) {
            buttonCtaLabelRes = labelRes;
            return this;
        }

        public Builder buttonCtaClickListener(View.OnClickListener listener) {
            buttonCtaClickListener = listener;
            return this;
        }

        public Builder image(int imageRes) {
            this.imageRes = imageRes;
            return this;
        }

        public Builder background(int backgroundRes) {
            this.backgroundRes = backgroundRes;
            return this;
        }

        /** Colours the status bar and the call-to-action button. */
        public Builder backgroundDark(int backgroundDarkRes) {
            this.backgroundDarkRes = backgroundDarkRes;
            return this;
        }

        public Builder permissions(String[] permissions) {
            this.permissions = permissions;
            return this;
        }

        public SimpleSlide build() {
            return new SimpleSlide(this);
        }
    }

    /** The page of a SimpleSlide; in landscape its content scrolls. */
    public static class SimpleSlideFragment extends Fragment {

        private ImageView imageView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            Bundle args = requireArguments();
            boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            View view = inflater.inflate(landscape ? R.layout.mi_fragment_simple_slide_scrollable : R.layout.mi_fragment_simple_slide, container, false);
            TextView title = view.findViewById(R.id.mi_title);
            TextView description = view.findViewById(R.id.mi_description);
            imageView = view.findViewById(R.id.mi_image);
            if (args.getInt("titleRes") != 0) {
                title.setText(args.getInt("titleRes"));
            } else {
                title.setVisibility(View.GONE);
            }
            if (args.getCharSequence("description") != null) {
                description.setText(args.getCharSequence("description"));
            } else if (args.getInt("descriptionRes") != 0) {
                description.setText(args.getInt("descriptionRes"));
            } else {
                description.setVisibility(View.GONE);
            }
            if (args.getInt("imageRes") != 0) {
                imageView.setImageResource(args.getInt("imageRes"));
            } else {
                imageView.setVisibility(View.GONE);
            }
            if (getActivity() instanceof SimpleSlideActivity) {
                ((SimpleSlideActivity) getActivity()).onSlideViewCreated(this, view, getSlideId());
            }
            return view;
        }

        @Override
        public void onDestroyView() {
            if (getActivity() instanceof SimpleSlideActivity) {
                ((SimpleSlideActivity) getActivity()).onSlideDestroyView(this, getView(), getSlideId());
            }
            imageView = null;
            super.onDestroyView();
        }

        public long getSlideId() {
            return requireArguments().getLong("id");
        }

        public ImageView getImageView() {
            return imageView;
        }
    }
}
