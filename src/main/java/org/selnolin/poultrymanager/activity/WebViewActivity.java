/*
 * Shows a web page whose title and URL come from the intent extras HTML_HEADER and HTML_FILE. The
 * menu item id passed in REFERRER_MENU is read in onCreate and hidden when the options menu is
 * built, so the page does not offer the entry that opened it.
 */
package org.selnolin.poultrymanager.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import org.selnolin.poultrymanager.R;
import org.selnolin.poultrymanager.activity.base.BaseActivity;

public class WebViewActivity extends BaseActivity {

    public static final String HTML_HEADER = "HTML_HEADER";
    public static final String HTML_FILE = "HTML_FILE";
    public static final String REFERRER_MENU = "REFERRER_MENU";

    /**
     * Zero means no item to hide; it is also getIntExtra's default when the extra is missing.
     */
    private static int referrerMenuID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_webview);

        WebView webView = (WebView) findViewById(R.id.webview_display);
        referrerMenuID = getIntent().getIntExtra(REFERRER_MENU, 0);
        setTitle(getIntent().getStringExtra(HTML_HEADER));
        webView.loadUrl(getIntent().getStringExtra(HTML_FILE));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        hideReferrerMenu(menu);

        return true;

    }

    /**
     * Hide menu that was used to go to this page.
     */
    private void hideReferrerMenu(Menu menu) {

        // Skips hiding when no referrer id was passed.
        if (referrerMenuID != 0) {
            MenuItem referrerMenuItem = menu.findItem(referrerMenuID);
            referrerMenuItem.setVisible(false);
        }
    }
}
