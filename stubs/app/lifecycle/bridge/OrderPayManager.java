// Stand-in for the billing service's order manager (the money-moving end of the pay framework): it keeps the order it
// is given as the pending order, moves no money and never reports an order paid.
package app.lifecycle.bridge;

import java.util.HashMap;
import java.util.Map;

public final class OrderPayManager {
    private static final OrderPayManager INSTANCE = new OrderPayManager();
    private final HashMap<String, String> orderTempInfo = new HashMap<>();

    private OrderPayManager() {
    }

    public static OrderPayManager getInstance() {
        return INSTANCE;
    }

    /** The pending order's fields as text (empty before any order). */
    public synchronized HashMap<String, String> getOrderTempInfo() {
        return new HashMap<>(orderTempInfo);
    }

    /** Takes the order as the pending one; it stays unpaid. */
    public synchronized void orderPay(Map<String, Object> order) {
        orderTempInfo.clear();
        for (Map.Entry<String, Object> e : order.entrySet()) {
            orderTempInfo.put(e.getKey(), String.valueOf(e.getValue()));
        }
    }
}
