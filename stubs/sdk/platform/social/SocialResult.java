// Stand-in for the social sign-in platform's result (a sign-in service that is not rebuilt here): a code (0 done,
// -1 not logged in) and the data an agent hands back.
package sdk.platform.social;

import java.util.HashMap;

public class SocialResult {
    public static final int CODE_OK = 0;
    public static final int CODE_NOT_LOGGED_IN = -1;

    private final int code;
    private final HashMap<String, String> data;

    public SocialResult(int code, HashMap<String, String> data) {
        this.code = code;
        this.data = data == null ? new HashMap<String, String>() : new HashMap<>(data);
    }

    /** Copies the code and the data into the given map and hands the map back. */
    public HashMap<String, String> fillData(HashMap<String, String> map) {
        map.putAll(data);
        map.put("code", String.valueOf(code));
        return map;
    }

    public HashMap<String, String> getData() {
        return data;
    }
}
