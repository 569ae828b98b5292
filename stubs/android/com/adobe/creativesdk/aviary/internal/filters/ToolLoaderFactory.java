/* Stand-in for Adobe's image editor (discontinued, not served): the editor hands back the picture it was given, unedited. */
package com.adobe.creativesdk.aviary.internal.filters;

public class ToolLoaderFactory {
    public enum Tools {
        ENHANCE, CROP, ADJUST, BLEMISH, BLUR, COLOR, DRAW, FOCUS, LIGHTING, MEME, ORIENTATION,
        REDEYE, SHARPNESS, SPLASH, TEXT, VIGNETTE, WHITEN
    }
}
