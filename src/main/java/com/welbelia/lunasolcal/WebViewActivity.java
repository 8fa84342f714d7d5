/*
 * Displays one page in a WebView, taking the title and the page address from string resources
 * named by the launching intent.
 */
package com.welbelia.lunasolcal;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows a web page (glossary, FAQ). The int extras "title" and "url" are string resource ids.
 */
public class WebViewActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);

        ActionBar actionBar = getSupportActionBar();
        // The Up arrow is handled in onOptionsItemSelected.
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);

        // Without a title extra the app name is shown.
        setTitle(getIntent().getIntExtra("title", R.string.app_name));
        WebView webView = findViewById(R.id.webView);
        webView.loadUrl(getString(getIntent().getIntExtra("url", 0)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The Up button just finishes, returning to whichever screen started this one.
        if (item.getItemId() == android.R.id.home)
        {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
