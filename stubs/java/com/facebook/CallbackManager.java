// Stand-in for the Facebook SDK's CallbackManager; the stand-in login and share flows answer on the main looper, so no activity result is theirs.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    /**
     * @return true when the result belonged to a Facebook flow. The stand-in flows never start an
     * activity for a result, so this is always false.
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {

        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
