/*
 * Subclass of SQLiteException that, like its parent, is unchecked and can carry an optional error
 * message.
 */
package cn.galvizo.search.request;

import android.database.sqlite.SQLiteException;

public class RequestDatabaseException extends SQLiteException {

    private static final long serialVersionUID = -4282115925733177109L;

    public RequestDatabaseException() {
    }

    public RequestDatabaseException(String error) {
        super(error);
    }

}
