package com.elrelix.pianonotetrainer.db;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.data.db.ConfigurationDao;
import app.data.db.ConfigurationDaoImpl;
import app.data.db.HighScoreDao;
import app.data.db.HighScoreDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  public static final int DEFAULT_VALUE;

  private volatile HighScoreDao highScoreDao;

  private volatile ConfigurationDao configurationDao;

  static {
    DEFAULT_VALUE = 0;
  }

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 3 matches Migration2To3, the last migration registered in AppDatabase.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `high_score` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `staff` TEXT NOT NULL, `mode` TEXT NOT NULL, `best_time` REAL NOT NULL, `set_at` INTEGER NOT NULL)");
        // The unique index allows at most one high_score row for each staff and mode pair.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_high_score_staff_mode` ON `high_score` (`staff`, `mode`)");
        // The configurations id has no AUTOINCREMENT, so callers supply it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `configurations` (`id` INTEGER NOT NULL, `staff` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps a single row, even when this runs again. The
        // hash literal must stay identical to the first hash passed after this anonymous class.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '054f71881bc56c3caeed1dcb9292c762')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `high_score`");
        _db.execSQL("DROP TABLE IF EXISTS `configurations`");
      }

      // Runs the builder's callbacks (DatabaseSeedCallback) once the tables are created.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Hands the opened database to the invalidation tracker, so the live data queries observe
      // their tables.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Compares the expected layout of each table with what the file holds. It stops at the first
      // mismatch and returns both descriptions, so configurations is not checked if high_score
      // already differs.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsHighScore = new HashMap<String, TableInfo.Column>(5);
        // These entries must mirror the CREATE TABLE statement above. Changing one without the
        // other makes this check fail.
        _columnsHighScore.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsHighScore.put("staff", new TableInfo.Column("staff", "TEXT", true, 0, null, 1));
        _columnsHighScore.put("mode", new TableInfo.Column("mode", "TEXT", true, 0, null, 1));
        _columnsHighScore.put("best_time", new TableInfo.Column("best_time", "REAL", true, 0, null, 1));
        _columnsHighScore.put("set_at", new TableInfo.Column("set_at", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHighScore = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHighScore = new HashSet<TableInfo.Index>(1);
        _indicesHighScore.add(new TableInfo.Index("index_high_score_staff_mode", true, Arrays.asList("staff", "mode")));
        final TableInfo _infoHighScore = new TableInfo("high_score", _columnsHighScore, _foreignKeysHighScore, _indicesHighScore);
        final TableInfo _existingHighScore = TableInfo.read(_db, "high_score");
        if (! _infoHighScore.equals(_existingHighScore)) {
          return new RoomOpenHelper.ValidationResult(false, "high_score(com.elrelix.pianonotetrainer.db.HighScore).\n"
                  + " Expected:\n" + _infoHighScore + "\n"
                  + " Found:\n" + _existingHighScore);
        }
        final HashMap<String, TableInfo.Column> _columnsConfigurations = new HashMap<String, TableInfo.Column>(2);
        _columnsConfigurations.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsConfigurations.put("staff", new TableInfo.Column("staff", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConfigurations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConfigurations = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConfigurations = new TableInfo("configurations", _columnsConfigurations, _foreignKeysConfigurations, _indicesConfigurations);
        final TableInfo _existingConfigurations = TableInfo.read(_db, "configurations");
        if (! _infoConfigurations.equals(_existingConfigurations)) {
          return new RoomOpenHelper.ValidationResult(false, "configurations(com.elrelix.pianonotetrainer.db.Configuration).\n"
                  + " Expected:\n" + _infoConfigurations + "\n"
                  + " Found:\n" + _existingConfigurations);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "054f71881bc56c3caeed1dcb9292c762", "ddccebf2266d6ffbf1c8b66ef0d4725e");
    final Context _context = configuration.context;
    final String _name = configuration.name;
    // A null context is rejected before any helper is built.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openHelper).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Lists exactly the two tables created above.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "high_score","configurations");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `high_score`");
      _db.execSQL("DELETE FROM `configurations`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ConfigurationDao configurationDao() {
    if (configurationDao != null) {
      return configurationDao;
    } else {
      synchronized(this) {
        if(configurationDao == null) {
          configurationDao = new ConfigurationDaoImpl(this);
        }
        return configurationDao;
      }
    }
  }

  @Override
  public HighScoreDao highScoreDao() {
    if (highScoreDao != null) {
      return highScoreDao;
    } else {
      synchronized(this) {
        if(highScoreDao == null) {
          highScoreDao = new HighScoreDaoImpl(this);
        }
        return highScoreDao;
      }
    }
  }
}
