/*
 * Sends HTTP requests over HttpURLConnection and returns each response body as a string, or null
 * when the exchange fails. postBytes writes a raw byte body with extra headers, while the form and
 * get entry points all go through doRequest, which builds a query with buildQuery and can add a
 * signature from signParams. isUrlReachable probes a URL with automatic redirects turned off and
 * follows at most MAX_REDIRECTS hops by hand. Each call opens its own connection and releases its
 * streams and connection in a finally block, so no connection state is shared between calls.
 */
package com.xiaomi.onetrack.http;

import android.text.TextUtils;

import com.xiaomi.onetrack.crypto.HashUtils;
import com.xiaomi.onetrack.crypto.UploadKeyManager;
import com.xiaomi.onetrack.data.AppContextHolder;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.strings.decoder.StringDecoder;
import app.strings.decoder.StringDecoder2;

/**
 * HttpUtils，处理HTTP请求
 */
public class HttpUtils {
    private static String LOG_TAG = StringDecoder.decode(new byte[]{}, 242);
    private static final String CONTENT_TYPE = StringDecoder.decode(new byte[]{}, 76);
    private static final String ENCODING_UTF8 = StringDecoder2.decode(new byte[]{}, 3);
    private static final String HEADER_ACCEPT = StringDecoder.decode(new byte[]{}, 169);
    private static final String HEADER_USER_AGENT = StringDecoder.decode(new byte[]{}, 184);
    private static final String PARAM_SEPARATOR = StringDecoder.decode(new byte[]{}, 76);
    private static final String METHOD_POST = StringDecoder2.decode(new byte[]{}, 59);
    /**
     * Timeouts are in milliseconds: 10 s to connect and 15 s to read, applied to every connection
     * opened here.
     */
    public static final int CONNECT_TIMEOUT = 10000;
    public static final int READ_TIMEOUT = 15000;
    /**
     * Caps the redirect hops isUrlReachable follows itself; the first request is not counted, so
     * up to four requests can be made.
     */
    private static final int MAX_REDIRECTS = 3;
    public static final String HEADER_DEVICE_ID = StringDecoder2.decode(new byte[]{}, 12);
    public static final String HEADER_TIMESTAMP = StringDecoder2.decode(new byte[]{}, 29);
    public static final String PARAM_SIGN = StringDecoder2.decode(new byte[]{}, 3);
    public static final String HEADER_LOCATION = StringDecoder.decode(new byte[]{}, 83);
    public static final String METHOD_GET = StringDecoder.decode(new byte[]{}, 210);

    /**
     * Only static helpers are offered, so the class is never instantiated.
     */
    private HttpUtils() {
    }

    /**
     * Returns the body as text, or null if an IOException occurs while connecting, writing or
     * reading; that exception is logged and not rethrown. A null data array fails at the first log
     * line, before any connection is opened.
     */
    public static String postBytes(String url, byte[] data) throws IOException {
        String response = null;
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection conn = null;
        Logger2.debug(LOG_TAG, StringDecoder2.decode(new byte[]{}, 250) + url + StringDecoder.decode(new byte[]{}, 153) + data.length);
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setDoOutput(true);
            conn.setRequestMethod(StringDecoder2.decode(new byte[]{}, 147));
            conn.setRequestProperty(StringDecoder.decode(new byte[]{}, 95), StringDecoder.decode(new byte[]{}, 199));
            // Sends the second entry of the UploadKeyManager key array as a header, so the array
            // needs at least two entries; otherwise the index error is not an IOException and
            // escapes the catch.
            String ki = UploadKeyManager.getInstance().getKeys()[1];
            conn.setRequestProperty(StringDecoder.decode(new byte[]{}, 90), ki);
            // The header carries the send time in milliseconds since the epoch, taken fresh on
            // each call.
            conn.setRequestProperty(StringDecoder.decode(new byte[]{}, 3), Long.toString(System.currentTimeMillis()));
            conn.setRequestProperty(StringDecoder.decode(new byte[]{}, 240), NetworkUtils.getNetType(AppContextHolder.getContext()).toString());
            conn.setRequestProperty(StringDecoder.decode(new byte[]{}, 12), AppContextHolder.getClientInfo());
            conn.setRequestProperty(StringDecoder2.decode(new byte[]{}, 207), StringDecoder2.decode(new byte[]{}, 183));
            Logger2.debug(LOG_TAG, StringDecoder.decode(new byte[]{}, 198) + ki);
            // The body must be fully written and flushed before getResponseCode, which completes
            // the request and waits for the status line.
            output = conn.getOutputStream();
            output.write(data, 0, data.length);
            output.flush();
            int respondCode = conn.getResponseCode();
            // For a status of 400 or above, getInputStream throws, so error responses end in the
            // catch and yield null.
            input = conn.getInputStream();
            byte respond[] = IoUtils.readFully(input);
            Logger2.debug(LOG_TAG, String.format(StringDecoder.decode(new byte[]{}, 235), url, respondCode));
            response = new String(respond, StringDecoder.decode(new byte[]{}, 38));
        } catch (IOException e) {
            Logger2.error(LOG_TAG, String.format(StringDecoder.decode(new byte[]{}, 189), url, e.getMessage()));
        } finally {
            // Runs on both success and failure, so both streams and the connection are released on
            // every call.
            IoUtils.closeQuietly(input);
            IoUtils.closeQuietly(output);
            IoUtils.disconnectQuietly(conn);
        }

