package app.lifecycle.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.cache.store.options.PageRef;
import app.core.base.cache.service.listener.page.PageLoadListener;

@RunWith(RobolectricTestRunner.class)
public class PageConfigTest {
    @Test
    public void theLoaderReadsTheFilesDirAndKeepsTopLevelValues() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try (FileOutputStream out = context.openFileOutput("pages.xml", Context.MODE_PRIVATE)) {
            out.write("<config><title>Main</title><version>3</version></config>".getBytes());
        }
        PageConfigLoader loader = new PageConfigLoader();
        loader.parseXml(context, "pages.xml");
        assertEquals("Main", loader.attributes.get("title"));
        assertEquals("3", loader.attributes.get("version"));

        PageConfigLoader missing = new PageConfigLoader();
        missing.parseXml(context, "none.xml");
        assertNull(missing.getXmlContent());
    }

    @Test
    public void theDispatcherTellsEachListenerSuccessForIndexZeroOrTwoElseFailure() {
        List<String> told = new ArrayList<>();
        PageLoadDispatcher dispatcher = new PageLoadDispatcher();
        dispatcher.listeners.add(new PageLoadListener() {
            @Override
            public void onSuccess() {
                told.add("ok");
            }

            @Override
            public void onFailure(int code, String name) {
                told.add(code + " " + name);
            }
        });
        for (int index = 0; index < 3; index++) {
            PageRef ref = new PageRef();
            ref.index = index;
            ref.name = "p" + index;
            dispatcher.dispatch(ref);
        }
        assertEquals(List.of("ok", "-1 p1", "ok"), told);
    }
}
