/*
 * Converts between a Boolean and an atom config node in both directions. toAtomNode writes the
 * value as the text "true" or "false", with the datatype and class properties both set to
 * java.lang.Boolean, and writes a null value as the null marker with empty text. toAtomValue
 * checks the same two properties, returns null for the null marker or for blank text, and
 * otherwise reads the text ignoring case and surrounding spaces. A Boolean is only ever stored as
 * an atom, so the complex-node methods are not supported.
 */
package com.jalrolix.library.xmlconfig.type;

import com.jalrolix.library.xmlconfig.ConfigDocumentAtomNode;
import com.jalrolix.library.xmlconfig.ConfigDocumentConstant;
import com.jalrolix.library.xmlconfig.ConfigDocumentNode;
import com.jalrolix.library.xmlconfig.DataType;
import com.jalrolix.library.xmlconfig.XmlConfigException;

/**
 * Convert object to node and node to object for Boolean
 * 
 */
public class BooleanType implements DataType {

    /**
     * ListType.toComplexNode reads this true to build an atom child when a list element gets this
     * type.
     */
    public boolean isAtomType() {
        return true;
    }

    public boolean isCastable(Class className) {
        if (className == null) return false;
        return Boolean.class.isAssignableFrom(className);
    }

    public String getDataTypeName() {
        return "java.lang.Boolean";
    }

    public Object toAtomValue(ConfigDocumentNode node) throws XmlConfigException {
        // A null node or a node with no property map fails here, before the cast and the type
        // checks.
        if (node == null || node.getProperties() == null) {
            throw new XmlConfigException("Node is null or not hav any properties");
        }
        if (!node.isAtomNode()) {
            throw new XmlConfigException("Node is Complex node, can't convert by atom node converter");
        }
        ConfigDocumentAtomNode atomNode = (ConfigDocumentAtomNode) node;
        String dataType = atomNode.getProperty(ConfigDocumentConstant.PROPERTY_DATATYPE);
        String className = atomNode.getProperty(ConfigDocumentConstant.PROPERTY_CLASSNAME);
        // Both properties must match exactly and with the same case, so a node tagged
        // java.lang.Integer is rejected here rather than misread.
        if (dataType == null || !dataType.equals("java.lang.Boolean")) {
            throw new XmlConfigException("DataType is null or not java.lang.Boolean");
        }
        if (className == null || !className.equals("java.lang.Boolean")) {
            throw new XmlConfigException("Class is null or not java.lang.Boolean");
        }
        // The null marker wins over any text: null=" True " yields null even if the text says
        // false.
        String isNull = atomNode.getProperty(ConfigDocumentConstant.PROPERTY_NULL);
        if (isNull != null) {
            if (isNull.toUpperCase().trim().equals("TRUE")) {
                return null;
            }
        }
        if (atomNode.getStringValue() == null || atomNode.getStringValue().trim().length() == 0) {
            return null;
        }
        // Example: " fAlse " becomes "FALSE" and returns false; "yes" or "1" throws.
        String stringValue = atomNode.getStringValue().trim().toUpperCase();
        if (stringValue.equals("TRUE")) {
            return true;
        } else if (stringValue.equals("FALSE")) {
            return false;
        } else {
            throw new XmlConfigException("Value of datatype Boolean is not valid");
        }
    }

    public Object toComplexValue(ConfigDocumentNode node) throws XmlConfigException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public ConfigDocumentNode toAtomNode(String nodeName, Class classType, Object value) throws XmlConfigException {
        // Uses equals, so the primitive boolean.class is refused; a null value is still allowed.
        if (classType == null || !classType.equals(Boolean.class)) {
            throw new XmlConfigException("Class type is null or is not java.lang.Boolean");
        }
        if (value != null && (value instanceof Boolean) == false) {
            throw new XmlConfigException("Value is not instance of java.lang.Boolean");
        }
        ConfigDocumentAtomNode atomDocNode = new ConfigDocumentAtomNode();
        atomDocNode.setNodeName(nodeName);
        atomDocNode.setProperty(ConfigDocumentConstant.PROPERTY_DATATYPE, "java.lang.Boolean");
        atomDocNode.setProperty(ConfigDocumentConstant.PROPERTY_CLASSNAME, "java.lang.Boolean");
        // Writes the null marker plus empty text; toAtomValue returns null on either, so null
        // round-trips.
        if (value == null) {
            atomDocNode.setProperty(ConfigDocumentConstant.PROPERTY_NULL, "true");
            atomDocNode.setStringValue("");
        } else {
            Boolean boolValue = (Boolean) value;
            if (boolValue) {
                atomDocNode.setStringValue("true");
            } else {
                atomDocNode.setStringValue("false");
            }
        }
        return atomDocNode;
    }

    public ConfigDocumentNode toComplexNode(String nodeName, Class classType, Object value) throws XmlConfigException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
