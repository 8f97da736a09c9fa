/*
 * Checked exception that carries one of the ERR_ codes; the one-argument constructor leaves the
 * code at 0, the value of ERR_OTHER.
 */
package com.jalrolix.library.dataobject;

public class DataObjectException extends Exception {

    private int errorCode;
    public static int ERR_OTHER = 0;
    public static int ERR_CONFIG = 1;
    public static int ERR_EXECUTE = 2;
    public static int ERR_TYPE = 3;
    public static int ERR_METHOD_NOT_FOUND = 4;


    public DataObjectException(String message) {
        super(message);
    }
    public DataObjectException(String message, int errCode) {
        super(message);
        this.errorCode = errCode;
    }

}
