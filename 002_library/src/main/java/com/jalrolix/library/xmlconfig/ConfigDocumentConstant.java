package com.jalrolix.library.xmlconfig;

/**
 * Attribute names of a config document element.
 */
public class ConfigDocumentConstant {

    public static final String PROPERTY_DATATYPE = "datatype";
    public static final String PROPERTY_CLASSNAME = "class";
    public static final String PROPERTY_NULL = "null";
    public static final String PROPERTY_FORMAT = "format";
}
