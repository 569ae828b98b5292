/*
 * Reports a click or long click on a view, with its position.
 */
package com.lanvalia.readfeed.Utilities;

import android.view.View;

public interface ViewHolderResponder {
    public void didClickOnView(View v, int position);
    public void didLongClickOnView(View v, int position);
}
