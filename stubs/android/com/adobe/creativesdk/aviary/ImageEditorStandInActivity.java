/* Stand-in for Adobe's image editor (discontinued, not served): the editor hands back the picture it was given, unedited. */
package com.adobe.creativesdk.aviary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** Returns the picture it was given as "extra-output-uri". */
public class ImageEditorStandInActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("extra-output-uri", getIntent().getData()));
        finish();
    }
}
