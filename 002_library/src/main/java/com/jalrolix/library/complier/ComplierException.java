/*
 * Unchecked exception for compile failures that carries an integer error code along with the
 * message or cause; each constructor sets the code.
 */
package com.jalrolix.library.complier;

public class ComplierException extends RuntimeException {

    /**
     * StringComplier passes this code for each failure it raises.
     */
    public static final int ERROR_UNKNOW = 0;
    private int errorCode;

    public ComplierException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public ComplierException(String message, Throwable cause, int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public ComplierException(Throwable cause, int errorCode) {
        super(cause);
        this.errorCode = errorCode;
    }
}
