/*
 * Converts arbitrary objects, described by the properties that ReflectionUtil finds on their
 * class, to and from complex document nodes; isCastable returns true for every class.
 * toComplexNode reads each property of the value and adds one child per property. Each child is an
 * atom node or a complex node, depending on the DataType that XmlConfigTypeConfig gives for the
 * property value's class. toComplexValue goes the other way: it instantiates the class named in
 * CLASSNAME and assigns each child's node value to the property with the same name. Children carry
 * the raw property objects as node values, and toComplexValue assigns those objects directly.
 */
package com.jalrolix.library.xmlconfig.type;

import com.jalrolix.library.util.ClassProperty;
import com.jalrolix.library.util.ReflectionUtil;
import com.jalrolix.library.xmlconfig.ConfigDocumentAtomNode;
import com.jalrolix.library.xmlconfig.ConfigDocumentComplexNode;
import com.jalrolix.library.xmlconfig.ConfigDocumentConstant;
import com.jalrolix.library.xmlconfig.ConfigDocumentNode;
import com.jalrolix.library.xmlconfig.DataType;
import com.jalrolix.library.xmlconfig.XmlConfigException;
import com.jalrolix.library.xmlconfig.XmlConfigTypeConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Other data type.
 * Manager all convert rule of other object from an to document node.
 */
public class OtherType implements DataType {

    /**
     * @see com.jalrolix.library.xmlconfig.DataType#getDataTypeName()
     */
    @Override
    public String getDataTypeName() {
        return "Other";
    }

    /**
     * @see com.jalrolix.library.xmlconfig.DataType#isAtomType()
     */
    @Override
    public boolean isAtomType() {
        return false;
    }

    /**
     * @see com.jalrolix.library.xmlconfig.DataType#isCastable(java.lang.Class)
     */
    @Override
    public boolean isCastable(Class className) {
        // Returns true for every argument, including null.
        return true;
    }

    /**
     * @see com.jalrolix.library.xmlconfig.DataType#toAtomValue(com.jalrolix.library.xmlconfig.ConfigDocumentNode)
     */
    @Override
    public Object toAtomValue(ConfigDocumentNode node) throws XmlConfigException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * @see com.jalrolix.library.xmlconfig.DataType#toComplexValue(com.jalrolix.library.xmlconfig.ConfigDocumentNode)
     */
    @Override
    public Object toComplexValue(ConfigDocumentNode node) throws XmlConfigException {
        /*
         * Check arguments
         */
        if (node == null || node.getProperties() == null) {
            throw new XmlConfigException("Node is null or not hav any properties");
        }
        if (node.isAtomNode()) {
            throw new XmlConfigException("Node is Atom node, can't convert by complex node converter");
        }

        ConfigDocumentComplexNode complexNode = (ConfigDocumentComplexNode) node;

        /*
         * Get configuration
         */
        String className = complexNode.getProperty(ConfigDocumentConstant.PROPERTY_CLASSNAME);

        /*
         * Check configuration
         */
        if (className == null) {
            throw new XmlConfigException("Class is null");
        }
        Class classType = null;
        try {
            classType = Class.forName(className);
        } catch (Exception ex) {
            throw new XmlConfigException("Class type error", ex);
        }

        /*
         * Process
         */
        String isNull = complexNode.getProperty(ConfigDocumentConstant.PROPERTY_NULL);
        // The NULL flag is checked after the class is loaded, so a null node must still name a
        // loadable class; " true " in any case yields null.
        if (isNull != null && isNull.toUpperCase().trim().equals("TRUE")) {
            return null;
        }

        /*
         * Create and reflect object
         */
        Object result = null;
        try {
            // newInstance needs an accessible no-argument constructor. Its failure, an unknown
            // property name, and any error while setting a value are all wrapped in "Have error in
            // create object".
            result = classType.newInstance();
            if (complexNode.getChilds() != null && complexNode.getChilds().size() > 0) {
                // The name lookup is built only when there are children; an object without
                // children is returned as freshly constructed. If two properties share a name, the
                // later one in the list wins.
                List<ClassProperty> listProperties = ReflectionUtil.getListPropertyFromClass(classType);
                Map<String, ClassProperty> mapProperties = new HashMap<String, ClassProperty>();
                for (ClassProperty property : listProperties) {
                    mapProperties.put(property.getPropertyName(), property);
                }
                
                for (ConfigDocumentNode childNode : complexNode.getChilds()) {
                    // The child's node value is assigned as it is, without passing through its own
                    // DataType, so it must already be of a type that the property setter accepts.
                    Object childValue = childNode.getNodeValue();
                    
                    ClassProperty property = mapProperties.get(childNode.getNodeName());
                    // Every child must match a property. A child named "colour" on a class with no
                    // such property throws instead of being ignored.
                    if (property == null) {
                        throw new NullPointerException("No properties of class " + classType.getName() + " have name is " + childNode.getNodeName());
                    }
                    property.setPropertyValue(result, childValue);
                }
            }
        } catch (Exception ex) {
            throw new XmlConfigException("Have error in create object", ex);
        }

        return result;
    }

