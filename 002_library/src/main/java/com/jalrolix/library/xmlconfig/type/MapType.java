/*
 * Converts between java.util.Map implementations and complex document nodes. toComplexNode records
 * the map class under CLASSNAME and turns each entry into a child node named MapItem, whose node
 * value is a MapItemBo holding the key and the value. toComplexValue reverses this: it loads the
 * recorded class, creates it through its no-argument constructor and puts every child's MapItemBo
 * pair into it. Both directions depend on this child layout, so a change to how entries are stored
 * must be made on both sides. The atom conversions throw UnsupportedOperationException.
 */
package com.jalrolix.library.xmlconfig.type;

import com.jalrolix.library.xmlconfig.ConfigDocumentComplexNode;
import com.jalrolix.library.xmlconfig.ConfigDocumentConstant;
import com.jalrolix.library.xmlconfig.ConfigDocumentNode;
import com.jalrolix.library.xmlconfig.DataType;
import com.jalrolix.library.xmlconfig.XmlConfigException;
import com.jalrolix.library.xmlconfig.bo.MapItemBo;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Map data type.
 * Manager all convert rule of map object from an to document node.
 */
public class MapType implements DataType {

    /**
     * @see com.jalrolix.library.xmlconfig.DataType#getDataTypeName()
     */
    @Override
    public String getDataTypeName() {
        return "java.util.Map";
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
        if (className == null) {
            return false;
        }
        // This accepts Map itself and any class that implements it, such as HashMap or TreeMap,
        // unlike the exact match that the atom types use.
        return (Map.class.isAssignableFrom(className));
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
        String dataType = complexNode.getProperty(ConfigDocumentConstant.PROPERTY_DATATYPE);
        String className = complexNode.getProperty(ConfigDocumentConstant.PROPERTY_CLASSNAME);

        /*
         * Check configuration
         */
        if (dataType == null || !dataType.equals("java.util.Map")) {
            throw new XmlConfigException("DataType is null or not java.util.Map");
        }
        // CLASSNAME may name any Map class. It is loaded with Class.forName, and a load failure is
        // wrapped as "Class type error".
        if (className == null) {
            throw new XmlConfigException("Class is null");
        }
        Class classType = null;
        try {
            classType = Class.forName(className);
        } catch (Exception ex) {
            throw new XmlConfigException("Class type error", ex);
        }
        // This check runs before the NULL flag is read, so even a null map node must carry a
        // loadable Map class name.
        if (!Map.class.isAssignableFrom(classType)) {
            throw new XmlConfigException(className + " is not sub class of java.util.Map");
        }

        /*
         * Process
         */
        String isNull = complexNode.getProperty(ConfigDocumentConstant.PROPERTY_NULL);
        // The flag test ignores case and surrounding spaces, so " TRUE " also yields null.
        if (isNull != null && isNull.toUpperCase().trim().equals("TRUE")) {
            return null;
        }

        Map result = null;
        try {
            // newInstance needs an accessible no-argument constructor. "java.util.HashMap" works,
            // while "java.util.Map" passes the subtype check above but cannot be instantiated.
            // That failure, and the child errors thrown below, are all wrapped in "Have error in
            // create object".
            result = (Map) classType.newInstance();
            List<ConfigDocumentNode> listChilds = complexNode.getChilds();
            // When there are no children, or the child list is empty, the result is an empty map
            // of the recorded class.
            if (listChilds != null) {
                for (ConfigDocumentNode child : listChilds) {
                    if (child.getNodeValue() == null) {
                        throw new NullPointerException("Child node value is null");
                    }
                    if (!(child.getNodeValue() instanceof MapItemBo)) {
                        throw new IllegalArgumentException("Node child of map is not instance of com.jalrolix.library.xmlconfig.bo.MapItemBo");
                    }
                    MapItemBo mapItem = (MapItemBo) child.getNodeValue();
                    // Entries are put in child order, so if two children carry equal keys, the
                    // later value replaces the earlier one.
                    result.put(mapItem.getKey(), mapItem.getValue());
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
        if (classType == null || !Map.class.isAssignableFrom(classType)) {
            throw new XmlConfigException("Class type is null or is not sub class of java.util.Map");
        }

        /*
         * Compare value and class
         */
        Map mapValue = null;
        // A non-Map value fails this cast with ClassCastException, which is rethrown as
        // XmlConfigException.
        if (value != null) {
            try {
                mapValue = (Map) value;
            } catch (Exception ex) {
                throw new XmlConfigException("Value is not instance of java.util.Map", ex);
            }
        }

        /*
         * Process
         */
        ConfigDocumentComplexNode complexDocNode = new ConfigDocumentComplexNode();

        complexDocNode.setNodeName(nodeName);
        complexDocNode.setProperty(ConfigDocumentConstant.PROPERTY_DATATYPE, "java.util.Map");
        // This records the name of the class that was passed in, not the runtime class of the
        // value.
        complexDocNode.setProperty(ConfigDocumentConstant.PROPERTY_CLASSNAME, classType.getName());
        // A null map gets NULL="true" and no children. A non-null empty map gets neither, and
        // toComplexValue reads that back as an empty map.
        if (mapValue == null) {
            complexDocNode.setProperty(ConfigDocumentConstant.PROPERTY_NULL, "true");
        } else {
            Object key;
            Iterator iteKeys = mapValue.keySet().iterator();
            if (iteKeys != null) {
                while (iteKeys.hasNext()) {
                    key = iteKeys.next();
                    // Each entry becomes one MapItem child, tagged with DATATYPE "Other" and
                    // MapItemBo's class name. The key and value objects are kept as they are in
                    // the node value and are not converted here.
                    MapItemBo item = new MapItemBo(key, mapValue.get(key));
                    ConfigDocumentComplexNode complexNode = new ConfigDocumentComplexNode();
                    complexNode.setNodeName("MapItem");
                    complexNode.setProperty(ConfigDocumentConstant.PROPERTY_DATATYPE, "Other");
                    complexNode.setProperty(ConfigDocumentConstant.PROPERTY_CLASSNAME, MapItemBo.class.getName());
                    complexNode.setNodeValue(item);
                    complexDocNode.addChild(complexNode);
                }
            }
        }

        return complexDocNode;
    }
}
