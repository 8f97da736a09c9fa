/*
 * Unchecked exception that carries an int error code along with a message, a cause or both.
 * DB_UNKNOW_ERROR is the only code declared here, and no constructor defaults the code.
 */
package com.jalrolix.library.database.query;

public class ImporterException extends RuntimeException {

    public static final int DB_UNKNOW_ERROR = 0;

    /**
     * Set once by each constructor; there is no setter, so the code is fixed for the exception's
     * life.
     */
    private int errorCode;

    public ImporterException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public ImporterException(String message, Throwable cause, int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public ImporterException(Throwable cause, int errorCode) {
        super(cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
