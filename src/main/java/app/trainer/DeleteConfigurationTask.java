/*
 * Deletes one configuration row by ID as a Runnable meant for a background thread: it borrows the
 * DAO's prepared delete statement, binds the ID, runs it inside a transaction, and always ends the
 * transaction and hands the statement back.
 */
package app.trainer;

import androidx.sqlite.db.SupportSQLiteStatement;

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
        ConfigurationDaoImpl dao = (ConfigurationDaoImpl) repository.database.configurationDao();
        // Throws when called on the main thread, so this task has to be run through a background
        // executor.
        dao.database.assertNotMainThread();
        SupportSQLiteStatement statement = dao.deleteStatement.acquire();
        statement.bindLong(1, configurationId);
        dao.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            dao.database.setTransactionSuccessful();
        } finally {
            // Ending without setTransactionSuccessful rolls the delete back if it threw; releasing
            // here returns the shared statement on both paths.
            dao.database.endTransaction();
            dao.deleteStatement.release(statement);
        }
    }
}
