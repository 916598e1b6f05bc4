/*
 * When Room first creates the database, this queues two tasks on AppDatabase.databaseExecutor that
 * insert configuration rows 1 and 2. It also stores 1 as current_configuration in the default
 * shared preferences. The inserts run later on the executor, while the preference write is started
 * at once.
 */
package app.data.db;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.elrelix.pianonotetrainer.db.AppDatabase;

/**
 * This seed the database upon create state.
 */
public final class DatabaseSeedCallback
        extends     RoomDatabase.Callback {

    public final Context     appContext;

    public DatabaseSeedCallback(Context c) {
        super();

        this.appContext = c;

    }

    @Override
    public void onCreate(
            SupportSQLiteDatabase   db) {

        // Each task gets the database through AppDatabase.getDatabase and inserts from the
        // executor thread, outside this callback.
        AppDatabase.databaseExecutor.execute(
                new SeedConfigOneTask(this.appContext));

        AppDatabase.databaseExecutor.execute(
                new SeedConfigTwoTask (this.appContext));

        SharedPreferences.Editor editor =
                PreferenceManager.getDefaultSharedPreferences(this.appContext).edit();

        // Selects id 1, the row SeedConfigOneTask inserts, even though that insert may not have
        // run yet.
        editor.putInt("current_configuration", 1);
        editor.apply();

    }

}
