/*
 * Upgrades the database in one Room migration step and moves the old flat preference settings into
 * it. migrate first rewrites each short staff string in high_score by inserting zero characters
 * between its fields. It then creates the configurations table, builds one staff string from the
 * default SharedPreferences and stores it as row 1. Finally it points current_configuration at
 * that row and deletes the old keys. A subclass supplies the version pair, and the Context passed
 * in is what reaches the preferences.
 */
package app.db.migration;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import androidx.preference.PreferenceManager;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.music.theory.Note;
import app.ui.Pair2;
import app.util.Formatter;

import com.elrelix.pianonotetrainer.preferences.NoteRangePreference;
import com.elrelix.pianonotetrainer.preferences.TonalityRangePreference;

public abstract class LegacyPrefsMigration extends Migration {

    /**
     * Used only to open the default SharedPreferences during migrate.
     */
    public final Context context;

    public LegacyPrefsMigration(int fromVersion, int toVersion, Context context) {
        super(fromVersion, toVersion);
        this.context = context;
    }

    @Override
    public void migrate(SupportSQLiteDatabase frameworkDatabase) {
        //padding the staves in high_score table with zeros
        Cursor cursor = frameworkDatabase.query(new SimpleSQLiteQuery("SELECT * FROM high_score"));
        // Column positions are looked up by name, so the loop does not depend on the column order
        // of high_score.
        int idIndex = cursor.getColumnIndex("id");
        int staffIndex = cursor.getColumnIndex("staff");

        while (cursor.moveToNext()) {

            String staff = cursor.getString(staffIndex);
            // Null staffs and those of 17 or more characters are left as they are; a padded 15
            // character string is 17 long, so it is not padded again.
            if (staff == null || staff.length() >= 17) continue;

            StringBuilder builder = new StringBuilder(15);

            int sliceStart = 0;
            int sliceEnd = 3;
            int length = staff.length();

            // The first field keeps three characters only for strings of 15 or more; shorter ones
            // get a leading zero and a two character field instead, e.g. a 14 character staff
            // starts with '0' plus its first two characters.
            if (length < 15) {
                builder.append('0');
                sliceEnd = 2;
            }
            // Every end index is clamped to the length so substring never runs past a short
            // string; the remaining slices then come out empty.
            if (sliceEnd > length) {
                sliceEnd = length;
            }
            builder.append(staff.substring(sliceStart, sliceEnd));
            sliceStart = sliceEnd;
            // The second field takes three characters when the string has at least 14, otherwise a
            // zero plus two. For length 15 the slices 0-3, 3-6, 6-8, 8-10 and 10-15, with zeros
            // after the second and third, give 3+3+1+2+1+2+5 = 17 characters; length 14 gives
            // 1+2+3+1+2+1+2+5 = 17.
            if (length >= 14) {
                sliceEnd += 3;
            } else {
                builder.append('0');
                sliceEnd += 2;
            }

            if (sliceEnd > length) {
                sliceEnd = length;
            }
            builder.append(staff.substring(sliceStart, sliceEnd)).append('0');

            sliceStart = sliceEnd;
            sliceEnd += 2;
            if (sliceEnd > length) {
                sliceEnd = length;
            }
            builder.append(staff.substring(sliceStart, sliceEnd)).append('0');

            sliceStart = sliceEnd;
            sliceEnd += 2;
            if (sliceEnd > length) {
                sliceEnd = length;
            }
            builder.append(staff.substring(sliceStart, sliceEnd));
            sliceStart = sliceEnd;
            // sliceEnd becomes exactly length here, so the last slice takes everything that
            // remains.
            sliceEnd += length - sliceStart;
            if (sliceEnd > length) {
                sliceEnd = length;
            }
            builder.append(staff.substring(sliceStart, sliceEnd));
            // Each row is updated by its own id while the cursor is still open on the same table.
            Object[] bindParams = {builder.toString(), cursor.getLong(idIndex)};
            frameworkDatabase.execSQL("UPDATE high_score SET staff = ? WHERE id = ?", bindParams);
        }
        cursor.close();

        frameworkDatabase.execSQL("CREATE TABLE IF NOT EXISTS configurations (`id` INTEGER NOT NULL," +
                " `staff` TEXT NOT NULL, PRIMARY KEY(`id`))");

        //importing configuration from previous preferences
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Ranges are parsed from the strings the range preferences stored; a missing key passes
        // null to the parser.
        Pair2<Note> trebleRange = NoteRangePreference.parseRange(preferences.getString("treble_range", null));
        Pair2<Note> bassRange = NoteRangePreference.parseRange(preferences.getString("bass_range", null));
        Pair2<Integer> sharpsRange = TonalityRangePreference.parseRange(preferences.getString("tonalities_sharps_range", null));
        Pair2<Integer> flatsRange = TonalityRangePreference.parseRange(preferences.getString("tonalities_flats_range", null));

        // Field order: treble flag, treble low and high MIDI codes as three digits each, bass
        // flag, bass low and high codes, one digit combining sharps and flats, then the sharp
        // tonality flag and range ends, then the flat tonality flag and range ends. The combined
        // digit is sharps times two plus flats, e.g. sharps on and flats off gives 2; its
        // parentheses make it an int sum before it joins the string.
        String staff = String.valueOf(Formatter.toFlag(preferences.getBoolean("treble", false))) +
                Formatter.format("%03d", trebleRange.first.midiCode) +
                Formatter.format("%03d", trebleRange.second.midiCode) +
                String.valueOf(Formatter.toFlag(preferences.getBoolean("bass", false))) +
                Formatter.format("%03d", bassRange.first.midiCode) +
                Formatter.format("%03d", bassRange.second.midiCode) +
                (((preferences.getBoolean("sharps", false) ? 1 : 0) << 1) +
                        (preferences.getBoolean("flats", false) ? 1 : 0)) +
                Formatter.toFlag(preferences.getBoolean("tonalities_sharps", false)) +
                sharpsRange.first +
                sharpsRange.second +
                Formatter.toFlag(preferences.getBoolean("tonalities_flats", false)) +
                flatsRange.first +
                flatsRange.second;

        // Stored under id 1, the value current_configuration is set to below.
        frameworkDatabase.execSQL("INSERT INTO configurations VALUES(1, ?)", new Object[]{staff});

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("current_configuration", 1);
        editor.remove("treble");
        editor.remove("treble_range");
        editor.remove("bass");
        editor.remove("bass_range");
        editor.remove("sharps");
        editor.remove("flats");
        editor.remove("tonalities_sharps");
        editor.remove("tonalities_sharps_range");
        editor.remove("tonalities_flats");
        editor.remove("tonalities_flats_range");
        // apply writes the preference changes asynchronously, after the database row has been
        // inserted.
        editor.apply();
    }
}
