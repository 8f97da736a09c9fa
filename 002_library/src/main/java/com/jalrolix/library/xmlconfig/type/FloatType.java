/*
 * Converts between a Float and an atom config node. toAtomNode stores the value as Float.toString
 * text under the datatype and class name java.lang.Float, or as the null marker with empty text
 * when the value is null. toAtomValue requires both properties to match and returns null for the
 * marker or for blank text. Otherwise it parses the text with Float.parseFloat and wraps any
 * failure in XmlConfigException. Complex-node conversion is not supported.
 */
package com.jalrolix.library.xmlconfig.type;

import com.jalrolix.library.xmlconfig.ConfigDocumentAtomNode;
import com.jalrolix.library.xmlconfig.ConfigDocumentConstant;
import com.jalrolix.library.xmlconfig.ConfigDocumentNode;
import com.jalrolix.library.xmlconfig.DataType;
import com.jalrolix.library.xmlconfig.XmlConfigException;

/**
 * Convert object to node and node to object for Float
 * 
 */
public class FloatType implements DataType {

    public boolean isAtomType() {
        return true;
    }

    public Object toAtomValue(ConfigDocumentNode node) throws XmlConfigException {
        if (node == null || node.getProperties() == null) {
            throw new XmlConfigException("Node is null or not have any properties");
        }
        if (!node.isAtomNode()) {
            throw new XmlConfigException("Node is Complex node, can't convert by atom node converter");
        }
        ConfigDocumentAtomNode atomNode = (ConfigDocumentAtomNode) node;
        String dataType = atomNode.getProperty(ConfigDocumentConstant.PROPERTY_DATATYPE);
        String className = atomNode.getProperty(ConfigDocumentConstant.PROPERTY_CLASSNAME);        
        // Exact, case-sensitive match, so a node tagged java.lang.Double is rejected even though
        // its text would parse as a float.
        if (dataType == null || !dataType.equals("java.lang.Float")) {
            throw new XmlConfigException("DataType is null or not java.lang.Float");
        }
        if (className == null || !className.equals("java.lang.Float")) {
            throw new XmlConfigException("Class is null or not java.lang.Float");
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
            // parseFloat ignores surrounding whitespace and accepts a type suffix, so " 2.5f "
            // gives 2.5; "1e40" is beyond float range and becomes Infinity rather than failing.
            return Float.parseFloat(atomNode.getStringValue());
        } catch (Exception ex) {
            throw new XmlConfigException(ex);
        }
    }

    public Object toComplexValue(ConfigDocumentNode node) throws XmlConfigException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public ConfigDocumentNode toAtomNode(String nodeName, Class classType, Object value) throws XmlConfigException {
        // Exact class match, so the primitive float.class or a null class throws.
        if (classType == null || !classType.equals(Float.class)) {
            throw new XmlConfigException("Class type is null or is not java.lang.Float");
        }
        if (value != null && (value instanceof Float) == false) {
            throw new XmlConfigException("Value is not instance of java.lang.Float");
        }
        ConfigDocumentAtomNode atomDocNode = new ConfigDocumentAtomNode();
        atomDocNode.setNodeName(nodeName);
        atomDocNode.setProperty(ConfigDocumentConstant.PROPERTY_DATATYPE, "java.lang.Float");
        atomDocNode.setProperty(ConfigDocumentConstant.PROPERTY_CLASSNAME, "java.lang.Float");
        if (value == null) {
            atomDocNode.setProperty(ConfigDocumentConstant.PROPERTY_NULL, "true");
            atomDocNode.setStringValue("");
        } else {
            try {
                // Float.toString gives the shortest text that parses back to the same float, e.g.
                // 0.1f becomes "0.1", so the value reads back unchanged.
                atomDocNode.setStringValue(Float.toString((Float) value));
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
        return "java.lang.Float";
    }

    public boolean isCastable(Class className) {
        if (className == null) return false;
        // Uses equals, so the primitive float.class returns false.
        return className.equals(Float.class);
    }

}
