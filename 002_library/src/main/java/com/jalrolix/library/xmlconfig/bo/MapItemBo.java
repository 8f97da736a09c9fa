/*
 * Holds one key and value pair of any type. It can be built empty and filled by the setters, or
 * filled at once through the two-argument constructor; neither field is checked.
 */
package com.jalrolix.library.xmlconfig.bo;

/**
 * One entry of a map in a config document.
 */
public class MapItemBo {

    private Object key;
    private Object value;

    public MapItemBo() {
    }

    public MapItemBo(Object key, Object value) {
        this.key = key;
        this.value = value;
    }

    public Object getKey() {
        return key;
    }

    public void setKey(Object key) {
        this.key = key;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
