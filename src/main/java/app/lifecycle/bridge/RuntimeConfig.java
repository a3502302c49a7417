/*
 * One eager, process-wide registry mapping each pay type to the channel that registered it.
 * Channels must register before anyone looks them up.
 */
package app.lifecycle.bridge;

import com.sdk.pay.base.BasePay;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The pay framework's registry: each pay channel registers itself by its pay type once it is initialised. */
public final class RuntimeConfig {
    private static final RuntimeConfig INSTANCE = new RuntimeConfig();
    /**
     * A ConcurrentHashMap, so registration and lookup may come from different threads.
     */
    private final Map<Integer, BasePay> channels = new ConcurrentHashMap<>();

    private RuntimeConfig() {
    }

    public static RuntimeConfig getInstance() {
        return INSTANCE;
    }

    public void register(BasePay pay) {
        // A second registration for the same pay type replaces the first.
        channels.put(pay.getPayType(), pay);
    }

    /** The channel registered for a pay type, or null. */
    public BasePay getPayChannel(int payType) {
        return channels.get(payType);
    }
}
