package app.viewmodel;

import androidx.lifecycle.Observer;

public final class PreferenceObserver implements Observer {

    public final StaffSelectionLiveData selection;

    public PreferenceObserver(StaffSelectionLiveData selection) {
        this.selection = selection;
    }

    /**
     * Clears suspended first, because update returns early while it is set.
     */
    @Override
    public final void onChanged(Object obj) {
        selection.staff = (String) obj;
        selection.suspended = false;
        selection.update();
    }
}
