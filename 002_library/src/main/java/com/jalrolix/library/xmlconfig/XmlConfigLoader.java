/*
 * Parses an XML stream with the default DOM parser and turns its root element into a tree of
 * config nodes, returning the root node's value. Each element's datatype attribute picks a
 * DataType. Atom types read the element's text, while other types recurse into child elements
 * first, so a parent's value is built only after all of its children's.
 */
package com.jalrolix.library.xmlconfig;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads a config document into the object it describes. Each element becomes a node named by its
 * tag with its attributes as properties; the type named by its datatype attribute builds its value,
 * from the leaves up.
 */
public class XmlConfigLoader {

    public XmlConfigLoader() {
    }

    public Object load(InputStream is) throws IOException, XmlConfigException {
        Element root;
        try {
            // Parser setup failures and malformed XML both become XmlConfigException, while I/O
            // errors pass through as IOException.
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is).getDocumentElement();
        } catch (ParserConfigurationException ex) {
            throw new XmlConfigException(ex);
        } catch (SAXException ex) {
            throw new XmlConfigException("Config document is not valid xml", ex);
        }
        return toNode(root).getNodeValue();
    }

    private ConfigDocumentNode toNode(Element element) throws XmlConfigException {
        // getAttribute gives an empty string when the attribute is missing, so such an element
        // fails below unless some type has that name.
        String dataTypeName = element.getAttribute(ConfigDocumentConstant.PROPERTY_DATATYPE);
        DataType dataType = XmlConfigTypeConfig.getDataTypeFromName(dataTypeName);
        if (dataType == null) {
            throw new XmlConfigException("Unknown datatype " + dataTypeName + " of node " + element.getTagName());
        }
        ConfigDocumentNode node;
        if (dataType.isAtomType()) {
            ConfigDocumentAtomNode atomNode = new ConfigDocumentAtomNode();
            // getTextContent joins all descendant text, so whitespace around the value is kept as
            // written.
            atomNode.setStringValue(element.getTextContent());
            node = atomNode;
        } else {
            ConfigDocumentComplexNode complexNode = new ConfigDocumentComplexNode();
            NodeList children = element.getChildNodes();
            for (int i = 0; i < children.getLength(); i++) {
                // Only element children become nodes; text, comments and whitespace between
                // elements are skipped.
                if (children.item(i).getNodeType() == Node.ELEMENT_NODE) {
                    complexNode.addChild(toNode((Element) children.item(i)));
                }
            }
            node = complexNode;
        }
        node.setNodeName(element.getTagName());
        // Every attribute is copied, datatype included, so the converter can read others such as
        // class or format.
        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            node.setProperty(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
        }
        // The value is set last, once name, properties and children are in place, because the
        // converter reads them from this node.
        node.setNodeValue(dataType.isAtomType() ? dataType.toAtomValue(node) : dataType.toComplexValue(node));
        return node;
    }
}
