// Stand-in for ExoMedia's OnPreparedListener (3.x/4.x API).
package com.devbrackets.android.exomedia.listener;

public interface OnPreparedListener {
    void onPrepared();
}
