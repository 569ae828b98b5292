/* Stand-in for Adobe's image editor (discontinued, not served): the editor hands back the picture it was given, unedited. */
package com.adobe.creativesdk.aviary;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.adobe.creativesdk.aviary.internal.filters.ToolLoaderFactory;

public class AdobeImageIntent {
    public static class Builder {
        private final Intent mIntent;

        public Builder(Context context) {
            mIntent = new Intent(context, ImageEditorStandInActivity.class);
        }

        public Builder setData(Uri uri) {
            mIntent.setData(uri);
            return this;
        }

        public Builder withToolList(ToolLoaderFactory.Tools[] tools) {
            return this;
        }

        public Intent build() {
            return mIntent;
        }
    }
}
