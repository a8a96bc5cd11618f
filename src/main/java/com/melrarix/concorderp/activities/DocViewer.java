/*
 * Shows the document whose URL arrives in the launching intent's file-URL extra inside a WebView,
 * and lets the user share that URL as plain text. onCreate reads the extra, loads it into the
 * WebView unless it ends in "jpg" or "jpeg", and installs a WebViewClient that keeps navigation
 * inside the view and shows a spinner while each page loads. Downloads started from the page go to
 * openInBrowser, which opens the URL with a view intent and closes this activity.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pdfview.PDFView;
import com.melrarix.concorderp.R;

import java.util.Objects;

import unnamed.AppConstants;

public class DocViewer extends CommonBaseActivity {
    public PDFView pdfView;
    /**
     * Uses the runtime simple class name, so a subclass logs under its own name.
     */
    public String tag = getClass().getSimpleName();
    public FloatingActionButton shareButton;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfviewer);

        // Final so the share listener below can capture it; it is null when the extra is absent.
        final String pdfLink = getIntent().getStringExtra(AppConstants.fileUrl);

        final ProgressBar spinner = findViewById(R.id.pb);

        WebView mWebview = findViewById(R.id.webview);
        shareButton =  findViewById(R.id.share);

        mWebview.setVisibility(View.VISIBLE);
        mWebview.requestFocus();

        pdfView = findViewById(R.id.pdf_view);

        try
        {
            Log.d(tag, " print_logcat onCreate pdf_link = "+pdfLink);
            Log.d(tag, " print_logcat onCreate getIntent().getStringExtra(file_url) = "+getIntent().getStringExtra(AppConstants.fileUrl));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Throws NullPointerException when the intent has no file-URL extra, which ends onCreate
        // before the suffix checks below dereference it.
        Objects.requireNonNull(getIntent().getStringExtra(AppConstants.fileUrl));
        // Images are not shown in the web view; everything else is loaded there
        if (!getIntent().getStringExtra(AppConstants.fileUrl).endsWith("jpg")
                & !getIntent().getStringExtra(AppConstants.fileUrl).endsWith("jpeg")) {
            // The suffix tests are case-sensitive, so a URL ending in "JPG" still takes this
            // branch.
            System.out.println("Full--> http://docs.google.com/gview?embedded=true&url=" + pdfLink);

            try
            {
                Log.d(tag, " print_logcat onCreate Full url pdf_link : http://docs.google.com/gview?embedded=true&url="+pdfLink);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // JavaScript is enabled on the same settings object the load uses.
            mWebview.getSettings().setJavaScriptEnabled(true);
            mWebview.loadUrl(pdfLink);
            mWebview.getSettings().setPluginState(WebSettings.PluginState.ON);
            // Only the URL is used in the end; openInBrowser receives the other download details
            // but ignores them.
            mWebview.setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> openInBrowser(url, userAgent, contentDisposition, mimeType, contentLength));
        } else {
            // In the image case nothing is loaded, so the WebView stays visible but empty.
            System.out.println("Empty");
        }

        // Wired in both branches, so an image URL can still be shared.
        shareButton.setOnClickListener(view -> shareLink(pdfLink, view));

        mWebview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every followed link inside this
                // WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The spinner is shown on each page start and hidden again in onPageFinished, so
                // it tracks every navigation, not only the first load.
                spinner.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                spinner.setVisibility(View.GONE);

            }
        });

    }

    /**
     * Opens the URL with whatever app handles a view intent for it, then finish removes this
     * viewer so going back skips it.
     */
    private void openInBrowser(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);

        finish();

    }

    /**
     * Sends the link as plain text with a fixed subject through a system chooser; pdfLink is
     * non-null here because the requireNonNull check ran before this listener was set.
     */
    private void shareLink(String pdfLink, View view) {
        try
        {
            Log.d(tag, " print_logcat share pdf_link = "+pdfLink);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Purchase PDF URL");
        shareIntent.putExtra(Intent.EXTRA_TEXT, pdfLink);

        startActivity(Intent.createChooser(shareIntent, "Share PDF"));
    }


}
