package app.trainer;

import app.data.db.HighScoreDaoImpl;

/**
 * Updates best time for specified configuration
 */
public final class InsertScoreTask implements Runnable {
    public final Repository repository;
    public final String staff;
    public final String mode;
    public final float averageScore;

    /**
     * @param repository        The repository
     * @param staff             The best-time staff
     * @param mode              The mode
     * @param averageScore      The score
     */
    public InsertScoreTask(Repository repository, String staff, String mode, float averageScore) {
        this.repository = repository;
        this.staff = staff;
        this.mode = mode;
        this.averageScore = averageScore;
    }

    @Override
    public void run() {
        HighScoreDaoImpl dao = (HighScoreDaoImpl) repository.database.highScoreDao();
        dao.database.beginTransaction();
        try {
            // saveBestTime sits between beginTransaction() and setTransactionSuccessful() inside the
            // try, so endTransaction() in finally runs even when saving throws.
            HighScoreDaoImpl.saveBestTime(dao, staff, mode, averageScore);
            dao.database.setTransactionSuccessful();
        } finally {
            dao.database.endTransaction();
        }
    }
}
