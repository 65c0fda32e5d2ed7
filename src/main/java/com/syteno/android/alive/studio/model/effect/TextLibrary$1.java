package com.syteno.android.alive.studio.model.effect;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The subclass keeps ArrayList<EffectModel> at run time so Gson knows the element type.
 */
class TextLibrary$1 extends TypeToken<ArrayList<EffectModel>> {
    final TextLibrary textLibrary;

    TextLibrary$1(TextLibrary textLibrary) {
        super();
        this.textLibrary = textLibrary;
    }
}
