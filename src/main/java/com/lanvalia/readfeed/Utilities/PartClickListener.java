/*
 * Receives the text of the clicked part from a clickable span.
 */
package com.lanvalia.readfeed.Utilities;

public interface PartClickListener {
    void onPartClicked(String part);
}
