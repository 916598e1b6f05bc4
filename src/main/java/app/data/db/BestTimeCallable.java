/*
 * Runs an already bound, one-column query against the high score DAO's database and returns the
 * first row's value as a Float, or null. Each call() opens and closes its own cursor, and the
 * query is handed back to Room's pool only when this object is finalized.
 */
package app.data.db;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

public class BestTimeCallable
        implements java.util.concurrent.Callable {

    public final HighScoreDaoImpl dao;
    public final RoomSQLiteQuery query;

    public BestTimeCallable(HighScoreDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public Object call() {
        Cursor _cursor = DBUtil.query(dao.database, query, false, null);
        try {
            // Null stands for both an empty result and a NULL in column 0, so a caller cannot tell
            // the two apart.
            final Float _result;
            if (_cursor.moveToFirst()) {
                final float _tmp;
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _tmp = _cursor.getFloat(0);
                    _result = _tmp;
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    @Override
    public void finalize() {
        // The query goes back to Room's shared pool here, so nothing else may hold on to it after
        // this object is collected.
        query.release();
    }
}
