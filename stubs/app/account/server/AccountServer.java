// Stand-in for the account service that the real-name screen registers with (a server, not in the tree): it keeps
// the accounts in memory, refuses a name that is taken (code 1) and gives each new account the next uid (code 0).
package app.account.server;

import java.util.HashMap;
import java.util.Map;

import app.account.net.ApiClient;

public class AccountServer {
    private static final AccountServer instance = new AccountServer();
    private final Map<String, String[]> accounts = new HashMap<>();
    private final Map<String, Integer> uids = new HashMap<>();

    public static AccountServer getInstance() {
        return instance;
    }

    public synchronized void register(String name, String password, String phone, String idCard,
                                      ApiClient.ResultCallback callback) {
        if (accounts.containsKey(name)) {
            callback.onResult(1, "name already registered", 0);
            return;
        }
        accounts.put(name, new String[]{password, phone, idCard});
        uids.put(name, uids.size() + 1);
        callback.onResult(0, "", uids.get(name));
    }
}
