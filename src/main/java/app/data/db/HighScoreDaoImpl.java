/*
 * Keeps a best time for each staff and mode pair in the high_score table. The constructor prepares
 * an insert adapter, an update-by-id adapter and a delete statement, all bound to the given
 * database. saveBestTime reads any row for the pair and inserts a new one when none is found. When
 * a row exists, it updates it only if the new time is lower. Each write runs in its own
 * transaction. BestTimeCallable reads through the public database field.
 */
package app.data.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Date;

public final class HighScoreDaoImpl extends HighScoreDao {
    /**
     * BestTimeCallable runs its best-time query on this database.
     */
    public final RoomDatabase database;
    public final EntityInsertionAdapter<HighScoreEntity> __insertionAdapterOfHighScoreEntity;

    public final EntityDeletionOrUpdateAdapter<HighScoreEntity> __updateAdapterOfHighScoreEntity;

    public final SharedSQLiteStatement deleteStatement;

    public HighScoreDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.__insertionAdapterOfHighScoreEntity = new EntityInsertionAdapter<HighScoreEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns id 0, the value of a freshly built HighScoreEntity, into NULL
                // instead of storing 0. INSERT OR IGNORE skips a row that breaks a constraint
                // without raising an error.
                return "INSERT OR IGNORE INTO `high_score` (`id`,`staff`,`mode`,`best_time`,`set_at`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, HighScoreEntity value) {
                statement.bindLong(1, value.id);
                if (value.staff == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.staff);
                }
                if (value.mode == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.mode);
                }
                // The float best time is bound as a double. setAt is stored as epoch milliseconds
                // from Date.getTime(), or as NULL when the date is null.
                statement.bindDouble(4, value.bestTime);
                final Long _tmp;
                _tmp = value.setAt == null ? null : value.setAt.getTime();
                if (_tmp == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, _tmp);
                }
            }
        };
        this.__updateAdapterOfHighScoreEntity = new EntityDeletionOrUpdateAdapter<HighScoreEntity>(__db) {
            @Override
            public String createQuery() {
                // Rewrites every column of the row matched by id. OR IGNORE makes a constraint
                // clash skip the update instead of throwing.
                return "UPDATE OR IGNORE `high_score` SET `id` = ?,`staff` = ?,`mode` = ?,`best_time` = ?,`set_at` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, HighScoreEntity value) {
                statement.bindLong(1, value.id);
                if (value.staff == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.staff);
                }
                if (value.mode == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.mode);
                }
                statement.bindDouble(4, value.bestTime);
                final Long _tmp;
                _tmp = value.setAt == null ? null : value.setAt.getTime();
                if (_tmp == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, _tmp);
                }
                // Parameter 6 is the WHERE id, taken from the same entity, so the row is matched
                // by its own current key.
                statement.bindLong(6, value.id);
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every row for a staff and mode pair, with the placeholders bound in that
                // order.
                return "DELETE FROM high_score WHERE staff = ? AND mode = ?";
            }
        };
    }

    /**
     * Performs a lookup and then a write. With no stored row for the pair, it inserts one holding
     * bestTime. With a stored row, it replaces the time and setAt only when bestTime is strictly
     * smaller. Example: a stored 12.5 and a new 10.0 updates the row, while a new 12.5 or 14.0
     * leaves it unchanged. The method blocks, so it must be called off the main thread.
     */
    public static void saveBestTime(HighScoreDaoImpl dao, final String staff,final String mode,final float bestTime) {
        // --- check for an existing high score record ---
        final String _sql
            = "SELECT * FROM high_score WHERE staff = ? AND mode = ?";
        // The pooled query is sized for two arguments and is released in the finally block after
        // the read.
        final RoomSQLiteQuery _statement
                = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null staff or mode binds NULL. Since NULL = NULL is not true in SQL, no row matches,
        // and the method falls through to a fresh insert.
        if(staff == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, staff);
        }
        _argIndex = 2;
        if(mode == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, mode);
        }

        dao.database.assertNotMainThread();

        HighScoreEntity existingRecord = null;

        Cursor _cursor
                = DBUtil.query(dao.database, _statement, false, null);

        try {
            final int _cursorIndexOfId
                    = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfStaff
                    = CursorUtil.getColumnIndexOrThrow(_cursor, "staff");
            final int _cursorIndexOfMode
                    = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
            final int _cursorIndexOfBestTime
                    = CursorUtil.getColumnIndexOrThrow(_cursor, "best_time");
            final int _cursorIndexOfSetAt
                    = CursorUtil.getColumnIndexOrThrow(_cursor, "set_at");


            // Only the first row is read; any further rows for the same pair are ignored.
            if(_cursor.moveToFirst()) {
                existingRecord = new HighScoreEntity();
                existingRecord.id = _cursor.getLong(_cursorIndexOfId);
                existingRecord.staff = _cursor.getString(_cursorIndexOfStaff);
                existingRecord.mode = _cursor.getString(_cursorIndexOfMode);
                existingRecord.bestTime = _cursor.getFloat(_cursorIndexOfBestTime);
                final Long _tmpSetAt;
                // A NULL set_at becomes a null Date rather than a Date built from a number.
                if (_cursor.isNull(_cursorIndexOfSetAt)) {
                    _tmpSetAt = null;
                } else {
                    _tmpSetAt = _cursor.getLong(_cursorIndexOfSetAt);
                }
                existingRecord.setAt
                        = _tmpSetAt != null
                               ? new Date(_tmpSetAt)
                               : null;
            }

         } finally {
            // The cursor and the pooled query are both freed before any write, whether or not the
            // read threw.
            _cursor.close();
            _statement.release();
        }

        if (existingRecord == null) {

            dao.database.assertNotMainThread();
            dao.database.beginTransaction();
            try {
                // The new record keeps id 0, so the insert's nullif binds NULL. setAt comes from
                // the field initializer, which holds the time the record was built.
                HighScoreEntity  newRecord =
                    new HighScoreEntity(
                            staff,
                            mode, bestTime);

                dao.__insertionAdapterOfHighScoreEntity.insert(newRecord);
                dao.database.setTransactionSuccessful();

            } finally {
                dao.database.endTransaction();
            }
            // Returning here skips the comparison below, which needs a stored row to compare
            // against.
            return;
        }

        // The comparison is strict, so an equal time keeps the original setAt.
        if (bestTime < existingRecord.bestTime) {
            existingRecord.bestTime = bestTime;
            // setAt records when the new best time was saved.
            existingRecord.setAt = new Date();

            dao.database.assertNotMainThread();
            dao.database.beginTransaction();
            try {
                EntityDeletionOrUpdateAdapter<HighScoreEntity> updateAdapter = dao.__updateAdapterOfHighScoreEntity;
                // handle() binds and runs the shared statement and frees it for reuse. A failure
                // skips setTransactionSuccessful() while the outer finally still ends the
                // transaction.
                updateAdapter.handle(existingRecord);
                dao.database.setTransactionSuccessful();
            } finally {
                dao.database.endTransaction();
            }
        }

    }

}
