/*
 * Robolectric tests of the app's database and its repository tasks. All database work runs on
 * AppDatabase's executor through onExecutor, and rows() returns the first column of a query's
 * result, comma-joined. version1() writes a raw version-1 file so the first getDatabase runs the
 * migrations. The migrations rebuild configuration 1 from legacy preferences, delete those
 * preferences, and widen each high-score staff string to 18 characters. After each test the
 * database is closed and the static instance and migrations are cleared, so the next test opens a
 * fresh one.
 */
package com.elrelix.pianonotetrainer.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import app.trainer.DeleteConfigurationTask;
import app.trainer.InsertScoreTask;
import app.trainer.Repository;
import app.trainer.StaffUpdateTask;
import app.viewmodel.StaffSelectionLiveData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void closeDatabase() throws Exception {
        // The no-op is awaited on the database executor, letting work queued before it finish
        // before the database is closed.
        onExecutor(() -> null);
        if (AppDatabase.instance != null) AppDatabase.instance.close();
        // the app opens one database per process; each test starts a new one
        AppDatabase.instance = null;
        AppDatabase.migrations = null;
    }

    private static <T> T onExecutor(Callable<T> task) throws Exception {
        // get() blocks the test thread until the task is done; a failure inside it is rethrown
        // wrapped in an ExecutionException.
        return AppDatabase.databaseExecutor.submit(task).get();
    }

    private void run(Runnable task) throws Exception {
        onExecutor(() -> { task.run(); return null; });
    }

    private String rows(String sql) throws Exception {
        return onExecutor(() -> {
            List<String> rows = new ArrayList<>();
            // Reading a column as a string joins numbers and text alike; an empty result gives an
            // empty string.
            try (Cursor c = AppDatabase.getDatabase(app).query(sql, null)) {
                while (c.moveToNext()) rows.add(c.getString(0));
            }
            return String.join(",", rows);
        });
    }

    private Repository openSeeded() throws Exception {
        Repository repository = new Repository(app);
        onExecutor(() -> null); // the seeds queued by the first open
        return repository;
    }

    @Test
    public void firstOpenCreatesTablesAndSeeds() throws Exception {
        openSeeded();
        // A fresh database is seeded with configurations 1 and 2 and no high scores, and
        // configuration 1 becomes the current one.
        assertEquals("1=00600710480590004004,2=30600710480590004004",
                rows("SELECT id || '=' || staff FROM configurations ORDER BY id"));
        assertEquals("0", rows("SELECT count(*) FROM high_score"));
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("current_configuration", 0));
    }

    /** A version-1 database file whose high_score holds the given staves. */
    private void version1(String... staves) {
        File file = app.getDatabasePath("piano-note-trainer.db");
        file.getParentFile().mkdirs();
        // The file is written at the path the app's database uses, so the app opens this one
        // instead of creating a new one.
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(file, null);
        v1.execSQL("CREATE TABLE `high_score` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `staff` TEXT NOT NULL, `mode` TEXT NOT NULL, `best_time` REAL NOT NULL, `set_at` INTEGER NOT NULL)");
        v1.execSQL("CREATE UNIQUE INDEX `index_high_score_staff_mode` ON `high_score` (`staff`, `mode`)");
        for (String staff : staves) {
            v1.execSQL("INSERT INTO high_score (staff, mode, best_time, set_at) VALUES (?, '00003', 2.5, 0)", new Object[]{staff});
        }
        // Version 1 makes the app run every migration from 1 up when it opens this file.
        v1.setVersion(1);
        v1.close();
    }

    @Test
    public void version1MigratesLegacyPreferences() throws Exception {
        version1("abcdefghijklmn");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        prefs.edit().putBoolean("treble", true).putString("treble_range", "Do4-Do6")
                .putBoolean("bass", true).putString("bass_range", "Do2-Do4")
                .putBoolean("sharps", true).putBoolean("flats", false)
                .putBoolean("tonalities_sharps", true).putString("tonalities_sharps_range", "0-4")
                .putBoolean("tonalities_flats", false).putString("tonalities_flats_range", "0-4").commit();

        AppDatabase.getDatabase(app);

        // 1->2: "1060084" "1036060" "2" "104" "004"; 2->3: both staves give the leading 2
        assertEquals("1=20600840360602104004", rows("SELECT id || '=' || staff FROM configurations"));
        // 1->2 pads 14 characters to 17, 2->3 prefixes a zero
        assertEquals("00abcde0fg0hijklmn", rows("SELECT staff FROM high_score"));
        // After migration, the current configuration points at the rebuilt configuration 1.
        assertEquals(1, prefs.getInt("current_configuration", 0));
        // The legacy keys are removed from preferences once their values are moved into the
        // configuration.
        assertFalse(prefs.contains("treble_range"));
    }

    @Test
    public void version1BassOnlyAndOtherStaffLengths() throws Exception {
        version1("abcdefghijklm", "abcdefghijklmno");
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("treble", false).putString("treble_range", "Do4-Do6")
                .putBoolean("bass", true).putString("bass_range", "Do2-Do4").putBoolean("flats", true)
                .putString("tonalities_sharps_range", "0-4")
                .putBoolean("tonalities_flats", true).putString("tonalities_flats_range", "1-3").commit();

        AppDatabase.getDatabase(app);

        // 1->2: "0060084" "1036060" "1" "004" "113"; 2->3: bass alone gives the leading 1
        assertEquals("10600840360601004113", rows("SELECT staff FROM configurations"));
        // 13 characters: zeros before the first two slices too; 15 characters: none there
        assertEquals("00ab0cd0ef0ghijklm,0abcdef0gh0ijklmno", rows("SELECT staff FROM high_score ORDER BY id"));
    }

    @Test
    public void saveBestTimeKeepsTheLowerTime() throws Exception {
        Repository repository = openSeeded();
        run(new InsertScoreTask(repository, "staff", "00003", 12.5f));
        run(new InsertScoreTask(repository, "staff", "00003", 11f));
        run(new InsertScoreTask(repository, "staff", "00003", 13f));
        // Three inserts for the same staff and mode leave one row holding the lowest time, 11.0.
        assertEquals("staff 00003 11.0", rows("SELECT staff || ' ' || mode || ' ' || best_time FROM high_score"));
    }

    @Test
    public void deleteStatementsRemoveOnlyTheirRows() throws Exception {
        Repository repository = openSeeded();
        run(new InsertScoreTask(repository, "staff", "00003", 12.5f));
        run(new InsertScoreTask(repository, "staff", "00005", 20f));
        run(new DeleteConfigurationTask(repository, 2));
        run(new StaffUpdateTask(repository, "staff", "00003"));
        // Deleting configuration 2 leaves only the seeded configuration 1.
        assertEquals("1", rows("SELECT id FROM configurations"));
        // The update task removes the high score for staff and mode 00003 only; the 00005 row for
        // the same staff stays.
        assertEquals("00005", rows("SELECT mode FROM high_score"));
    }

    @Test
    public void staffLookupEmitsTheStoredStaff() throws Exception {
        Repository repository = openSeeded();
        StaffSelectionLiveData selection = new StaffSelectionLiveData(repository::loadStaff);
        // The observer makes the LiveData active; without one it would not load the staff.
        selection.observeForever(state -> { });
        selection.staffIdSource.setValue(2L);
        // Room reads on its own threads and posts the result to the main looper
        for (int i = 0; i < 200 && selection.getValue() == null; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        // Id 2 resolves to the staff of the second seeded configuration.
        assertEquals("30600710480590004004", selection.getValue().staff);
    }
}
