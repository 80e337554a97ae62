/*
 * Resolves resources by name at run time instead of through compile-time constants, always looking
 * in the calling app's own package. Each typed getter passes its resource type to one shared
 * lookup, so an absent name gives id 0.
 */
package com.dalrevex.sdk.common.utils;

import android.content.Context;

/**
 * 按名称查找资源 id，资源都在应用包名下
 */
public class Resource {

    /**
     * The id of the named resource of the given type, or 0 when there is none.
     */
    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getLayout(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getDrawable(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getStyle(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getColor(Context context, String name) {
        return getIdentifier(context, name, "color");
    }

    public static int getAnim(Context context, String name) {
        return getIdentifier(context, name, "anim");
    }

    /**
     * With an unknown name the id is 0, and getString then throws Resources.NotFoundException;
     * getStringArrayValue below behaves the same way.
     */
    public static String getStringValue(Context context, String name) {
        return context.getString(getIdentifier(context, name, "string"));
    }

    public static String[] getStringArrayValue(Context context, String name) {
        return context.getResources().getStringArray(getIdentifier(context, name, "array"));
    }
}
