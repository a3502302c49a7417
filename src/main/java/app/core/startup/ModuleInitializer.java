package app.core.startup;

import android.content.Context;

public abstract class ModuleInitializer {

    public boolean isExecInit = false;

    public boolean isExecReInit = false;

    public abstract void init(Context context);

    public abstract void reInit(Context context);
}
