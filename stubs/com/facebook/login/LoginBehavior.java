package com.facebook.login;

/**
 * Stand-in for Facebook's LoginBehavior.
 */
public enum LoginBehavior {
    NATIVE_WITH_FALLBACK
}
