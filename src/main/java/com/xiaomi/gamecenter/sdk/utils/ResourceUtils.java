/*
 * Looks up resource ids by name in the app's own package, one helper per resource type.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.content.Context;

/** Finds the app's resources by name; 0 when there is none of that name. */
public final class ResourceUtils {
    private ResourceUtils() {
    }

    private static int id(Context context, String name, String type) {
        // The app's package name is used, so these lookups never find platform resources.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return id(context, name, "layout");
    }

    public static int getBackgroundId(Context context, String name) {
        // Same lookup as getDrawableId; backgrounds are resolved as drawables.
        return id(context, name, "drawable");
    }

    public static int getDrawableId(Context context, String name) {
        return id(context, name, "drawable");
    }

    public static int getViewId(Context context, String name) {
        return id(context, name, "id");
    }
}
