/*
 * Contract with one report method taking an int, two Strings and a HashMap.
 */
package app.core.config.remote.broadcast;

import java.util.HashMap;

public interface AdManager {
    void report(int hitEnd,String user,String vrt,HashMap<String,Object> map);
}
