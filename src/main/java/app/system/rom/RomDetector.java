/*
 * Works out the device's ROM brand and version once and caches the result in static state.
 * detectRom lowercases Build.BRAND and Build.MANUFACTURER, tests them against the keyword lists in
 * a fixed order, and takes the first match's leading entry as the brand. It then asks
 * getSystemProperty for that ROM's version property. getSystemProperty tries several sources in
 * turn, stopping at the first non-empty answer: a reflected Build method, a shell command, a
 * properties file under the system root, a reflected lookup on releases before Android P, and
 * finally Build.DISPLAY or a fallback string.
 */
package app.system.rom;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Properties;

import secure.strings.decoder.text.codec.StringDecoder;
import secure.strings.decoder.text.codec.StringDecoder2;

/**
 * Utility class for detecting ROM information by checking system properties
 */
public final class RomDetector {

    /**
     * Reflected lookup method, found once under the RomDetector.class lock. It stays null if the
     * lookup finds nothing, so every later getSystemProperty call repeats the lookup.
     */
    public static Method cachedPropMethod;

    // Keyword lists matched against brand and manufacturer; the first entry names the ROM

    public static final String[] vendorKeysA = new String[]{};
    public static final String[] vendorKeysB = new String[]{};
    public static final String[] vendorKeysC = new String[]{};
    public static final String[] vendorKeysD = new String[]{};
    public static final String[] vendorKeysE = new String[]{};
    public static final String[] vendorKeysF = new String[]{};
    public static final String[] vendorKeysG = new String[]{
            StringDecoder2.decode(
                    new byte[]{},
                    229
            )
    };
    public static final String[] vendorKeysH = new String[]{};
    public static final String[] vendorKeysI = new String[]{};
    public static final String[] vendorKeysJ = new String[]{};
    public static final String[] vendorKeysK = new String[]{};
    public static final String[] vendorKeysL = new String[]{};
    public static final String[] vendorKeysM = new String[]{};
    public static final String[] vendorKeysN = new String[]{};
    public static final String[] vendorKeysO = new String[]{};
    public static final String[] vendorKeysP = new String[]{};
    public static final String[] vendorKeysQ = new String[]{
            StringDecoder2.decode(
                    new byte[]{},
                    246
            )
    };
    public static final String[] vendorKeysR = new String[]{
            StringDecoder2.decode(
                    new byte[]{},
                    64
            )
    };
    public static final String[] vendorKeysS = new String[]{};
    public static final String[] vendorKeysT = new String[]{};

    /**
     * Assigned on the first detectRom call before its fields are filled, then returned as is on
     * every later call, so all callers share and can mutate one RomInfo.
     */
    public static RomInfo cachedInfo;

    /**
     * equals is called on the key, so a null brand gives false rather than an exception.
     */
    public static boolean isBrandMatched() {
        RomInfo currentInfo = detectRom();
        return vendorKeysB[0].equals(currentInfo.brand);
    }

