/*
 * Declares a class whose constructor takes a string map but keeps no state.
 */
package app.config.remote;

import java.util.HashMap;

public class AttributeHolder {

    public AttributeHolder(HashMap<String, String> map) {
    }
}
