/*
 * Reads an XML document from app-private storage, falling back to the bundled assets, and turns it
 * into a flat attribute map plus a list of Page records. parseXml drives the flow: it calls
 * readFileOrAsset, keeps the raw text in xmlContent, then walks pull-parser events, storing
 * top-level text elements in attributes and building one Page per page element. The lookup methods
 * then scan pages in insertion order. Both collections accumulate across parseXml calls, since
 * neither is cleared before parsing.
 */
package app.lifecycle.bridge;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import app.shield.strings.codec.impl.SecondaryStringDecoder;
import app.shield.strings.codec.impl.StringDecoder;

// 配置加载类
public class PageConfigLoader {

    /**
     * Keyed by element name; a later top-level element with the same name overwrites the earlier
     * value.
     */
    public HashMap<String, String> attributes = new HashMap<>();
    public List<Page> pages = new ArrayList<>();


    /**
     * Holds the raw text of the last document read successfully; stays null until parseXml obtains
     * non-null content.
     */
    public String xmlContent = null;

    public String getXmlContent() {
        return xmlContent;
    }

    /**
     * Linear scan returning the first page matching both id and type, or null when none does; null
     * entries in pages are skipped.
     */
    public Page findPage(int id, int type) {

        for (Page page : pages) {
            if (page != null && page.getId() == id && page.getType() == type) {
                return page;
            }
        }
        return null;
    }

    public int getPageCount() {
        return pages.size();
    }

