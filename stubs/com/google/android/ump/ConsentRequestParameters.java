package com.google.android.ump;

/**
 * Stand-in for Google UMP's ConsentRequestParameters and its builder.
 */
public class ConsentRequestParameters {

    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
