package com.elrelix.pianonotetrainer.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.data.db.ConfigurationDao;
import app.data.db.DatabaseSeedCallback;
import app.data.db.HighScoreDao;
import app.db.migration.Migration2To3;
import app.db.migration.PrefsMigration1To2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AppDatabase extends RoomDatabase {
    public static final ExecutorService databaseExecutor = Executors.newSingleThreadExecutor();
    public static volatile AppDatabase instance;
    public static Migration[] migrations = null;

    public abstract ConfigurationDao configurationDao();
    public abstract HighScoreDao highScoreDao();

    /**
     * Double-checked locking: the volatile instance lets later callers skip the lock, and only the
     * first caller builds the database. Every call after that returns the same object, whatever
     * context it passes.
     */
    public static AppDatabase getDatabase(final Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    // Context could be activity, so we should use application context instead
                    Context appContext = context.getApplicationContext();
                    RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(appContext, AppDatabase.class, "piano-note-trainer.db");
                    DatabaseSeedCallback seedCallback = new DatabaseSeedCallback(context);
                    builder.addCallback(seedCallback);
                    // The migration array is built once and kept in a static field. List order is
                    // PrefsMigration1To2 and then Migration2To3.
                    if (migrations == null) {
                        List<Migration> list = new ArrayList<>();
                        list.add(new PrefsMigration1To2(context));
                        list.add(new Migration2To3());

                        migrations = new Migration[list.size()];
                        migrations = list.toArray(migrations);
                    }
                    builder.addMigrations(migrations);
                    instance = builder.build();
                    // Trigger opening database file
                    SupportSQLiteDatabase db = instance.getOpenHelper().getWritableDatabase();
                    db.query(new SimpleSQLiteQuery("SELECT 1", null));
                }
            }
        }

        return instance;
    }
}
