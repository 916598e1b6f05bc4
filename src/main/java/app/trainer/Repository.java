package app.trainer;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.room.RoomSQLiteQuery;

import app.data.db.ConfigurationDaoImpl;
import app.data.db.StaffLookupCallable;

import com.elrelix.pianonotetrainer.db.AppDatabase;

/**
 * Repository for accessing the persistent state
 */
public class Repository {
    public final AppDatabase database;
    /**
     * Shared instance slot. It is volatile so a value written by one thread is seen by the others.
     */
    public static volatile Repository instance;

    public Repository(final Application application) {
        database = AppDatabase.getDatabase(application);
    }

    /**
     * Returns the staff description for specified configuration
     *
     * @param keyId The configuration key ID
     * @return Staff description
     */
    public LiveData<String> loadStaff(long keyId) {
        ConfigurationDaoImpl dao = (ConfigurationDaoImpl) database.configurationDao();
        // The query has one placeholder, bound to keyId at index 1.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT staff FROM configurations WHERE id = ?", 1);
        query.bindLong(1, keyId);
        // The table name list must name the table the query reads.
        return dao.database.getInvalidationTracker().createLiveData(new String[]{"configurations"}, false, new StaffLookupCallable(dao, query));
    }
}
