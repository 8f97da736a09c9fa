/*
 * Converts between a java.util.List and a complex config node whose children are the list
 * elements. toComplexNode records the datatype java.util.List and the given class name. It then
 * adds one child named ListItem per element, atom or complex as decided by the DataType that
 * XmlConfigTypeConfig finds for that element, and stores the element itself as the child's node
 * value. toComplexValue loads the recorded class by name, creates an empty instance and adds each
 * child's node value in child order. The atom-node methods are not supported.
 */
package com.jalrolix.library.xmlconfig.type;

import com.jalrolix.library.xmlconfig.ConfigDocumentAtomNode;
import com.jalrolix.library.xmlconfig.ConfigDocumentComplexNode;
import com.jalrolix.library.xmlconfig.ConfigDocumentConstant;
import com.jalrolix.library.xmlconfig.ConfigDocumentNode;
import com.jalrolix.library.xmlconfig.DataType;
import com.jalrolix.library.xmlconfig.XmlConfigException;
import com.jalrolix.library.xmlconfig.XmlConfigTypeConfig;

import java.util.List;

public class ListType implements DataType {
    public boolean isAtomType() {
        // false makes this a complex type; only toComplexValue and toComplexNode work.
        return false;
    }

    public Object toAtomValue(ConfigDocumentNode node) throws XmlConfigException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public Object toComplexValue(ConfigDocumentNode node) throws XmlConfigException {
        if (node == null || node.getProperties() == null) {
            throw new XmlConfigException("Node is null or not hav any properties");
        }
        if (node.isAtomNode()) {
            throw new XmlConfigException("Node is Atom node, can't convert by complex node converter");
        }
        ConfigDocumentComplexNode complexNode = (ConfigDocumentComplexNode) node;
        String dataType = complexNode.getProperty(ConfigDocumentConstant.PROPERTY_DATATYPE);
        String className = complexNode.getProperty(ConfigDocumentConstant.PROPERTY_CLASSNAME);
        // The datatype must be exactly java.util.List, while the class name may be any List
        // implementation, which is checked below.
        if (dataType == null || !dataType.equals("java.util.List")) {
            throw new XmlConfigException("DataType is null or not java.util.List");
        }
        if (className == null) {
            throw new XmlConfigException("Class is null");
        }
        Class classType = null;
        try {
            // An unknown class name fails to load and is wrapped as "Class type error".
            classType = Class.forName(className);
        } catch (Exception ex) {
            throw new XmlConfigException("Class type error", ex);
        }
        if (!List.class.isAssignableFrom(classType)) {
            throw new XmlConfigException(className + " is not sub class of java.util.List");
        }
        // The null marker is read only after the class checks, so even a null list needs a valid
        // List class name.
        String isNull = complexNode.getProperty(ConfigDocumentConstant.PROPERTY_NULL);
        if (isNull != null) {
            if (isNull.toUpperCase().trim().equals("TRUE")) {
                return null;
            }
        }
        List result = null;
        try {
            // newInstance needs a concrete class with an accessible no-argument constructor; the
            // interface name java.util.List itself fails here and is wrapped as "Have error in
            // create object".
            result = (List) classType.newInstance();
            List<ConfigDocumentNode> listChilds = complexNode.getChilds();
            // A missing child list yields an empty list, not null.
            if (listChilds != null) {
                for (ConfigDocumentNode child : listChilds) {
                    // A null child value raises NullPointerException, which the catch below turns
                    // into XmlConfigException, so one bad element fails the whole list.
                    if (child.getNodeValue() != null) {
                        result.add(child.getNodeValue());
                    } else {
                        throw new NullPointerException("Child node value is null");
                    }
                }
            }
        } catch (Exception ex) {
            throw new XmlConfigException("Have error in create object", ex);
        }
        return result;
    }

    public ConfigDocumentNode toAtomNode(String nodeName, Class classType, Object value) throws XmlConfigException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public ConfigDocumentNode toComplexNode(String nodeName, Class classType, Object value) throws XmlConfigException {
        // isAssignableFrom accepts any List type, including ArrayList.class and List.class itself.
        if (classType == null || !List.class.isAssignableFrom(classType)) {
            throw new XmlConfigException("Class type is null or is not sub class of java.util.List");
        }
        List listValue = null;
        if (value != null) {
            try {
                // A non-List value, such as a String, throws ClassCastException here, which is
                // rethrown as XmlConfigException.
                listValue = (List) value;
            } catch (Exception ex) {
                throw new XmlConfigException("Value is not instance of java.util.List", ex);
            }
        }
        ConfigDocumentComplexNode complexDocNode = new ConfigDocumentComplexNode();
        complexDocNode.setNodeName(nodeName);
        complexDocNode.setProperty(ConfigDocumentConstant.PROPERTY_DATATYPE, "java.util.List");
        // Records classType's name, not the value's runtime class, and toComplexValue later
        // instantiates exactly this name.
        complexDocNode.setProperty(ConfigDocumentConstant.PROPERTY_CLASSNAME, classType.getName());
        if (listValue == null) {
            complexDocNode.setProperty(ConfigDocumentConstant.PROPERTY_NULL, "true");
        } else {
            for (Object obj : listValue) {
                // Example: for an ArrayList holding 5, if the lookup returns an atom type named
                // java.lang.Integer, the child is an atom ListItem with datatype
                // java.lang.Integer, class java.lang.Integer and node value 5.
                DataType type = XmlConfigTypeConfig.getDataTypeFromInstance(obj);
                if (type.isAtomType()) {
                    ConfigDocumentAtomNode atomNode = new ConfigDocumentAtomNode();
                    atomNode.setNodeName("ListItem");
                    atomNode.setProperty(ConfigDocumentConstant.PROPERTY_DATATYPE, type.getDataTypeName());
                    atomNode.setProperty(ConfigDocumentConstant.PROPERTY_CLASSNAME, obj.getClass().getName());
                    atomNode.setNodeValue(obj);
                    complexDocNode.addChild(atomNode);
                } else {
                    ConfigDocumentComplexNode complexNode = new ConfigDocumentComplexNode();
                    complexNode.setNodeName("ListItem");
                    complexNode.setProperty(ConfigDocumentConstant.PROPERTY_DATATYPE, type.getDataTypeName());
                    complexNode.setProperty(ConfigDocumentConstant.PROPERTY_CLASSNAME, obj.getClass().getName());
                    complexNode.setNodeValue(obj);
                    complexDocNode.addChild(complexNode);
                }
            }
        }
        return complexDocNode;
    }

    public String getDataTypeName() {
        return "java.util.List";
    }

    public boolean isCastable(Class className) {
        if (className == null) return false;
        return List.class.isAssignableFrom(className);
    }
}
