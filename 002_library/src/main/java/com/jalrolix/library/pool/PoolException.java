/*
 * Unchecked exception for pool errors that carries an int code, normally one of the four constants
 * below. In SimpleGroupPool, TOO_SMALL_VALUE marks a refused capacity or quota decrease and
 * UNKNOW_CAUSE covers unknown groups and wrapped failures.
 */
package com.jalrolix.library.pool;

public class PoolException extends RuntimeException {

    public static final int TOO_SMALL_VALUE = 0;
    public static final int TOO_LARGE_VALUE = 1;
    public static final int ILLEGAL_ARGUMENT = 2;
    public static final int UNKNOW_CAUSE = 3;
    private int errorCode;

    public int getErrorCode() {
        return errorCode;
    }

    public PoolException(int errorCode) {
        this.errorCode = errorCode;
    }

    public PoolException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public PoolException(String message, Throwable cause, int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public PoolException(Throwable cause, int errorCode) {
        super(cause);
        this.errorCode = errorCode;
    }
}
