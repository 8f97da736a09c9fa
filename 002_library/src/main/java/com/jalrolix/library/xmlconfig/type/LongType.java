/*
 * Converts between java.lang.Long values and atom document nodes of the XML configuration model,
 * under the data type name "java.lang.Long". toAtomNode writes a value as decimal text and sets
 * the DATATYPE and CLASSNAME properties; a null value is marked with the NULL property.
 * toAtomValue reads such a node back, but only after checking that both properties name
 * java.lang.Long. Only the atom conversions are implemented; the complex ones throw
 * UnsupportedOperationException.
 */
package com.jalrolix.library.xmlconfig.type;

import com.jalrolix.library.xmlconfig.ConfigDocumentAtomNode;
import com.jalrolix.library.xmlconfig.ConfigDocumentConstant;
import com.jalrolix.library.xmlconfig.ConfigDocumentNode;
import com.jalrolix.library.xmlconfig.DataType;
import com.jalrolix.library.xmlconfig.XmlConfigException;

/**
 * Long data type.
 * Manager all convert rule of long object from an to document node.
 */
public class LongType implements DataType {

    /**
     * @see com.jalrolix.library.xmlconfig.DataType#getDataTypeName()
     */
    @Override
    public String getDataTypeName() {
        return "java.lang.Long";
    }

    /**
     * @see com.jalrolix.library.xmlconfig.DataType#isAtomType()
     */
    @Override
    public boolean isAtomType() {
        return true;
    }

    /**
     * @see com.jalrolix.library.xmlconfig.DataType#isCastable(java.lang.Class)
     */
    @Override
    public boolean isCastable(Class className) {
        if (className == null) {
            return false;
        }
        // This is an exact class match, so only Long.class qualifies and the primitive long.class
        // is rejected.
        return (className.equals(Long.class));
    }

    /**
     * @see com.jalrolix.library.xmlconfig.DataType#toAtomValue(com.jalrolix.library.xmlconfig.ConfigDocumentNode)
     */
    @Override
    public Object toAtomValue(ConfigDocumentNode node) throws XmlConfigException {
        /*
         * Check argument
         */
        if (node == null || node.getProperties() == null) {
            throw new XmlConfigException("Node is null or not hav any properties");
        }

        if (!node.isAtomNode()) {
            throw new XmlConfigException("Node is Complex node, can't convert by atom node converter");
        }

        ConfigDocumentAtomNode atomNode = (ConfigDocumentAtomNode) node;

        /*
         * Get configuration
         */
        String dataType = atomNode.getProperty(ConfigDocumentConstant.PROPERTY_DATATYPE);
        String className = atomNode.getProperty(ConfigDocumentConstant.PROPERTY_CLASSNAME);

        /*
         * Check configuration
         */
        if (dataType == null || !dataType.equals("java.lang.Long")) {
            throw new XmlConfigException("DataType is null or not java.lang.Long");
        }
        if (className == null || !className.equals("java.lang.Long")) {
            throw new XmlConfigException("Class is null or not java.lang.Long");
        }

        /*
         * Process
         */
        String isNull = atomNode.getProperty(ConfigDocumentConstant.PROPERTY_NULL);
        // The NULL flag takes precedence over any text and is read without regard to case or
        // surrounding spaces, so " True " returns null even if the node also holds digits.
        if (isNull != null && isNull.toUpperCase().trim().equals("TRUE")) {
            return null;
        }

        // Blank text is read as null, not as zero: "" or "   " gives null, which matches the empty
        // string value that toAtomNode writes for a null Long.
        if (atomNode.getStringValue() == null || atomNode.getStringValue().trim().length() == 0) {
            return null;
        }

        Long result = null;
        try {
            // The text is parsed in base ten, so "42" gives 42L. Text such as "4.2", "abc" or a
            // number beyond the long range throws NumberFormatException, which is wrapped in
            // XmlConfigException.
            result = Long.parseLong(atomNode.getStringValue());
        } catch (Exception ex) {
            throw new XmlConfigException(ex);
        }

        return result;
    }

    /**
     * @see com.jalrolix.library.xmlconfig.DataType#toComplexValue(com.jalrolix.library.xmlconfig.ConfigDocumentNode)
     */
    @Override
    public Object toComplexValue(ConfigDocumentNode node) throws XmlConfigException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * @see com.jalrolix.library.xmlconfig.DataType#toAtomNode(java.lang.String, java.lang.Class, java.lang.Object)
     */
    @Override
    public ConfigDocumentNode toAtomNode(String nodeName, Class classType, Object value) throws XmlConfigException {
        /*
         * Check argument
         */
        if (classType == null || !classType.equals(Long.class)) {
            // Unlike isCastable, a null class throws here instead of returning false.
            throw new XmlConfigException("Class type is null or is not java.lang.Long");
        }

        /*
         * Compare value and class
         */
        if (value != null && !(value instanceof Long)) {
            throw new XmlConfigException("Value is not instance of java.lang.Long");
        }

        /*
         * Process
         */
        ConfigDocumentAtomNode atomDocNode = new ConfigDocumentAtomNode();

        atomDocNode.setNodeName(nodeName);
        atomDocNode.setProperty(ConfigDocumentConstant.PROPERTY_DATATYPE, "java.lang.Long");
        atomDocNode.setProperty(ConfigDocumentConstant.PROPERTY_CLASSNAME, "java.lang.Long");
        // Null is written as NULL="true" plus an empty string value, and toAtomValue recognises
        // that pair as null.
        if (value == null) {
            atomDocNode.setProperty(ConfigDocumentConstant.PROPERTY_NULL, "true");
            atomDocNode.setStringValue("");
        } else {
            try {
                // Negative numbers are written with a leading minus, so -7L is stored as "-7".
                atomDocNode.setStringValue(Long.toString(((Long) value).longValue()));
            } catch (Exception ex) {
                throw new XmlConfigException(ex);
            }
        }

        return atomDocNode;
    }

    /**
     * @see com.jalrolix.library.xmlconfig.DataType#toComplexNode(java.lang.String, java.lang.Class, java.lang.Object)
     */
    @Override
    public ConfigDocumentNode toComplexNode(String nodeName, Class classType, Object value) throws XmlConfigException {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
