package app.trainer;

import a.o.m;

import app.data.db.ConfigurationDaoImpl;

/**
 * Removes configuration from the database
 */
public final class DeleteConfigurationTask implements Runnable {
    public final Repository repository;
    public final long configurationId;

    /**
     * @param repository      The repository
     * @param configurationId The configuration ID
     */
    public DeleteConfigurationTask(final Repository repository, final long configurationId) {
        this.repository = repository;
        this.configurationId = configurationId;
    }

    @Override
    public void run() {
        // The cast is needed to reach the DAO's database and deleteStatement fields.
        ConfigurationDaoImpl dao = (ConfigurationDaoImpl) repository.database.configurationDao();
        dao.database.b();
        a.q.a.f.f statement = dao.deleteStatement.a();
        statement.a.bindLong(1, configurationId);
        dao.database.c();
        try {
            statement.a();
            dao.database.j();
        } finally {
            dao.database.f();
            m deleteStatement = dao.deleteStatement;
            if (statement == deleteStatement.c) {
                deleteStatement.a.set(false);
            }
        }
    }
}
