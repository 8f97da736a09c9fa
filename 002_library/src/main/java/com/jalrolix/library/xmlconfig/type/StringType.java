/*
 * Converts between java.lang.String values and atom document nodes. toAtomNode stores the text
 * with the DATATYPE and CLASSNAME properties, wraps it in a CDATA section when it contains "<",
 * and refuses text that contains "]]>". toAtomValue checks both properties and returns the stored
 * text trimmed. A null value round-trips through the NULL property, and the complex conversions
 * throw UnsupportedOperationException.
 */
package com.jalrolix.library.xmlconfig.type;

import com.jalrolix.library.xmlconfig.ConfigDocumentAtomNode;
import com.jalrolix.library.xmlconfig.ConfigDocumentConstant;
import com.jalrolix.library.xmlconfig.ConfigDocumentNode;
import com.jalrolix.library.xmlconfig.DataType;
import com.jalrolix.library.xmlconfig.XmlConfigException;

/**
 * String data type.
 * Manager all convert rule of string object from an to document node.
 */
public class StringType implements DataType {

    /**
     * @see com.jalrolix.library.xmlconfig.DataType#getDataTypeName()
     */
    @Override
    public String getDataTypeName() {
        return "java.lang.String";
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
        // This is an exact match on String.class, so other CharSequence types are rejected.
        return (className.equals(String.class));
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
        if (dataType == null || !dataType.equals("java.lang.String")) {
            throw new XmlConfigException("DataType is null or not java.lang.String");
        }
        if (className == null || !className.equals("java.lang.String")) {
            throw new XmlConfigException("Class is null or not java.lang.String");
        }

        /*
         * Process
         */
        String isNull = atomNode.getProperty(ConfigDocumentConstant.PROPERTY_NULL);
        // The NULL flag is tested without regard to case or surrounding spaces, and it takes
        // precedence over any stored text.
        if (isNull != null && isNull.toUpperCase().trim().equals("TRUE")) {
            return null;
        }

        if (atomNode.getStringValue() == null) {
            return null;
        }

        // Leading and trailing whitespace is dropped, so "  abc " reads as "abc". An empty value
        // stays "" and does not become null, unlike in the Long converter.
        return atomNode.getStringValue().trim();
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
        if (classType == null || !classType.equals(String.class)) {
            throw new XmlConfigException("Class type is null or is not java.lang.String");
        }

        /*
         * Compare value and class
         */
        if (value != null && !(value instanceof String)) {
            throw new XmlConfigException("Value is not instance of java.lang.String");
        }

        /*
         * Process
         */
        ConfigDocumentAtomNode atomDocNode = new ConfigDocumentAtomNode();

        atomDocNode.setNodeName(nodeName);
        atomDocNode.setProperty(ConfigDocumentConstant.PROPERTY_DATATYPE, "java.lang.String");
        atomDocNode.setProperty(ConfigDocumentConstant.PROPERTY_CLASSNAME, "java.lang.String");

        // Null is written as NULL="true" with an empty string value. toAtomValue returns null for
        // it because of the flag, not because the text is empty.
        if (value == null) {
            atomDocNode.setProperty(ConfigDocumentConstant.PROPERTY_NULL, "true");
            atomDocNode.setStringValue("");
        } else {
            String str = value.toString();
            // A CDATA section ends at the first "]]>", so text that contains it cannot be wrapped.
            // Such text is refused whether or not wrapping would be needed.
            if (str.indexOf("]]>") >= 0) {
                throw new XmlConfigException("String value can't have sub string ]]>");
            }
            if (isContainSpecialKey(str)) {
                // For example, "a<b" is stored as "<![CDATA[a<b]]>", while "a>b" is stored as it
                // is.
                atomDocNode.setStringValue("<![CDATA[" + str + "]]>");
            } else {
                atomDocNode.setStringValue(str);
            }
        }

        return atomDocNode;
    }

    /**
     * Returns true only when the input contains "<". Null, text with ">" alone, and all other text
     * give false.
     */
    private boolean isContainSpecialKey(String input) {
        if (input == null) {
            return false;
        }

        if (input.indexOf("<") >= 0) {
            return true;
        }
        if (input.indexOf(">") >= 0) {
            return false;
        }

        return false;
    }

    /**
     * @see com.jalrolix.library.xmlconfig.DataType#toComplexNode(java.lang.String, java.lang.Class, java.lang.Object)
     */
    @Override
    public ConfigDocumentNode toComplexNode(String nodeName, Class classType, Object value) throws XmlConfigException {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
