/* Stand-in for Android data binding's runtime (not served): a small working replacement that finds the views of the committed databinding/*Binding classes by their tags and ids and runs their bindings. */
package android.databinding;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
public @interface BindingAdapter {
    String[] value();
}
