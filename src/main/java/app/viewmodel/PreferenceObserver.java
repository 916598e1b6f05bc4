package app.viewmodel;

import a.k.n;

public final class PreferenceObserver implements n {

    public final StaffSelectionLiveData selection;

    public PreferenceObserver(StaffSelectionLiveData viewModel) {
        selection = viewModel;
    }

    /**
     * Clears suspended first, because refreshState returns early while it is set.
     */
    @Override
    public final void a(Object obj) {
        selection.staff = (String) obj;
        selection.suspended = false;
        selection.refreshState();
    }
}
