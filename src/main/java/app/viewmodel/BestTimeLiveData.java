package app.viewmodel;

import a.k.k;
import a.o.j;

import androidx.lifecycle.LiveData;

import app.data.db.BestTimeCallable;
import app.data.db.HighScoreDaoImpl;
import app.trainer.listeners.RepositoryHolder;

public class BestTimeLiveData extends k<Float> {

    public String staff;
    public String mode;
    public LiveData<Float> source;
    public final RepositoryHolder<String, String, LiveData<Float>> query;

    public BestTimeLiveData(RepositoryHolder<String, String, LiveData<Float>> query) {
        this.query = query;
    }

    /**
     * Does nothing until both staff and mode are set. The previous source goes to m before a new
     * query replaces it.
     */
    public final void update() {
        if (staff == null || mode == null) return;
        m(source);
        HighScoreDaoImpl dao = (HighScoreDaoImpl) query.repository.database.highScoreDao();
        // Placeholders bind in order: position 1 to staff, position 2 to mode.
        j statement = j.c("SELECT best_time FROM high_score WHERE staff = ? AND mode = ?", 2);
        if (staff == null) {
            statement.e(1);
        } else {
            statement.f(1, staff);
        }
        if (mode == null) {
            statement.e(2);
        } else {
            statement.f(2, mode);
        }
        source = dao.database.e.b(new String[]{"high_score"}, false, new BestTimeCallable(dao, statement));
        l(source, this::i);
    }
}
