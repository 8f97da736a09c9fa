/*
 * Converts between an Integer and an atom config node. toAtomNode stores the value as decimal text
 * under the datatype and class name java.lang.Integer, or as the null marker with empty text when
 * the value is null. toAtomValue requires both properties to match and returns null for the marker
 * or for blank text. Otherwise it parses the text with Integer.parseInt and wraps any failure in
 * XmlConfigException. Complex-node conversion is not supported.
 */
package com.jalrolix.library.xmlconfig.type;

import com.jalrolix.library.xmlconfig.ConfigDocumentAtomNode;
import com.jalrolix.library.xmlconfig.ConfigDocumentConstant;
import com.jalrolix.library.xmlconfig.ConfigDocumentNode;
import com.jalrolix.library.xmlconfig.DataType;
import com.jalrolix.library.xmlconfig.XmlConfigException;

/**
 * Convert object to node and node to object for Integer
 * 
 */
public class IntegerType implements DataType {

    public boolean isAtomType() {
        return true;
    }

    public Object toAtomValue(ConfigDocumentNode node) throws XmlConfigException {
        if (node == null || node.getProperties() == null) {
            throw new XmlConfigException("Node is null or not hav any properties");
        }
        if (!node.isAtomNode()) {
            throw new XmlConfigException("Node is Complex node, can't convert by atom node converter");
        }
        ConfigDocumentAtomNode atomNode = (ConfigDocumentAtomNode) node;
        String dataType = atomNode.getProperty(ConfigDocumentConstant.PROPERTY_DATATYPE);
        String className = atomNode.getProperty(ConfigDocumentConstant.PROPERTY_CLASSNAME);        
        // Exact, case-sensitive match, so a node tagged java.lang.Long or java.lang.Double is
        // rejected.
        if (dataType == null || !dataType.equals("java.lang.Integer")) {
            throw new XmlConfigException("DataType is null or not java.lang.Integer");
        }
        if (className == null || !className.equals("java.lang.Integer")) {
            throw new XmlConfigException("Class is null or not java.lang.Integer");
        }
        String isNull = atomNode.getProperty(ConfigDocumentConstant.PROPERTY_NULL);
        if (isNull != null) {
            // The marker is checked before the text, so it returns null whatever the text holds.
            if (isNull.toUpperCase().trim().equals("TRUE")) {
                return null;
            }
        }
        if (atomNode.getStringValue() == null || atomNode.getStringValue().trim().length() == 0) {
            return null;
        }
        try {
            // Unlike the blank check above, this step does not trim the text, and parseInt accepts
            // no whitespace: " 42" throws, as do "4.0" and "2147483648" (above Integer.MAX_VALUE).
            // Each NumberFormatException is rethrown as XmlConfigException.
            return Integer.parseInt(atomNode.getStringValue());
        } catch (Exception ex) {
            throw new XmlConfigException(ex);
        }
    }

    public Object toComplexValue(ConfigDocumentNode node) throws XmlConfigException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public ConfigDocumentNode toAtomNode(String nodeName, Class classType, Object value) throws XmlConfigException {
        // Exact class match, so the primitive int.class or a null class throws.
        if (classType == null || !classType.equals(Integer.class)) {
            throw new XmlConfigException("Class type is null or is not java.lang.Integer");
        }
        if (value != null && (value instanceof Integer) == false) {
            throw new XmlConfigException("Value is not instance of java.lang.Integer");
        }
        ConfigDocumentAtomNode atomDocNode = new ConfigDocumentAtomNode();
        atomDocNode.setNodeName(nodeName);
        atomDocNode.setProperty(ConfigDocumentConstant.PROPERTY_DATATYPE, "java.lang.Integer");
        atomDocNode.setProperty(ConfigDocumentConstant.PROPERTY_CLASSNAME, "java.lang.Integer");        
        if (value == null) {
            atomDocNode.setProperty(ConfigDocumentConstant.PROPERTY_NULL, "true");
            atomDocNode.setStringValue("");
        } else {
            try {
                // Writes plain decimal text, e.g. -42 as "-42", which parseInt reads back exactly.
                atomDocNode.setStringValue(Integer.toString((Integer) value));
            } catch (Exception ex) {
                throw new XmlConfigException(ex);
            }
        }
        return atomDocNode;
    }

    public ConfigDocumentNode toComplexNode(String nodeName, Class classType, Object value) throws XmlConfigException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public String getDataTypeName() {
        return "java.lang.Integer";
    }

    public boolean isCastable(Class className) {
        if (className == null) return false;
        // Uses equals, so the primitive int.class returns false.
        return className.equals(Integer.class);
    }

}
