package com.syteno.android.alive.ui.dialog;

import androidx.annotation.Nullable;

/**
 * Receives the reCAPTCHA token, or null when there is none (verification off or failed).
 */
public interface TokenCallback {
    void onCallback(@Nullable String token);
}
