/*
 * Callback that receives the position of a liked item.
 */
package com.syteno.android.alive.ui.adapter;

public interface LikeListener {
    void onLike(int position);
}
