/*
 * Pairs an integer code with an argument array, readable through public fields or getters.
 */
package app.cache.store;

public class DecodeArgs {
    
    public DecodeArgs(int code, Object... args) {
        this.code = code;
        this.args = args;
    }

    public int code;

    public Object[] args;

    public Object[] getArgs() {
        return args;
    }

    public int getCode() {
        return code;
    }
}
