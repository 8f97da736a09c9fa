/*
 * Converts between a Double and an atom config node. toAtomNode stores the value as
 * Double.toString text under the datatype and class name java.lang.Double, or as the null marker
 * with empty text when the value is null. toAtomValue requires both properties to match and
 * returns null for the marker or for blank text. Otherwise it parses the text with
 * Double.parseDouble and wraps any parse failure in XmlConfigException. Complex-node conversion is
 * not supported.
 */
package com.jalrolix.library.xmlconfig.type;

import com.jalrolix.library.xmlconfig.ConfigDocumentAtomNode;
import com.jalrolix.library.xmlconfig.ConfigDocumentConstant;
import com.jalrolix.library.xmlconfig.ConfigDocumentNode;
import com.jalrolix.library.xmlconfig.DataType;
import com.jalrolix.library.xmlconfig.XmlConfigException;

/**
 * Convert object to node and node to object for Double
 * 
 */
public class DoubleType implements DataType {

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
        // Exact, case-sensitive match, so a node tagged java.lang.Float fails here even though its
        // text would parse.
        if (dataType == null || !dataType.equals("java.lang.Double")) {
            throw new XmlConfigException("DataType is null or not java.lang.Double");
        }
        if (className == null || !className.equals("java.lang.Double")) {
            throw new XmlConfigException("Class is null or not java.lang.Double");
        }
        String isNull = atomNode.getProperty(ConfigDocumentConstant.PROPERTY_NULL);
        // Checked before the text, so the marker returns null even when text is present; only a
        // trimmed, case-insensitive "true" counts.
        if (isNull != null) {
            if (isNull.toUpperCase().trim().equals("TRUE")) {
                return null;
            }
        }
        if (atomNode.getStringValue() == null || atomNode.getStringValue().trim().length() == 0) {
            return null;
        }
        try {
            // parseDouble ignores surrounding whitespace and accepts forms such as "1e3" (1000.0),
            // "NaN" and "Infinity"; "abc" throws NumberFormatException, which is rethrown as
            // XmlConfigException.
            return Double.parseDouble(atomNode.getStringValue());
        } catch (Exception ex) {
            throw new XmlConfigException(ex);
        }
    }

    public ConfigDocumentNode toAtomNode(String nodeName, Class classType, Object value) throws XmlConfigException {
        // Exact class match, so the primitive double.class or a null class throws.
        if (classType == null || !classType.equals(Double.class)) {
            throw new XmlConfigException("Class type is null or is not java.lang.Double");
        }
        if (value != null && (value instanceof Double) == false) {
            throw new XmlConfigException("Value is not instance of java.lang.Double");
        }
        ConfigDocumentAtomNode atomDocNode = new ConfigDocumentAtomNode();
        atomDocNode.setNodeName(nodeName);
        atomDocNode.setProperty(ConfigDocumentConstant.PROPERTY_DATATYPE, "java.lang.Double");
        atomDocNode.setProperty(ConfigDocumentConstant.PROPERTY_CLASSNAME, "java.lang.Double");        
        if (value == null) {
            atomDocNode.setProperty(ConfigDocumentConstant.PROPERTY_NULL, "true");
            atomDocNode.setStringValue("");
        } else {
            try {
                // Example: 0.1 is written as "0.1" and 1000.0 as "1000.0"; toAtomValue parses this
                // text back to the same value.
                atomDocNode.setStringValue(Double.toString((Double) value));
            } catch (Exception ex) {
                throw new XmlConfigException(ex);
            }
        }
        return atomDocNode;
    }

    public Object toComplexValue(ConfigDocumentNode node) throws XmlConfigException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public ConfigDocumentNode toComplexNode(String nodeName, Class classType, Object value) throws XmlConfigException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public String getDataTypeName() {
        return "java.lang.Double";
    }

    public boolean isCastable(Class className) {
        if (className == null) return false;
        // Uses equals, so the primitive double.class returns false.
        return className.equals(Double.class);
    }

}
