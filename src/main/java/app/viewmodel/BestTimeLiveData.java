package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.room.RoomSQLiteQuery;

import app.data.db.BestTimeCallable;
import app.data.db.HighScoreDaoImpl;
import app.trainer.listeners.RepositoryHolder;

public class BestTimeLiveData extends MediatorLiveData<Float> {

    public String staff;
    public String mode;
    public LiveData<Float> source;
    public final RepositoryHolder repositoryHolder;

    public BestTimeLiveData(RepositoryHolder repositoryHolder) {
        this.repositoryHolder = repositoryHolder;
    }

    /**
     * Does nothing until both staff and mode are set. The previous source is removed before a new
     * query replaces it.
     */
    public final void update() {
        if (staff == null || mode == null) return;
        removeSource(source);
        HighScoreDaoImpl dao = (HighScoreDaoImpl) repositoryHolder.repository.database.highScoreDao();
        // Placeholders bind in order: position 1 to staff, position 2 to mode.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT best_time FROM high_score WHERE staff = ? AND mode = ?", 2);
        if (staff == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, staff);
        }
        if (mode == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, mode);
        }
        source = dao.database.getInvalidationTracker().createLiveData(new String[]{"high_score"}, false, new BestTimeCallable(dao, statement));
        addSource(source, this::postValue);
    }

    /**
     * The best time last read for the current staff and mode, or null when none is stored.
     */
    public Float getBestTime() {
        return getValue();
    }
}
