/*
 * Base of the two node kinds the loader builds: an atom node holding text and a complex node
 * holding children. Attributes live in a per-node map, so setting the same name twice keeps the
 * last value.
 */
package com.jalrolix.library.xmlconfig;

import java.util.HashMap;
import java.util.Map;

/**
 * One element of a config document: its name, its attributes as properties and the value built
 * from it.
 */
public abstract class ConfigDocumentNode {

    private String nodeName;
    private Object nodeValue;
    private Map<String, String> properties = new HashMap<String, String>();

    public abstract boolean isAtomNode();

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public Object getNodeValue() {
        return nodeValue;
    }

    public void setNodeValue(Object nodeValue) {
        this.nodeValue = nodeValue;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    /**
     * Gives null for a name the element didn't carry as an attribute.
     */
    public String getProperty(String name) {
        return properties.get(name);
    }

    public void setProperty(String name, String value) {
        properties.put(name, value);
    }
}
