package app.viewmodel;

import a.c.a.c.a_2;
import a.k.k;
import a.k.m;
import a.k.q;

import androidx.lifecycle.LiveData;

import java.util.Objects;

public class StaffSelectionLiveData extends k<StaffSelectionLiveData.SelectionState> {

    public final m<Long> staffIdSource = new m<>();
    public String staff;
    public boolean locked;
    public boolean suspended;

    /**
     * Each id pushed into staffIdSource is mapped through idToStaff, and the resulting staff
     * reaches PreferenceObserver.
     */
    public StaffSelectionLiveData(a_2<Long, LiveData<String>> idToStaff) {
        k<String> staffSource = new k<>();
        staffSource.l(staffIdSource, new q(idToStaff, staffSource));
        l(staffSource, new PreferenceObserver(this));
    }

    /**
     * Nothing is emitted while suspended. Past that check, valid equals !locked, and a state goes
     * out if the staff differs from the last one or the selection is unlocked.
     */
    public final void refreshState() {
        if (suspended) return;
        SelectionState currentState = d();
        String currentStaff = currentState == null ? null : currentState.staff;
        currentState = new SelectionState();
        currentState.staff = staff;
        currentState.changed = !Objects.equals(currentState.staff, currentStaff);
        currentState.valid = !locked && !suspended;
        if (currentState.changed || currentState.valid) {
            k(currentState);
        }
    }

    public static class SelectionState {
        public String staff;
        public boolean changed;
        public boolean valid;
    }
}