    /**
     * Detects the current ROM and version.
     */
    public static RomInfo detectRom() {
        // Detection runs at most once per cached object; later calls skip the Build reads and
        // property lookups entirely.
        if (null != cachedInfo) return cachedInfo;
        cachedInfo = new RomInfo();

        String brand;
        // Lowercasing matters because String.contains is case-sensitive, so only lowercase
        // keywords can match. Any Throwable while reading Build falls back to the same string as
        // the empty case.
        try {
            brand = (!TextUtils.isEmpty(
                    Build.BRAND)) ? Build.BRAND.toLowerCase() : StringDecoder.decode(
                    new byte[]{},
                    221
            );
        } catch (Throwable e) {
            brand = StringDecoder.decode(
                    new byte[]{},
                    221
            );
        }

        // Manufacturer is read the same way as brand, with its own fallback string, and becomes
        // the brand when no keyword list matches.
        String manufacturer;
        try {
            manufacturer = (!TextUtils.isEmpty(
                    Build.MANUFACTURER)) ? Build.MANUFACTURER.toLowerCase() : StringDecoder2.decode(
                    new byte[]{},
                    77
            );
        } catch (Throwable e) {
            manufacturer = StringDecoder2.decode(
                    new byte[]{},
                    77
            );
        }

        // Branch order decides ties. If the brand matches keywords in both list C and list G, C
        // wins because it is tested first. A list with no entries never matches, so its branch is
        // skipped.
        if (containsAnyKeyword(brand, manufacturer, vendorKeysA)) {
            cachedInfo.brand = vendorKeysA[0];
            String raw = getSystemProperty(StringDecoder2.decode(
                    new byte[]{},
                    140
            ));
            // String.split treats its argument as a regular expression. If raw splits into three
            // pieces, the second piece is kept as the version. If no separator occurs, the single
            // piece fails the length check and the whole raw string is used.
            String[] parts = raw.split(StringDecoder.decode(
                    new byte[]{},
                    107
            ));
            cachedInfo.version = parts.length > 1 ? parts[1] : raw;
        } else if (containsAnyKeyword(brand, manufacturer, vendorKeysB)) {
            cachedInfo.brand = vendorKeysB[0];
            cachedInfo.version = getSystemProperty(StringDecoder2.decode(
                    new byte[]{},
                    9
            ));
        } else if (containsAnyKeyword(brand, manufacturer, vendorKeysC)) {
            cachedInfo.brand = vendorKeysC[0];
            cachedInfo.version = getSystemProperty(StringDecoder2.decode(
                    new byte[]{},
                    23
            ));
        } else if (containsAnyKeyword(brand, manufacturer, vendorKeysD)) {
            cachedInfo.brand = vendorKeysD[0];
            cachedInfo.version = getSystemProperty(StringDecoder.decode(
                    new byte[]{},
                    248
            ));
        } else if (containsAnyKeyword(brand, manufacturer, vendorKeysE)) {
            cachedInfo.brand = vendorKeysE[0];
            cachedInfo.version = getSystemProperty(StringDecoder2.decode(
                    new byte[]{},
                    221
            ));
        } else if (containsAnyKeyword(brand, manufacturer, vendorKeysF)) {
            cachedInfo.brand = vendorKeysF[0];
            cachedInfo.version = getSystemProperty(StringDecoder2.decode(
                    new byte[]{},
                    17
            ));
        } else if (containsAnyKeyword(brand, manufacturer, vendorKeysG)) {
            cachedInfo.brand = vendorKeysG[0];
            cachedInfo.version = getSystemProperty(StringDecoder2.decode(
                    new byte[]{},
                    130
            ));
        } else if (containsAnyKeyword(brand, manufacturer, vendorKeysH)) {
            cachedInfo.brand = vendorKeysH[0];
            cachedInfo.version = getSystemProperty(StringDecoder.decode(
                    new byte[]{},
                    143
            ));
        } else if (containsAnyKeyword(brand, manufacturer, vendorKeysI)) {
            cachedInfo.brand = vendorKeysI[0];
            cachedInfo.version = getSystemProperty(StringDecoder2.decode(
                    new byte[]{},
                    179
            ));
        } else if (containsAnyKeyword(brand, manufacturer, vendorKeysJ)) {
            cachedInfo.brand = vendorKeysJ[0];
            cachedInfo.version = getSystemProperty("");
        } else if (containsAnyKeyword(brand, manufacturer, vendorKeysK)) {
            cachedInfo.brand = vendorKeysK[0];
            cachedInfo.version = getSystemProperty("");
        } else if (containsAnyKeyword(brand, manufacturer, vendorKeysL)) {
            cachedInfo.brand = vendorKeysL[0];
            cachedInfo.version = getSystemProperty("");
        } else if (containsAnyKeyword(brand, manufacturer, vendorKeysM)) {
            cachedInfo.brand = vendorKeysM[0];
            cachedInfo.version = getSystemProperty("");
        } else if (containsAnyKeyword(brand, manufacturer, vendorKeysN)) {
            cachedInfo.brand = vendorKeysN[0];
            cachedInfo.version = getSystemProperty("");
        } else if (containsAnyKeyword(brand, manufacturer, vendorKeysO)) {
            cachedInfo.brand = vendorKeysO[0];
            cachedInfo.version = getSystemProperty("");
        } else if (containsAnyKeyword(brand, manufacturer, vendorKeysP)) {
            cachedInfo.brand = vendorKeysP[0];
            cachedInfo.version = getSystemProperty("");
        } else if (containsAnyKeyword(brand, manufacturer, vendorKeysQ)) {
            cachedInfo.brand = vendorKeysQ[0];
            cachedInfo.version = getSystemProperty("");
        } else if (containsAnyKeyword(brand, manufacturer, vendorKeysR)) {
            cachedInfo.brand = vendorKeysR[0];
            cachedInfo.version = getSystemProperty("");
        } else if (containsAnyKeyword(brand, manufacturer, vendorKeysS)) {
            cachedInfo.brand = vendorKeysS[0];
            cachedInfo.version = getSystemProperty("");
        } else if (containsAnyKeyword(brand, manufacturer, vendorKeysT)) {
            cachedInfo.brand = vendorKeysT[0];
            cachedInfo.version = getSystemProperty("");
        } else {
            // With no keyword match, the lowercased manufacturer string itself is reported as the
            // brand.
            cachedInfo.brand = manufacturer;
            cachedInfo.version = getSystemProperty("");
        }
        return cachedInfo;
    }

