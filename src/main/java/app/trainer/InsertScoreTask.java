package app.trainer;

import app.data.db.HighScoreDaoImpl;

/**
 * Updates best time for specified configuration
 */
public final class InsertScoreTask implements Runnable {
    public final Repository repository;
    public final String configurationName;
    public final String staff;
    public final float averageScore;

    /**
     * @param repository        The repository
     * @param configurationName The configuration name
     * @param staff             The staff text
     * @param averageScore      The score
     */
    public InsertScoreTask(Repository repository, String configurationName, String staff, float averageScore) {
        // SummaryOpenRunnable passes the best-time staff here as configurationName and the mode as
        // staff.
        this.repository = repository;
        this.configurationName = configurationName;
        this.staff = staff;
        this.averageScore = averageScore;
    }

    @Override
    public void run() {
        HighScoreDaoImpl dao = (HighScoreDaoImpl) repository.database.highScoreDao();
        dao.database.beginTransaction();
        try {
            // saveBestTime sits between beginTransaction() and setTransactionSuccessful() inside the
            // try, so endTransaction() in finally runs even when saving throws.
            HighScoreDaoImpl.saveBestTime(dao, configurationName, staff, averageScore);
            dao.database.setTransactionSuccessful();
        } finally {
            dao.database.endTransaction();
        }
    }
}
