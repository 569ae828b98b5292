/* Stand-in for Android data binding's runtime (not served): a small working replacement that finds the views of the committed databinding/*Binding classes by their tags and ids and runs their bindings. */
package android.databinding.adapters;

import android.graphics.drawable.ColorDrawable;

public class Converters {
    public static ColorDrawable convertColorToDrawable(int color) {
        return new ColorDrawable(color);
    }
}
