package com.jalrolix.library.xmlconfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Node whose value is built from its child nodes, kept in document order.
 */
public class ConfigDocumentComplexNode extends ConfigDocumentNode {

    private List<ConfigDocumentNode> childs = new ArrayList<ConfigDocumentNode>();

    @Override
    public boolean isAtomNode() {
        return false;
    }

    public List<ConfigDocumentNode> getChilds() {
        return childs;
    }

    public void addChild(ConfigDocumentNode child) {
        childs.add(child);
    }
}
