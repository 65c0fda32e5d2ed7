/*
 * Integer codes that tell video material apart from picture material.
 */
package com.syteno.android.alive.pod.material;

public interface Type {

    int VIDEO = 1;
    int PICTURE = 2;
}
