package androidx.fragment.app;

/**
 * Dialog fragment that can be shown through an explicit manager and tag.
 */
public class ExtendedFragment extends DialogFragment
{
    // Adds this dialog to the manager in a new transaction
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }
}
