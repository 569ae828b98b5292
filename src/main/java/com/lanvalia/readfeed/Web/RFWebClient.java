/*
 * Declares a package-private WebViewClient subclass that adds no behavior of its own.
 */
package com.lanvalia.readfeed.Web;

import android.webkit.WebViewClient;

class RFWebClient extends WebViewClient {
}
