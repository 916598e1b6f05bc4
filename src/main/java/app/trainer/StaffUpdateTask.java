package app.trainer;

import androidx.sqlite.db.SupportSQLiteStatement;

import app.data.db.HighScoreDaoImpl;

/**
 * Deletes the best time stored for a configuration
 */
public final class StaffUpdateTask implements Runnable {
    public final Repository repository;
    public final String configurationName;
    public final String staff;

    /**
     * @param repository        The repository
     * @param configurationName The configuration name
     * @param staff             The staff text
     */
    public StaffUpdateTask(final Repository repository, final String configurationName, final String staff) {
        this.repository = repository;
        this.configurationName = configurationName;
        this.staff = staff;
    }

    @Override
    public void run() {
        // The cast is needed to reach the DAO's database and deleteStatement fields; any other
        // highScoreDao implementation fails here with ClassCastException.
        HighScoreDaoImpl dao = (HighScoreDaoImpl) repository.database.highScoreDao();
        dao.database.assertNotMainThread();
        SupportSQLiteStatement statement = dao.deleteStatement.acquire();
        // Parameter 1 takes configurationName and parameter 2 takes staff. A null is bound as SQL
        // NULL because bindString does not accept null.
        if (configurationName == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, configurationName);
        }
        if (staff == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, staff);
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
