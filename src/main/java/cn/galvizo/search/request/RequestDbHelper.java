/*
 * Opens one database handle lazily and keeps it until close, reopening on the next call once it is
 * closed or shut. Both methods are synchronized, so threads share that single handle. The stored
 * user version decides whether the table statement runs.
 */
package cn.galvizo.search.request;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * Opens the request log database, in dbPath when a subclass sets it (external storage) or else in
 * the app's databases folder, and creates the "requestdata" table on first open.
 */
public class RequestDbHelper {
    /**
     * Null means the app's own databases folder; a subclass sets a folder path here before the
     * first getWritableDatabase call.
     */
    protected String dbPath = null;
    private final Context context;
    private final String name;
    private final SQLiteDatabase.CursorFactory factory;
    private final int version;
    private SQLiteDatabase database = null;

    public RequestDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        this.context = context;
        this.name = name;
        this.factory = factory;
        this.version = version;
    }

    public synchronized SQLiteDatabase getWritableDatabase() {
        if (database != null && database.isOpen()) return database;
        File file = (dbPath == null) ? context.getDatabasePath(name) : new File(dbPath, name);
        // Creates the parent folder when it is missing, since openOrCreateDatabase creates only
        // the file.
        file.getParentFile().mkdirs();
        database = SQLiteDatabase.openOrCreateDatabase(file, factory);
        // A new file reports version 0, so the table is made on first open whenever version is
        // nonzero; IF NOT EXISTS keeps existing rows when only the version number changed.
        if (database.getVersion() != version) {
            database.execSQL("CREATE TABLE IF NOT EXISTS requestdata (request_id INTEGER PRIMARY KEY AUTOINCREMENT, request_time TEXT, "
                    + "request_type TEXT, request_name TEXT, request_data_type TEXT, response_time INTEGER, response_length INTEGER)");
            database.setVersion(version);
        }
        return database;
    }

    public synchronized void close() {
        // Clearing the field makes the next getWritableDatabase open a new handle.
        if (database != null) database.close();
        database = null;
    }
}
