/*
 * Each public method fixes the resource type and hands off to one getIdentifier lookup in the
 * context's own package.
 */
package com.raldeto.maiysdk.util;

import android.content.Context;

/**
 * Looks resources up by name in the context's package, so the SDK's code needs no R class.
 */
public class ResourceUtil {

    public static int getLayoutId(Context context, String name) {
        return getIdByName(context, name, "layout");
    }

    public static int getColorId(Context context, String name) {
        return getIdByName(context, name, "color");
    }

    public static int getId(Context context, String name) {
        return getIdByName(context, name, "id");
    }

    private static int getIdByName(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource of that name and type exists, so callers get 0
        // rather than an exception.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
