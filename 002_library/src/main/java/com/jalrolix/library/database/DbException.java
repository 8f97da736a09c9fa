/*
 * Unchecked exception with an error code; DbOracleConnection.getConnection stops retrying at once
 * when the code is DB_UNKNOW_ERROR and retries the other codes.
 */
package com.jalrolix.library.database;

public class DbException extends RuntimeException {

    /**
     * Used for missing settings, configuration file errors and stream close errors.
     */
    public static final int DB_UNKNOW_ERROR = 0;
    public static final int DB_SQL_ERROR = 1;
    public static final int DB_NOT_CONNECT = 2;
    public static final int DB_RELEASE_ERROR = 3;
    private int errorCode;

    public DbException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public DbException(String message, Throwable cause, int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public DbException(Throwable cause, int errorCode) {
        super(cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
