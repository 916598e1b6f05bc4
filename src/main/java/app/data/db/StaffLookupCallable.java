/*
 * Runs an already bound query and returns column 0 of its first row as a String, or null when no
 * row comes back. Each call closes its cursor, and the query returns to Room's pool only when this
 * object is finalized.
 */
package app.data.db;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

public class StaffLookupCallable
        implements java.util.concurrent.Callable {

    public final ConfigurationDaoImpl dao;
    public final RoomSQLiteQuery query;

    public StaffLookupCallable(ConfigurationDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public Object call() {
        Cursor _cursor = DBUtil.query(dao.database, query, false, null);
        try {
            final Object _result;
            // Only the first row is read; any further rows are ignored.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getString(0);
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
        query.release();
    }
}