        return response;
    }

    /**
     * Form posts are signed by default; use postFormSigned with false to send the fields without
     * the signature parameter.
     */
    public static String postForm(String url, Map<String, String> params) throws IOException {
        return postFormSigned(url, params, true);
    }

    public static String postFormSigned(String url, Map<String, String> params, boolean sign) throws IOException {
        return doRequest(StringDecoder.decode(new byte[]{}, 219), url, params, sign);
    }

    /**
     * Returns true for an empty URL, for any status outside the 3xx and 5xx classes (4xx
     * included), and when the redirect budget runs out. It returns false for a 5xx or for most
     * exceptions.
     */
    public static boolean isUrlReachable(String url) {
        if (TextUtils.isEmpty(url)) {
            Logger2.debug(LOG_TAG, StringDecoder2.decode(new byte[]{}, 210));
            return true;
        }
        HttpURLConnection urlConnection = null;
        //http code 3xx 表示重定向 ，参考 HTTP/1.1协议
        int i = 0, code = 0;
        try {
            while (i < MAX_REDIRECTS) {
                try {
                    // A 3xx from the previous pass means this pass requests the URL taken from a
                    // header of that response. i counts hops, so four 3xx replies in a row stop
                    // the loop after four requests.
                    if (code / 100 == 3) {
                        i++;
                        url = urlConnection.getHeaderField(StringDecoder.decode(new byte[]{}, 28));
                        Logger2.debug(LOG_TAG, StringDecoder2.decode(new byte[]{}, 187) + url);
                    }
                    urlConnection = (HttpURLConnection) new URL(url).openConnection();
                    //设置禁止自动重定向，先试探对应的url是否可用
                    urlConnection.setInstanceFollowRedirects(false);
                    urlConnection.setRequestMethod(StringDecoder2.decode(new byte[]{}, 160));
                    urlConnection.setConnectTimeout(CONNECT_TIMEOUT);
                    urlConnection.setReadTimeout(READ_TIMEOUT);
                    code = urlConnection.getResponseCode();
                    Logger2.debug(LOG_TAG, StringDecoder2.decode(new byte[]{}, 52) + url + StringDecoder.decode(new byte[]{}, 76) + code);
                    // Integer division groups codes by class, for example 302/100 = 3 and 503/100
                    // = 5. A 5xx means unreachable, and a 3xx loops back to follow the redirect.
                    if (code / 100 == 5 || code / 100 == 3) {
                        if (code/100 != 3) {
                            return false;
                        }
                        continue;
                    }
                    return true;
                } catch (ProtocolException e) {
                    // A ProtocolException whose message contains a specific text counts as
                    // reachable; an empty message or any other protocol error counts as
                    // unreachable.
                    if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains(StringDecoder2.decode(new byte[]{}, 53))) {
                        Logger2.debug(LOG_TAG, StringDecoder2.decode(new byte[]{}, 119));
                        return true;
                    }
                    return false;
                } catch (Exception e) {
                    Logger2.error(LOG_TAG, StringDecoder.decode(new byte[]{}, 253) + e.getMessage());
                    return false;
                }
            }
            // The redirect budget is used up while still being redirected, and this case is
            // reported as reachable.
            Logger2.debug(LOG_TAG, StringDecoder.decode(new byte[]{}, 197));
            return true;
        } finally {
            try {
                // Only the connection opened last is disconnected here, since each hop overwrites
                // urlConnection.
                IoUtils.disconnectQuietly(urlConnection);
            } catch (Exception e) {
                // failures while closing are ignored
            }
        }
    }

    /**
     * Sends no parameters and no signature, so doRequest builds no query and the URL is used
     * unchanged.
     */
    public static String get(String url) throws IOException {
        return getSigned(url, null, false);
    }

    public static String getWithParams(String url, Map<String, String> params) throws IOException {
        return getSigned(url, params, true);
    }

    /**
     * Passes a decoded method name; doRequest picks the URL-query or request-body path by
     * comparing it with its own decoded names.
     */
    public static String getSigned(String url, Map<String, String> params, boolean sign) throws IOException {
        return doRequest(StringDecoder2.decode(new byte[]{}, 115), url, params, sign);
    }

    /**
     * Returns the body or null. Every exception, including encoding and URL errors, is logged with
     * its stack trace and swallowed. A null params map means no query, no body and no URL suffix.
     */
    private static String doRequest(String method, String url, Map<String, String> params, boolean sign) {
        HttpURLConnection conn = null;
        InputStream input = null;
        OutputStream output = null;
        String finalUrl = url;
        String response = null;
        try {
            String query = null;
            if (params != null)
                query = buildQuery(params, sign);

            // For one method name, a non-null query is appended to the URL after a separator. An
            // empty map still gives a non-null query: an empty string, or only the signature pair
            // when signing.
            if (StringDecoder2.decode(new byte[]{}, 179).equals(method) && query != null) {
                finalUrl = url + StringDecoder2.decode(new byte[]{}, 218) + query;
            }

            conn = (HttpURLConnection) new URL(finalUrl).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            // The first branch only sets the method. The second also needs a non-null query;
            // otherwise the connection keeps the HttpURLConnection default method and sends no
            // body.
            if (StringDecoder.decode(new byte[]{}, 207).equals(method)) {
                conn.setRequestMethod(StringDecoder.decode(new byte[]{}, 208));
            } else if (StringDecoder2.decode(new byte[]{}, 253).equals(method) && query != null) {
                conn.setRequestMethod(StringDecoder.decode(new byte[]{}, 114));
                conn.setRequestProperty(StringDecoder.decode(new byte[]{}, 206), StringDecoder2.decode(new byte[]{}, 216));
                conn.setDoOutput(true);
                // The query is sent as the request body and written before getResponseCode starts
                // the exchange.
                byte[] data = query.getBytes(StringDecoder.decode(new byte[]{}, 160));
                output = conn.getOutputStream();
                output.write(data, 0, data.length);
                output.flush();
            }

            int code = conn.getResponseCode();
            input = conn.getInputStream();
            byte[] resp = IoUtils.readFully(input);
            // Logs the URL as passed in, not finalUrl, so an appended query does not appear in the
            // log.
            Logger2.debug(LOG_TAG, String.format(StringDecoder.decode(new byte[]{}, 107), url, code));
            response = new String(resp, StringDecoder.decode(new byte[]{}, 10));
        } catch (Exception e) {
            Logger2.error(LOG_TAG, StringDecoder2.decode(new byte[]{}, 215), e);
        } finally {
            IoUtils.closeQuietly(input);
            IoUtils.closeQuietly(output);
            IoUtils.disconnectQuietly(conn);
        }
        return response;
    }

    /**
     * Joins entries as encoded key, separator, encoded value in the map's own iteration order.
     * Null or empty keys are skipped, and a null value is replaced by a decoded default before
     * encoding.
     */
    private static String buildQuery(Map<String, String> params, boolean sign) {
        StringBuilder query = new StringBuilder();
        Set<Map.Entry<String, String>> entries = params.entrySet();

        try {
            for (Map.Entry<String, String> entry : entries) {
                if (TextUtils.isEmpty(entry.getKey()))
                    continue;
                // The pair separator goes only between pairs, so a single entry produces no
                // leading separator.
                if (query.length() > 0) {
                    query.append(StringDecoder.decode(new byte[]{}, 5));
                }
                query.append(URLEncoder.encode(entry.getKey(), StringDecoder2.decode(new byte[]{}, 177)));
                query.append(StringDecoder2.decode(new byte[]{}, 240));
                query.append(URLEncoder.encode(entry.getValue() == null ? StringDecoder.decode(new byte[]{}, 94) : entry.getValue(), StringDecoder.decode(new byte[]{}, 47)));
            }
            // The signature comes from the raw params, sorted by key, not from this encoded
            // string, so it does not depend on the map's iteration order or on URL encoding.
            if (sign) {
                String signValue = null;
                signValue = signParams(params);
                if (query.length() > 0) {
                    query.append(StringDecoder2.decode(new byte[]{}, 174));
                }
                query.append(URLEncoder.encode(StringDecoder2.decode(new byte[]{}, 5), StringDecoder.decode(new byte[]{}, 195)));
                query.append(StringDecoder2.decode(new byte[]{}, 80));
                query.append(URLEncoder.encode(signValue, StringDecoder.decode(new byte[]{}, 239)));
            }
        } catch (UnsupportedEncodingException e) {
            Logger2.error(LOG_TAG, StringDecoder.decode(new byte[]{}, 217));
        }
        return query.toString();
    }

    /**
     * Concatenates key then value for each non-empty key in ascending String order, with no
     * separators, then appends a fixed decoded suffix and returns the hex digest. Example: {b=2,
     * a=1} hashes "a1b2" plus the suffix. A null value appends "null", and a null map hashes only
     * the suffix.
     */
    public static String signParams(Map<String, String> params) {
        StringBuilder signString = new StringBuilder();
        String value;
        if (params != null) {
            List<String> keys = new ArrayList<String>(params.keySet());
            Collections.sort(keys);
            for (String key : keys) {
                if (TextUtils.isEmpty(key))
                    continue;
                signString.append(key);
                value = params.get(key);
                signString.append(value);
            }
        }
        signString.append(StringDecoder2.decode(new byte[]{}, 49));
        return HashUtils.digestHex(signString.toString());
    }
}
