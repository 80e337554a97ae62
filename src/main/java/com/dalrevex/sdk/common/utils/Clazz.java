package com.dalrevex.sdk.common.utils;

/**
 * 类依赖检查
 */
public class Clazz {

    /**
     * Whether the named class is on the class path, so an optional module can be called by
     * reflection only when it is present.
     */
    public static boolean isDependency(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
