package com.jalrolix.library.xmlconfig;

/**
 * Convert rule of one data type between Java values and config document nodes. An atom type works
 * on the node text, a complex type on the child nodes.
 */
public interface DataType {

    public String getDataTypeName();

    public boolean isAtomType();

    public boolean isCastable(Class className);

    public Object toAtomValue(ConfigDocumentNode node) throws XmlConfigException;

    public Object toComplexValue(ConfigDocumentNode node) throws XmlConfigException;

    public ConfigDocumentNode toAtomNode(String nodeName, Class classType, Object value) throws XmlConfigException;

    public ConfigDocumentNode toComplexNode(String nodeName, Class classType, Object value) throws XmlConfigException;
}
