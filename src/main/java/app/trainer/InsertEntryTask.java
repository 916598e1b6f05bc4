package app.trainer;

import app.data.db.ConfigurationEntity;

/**
 * Inserts new ConfigurationEntity to the database
 */
public final class InsertEntryTask implements Runnable {
    public final Repository repository;
    public final long configurationId;
    public final String staff;

    /**
     * @param repository      The repository
     * @param configurationId The configuration ID
     * @param staff           The staff configuration text
     */
    public InsertEntryTask(Repository repository, long configurationId, String staff) {
        this.repository = repository;
        this.configurationId = configurationId;
        this.staff = staff;
    }

    @Override
    public void run() {
        // The insert runs on whichever thread calls run(); this task does no thread switching of
        // its own.
        repository.database.configurationDao().insert(new ConfigurationEntity(configurationId, staff));
    }
}
