/*
 * Parses XML text with Android's pull parser into three public results. values gets the text of
 * each child tag inside one marked section, names gets one tag's text split apart, and links gets
 * an attribute of another tag. Tag names, the separator and the input encoding come from the
 * string decoders rather than from literals. Calling parse again with equal text returns at once
 * and keeps the earlier results.
 */
package app.config.remote;

import android.util.Xml;

import app.strings.decoder.keys.stringtable.StringDecoder;
import app.strings.decoder.StringDecoder2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlConfigParser {
    public HashMap<String, String> values;
    public final ArrayList<String> names = new ArrayList<String>();
    public final ArrayList<String> links = new ArrayList<String>();
    public String lastSource;

    public void parse(String source) {
        // Equal text skips the work; a null source gets past this check and then throws at
        // getBytes.
        if(lastSource != null && lastSource.equals(source))
            return;

        // The results are reset before parsing, so nothing from an earlier text survives; values
        // stays null when the text has no section start tag.
        values = null;
        names.clear();
        links.clear();
        XmlPullParser p = Xml.newPullParser();
        // getBytes uses the platform's default charset, while the parser decodes with the encoding
        // given to setInput.
        ByteArrayInputStream str = new ByteArrayInputStream(source.getBytes());
        try {
            p.setInput(str, StringDecoder2.decode(new byte[]{}, 70));
            int event = p.getEventType();

            // adSection is true from the section's start tag until its end tag. While it is true,
            // every tag not matched by an earlier branch is read as a value.
            boolean adSection = false;
            ArrayList<AttributeHolder> currentList = null;
            AttributeHolder currentAttributes = null;

            String tagName;
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        tagName = p.getName();
                        if (StringDecoder.decode(new byte[]{}, 197).equals(tagName)) {
                            currentList = new ArrayList<AttributeHolder>();
                        } else if (StringDecoder.decode(new byte[]{}, 94).equals(tagName)) {
                            currentList = new ArrayList<AttributeHolder>();
                        } else if (StringDecoder.decode(new byte[]{}, 177).equals(tagName)) {
                            currentList = new ArrayList<AttributeHolder>();
                        } else if (StringDecoder2.decode(new byte[]{}, 145).equals(tagName)) {
                            currentList = new ArrayList<AttributeHolder>();
                        } else if (StringDecoder.decode(new byte[]{}, 179).equals(tagName)) {
                            currentList = new ArrayList<AttributeHolder>();
                        } else if (StringDecoder.decode(new byte[]{}, 20).equals(tagName)) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            for (int i = 0; i < p.getAttributeCount(); i++) {
                                map.put(p.getAttributeName(i), p.getAttributeValue(i));
                            }
                            currentAttributes = new AttributeHolder(map);
                        } else if (StringDecoder.decode(new byte[]{}, 73).equals(tagName)) {
                            values = new HashMap<String, String>();
                            adSection = true;
                        } else if (adSection) {
                            // inside the section every tag's text is stored under its name
                            values.put(tagName, p.nextText());
                        } else if (StringDecoder.decode(new byte[]{}, 128).equals(tagName)) {
                            String str2 = p.nextText();
                            if (str2.length() > 0) {
                                // String.split treats the separator as a regular expression and
                                // drops trailing empty strings, so text ending in the separator
                                // adds no empty name.
                                String[] split = str2.split(StringDecoder2.decode(new byte[]{}, 116));
                                if (split.length > 0) {
                                    Collections.addAll(names, split);
                                }
                            }
                        } else if (StringDecoder.decode(new byte[]{}, 73).equals(tagName)) {
                            String url = p.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 59));
                            if (url != null) {
                                links.add(url);
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        tagName = p.getName();
                        // On this end tag the latest attribute holder joins the current list;
                        // before any list tag, currentList is null and the holder is not added.
                        if (StringDecoder2.decode(new byte[]{}, 158).equals(tagName)) {
                            if (currentList != null) {
                                currentList.add(currentAttributes);
                            }
                        } else if (StringDecoder.decode(new byte[]{}, 129).equals(tagName)) {
                            adSection = false;
                        }
                        break;
                }
                event = p.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
        // Set even after a caught error, so the same text is not parsed again.
        lastSource = source;

    }
}
