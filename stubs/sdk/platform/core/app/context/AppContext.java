// Stand-in for the social platform's application-context holder (part of a sign-in service that is not rebuilt
// here): it hands out the running application, which Android keeps in its main-thread object.
package sdk.platform.core.app.context;

import android.content.Context;

public class AppContext {
    private static final AppContext instance = new AppContext();

    public static AppContext getInstance() {
        return instance;
    }

    public Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
