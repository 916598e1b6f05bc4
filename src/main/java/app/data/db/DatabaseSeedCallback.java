package app.data.db;

import a.m.j;

import android.content.Context;
import android.content.SharedPreferences;

import com.elrelix.pianonotetrainer.db.AppDatabase;

/**
 * This seed the database upon create state.
 */
public final class DatabaseSeedCallback
        extends     a.o.h.b_2 {

    public final Context     appContext;

    public DatabaseSeedCallback(Context c) {
        super();

        this.appContext = c;

    }

    /**
     * Runs on creation. Both seeds are queued on the shared executor, and current_configuration is
     * set to 1 without waiting for them.
     */
    @Override
    public void a(
            a.q.a.b_2   db) {

        AppDatabase.executor.execute(
                new SeedConfigOneTask(this.appContext));

        AppDatabase.executor.execute(
                new SeedConfigTwoTask (this.appContext));

        SharedPreferences.Editor editor =
                j.a(this.appContext).edit();

        editor.putInt("current_configuration", 1);
        editor.apply();

    }

}
