// Stand-in for ExoMedia's OnCompletionListener (3.x/4.x API).
package com.devbrackets.android.exomedia.listener;

public interface OnCompletionListener {
    void onCompletion();
}
