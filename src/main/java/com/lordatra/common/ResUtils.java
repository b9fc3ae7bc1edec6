/*
 * Turns resource names into ids at run time by searching the running app's package for the given
 * resource type. getString and getColorValue go one step further and load the value itself.
 */
package com.lordatra.common;

import android.content.Context;

/** Looks resources up by name in the app's package. */
public class ResUtils {

    private static int getIdentifier(Context context, String name, String type) {
        // Returns 0 when no resource of that name and type exists, and the get*Id methods pass
        // that 0 on unchecked.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getAnimId(Context context, String name) {
        return getIdentifier(context, name, "anim");
    }

    public static String getString(Context context, String name) {
        // An unknown name gives id 0, and getString then throws Resources.NotFoundException;
        // getColorValue does the same for colors.
        return context.getString(getIdentifier(context, name, "string"));
    }

    public static int getColorValue(Context context, String name) {
        return context.getColor(getIdentifier(context, name, "color"));
    }
}
