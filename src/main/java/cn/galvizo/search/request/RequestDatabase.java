/*
 * Records request entries in a SQLite table, one call at a time. addRequest queues an entry in
 * pendingRequests, obtains the writable database from the helper superclass and runs
 * insertRequests inside a transaction. insertRequests matches each entry on request_id through
 * requestExists, then either rewrites the row with updateRequest or inserts a new one through
 * bindRequest and an InsertHelper. The constructors may point the superclass's dbPath at a
 * directory under external storage. Failures are logged rather than thrown, and the pending list
 * is replaced after every flush.
 */
package cn.galvizo.search.request;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import cn.galvizo.Logger;
import cn.galvizo.main.CStock;

import java.util.Vector;

public class RequestDatabase extends RequestDbHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "requestdata";

    /**
     * Row holder in which requestId keys lookups and updates, while the other six fields map to
     * the columns written on insert or update. Strings default to empty and numbers to zero.
     */
    public static class RequestInfo {
        public int requestId = 0;
        public String requestType = "";
        public String requestTime = "";
        public String requestName = "";
        public String dataType = "";
        public int responseTime = 0;
        public int responseLength = 0;
    }

    public RequestDatabase(Context context) {
        // The table name is also passed as the database name, with version 1 and no cursor
        // factory.
        super(context, TABLE_NAME, null, 1);
        // keep the database on external storage when it is available
        if (CStock.isSdCardMounted()) {
            dbPath = String.valueOf(Environment.getExternalStorageDirectory().getAbsolutePath()) + "/yStock/databases";
        }
    }

    public RequestDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        if (CStock.isSdCardMounted()) {
            dbPath = String.valueOf(Environment.getExternalStorageDirectory().getAbsolutePath()) + "/yStock/databases";
        }
    }

    private static final String TABLE_NAME_COPY = "requestdata";
    private static final String COLUMN_REQUEST_ID = "request_id";
    private static final String COLUMN_REQUEST_TIME = "request_time";
    private static final String COLUMN_REQUEST_TYPE = "request_type";
    private static final String COLUMN_REQUEST_NAME = "request_name";
    private static final String COLUMN_REQUEST_DATA_TYPE = "request_data_type";
    private static final String COLUMN_RESPONSE_TIME = "response_time";
    private static final String COLUMN_RESPONSE_LENGTH = "response_length";

    private static final int SCHEMA_VERSION = 1;

    /**
     * Entries collected by addRequest. After each flush attempt this is replaced with a new empty
     * Vector, whether or not the write succeeded.
     */
    private Vector<RequestInfo> pendingRequests = new Vector<RequestInfo>();

    public void upsertRequests(SQLiteDatabase mDatabase, Vector<RequestInfo> requests) {
        RequestInfo request;

        // Null or empty input, or a missing database, makes this a no-op, and no helper is
        // created.
        if ((requests == null) || (requests.size() == 0) || (mDatabase == null)) return;
        DatabaseUtils.InsertHelper insertHelper = new DatabaseUtils.InsertHelper(mDatabase, TABLE_NAME_COPY);
        for (int ii = 0; ii < requests.size(); ii++) {
            request = requests.get(ii);
            if (requestExists(mDatabase, request)) {
                updateRequest(mDatabase, request);
            } else {
                // Here the column indexes are looked up again for every new row, whereas
                // insertRequests resolves them once before its loop.
                bindRequest(insertHelper, request, insertHelper.getColumnIndex(COLUMN_REQUEST_TIME), insertHelper.getColumnIndex(COLUMN_REQUEST_TYPE),
                        insertHelper.getColumnIndex(COLUMN_REQUEST_NAME), insertHelper.getColumnIndex(COLUMN_REQUEST_DATA_TYPE), insertHelper.getColumnIndex(COLUMN_RESPONSE_TIME), insertHelper.getColumnIndex(COLUMN_RESPONSE_LENGTH));
            }
        }
        // Closing releases the helper's prepared statements, but the database itself stays open.
        insertHelper.close();
    }

    public void updateRequest(SQLiteDatabase mDatabase, RequestInfo request) {
        if (request == null) return;
        ContentValues v = new ContentValues();
        v.put(COLUMN_REQUEST_TIME, request.requestTime);
        v.put(COLUMN_REQUEST_TYPE, request.requestType);
        v.put(COLUMN_REQUEST_NAME, request.requestName);
        v.put(COLUMN_REQUEST_DATA_TYPE, request.dataType);
        v.put(COLUMN_RESPONSE_TIME, String.valueOf(request.responseTime));
        v.put(COLUMN_RESPONSE_LENGTH, request.responseLength);
        // Changes only rows whose request_id equals the id written as a quoted literal; if no row
        // matches, nothing changes.
        mDatabase.update(TABLE_NAME_COPY, v, COLUMN_REQUEST_ID + "=\'" + request.requestId + "\'", null);
    }

    public boolean requestExists(SQLiteDatabase mDatabase, RequestInfo request) {
        int num = 0;
        if (request == null || mDatabase == null) return false;
        // Builds the lookup with the id quoted as text, so id 42 gives request_id='42'.
        String sqlstr = "select * from " + TABLE_NAME_COPY + " where " + COLUMN_REQUEST_ID + "=\'" + request.requestId + "\'";
        Cursor cursor = mDatabase.rawQuery(sqlstr, null);
        if (cursor != null) {
            num = cursor.getCount();
            cursor.close();
        }
        // A null cursor reports false, and any count above zero reports true, including duplicate
        // rows.
        return (num > 0);
    }

    public void insertRequests(SQLiteDatabase mDatabase, Vector<RequestInfo> requests) {
        RequestInfo request;
        if ((requests == null) || (requests.size() == 0) || (mDatabase == null)) return;
        DatabaseUtils.InsertHelper insertHelper = new DatabaseUtils.InsertHelper(mDatabase, TABLE_NAME_COPY);
        int nRequestTime = insertHelper.getColumnIndex(COLUMN_REQUEST_TIME);
        int nRequestType = insertHelper.getColumnIndex(COLUMN_REQUEST_TYPE);
        int nRequestName = insertHelper.getColumnIndex(COLUMN_REQUEST_NAME);
        int nDataType = insertHelper.getColumnIndex(COLUMN_REQUEST_DATA_TYPE);
        int nRequestTime1 = insertHelper.getColumnIndex(COLUMN_RESPONSE_TIME);
        int nRequestType1 = insertHelper.getColumnIndex(COLUMN_RESPONSE_LENGTH);
        for (int ii = 0; ii < requests.size(); ii++) {
            request = requests.get(ii);
            if (requestExists(mDatabase, request)) {
                updateRequest(mDatabase, request);
            } else {
                // Logs only when the loop index is a multiple of ten and the entry is new, so 25
                // new entries log at indexes 0, 10 and 20.
                if ((ii % 10) == 0) Logger.info("add goods code", request.requestTime);
                bindRequest(insertHelper, request, nRequestTime, nRequestType, nRequestName, nDataType, nRequestTime1, nRequestType1);
            }
        }
        insertHelper.close();

    }


    /**
     * Inserts one row by binding six columns at the given indexes, leaving request_id unbound, and
     * then executes. A null request returns before prepareForInsert, so no partial row is started.
     */
    public void bindRequest(DatabaseUtils.InsertHelper insertHelper, RequestInfo request, int nRequestTime, int nRequestType, int nRequestName, int nDataType, int nRequestTime1, int nRequestType1) {
        if (request == null) return;
        insertHelper.prepareForInsert();
        insertHelper.bind(nRequestTime, request.requestTime);
        insertHelper.bind(nRequestType, request.requestType);
        insertHelper.bind(nRequestName, request.requestName);
        insertHelper.bind(nDataType, String.valueOf(request.dataType));
        insertHelper.bind(nRequestTime1, request.responseTime);
        insertHelper.bind(nRequestType1, request.responseLength);
        insertHelper.execute();
    }

    public void addRequest(RequestInfo requestInfo) {
        pendingRequests.add(requestInfo);
        // Right after the add the size is at least one, so every call flushes at once.
        if (pendingRequests.size() >= 1) {
            try {
                SQLiteDatabase mDatabase = getWritableDatabase();
                if (mDatabase != null) {
                    mDatabase.beginTransaction();
                    try {
                        insertRequests(mDatabase, pendingRequests);
                        // Reached only when insertRequests returns normally. On an exception,
                        // endTransaction runs without it and the whole batch is rolled back.
                        mDatabase.setTransactionSuccessful();
                    } catch (SQLException e) {
                        Logger.print("yc=db-RequestSQLiteDatabase --- pushRequestInfo" + " fail. err: " + e.toString());
                    } catch (Exception e) {
                        Logger.print("yc=db-RequestSQLiteDatabase --- pushRequestInfo" + " fail. err: " + e.toString());
                    } finally {
                        mDatabase.endTransaction();
                    }
                }
            } catch (SQLException e) {
                // Catches failures in opening the database, such as getWritableDatabase throwing,
                // and logs them as well.
                Logger.print("yc=db-RequestSQLiteDatabase --- pushRequestInfo" + " fail. err: " + e.toString());
            } catch (Exception e) {
                Logger.print("yc=db-RequestSQLiteDatabase --- pushRequestInfo" + " fail. err: " + e.toString());
            }
            // Runs even after a failure, so entries that were not stored are dropped instead of
            // retried.
            pendingRequests = new Vector<RequestInfo>();
        }
    }
}
