package com.facebook;

import android.content.Intent;

/**
 * Stand-in for Facebook's CallbackManager. The stand-in login and share answer at once, so no
 * activity result is ever waiting here.
 */
public class CallbackManager {

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