    /**
     * Returns the first non-empty value from a chain of sources. It never returns an empty line:
     * an empty result becomes the fallback string produced at the end.
     */
    public static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        // An empty or null name returns an empty string at once, before any lookup or caching.
        if (TextUtils.isEmpty(propName)) return "";
        // The lock makes concurrent first calls perform the reflective lookup one at a time. The
        // invocation itself happens outside the lock.
        synchronized (RomDetector.class) {
            if (null == cachedPropMethod) {
                Method method = null;
                String methodName;
                try {
                    methodName = StringDecoder2.decode(
                            new byte[]{},
                            86
                    );
                } catch (Throwable throwable) {
                    // A failure to produce the method name surfaces to the caller as an
                    // IllegalMonitorStateException. Neither this method nor detectRom catches it.
                    throw new IllegalMonitorStateException();
                }
                Class<?> cla = Build.class;
                try {
                    // getDeclaredMethod sees only methods declared on Build itself, not inherited
                    // ones. A missing method is printed and leaves the cache null.
                    method = cla.getDeclaredMethod(methodName, String.class);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
                if (null != method) {
                    method.setAccessible(true);
                    cachedPropMethod = method;
                }
            }
        }

        line = "";
        // A local copy is read so the check and the invoke use the same reference.
        Method method = cachedPropMethod;
        if (null != method) {
            try {
                // A null receiver means a static call. A non-empty result ends the search, while
                // an empty result or any exception, including a failed cast, falls through to the
                // shell command.
                line = (String) method.invoke(null, propName);
                if (!TextUtils.isEmpty(line)) return line;
            } catch (Exception e) {
            }
        }

        if (!TextUtils.isEmpty(propName)) {
            try {
                // The property name is appended directly to the command string. Only the first
                // output line is read, and at end of stream readLine gives null, which the later
                // isEmpty checks treat as missing.
                Process process = Runtime.getRuntime().exec(StringDecoder2.decode(
                        new byte[]{},
                        80
                ) + propName);
                input = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
                line = input.readLine();
            } catch (IOException e) {
                // Only IOException is caught here. The reader is closed in finally whether or not
                // reading succeeded.
                line = "";
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                    }
                }
            }
        }

        if (TextUtils.isEmpty(line)) {
            // Last file-based attempt: the properties file is parsed from the system root
            // directory. getProperty's default of "" makes a missing key count as empty, and any
            // exception also leaves the line empty.
            Properties props = new Properties();
            try {
                File root = Environment.getRootDirectory();
                File propFile = new File(root, StringDecoder.decode(
                        new byte[]{},
                        49
                ));
                try (InputStream inputStream = new FileInputStream(propFile)) {
                    props.load(inputStream);
                }
                line = props.getProperty(propName, "");
            } catch (Exception e) {
                line = "";
            }
        }

        // This reflective lookup runs only below API 28 (Android P). It passes an empty default as
        // the second argument.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P && TextUtils.isEmpty(line)) {
            try {
                Class<?> c = Class.forName(StringDecoder.decode(
                        new byte[]{},
                        34
                ));
                Method getMethod = c.getMethod(StringDecoder.decode(
                        new byte[]{},
                        212
                ), String.class, String.class);
                line = (String) getMethod.invoke(c, propName, "");
            } catch (Exception e) {
                line = "";
            }
        }

        // A specific sentinel value is treated the same as an empty line. Build.DISPLAY,
        // lowercased, replaces the line only when DISPLAY is non-empty; otherwise the line is
        // kept.
        if (TextUtils.isEmpty(line) || line.equals(StringDecoder2.decode(
                new byte[]{},
                0
        ))) {
            try {
                String display = (!TextUtils.isEmpty(
                        Build.DISPLAY)) ? Build.DISPLAY.toLowerCase() : null;
                line = (null != display) ? display : line;
            } catch (Throwable e) {
            }
        }
        // Last resort: an empty or null line is replaced with a fixed fallback string.
        return TextUtils.isEmpty(line) ? StringDecoder2.decode(
                new byte[]{},
                103
        ) : line;
    }

    /**
     * Returns true as soon as either string contains any key. With no keys, the loop body never
     * runs and the result is false.
     */
    public static boolean containsAnyKeyword(String brand, String mf, String... keys) {
        for (String key : keys) {
            if (brand.contains(key) || mf.contains(key)) return true;
        }
        return false;
    }

    /**
     * Plain mutable holder filled by detectRom. Both fields are null until then, and string
     * concatenation in toString prints a null field as "null".
     */
    public static class RomInfo {
        public String brand;
        public String version;

        @Override
        public String toString() {
            return StringDecoder.decode(
                    new byte[]{},
                    55
            ) + brand + StringDecoder.decode(
                    new byte[]{},
                    25
            ) + version + StringDecoder.decode(
                    new byte[]{},
                    123
            );
        }
    }
}
