/*
 * Moves the database from version 2 to 3 by reshaping the staff strings in both tables. In
 * configurations the treble flag at index 0 and the bass flag at index 7 are removed and one
 * selector digit goes in front, so each string shrinks by one character. In high_score a '0' is
 * prepended.
 */
package app.db.migration;

import android.database.Cursor;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class Migration2To3 extends Migration {

    public Migration2To3() {
        super(2, 3);
    }

    @Override
    public void migrate(SupportSQLiteDatabase frameworkDatabase) {
        // the treble and bass flags are merged into one leading staff selector
        Cursor cursor = frameworkDatabase.query(new SimpleSQLiteQuery("SELECT * FROM configurations"));
        int idIndex = cursor.getColumnIndex("id");
        int staffIndex = cursor.getColumnIndex("staff");
        StringBuilder builder = new StringBuilder(32);
        while (cursor.moveToNext()) {
            String staff = cursor.getString(staffIndex);
            // Strings shorter than 8 would make charAt(7) fail; strings of exactly 20 characters
            // are left as they are.
            if (staff == null || staff.length() < 8 || (staff.length() == 20)) continue;
            int staffSelector = 0;
            boolean treble = staff.charAt(0) == '1';
            boolean bass = staff.charAt(7) == '1';
            // Selector values: both staves 2, bass only 1, treble only or neither 0.
            if (treble && bass) staffSelector = 2;
            else if (!treble && bass) staffSelector = 1;
            // One builder is reused for every row and emptied first.
            builder.delete(0, builder.length());
            builder.append(staff);
            // Index 7 is deleted before index 0 so the bass flag's position has not yet shifted.
            builder.deleteCharAt(7);
            builder.deleteCharAt(0);
            builder.insert(0, staffSelector);
            frameworkDatabase.execSQL("UPDATE configurations SET staff = ? WHERE id = ?", new Object[]{builder.toString(), cursor.getLong(idIndex)});
        }
        cursor.close();

        cursor = frameworkDatabase.query(new SimpleSQLiteQuery("SELECT * FROM high_score"));
        idIndex = cursor.getColumnIndex("id");
        staffIndex = cursor.getColumnIndex("staff");

        while (cursor.moveToNext()) {
            String staff = cursor.getString(staffIndex);
            // Strings of exactly 18 characters are skipped; e.g. a 17 character string becomes 18
            // with the leading '0'.
            if (staff == null || (staff.length() == 18)) continue;
            frameworkDatabase.execSQL("UPDATE high_score SET staff = ? WHERE id = ?", new Object[]{"0" + staff,
                    cursor.getLong(idIndex)});
        }
        cursor.close();
    }
}
