package com.michaelflisar.gdprdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.michaelflisar.gdprdialog.helper.GDPRPreperationData;

import java.util.Locale;

/**
 * Replacement written for this project (the maker's GDPR dialog library is not in the tree): asks
 * the user for consent to personalised ads and stores the answer (with country and time) in
 * SharedPreferences.
 * checkConsent: a stored consent is reported through onConsentKnown(state, false); without one (or after a
 * refusal, which only the purchase the app then offers settles) the activity gets onConsentRequired(data)
 * and shows the dialog with showDialog (one at a time), whose answer is stored and reported through
 * onConsentKnown(state, true).
 */
public final class GDPR
{
    public interface IGDPRCallback
    {
        void onConsentRequired(GDPRPreperationData data);

        void onConsentKnown(GDPRConsentState consentState, boolean consentChangedByUser);
    }

    private static final GDPR INSTANCE = new GDPR();
    private SharedPreferences prefs;

    public static GDPR getInstance()
    {
        return INSTANCE;
    }

    public void init(Context context)
    {
        prefs = context.getApplicationContext().getSharedPreferences("gdpr", Context.MODE_PRIVATE);
    }

    // the stored consent
    public GDPRConsentState getConsentState()
    {
        return new GDPRConsentState(GDPRConsent.valueOf(prefs.getString("consent", GDPRConsent.UNKNOWN.name())));
    }

    // withdraws the stored consent, the user is asked again
    public void resetConsent()
    {
        prefs.edit().clear().apply();
    }

    public <T extends AppCompatActivity & IGDPRCallback> void checkConsent(T activity, GDPRSetup setup)
    {
        GDPRConsentState state = getConsentState();
        if (state.getConsent() != GDPRConsent.UNKNOWN && state.getConsent() != GDPRConsent.NO_CONSENT)
        {
            activity.onConsentKnown(state, false);
            return;
        }
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        String country = tm != null && tm.getSimCountryIso() != null && !tm.getSimCountryIso().isEmpty() ? tm.getSimCountryIso() : Locale.getDefault().getCountry();
        activity.onConsentRequired(new GDPRPreperationData(country.toUpperCase(Locale.ROOT)));
    }

    public <T extends AppCompatActivity & IGDPRCallback> void showDialog(T activity, GDPRSetup setup, String country)
    {
        // one dialog at a time: while it is shown, a further call opens none
        if (activity.getSupportFragmentManager().findFragmentByTag(ConsentDialog.TAG) != null)
            return;
        StringBuilder networks = new StringBuilder();
        for (GDPRDefinitions network : setup.networks)
            networks.append("\n").append(network.name).append(" (").append(network.policyLink).append(")");
        Bundle args = new Bundle();
        args.putString("networks", networks.toString());
        args.putString("country", country);
        args.putBoolean("nonPersonalised", setup.allowNonPersonalised);
        args.putBoolean("noConsent", setup.allowNoConsent);
        ConsentDialog dialog = new ConsentDialog();
        dialog.setArguments(args);
        dialog.setCancelable(false);
        activity.getSupportFragmentManager().beginTransaction().add(dialog, ConsentDialog.TAG).commitNowAllowingStateLoss();
    }

    /** The consent dialog; its answer goes to the activity it is shown in. */
    public static class ConsentDialog extends AppCompatDialogFragment
    {
        static final String TAG = ConsentDialog.class.getName();

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState)
        {
            Bundle args = requireArguments();
            String country = args.getString("country");
            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity())
                    .setTitle("Personalised ads")
                    .setMessage("This app shows ads from:" + args.getString("networks") + "\n\nMay they use data about you to show ads that fit your interests? You can withdraw your choice in the settings.")
                    .setPositiveButton("Yes, personalised ads", (dialog, which) -> INSTANCE.answer((IGDPRCallback) requireActivity(), GDPRConsent.PERSONAL_CONSENT, country));
            if (args.getBoolean("nonPersonalised"))
                builder.setNeutralButton("Non-personalised ads", (dialog, which) -> INSTANCE.answer((IGDPRCallback) requireActivity(), GDPRConsent.NON_PERSONAL_CONSENT_ONLY, country));
            if (args.getBoolean("noConsent"))
                builder.setNegativeButton("No", (dialog, which) -> INSTANCE.answer((IGDPRCallback) requireActivity(), GDPRConsent.NO_CONSENT, country));
            return builder.create();
        }
    }

    private void answer(IGDPRCallback callback, GDPRConsent consent, String country)
    {
        // the country and time the answer was given are kept with it
        prefs.edit().putString("consent", consent.name()).putString("country", country).putLong("date", System.currentTimeMillis()).apply();
        callback.onConsentKnown(new GDPRConsentState(consent), true);
    }
}
