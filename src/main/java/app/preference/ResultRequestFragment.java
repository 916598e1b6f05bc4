/*
 * Shows a preference dialog on behalf of a requesting fragment, passing the preference key as the
 * dialog's argument and the requester as its target fragment.
 */
package app.preference;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceDialogFragmentCompat;

import java.util.Objects;

public abstract class ResultRequestFragment extends PreferenceDialogFragmentCompat {

    public void showFor(String requestKey, Fragment requester) {
        // Throws NullPointerException if requester is null, IllegalStateException if it has no
        // fragment manager.
        FragmentManager fm = Objects.requireNonNull(requester).getParentFragmentManager();
        Objects.requireNonNull(fm);

        Bundle args = new Bundle(1);
        args.putString(ARG_KEY, requestKey);

        // Arguments and target must be set before show(), since the dialog reads them when it is
        // created.
        setArguments(args);
        setTargetFragment(requester, 0);
        show(fm, null);
    }
}
