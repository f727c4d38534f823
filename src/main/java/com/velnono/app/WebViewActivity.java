package com.velnono.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.velnono.R;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.ImageUtil;

public class WebViewActivity extends GFIActivity {

    /**
     * Intent extra key under which callers pass the page address.
     */
    public static final String PARAM_URL = "url";

    /**
     * Kept so the fallback in shouldOverrideUrlLoading can reopen the starting page externally.
     */
    private String mUrl;
    private ProgressBar progress;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = getClass().getSimpleName();

        setContentView(R.layout.web_view_layout);

        String backgroundUrl = ImageUtil.urlForSize(DataManager.getInstance().getApp().getSideMenuBackground());
        ImageView imageView = (ImageView) findViewById(R.id.web_view_bg_image_view);
        Glide.with(this).load(backgroundUrl).into(imageView);

        progress = (ProgressBar) findViewById(R.id.progressBar);
        progress.setIndeterminate(true);

        WebView webView = (WebView) findViewById(R.id.web_view);
        // The transparent background lets the image behind the WebView show through.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new MyWebViewClient());

        mUrl = getIntent().getStringExtra(PARAM_URL);
        webView.loadUrl(mUrl);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ok;
        switch (item.getItemId()) {
            // The toolbar home (up) button closes this screen.
            case android.R.id.home:
                finish();
                ok = true;
                break;

            default:
                ok = super.onOptionsItemSelected(item);
                break;
        }
        return ok;
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The spinner is shown at the start of each page load and hidden when it finishes.
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progress.setVisibility(View.GONE);
        }

        // Anything that is not plain http is handed to an external app
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url != null && !url.startsWith("http://")) {
                try {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl)));
                }
                return true;
            }
            return false;
        }
    }
}
