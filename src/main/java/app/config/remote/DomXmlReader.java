/*
 * Parses an XML string into a flat map from each direct child element's name under the root to the
 * value of that element's first child node. The static factory creates a reader, runs load on the
 * text, and returns null on empty input or a parse failure. Callers then read settings through
 * lookup with their own fallback values.
 */
package app.config.remote;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class DomXmlReader {
    /**
     * Filled only by load; a repeated element name keeps the value from the last occurrence.
     */
    public final HashMap<String, String> values = new HashMap<String, String>();

    public static DomXmlReader fromString(String value) {
        if (TextUtils.isEmpty(value))
            return null;
        DomXmlReader reader = new DomXmlReader();
        if (!reader.load(value))
            return null;
        return reader;
    }

    public final boolean load(String xml) {
        final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException ignored) {
            // not every parser supports these features
        }
        try {
            final DocumentBuilder db = dbf.newDocumentBuilder();
            // The string is encoded with the platform default charset before parsing.
            final Document doc = db.parse(new ByteArrayInputStream(xml.getBytes()));

            final Element rootElement = doc.getDocumentElement();
            if (rootElement != null) {
                final NodeList childNodes = rootElement.getChildNodes();
                for (int i = 0; i < childNodes.getLength(); ++i) {
                    final Node nNode = childNodes.item(i);
                    if (nNode != null) {
                        // Whitespace text and comments between elements are skipped because only
                        // element nodes pass.
                        if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                            final Element eElement = (Element) nNode;
                            // An empty element such as <a/> has no first child and adds no entry.
                            // If the first child is itself an element, the stored value is null.
                            if (eElement.getFirstChild() != null) {
                                values.put(eElement.getNodeName(), eElement.getFirstChild().getNodeValue());
                            }
                        }
                    }
                }
            }
            return true;

        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
            return false;
        }

    }

    public String lookup(String name, String defaultValue) {
        // containsKey is used so that a key stored with a null value returns null instead of the
        // default.
        if (values.containsKey(name))
            return values.get(name);
        return defaultValue;
    }
}
