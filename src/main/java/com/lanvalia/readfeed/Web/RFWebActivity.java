/*
 * Shows one web page inside the app: onCreate reads a url and a title from the launching intent's
 * extras, puts the title on the toolbar and loads the url into the WebView, and the toolbar's up
 * arrow closes the screen. The status bar helpers used here come from BaseActivity.
 */
package com.lanvalia.readfeed.Web;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanvalia.readfeed.Base.BaseActivity;
import com.lanvalia.readfeed.R;

public class RFWebActivity extends BaseActivity {

    WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Only on API 19 exactly, the toolbar grows by the status bar height and gets the same
        // amount of top padding, so its contents sit below the status bar; other versions keep the
        // layout's height.
        if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            toolbar.getLayoutParams().height = toolbar.getLayoutParams().height
                    + getStatusBarHeight();
            toolbar.setPadding(toolbar.getPaddingLeft(), getStatusBarHeight(),
                               toolbar.getPaddingRight(), toolbar.getPaddingBottom());
            toolbar.requestLayout();
        }
        tintStatusBar();

        mWebView = (WebView) findViewById(R.id.webview);

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());

        // Both extras must be present; getExtras returns null for an intent that carries no
        // extras.
        String url = getIntent().getExtras().getString("url");
        String pageTitle = getIntent().getExtras().getString("title");
        getSupportActionBar().setTitle(pageTitle);

        mWebView.loadUrl(url);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean success = false;
        // The up arrow enabled in onCreate arrives as android.R.id.home, and finishing returns to
        // the previous screen; every other item goes to the superclass.
        if(item.getItemId() == android.R.id.home) {
            finish();
            success = true;
        } else {
            success = super.onOptionsItemSelected(item);
        }
        return success;
    }
}
