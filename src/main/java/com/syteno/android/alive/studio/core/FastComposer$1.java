package com.syteno.android.alive.studio.core;

public class FastComposer$1 {
}
