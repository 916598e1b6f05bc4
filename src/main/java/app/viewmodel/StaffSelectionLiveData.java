/*
 * Publishes the current staff string as a SelectionState. An id posted to staffIdSource is
 * switched through idToStaff to a staff LiveData. PreferenceObserver stores each of its values
 * here and then calls update.
 */
package app.viewmodel;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import java.util.Objects;

public class StaffSelectionLiveData extends MediatorLiveData<StaffSelectionLiveData.SelectionState> {

    public final MutableLiveData<Long> staffIdSource = new MutableLiveData<>();
    public String staff;
    public boolean locked;
    public boolean suspended;

    public StaffSelectionLiveData(Function<Long, LiveData<String>> idToStaff) {
        LiveData<String> staffSource = Transformations.switchMap(staffIdSource, idToStaff);
        addSource(staffSource, new PreferenceObserver(this));
    }

    public final void update() {
        if (suspended) return;
        SelectionState previousState = getValue();
        String previousStaff = previousState == null ? null : previousState.staff;
        SelectionState state = new SelectionState();
        state.staff = staff;
        state.changed = !Objects.equals(state.staff, previousStaff);
        // suspended is false by this point, because update returns early otherwise, so valid only
        // follows locked.
        state.valid = !locked && !suspended;
        // A state is emitted when the staff differs from the last one or the selection is
        // unlocked; a locked selection with an unchanged staff emits nothing.
        if (state.changed || state.valid) {
            setValue(state);
        }
    }

    public static class SelectionState {
        public String staff;
        public boolean changed;
        public boolean valid;
    }
}
