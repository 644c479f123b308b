package com.vellelia.sgkssabhasadapp;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

/**
 * Replaces one of Typeface's static faces (DEFAULT, MONOSPACE, SERIF, SANS_SERIF) with a font
 * from assets, so every view drawn with that face uses it.
 */
final class FontLoader {

    static void load(Context context, String typefaceFieldName, String assetName) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), assetName);
        try {
            Field field = Typeface.class.getDeclaredField(typefaceFieldName);
            field.setAccessible(true);
            field.set(null, typeface);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
