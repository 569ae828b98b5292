/*
 * Loads the app's typefaces from font files in the assets fonts folder, one static method per
 * weight: regular, semibold, bold and extra bold.
 */
package com.lanvalia.readfeed.Utilities;

import android.content.res.AssetManager;
import android.graphics.Typeface;

public class FontFactory {
    /**
     * Nothing is cached here: each call of any of these methods goes back to createFromAsset.
     */
    public static Typeface getRegularTypeface(AssetManager assetManager) {
        return Typeface.createFromAsset(assetManager, "fonts/ProximaNova-Regular.ttf");
    }

    public static Typeface getMediumTypeface(AssetManager assetManager) {
        return Typeface.createFromAsset(assetManager, "fonts/ProximaNova-Semibold.otf");
    }

    public static Typeface getBoldTypeface(AssetManager assetManager) {
        return Typeface.createFromAsset(assetManager, "fonts/ProximaNova-Bold.ttf");
    }

    public static Typeface getExtraBoldTypeFace(AssetManager assetManager) {
        return Typeface.createFromAsset(assetManager, "fonts/ProximaNova-Extrabold.otf");
    }
}