    /**
     * Tries the app's private file first and opens the asset of the same name only when that
     * throws IOException; returns null if both fail. Each branch sizes the buffer from
     * available(), fills it with one read call and decodes it with the platform default charset.
     */
    public final String readFileOrAsset(Context context, String fileName) {
        try {
            // 尝试从 FileInputStream 读取文件
            FileInputStream fis = context.openFileInput(fileName);
            int length = fis.available();
            byte[] buffer = new byte[length];
            fis.read(buffer);
            fis.close();
            return new String(buffer);
        } catch (IOException e) {
            // 如果文件不存在，从 assets 中读取
            try {
                InputStream is = context.getAssets().open(fileName);
                int length = is.available();
                byte[] buffer = new byte[length];
                is.read(buffer);
                is.close();
                return new String(buffer);
            } catch (IOException e1) {
                e1.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Same scan as findPage but ignores type, so when several pages share an id only the earliest
     * added one is returned.
     */
    public Page findPageById(int id) {

        for (Page page : pages) {
            if (page != null && page.getId() == id) {
                return page;
            }
        }
        return null;
    }

    public void parseXml(Context context, String fileName) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            // A null result means neither source could be read; returning here leaves xmlContent,
            // attributes and pages untouched.
            String xmlContent = readFileOrAsset(context, fileName);
            if (xmlContent == null) {
                return;
            }

            this.xmlContent = xmlContent;

            parser.setInput(new StringReader(xmlContent));

            Page page = null;
            // true between the start tag of a page node and its end tag
            boolean inPage = false;
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String nodeName;
                String nodeValue;

                if (!inPage) {
                    if (eventType == XmlPullParser.START_TAG) {
                        nodeName = parser.getName();
                        // Advancing here lets the TEXT check below see the element's content; the
                        // continue at the end of this branch then skips the shared parser.next()
                        // so this already-fetched event is examined on the next pass instead of
                        // being lost.
                        eventType = parser.next();
                        if (StringDecoder.decode(new byte[]{}, 231).equals(nodeName)) {
                            // node attributes: the container itself carries no value
                        } else if (StringDecoder.decode(new byte[]{}, 35).equals(nodeName)) {
                            // Clears any pending page so fields from an earlier page cannot leak
                            // into this one; the Page object itself is created lazily when the
                            // first text child arrives.
                            page = null;
                            inPage = true;
                        } else {
                            // node sub attributes
                            if (eventType == XmlPullParser.TEXT) {
                                nodeValue = parser.getText();
                                if (nodeValue != null) {
                                    nodeValue = nodeValue.trim();
                                    // Example: a top-level element whose text is "  5 " is stored
                                    // as "5" under that element's name.
                                    attributes.put(nodeName, nodeValue);
                                }
                            }
                        }
                        // the event following the start tag is examined on the next pass
                        continue;
                    }
                } else {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            nodeName = parser.getName();
                            // Only a child whose next event is text sets a field; a child with no
                            // text goes straight to its END_TAG, which the outer parser.next()
                            // then steps past.
                            if (parser.next() == XmlPullParser.TEXT) {
                                nodeValue = parser.getText();
                                if (nodeValue != null) {
                                    nodeValue = nodeValue.trim();
                                    if (page == null) {
                                        page = new Page();
                                    }
                                    if (StringDecoder.decode(new byte[]{}, 42).equals(nodeName)) {
                                        // Integer.parseInt throws NumberFormatException on
                                        // non-numeric text, which ends the whole parse in the
                                        // catch below while keeping the pages already added.
                                        page.setId(Integer.parseInt(nodeValue));
                                    } else if (SecondaryStringDecoder.decode(new byte[]{}, 0).equals(nodeName)) {
                                        page.setType(Integer.parseInt(nodeValue));
                                    } else if (SecondaryStringDecoder.decode(new byte[]{}, 108).equals(nodeName)) {
                                        page.setName(nodeValue);
                                    } else if (SecondaryStringDecoder.decode(new byte[]{}, 59).equals(nodeName)) {
                                        page.setPath(nodeValue);
                                    } else if (SecondaryStringDecoder.decode(new byte[]{}, 169).equals(nodeName)) {
                                        page.setRatio(Float.parseFloat(nodeValue));
                                    }
                                }
                            }
                            break;

                        case XmlPullParser.END_TAG:
                            // Only the closing tag with this decoded name finishes a page; a page
                            // element without any text child leaves page null and adds nothing.
                            if (SecondaryStringDecoder.decode(new byte[]{}, 110).equals(parser.getName())) {
                                if (page != null) {
                                    this.pages.add(page);
                                }
                                inPage = false;
                            }
                            break;

                        default:
                            break;
                    }
                }

                eventType = parser.next();
            }
        } catch (Exception e) {
            // Every exception, parse errors and number-format errors alike, is logged and
            // swallowed, so callers see only whatever attributes and pages were collected before
            // the failure.
            String msg = e.toString();
            Log.e(StringDecoder.decode(new byte[]{}, 132), msg);
        }
    }

    /**
     * Returns null rather than an empty list when no page has the id, so callers must check for
     * null before iterating.
     */
    public List<Page> findPagesById(int id) {
        List<Page> results = null;
        for (Page page : pages) {
            if (page != null && page.getId() == id) {
                if (results == null) {
                    results = new ArrayList<>();
                }
                results.add(page);
            }
        }
        return results;
    }

    /**
     * Mutable record filled field by field by parseXml; name and path default to empty strings and
     * id, type and ratio to zero when the source page lacks those children.
     */
    public static class Page {
        public String name = "";
        public int id;
        public int type;
        public String path = "";
        public float ratio = 0;

        public Page() {
        }

        public String getPath() {
            return path;
        }

        // Readable summary of all fields of this page
        public String describe() {
            // Joins decoded labels with each field in the order id, type, name, path, ratio.
            return SecondaryStringDecoder.decode(new byte[]{}, 170) + id
                    + SecondaryStringDecoder.decode(new byte[]{}, 14) + type
                    + SecondaryStringDecoder.decode(new byte[]{}, 250) + name
                    + SecondaryStringDecoder.decode(new byte[]{}, 236) + path
                    + SecondaryStringDecoder.decode(new byte[]{}, 135)
                    + ratio
                    + StringDecoder.decode(new byte[]{}, 60);
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public int getId() {
            return id;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public int getType() {
            return type;
        }

        public void setRatio(float ratio) {
            this.ratio = ratio;
        }
    }
}
