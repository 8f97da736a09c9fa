/*
 * Checked error of config loading, raised for unparsable XML, parser setup failures and unknown
 * data types.
 */
package com.jalrolix.library.xmlconfig;

public class XmlConfigException extends Exception {

    public XmlConfigException(String message) {
        super(message);
    }

    public XmlConfigException(Throwable cause) {
        super(cause);
    }

    public XmlConfigException(String message, Throwable cause) {
        super(message, cause);
    }
}
