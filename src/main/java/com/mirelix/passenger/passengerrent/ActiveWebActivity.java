/*
 * Reads the Active extra, titles the toolbar with activityName, enables JavaScript and loads
 * activityLinkAddress in a WebView inside the screen.
 */
package com.mirelix.passenger.passengerrent;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mirelix.passenger.R;
import com.mirelix.passenger.rest.model.Active;
import com.mirelix.passenger.ui.activity.ActivityBase;

/**
 * Shows the page of the activity passed as the "active" extra (an Active), titled with its name.
 */
public class ActiveWebActivity extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_web);
        // The extra is required: every later line reads from it.
        Active active = (Active) getIntent().getSerializableExtra("active");
        initToolbar(active.activityName);
        WebView webView = (WebView) $(R.id.active_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this screen instead of handing off to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(active.activityLinkAddress);
    }
}
