package com.jalrolix.library.xmlconfig.type;

import com.jalrolix.library.xmlconfig.ConfigDocumentAtomNode;
import com.jalrolix.library.xmlconfig.ConfigDocumentConstant;
import com.jalrolix.library.xmlconfig.ConfigDocumentNode;
import com.jalrolix.library.xmlconfig.DataType;
import com.jalrolix.library.xmlconfig.XmlConfigException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Convert object to node and node to object for Date mặc định là dd/MM/yyyy HH:mm:ss nếu atom node không có thông tin về format
 * 
 */
public class DateType implements DataType {

    /**
     * Used both when writing and as the fallback pattern when reading a node that has no format
     * property. Changing it changes how such nodes are read.
     */
    private static final String defaultFormat = "dd/MM/yyyy HH:mm:ss";
    /**
     * One formatter per thread serves the toAtomNode calls, since SimpleDateFormat is not
     * thread-safe. Reading builds its own formatter from the node's pattern instead.
     */
    private static final ThreadLocal<SimpleDateFormat> defaultDateFormat = ThreadLocal.withInitial(() -> new SimpleDateFormat(defaultFormat));

    public boolean isAtomType() {
        return true;
    }

    /**
     * Trả về giá trị Date được tạo ra từ atom node theo như format mà atom node cung cấp. Nếu atom node không có format thì mặc định sẽ là dd/MM/yyyy HH:mm:ss
     * 
     * @param node
     * @return
     * @throws XmlConfigException
     */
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
        String format = atomNode.getProperty(ConfigDocumentConstant.PROPERTY_FORMAT);
        String isNull = atomNode.getProperty(ConfigDocumentConstant.PROPERTY_NULL);
        if (dataType == null || !dataType.equals("java.util.Date")) {
            throw new XmlConfigException("DataType is null or not java.util.Date");
        }
        if (className == null || !className.equals("java.util.Date")) {
            throw new XmlConfigException("Class is null or not java.util.Date");
        }
        // Only a missing format property falls back to the default. A present one is used as-is,
        // even if blank.
        if (format == null) {
            format = defaultFormat;
        }
        if (isNull != null) {
            if (isNull.toUpperCase().trim().equals("TRUE")) {
                return null;
            }
        }
        if (atomNode.getStringValue() == null || atomNode.getStringValue().trim().length() == 0) {
            return null;
        }
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range day such as 32 rolls into
            // the next month instead of failing. parse(String) also ignores text after a matching
            // date.
            return new SimpleDateFormat(format).parse(atomNode.getStringValue());
        } catch (ParseException ex) {
            throw new XmlConfigException(ex);
        } catch (Exception ex) {
            throw new XmlConfigException(ex);
        }
    }

    /**
     * Trả về ConfigDocumentAtomNode được tạo ra từ đối tượng java.util.Date này
     * 
     * @param value là đối tượng ngày giờ muốn tạo ConfigDocumentAtomNode
     * @param classType =java.util.Date.class
     * @param nodeName là tên node như muốn trong file xml sẽ là như thế nào
     * @return ConfigDocumentAtomNode được tạo từ parameter đưa vào
     * @throws XmlConfigException
     */
    public ConfigDocumentNode toAtomNode(String nodeName, Class classType, Object value) throws XmlConfigException {
        // Only exactly Date.class is accepted. Subclasses are rejected here, and isCastable
        // agrees.
        if (classType == null || !classType.equals(Date.class)) {
            throw new XmlConfigException("Class type is null or is not java.util.Date");
        }
        if (value != null && (value instanceof Date) == false) {
            throw new XmlConfigException("Value is not instance of Date");
        }
        ConfigDocumentAtomNode atomDocNode = new ConfigDocumentAtomNode();
        atomDocNode.setNodeName(nodeName);
        atomDocNode.setProperty(ConfigDocumentConstant.PROPERTY_DATATYPE, "java.util.Date");
        atomDocNode.setProperty(ConfigDocumentConstant.PROPERTY_CLASSNAME, "java.util.Date");        
        // The format property is always written, so read-back uses the same pattern the text was
        // formatted with.
        atomDocNode.setProperty(ConfigDocumentConstant.PROPERTY_FORMAT, defaultFormat);
        if (value == null) {
            atomDocNode.setProperty(ConfigDocumentConstant.PROPERTY_NULL, "true");
            atomDocNode.setStringValue("");
        } else {
            try {
                atomDocNode.setStringValue(defaultDateFormat.get().format((Date) value));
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
        return "java.util.Date";
    }

    public boolean isCastable(Class className) {
        if (className == null) return false;
        return className.equals(Date.class);
    }

}