    /**
     * @see com.jalrolix.library.xmlconfig.DataType#toAtomNode(java.lang.String, java.lang.Class, java.lang.Object)
     */
    @Override
    public ConfigDocumentNode toAtomNode(String nodeName, Class classType, Object value) throws XmlConfigException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * @see com.jalrolix.library.xmlconfig.DataType#toComplexNode(java.lang.String, java.lang.Class, java.lang.Object)
     */
    @Override
    public ConfigDocumentNode toComplexNode(String nodeName, Class classType, Object value) throws XmlConfigException {
        /*
         * Check argument
         */
        if (classType == null) {
            throw new XmlConfigException("Class type is null");
        }        

        /*
         * Process
         */
        ConfigDocumentComplexNode complexDocNode = new ConfigDocumentComplexNode();

        complexDocNode.setNodeName(nodeName);
        complexDocNode.setProperty(ConfigDocumentConstant.PROPERTY_DATATYPE, getDataTypeName());
        complexDocNode.setProperty(ConfigDocumentConstant.PROPERTY_CLASSNAME, classType.getName());
        if (value == null) {
            complexDocNode.setProperty(ConfigDocumentConstant.PROPERTY_NULL, "true");
        } else {
            // The properties are listed from classType and each one is read from value, so value
            // must be an object that has those properties.
            List<ClassProperty> listProperties = ReflectionUtil.getListPropertyFromClass(classType);
            if (listProperties != null) {
                for (ClassProperty property : listProperties) {
                    // The runtime class of a non-null value overrides the declared type. For
                    // example, a property declared as Object that holds a Long is looked up as
                    // Long, while a null value keeps the declared type.
                    Class childClassType = property.getPropertyType();
                    Object childValue = property.getPropertyValue(value);
                    if (childValue != null) {
                        childClassType = childValue.getClass();
                    }
                    DataType dataType = XmlConfigTypeConfig.getDataTypeFromClass(childClassType);
                    // Atom and complex children are built the same way: each is named after the
                    // property, holds the raw value, and carries the chosen DataType name and
                    // class name. Only the node class differs, and no string value or NULL flag is
                    // set on the child here.
                    if (dataType.isAtomType()) {
                        ConfigDocumentAtomNode atomNode = new ConfigDocumentAtomNode();
                        atomNode.setNodeName(property.getPropertyName());
                        atomNode.setNodeValue(childValue);
                        atomNode.setProperty(ConfigDocumentConstant.PROPERTY_DATATYPE, dataType.getDataTypeName());
                        atomNode.setProperty(ConfigDocumentConstant.PROPERTY_CLASSNAME, childClassType.getName());
                        complexDocNode.addChild(atomNode);
                    } else {
                        ConfigDocumentComplexNode complexNode = new ConfigDocumentComplexNode();
                        complexNode.setNodeName(property.getPropertyName());
                        complexNode.setNodeValue(childValue);
                        complexNode.setProperty(ConfigDocumentConstant.PROPERTY_DATATYPE, dataType.getDataTypeName());
                        complexNode.setProperty(ConfigDocumentConstant.PROPERTY_CLASSNAME, childClassType.getName());
                        complexDocNode.addChild(complexNode);
                    }
                }
            }
        }

        return complexDocNode;
    }
}
