/*
 * Reads every row of an already bound query over the configuration columns into a list of
 * ConfigurationEntity objects, in cursor order. Each call closes its cursor. The query itself is
 * returned to Room's pool only when this object is finalized.
 */
package app.data.db;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;

public class ConfigurationListCallable
        implements java.util.concurrent.Callable {

    public final ConfigurationDaoImpl dao;
    public final RoomSQLiteQuery query;

    public ConfigurationListCallable(ConfigurationDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public Object call() {
        Cursor _cursor = DBUtil.query(dao.database, query, false, null);
        try {
            // Columns are found by name, so the query must select both id and staff, or this
            // lookup throws before any row is read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfStaff = CursorUtil.getColumnIndexOrThrow(_cursor, "staff");
            // The list is sized from the row count, and an empty result gives an empty list rather
            // than null.
            final List<ConfigurationEntity> _result = new ArrayList<ConfigurationEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ConfigurationEntity _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpStaff;
                _tmpStaff = _cursor.getString(_cursorIndexOfStaff);
                _item = new ConfigurationEntity(_tmpId,_tmpStaff
                        );
                _result.add(_item);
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
