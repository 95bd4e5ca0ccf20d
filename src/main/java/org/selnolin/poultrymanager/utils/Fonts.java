package org.selnolin.poultrymanager.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The fonts that the no-data messages use, loaded from assets/fonts.
 */
public class Fonts {

    public static Typeface roboto_bold_condensed(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-BoldCondensed.ttf");
    }

    public static Typeface roboto_light(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
    }
}
