package app.trainer;

import androidx.sqlite.db.SupportSQLiteStatement;

import app.data.db.HighScoreDaoImpl;

/**
 * Deletes the best time stored for a configuration
 */
public final class StaffUpdateTask implements Runnable {
    public final Repository repository;
    public final String staff;
    public final String mode;

    /**
     * @param repository        The repository
     * @param staff             The best-time staff
     * @param mode              The mode
     */
    public StaffUpdateTask(final Repository repository, final String staff, final String mode) {
        this.repository = repository;
        this.staff = staff;
        this.mode = mode;
    }

    @Override
    public void run() {
        // The cast is needed to reach the DAO's database and deleteStatement fields; any other
        // highScoreDao implementation fails here with ClassCastException.
        HighScoreDaoImpl dao = (HighScoreDaoImpl) repository.database.highScoreDao();
        dao.database.assertNotMainThread();
        SupportSQLiteStatement statement = dao.deleteStatement.acquire();
        // Parameter 1 takes staff and parameter 2 takes mode. A null is bound as SQL NULL because
        // bindString does not accept null.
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
        dao.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            dao.database.setTransactionSuccessful();
        } catch (Throwable e) {
            dao.database.endTransaction();
            dao.deleteStatement.release(statement);
            throw e;
        }
        dao.database.endTransaction();
        dao.deleteStatement.release(statement);
    }
}
