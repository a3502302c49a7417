/*
 * Tries to load each name in classNames in order and returns true at the first one that loads.
 * Each ClassNotFoundException with a message is logged under a decoded tag. An empty list yields
 * false. isAvailable only delegates to this scan.
 */
package app.check;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

import app.cache.config.Logger2;
import app.strings.decoder.StringDecoder;
import app.strings.decoder.StringDecoder2;

/**
 * Reports whether any of the listed classes can be loaded.
 */
public final class ClassProbe {

    public static final ClassProbe INSTANCE = new ClassProbe();

    public static final ArrayList<String> classNames = CollectionsKt.arrayListOf(new String[]{});

    public final boolean anyClassPresent() {
        for (String element : classNames) {
            try {
                // Class.forName also initialises the class. Errors other than
                // ClassNotFoundException, such as a LinkageError, are not caught and propagate.
                Class.forName(element);
                return true;
            } catch (ClassNotFoundException e) {
                String msg = e.getMessage();
                if (msg != null) {
                    logMessage(StringDecoder.decode(new byte[]{}, 178) + msg);
                }
            }
        }

        return false;
    }

    public final void logMessage(String msg) {
        Logger2.log(StringDecoder2.decode(new byte[]{}, 4), msg);
    }

    public final boolean isAvailable() {
        return this.anyClassPresent();
    }
}
