package com.jalrolix.library.xmlconfig;

/**
 * Node whose value is read from its text.
 */
public class ConfigDocumentAtomNode extends ConfigDocumentNode {

    private String stringValue;

    @Override
    public boolean isAtomNode() {
        return true;
    }

    public String getStringValue() {
        return stringValue;
    }

    public void setStringValue(String stringValue) {
        this.stringValue = stringValue;
    }
}
