/* Stand-in for Android data binding's runtime (not served): a small working replacement that finds the views of the committed databinding/*Binding classes by their tags and ids and runs their bindings. */
package android.databinding;

import android.support.v4.content.ContextCompat;
import android.view.View;

public class DynamicUtil {
    public static int getColorFromResource(View view, int resourceId) {
        return ContextCompat.getColor(view.getContext(), resourceId);
    }
}
