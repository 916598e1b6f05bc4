/*
 * Holds one high_score row: id, staff, mode, best time and the date it was set. Fields default to
 * id 0, empty strings and the creation time, so a new entity never binds a null staff, mode or
 * date.
 */
package app.data.db;

import java.util.Date;

/**
 * Part of the Model in MVC of the database
 */
public class HighScoreEntity {
    /**
     * Used when a row is read back, after which every field is assigned from the cursor.
     */
    public                                     HighScoreEntity() { }

    public                                     HighScoreEntity(
            String                             staff,
            String                             mode,
           final float bestTime) {
        this.staff = staff;
        this.mode = mode;
        this.bestTime = bestTime;
    }

    public long         id;

    public String        staff = "";

    public String        mode = "";

    public Date          setAt = new Date();

    public float         bestTime;
}
