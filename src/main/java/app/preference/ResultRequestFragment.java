package app.preference;

import a.i.a.k;
import a.m.e;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.Objects;

public abstract class ResultRequestFragment extends e {

    public void sendResult(String requestKey, Fragment requester) {
        // Throws NullPointerException if requester or its r field is null.
        k fm = Objects.requireNonNull(requester).r;
        Objects.requireNonNull(fm);

        Bundle args = new Bundle(1);
        args.putString("key", requestKey);

        f0(args);
        j0(requester, 0);
        k0(fm, null);
    }
}
