/*
 * Shows a web page whose URL comes from an intent extra, with an optional toolbar title, and keeps
 * link navigation inside the same view. onCreate binds views, clears the toolbar text, configures
 * the web view and its client, and only then reads the extras and loads the page. Links that
 * contain the deep-link host are parsed and handed to BackFlowManager instead of being loaded.
 */
package com.syteno.android.alive.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.R;
import com.syteno.android.alive.util.BackFlowManager;
import com.syteno.android.alive.util.WebViewSettings;

public class WebViewActivity extends BaseActivity {
  public static final String EXTRA_URL = "extra-url";
  public static final String EXTRA_TITLE = "extra-title";

  @BindView(R.id.webview) WebView webView;
  private String url;
  private String title;

  private void initObservers() {

    // Either extra may be absent; each step below is skipped when its value is null or empty.
    Intent intent = getIntent();
    url = intent.getStringExtra(EXTRA_URL);
    title = intent.getStringExtra(EXTRA_TITLE);

    if (!TextUtils.isEmpty(url)) {
      // Must run before loadUrl, because it may rewrite url by appending the user key.
      clearPreparingContent();
      webView.loadUrl(url);
    }

    if (!TextUtils.isEmpty(title)) {
      setupToolbarText(title);
    }
  }

  @Override protected String getScreenName() {
    return "WEB_VIEW_SCREEN";
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_webview);
    ButterKnife.bind(this);

    setupToolbarText("");
    setupSwipeRefresh();
    initObservers();
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_empty, menu);
    return true;
  }

  private void setupSwipeRefresh() {
    WebViewSettings.setupWebSettings(webView);
    webView.setWebViewClient(new WebViewClient() {
      // Returning true for every URL keeps all navigation inside this activity: a null URL is
      // ignored, deep links are dispatched, and any other URL is loaded into the same view.
      @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null) return true;

        // In-app deep links are dispatched instead of loaded
        if (url.contains("//app.deeplink.example")) {
          discardUploadEntry(url);
          return true;
        } else {
          view.loadUrl(url);
        }

        return true;
      }
    });
  }

  private void clearPreparingContent() {
    // For this one event page the current user's key is appended as a query parameter, so a URL
    // ending in that path becomes the same URL plus "?userObjectKey=" and the key.
    if (url.contains("://events.host.example/html/activity0325")) {
      url = url + "?userObjectKey=" + PrefHelper.getInstance().getUserKey();
    }
  }

  private void discardUploadEntry(String url) {
    // The link is passed on as a parsed Uri, and BackFlowManager's dispatchMessage acts on it.
    Uri uri = Uri.parse(url);
    BackFlowManager.getInstance().dispatchMessage(uri);
  }
}
