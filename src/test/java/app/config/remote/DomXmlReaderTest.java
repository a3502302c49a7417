package app.config.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DomXmlReaderTest {
    @Test
    public void readsEachChildOfTheRootAsNameAndText() {
        DomXmlReader reader = DomXmlReader.fromString("<config><appId>42</appId><channel>test</channel><empty/></config>");
        assertEquals("42", reader.lookup("appId", null));
        assertEquals("test", reader.lookup("channel", null));
        assertEquals("none", reader.lookup("empty", "none"));
    }

    @Test
    public void emptyOrBrokenInputGivesNoReader() {
        assertNull(DomXmlReader.fromString(""));
        assertNull(DomXmlReader.fromString("<config><open></config>"));
    }
}
