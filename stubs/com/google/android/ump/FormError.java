package com.google.android.ump;

/**
 * Stand-in for Google UMP's FormError. The stand-in consent flow never fails, so none is made.
 */
public abstract class FormError {
    public abstract int getErrorCode();

    public abstract String getMessage();
}
