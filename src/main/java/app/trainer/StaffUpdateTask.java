package app.trainer;

import a.o.m;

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
        dao.database.b();
        a.q.a.f.f statement = dao.deleteStatement.a();
        // Parameter 1 takes configurationName and parameter 2 takes staff. A null is bound as SQL
        // NULL because bindString does not accept null.
        if (configurationName == null) {
            statement.a.bindNull(1);
        } else {
            statement.a.bindString(1, configurationName);
        }
        if (staff == null) {
            statement.a.bindNull(2);
        } else {
            statement.a.bindString(2, staff);
        }
        dao.database.c();
        try {
            statement.a();
            dao.database.j();
        } catch (Throwable e) {
            dao.database.f();
            dao.deleteStatement.d(statement);
            throw e;
        }
        dao.database.f();
        m deleteStatement = dao.deleteStatement;
        if (statement == deleteStatement.c) {
            deleteStatement.a.set(false);
        }
    }
}
