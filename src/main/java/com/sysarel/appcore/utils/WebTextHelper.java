/*
 * Shows either an HTML fragment or a remote URL in a TRSWebView. showWebContext wraps the text in
 * a page styled with theme colours, while showWebUrl loads the URL and records it as a fallback.
 * Both paths register a "mobile" JavaScript bridge and then call setWebSetting, which installs the
 * same settings and clients. The bridge resizes the view to its content height. The WebViewClient
 * keeps http(s) navigation inside the view and sends Alipay startapp links to an external
 * activity. It ignores every tap while notClick is set.
 */
package com.sysarel.appcore.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.ContextCompat;

import com.sysarel.appcore.R;
import com.sysarel.appcore.ui.TRSWebView;

public class WebTextHelper {

    private TRSWebView mWebview;
    /**
     * Stays empty unless showWebUrl ran; startAliPayActivity treats empty as "no fallback page".
     */
    private String firstOpenUrl = "";
    /**
     * Read on every link tap, so a change applies to the next tap.
     */
    private boolean notClick;
    /**
     * CSS colour strings built once from theme resources in the constructor.
     */
    private String backgroundColor, textColor;

    public WebTextHelper(TRSWebView webview) {
        mWebview = webview;

        int color = ContextCompat.getColor(mWebview.getContext(), R.color.bg_dark_color);
        int textColorInt = ContextCompat.getColor(mWebview.getContext(), R.color.text_default_color);
        // Drops the alpha byte and prints six hex digits, e.g. 0xFF1A2B3C becomes "#1A2B3C".
        backgroundColor = String.format("#%06X", 0xFFFFFF & color);
        textColor = String.format("#%06X", 0xFFFFFF & textColorInt);


    }

    /**
     * webText must be non-null, since replace is called on it.
     */
    public void showWebContext(String webText) {
        String header = "<style type=\"text/css\"> " +
                "img {width:100%;height:auto;}" +
                "body {" +
                "margin-right:24px;" +
                "margin-left:24px;" +
                "margin-top:24px;" +
                "color:" + textColor + ";" +
                "background-color:" + backgroundColor + ";" +
                "font-size:" + 40 + "px;" +
                "}" +
                "</style>";
        // Only "\r\n" pairs become <br/>; a bare "\n" is left unchanged.
        webText = "<html><header>" + header + "</header>" +
                webText.replace("\r\n", "<br/>") + "</body></html>";

        // Tables get 33px text against the body's 40px, e.g. "<table border=1>" becomes "<table
        // style=\"font-size:33px\"  border=1>".
        if (webText.contains("<table")) {
            webText = webText.replace("<table", "<table style=\"font-size:33px\" ");
        }


        Mobile mobile = new Mobile();
        // The bridge is added before loading so page script can call mobile.onGetWebContentHeight.
        mWebview.addJavascriptInterface(mobile, "mobile");
        setWebSetting();
        // With a null base URL the page loads straight from the string.
        mWebview.loadDataWithBaseURL(null, webText, "text/html", "utf-8", null);
    }

    /**
     * The URL is kept so a failed Alipay launch can fall back to it.
     */
    public void showWebUrl(String url) {
        firstOpenUrl = url;
        Mobile mobile = new Mobile();
        mWebview.addJavascriptInterface(mobile, "mobile");
        setWebSetting();
        mWebview.loadUrl(url);
    }

    private class Mobile {
        @JavascriptInterface
        public void onGetWebContentHeight() {

            // JavascriptInterface methods run on a WebView background thread, so the resize is
            // posted to the UI thread.
            mWebview.post(new Runnable() {
                @Override
                public void run() {
                    // Measuring UNSPECIFIED lets the view report its full content height; making
                    // that the layout height means the parent scrolls instead of the web view.
                    mWebview.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                    int height = mWebview.getMeasuredHeight();
                    ViewGroup.LayoutParams lp = mWebview.getLayoutParams();
                    lp.height = height;
                    mWebview.setLayoutParams(lp);
                }
            });
        }
    }


    /**
     * Each call installs new clients, replacing the ones from an earlier call.
     */
    public void setWebSetting() {
        //设置webView不要出现滚动轴
        mWebview.setVerticalScrollBarEnabled(false);
        mWebview.setHorizontalScrollBarEnabled(false);
        WebSettings mSettings = mWebview.getSettings();
        mSettings.setJavaScriptEnabled(true);
        mSettings.setDomStorageEnabled(true);
        mSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mSettings.setSupportZoom(true);
        mSettings.setAllowFileAccess(true);
        mSettings.setDefaultFontSize(15);
        mSettings.setUseWideViewPort(true);
        mSettings.setLoadWithOverviewMode(true);
        // From API 21, http resources are blocked on https pages.
        if (Build.VERSION.SDK_INT >= 21) {
            mSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // Images load automatically only on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mSettings.setLoadsImagesAutomatically(true);
        } else {
            mSettings.setLoadsImagesAutomatically(false);
        }
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // With notClick set, nothing is loaded and the true below swallows the tap.
                if (!notClick) {
                    String scheme = Uri.parse(url).getScheme();

                    if (scheme != null) {
                        scheme = scheme.toLowerCase();

                    }
                    // Any other scheme that isn't an Alipay startapp link is dropped without
                    // action.
                    if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                        mWebview.loadUrl(url);
                    } else {
                        if (url.contains("alipays://platformapi/startapp")) {
                            startAliPayActivity(view.getContext(), url);
                        }
                    }
                }

                // Always true, so the WebView never navigates on its own; only the loadUrl above
                // moves it.
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时不继续加载
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        mWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }


            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);


            }
        });

    }

    /**
     * Parses the link as an intent: URI, adds the browsable category and clears the component, so
     * only activities that accept browsable intents can handle it. If parsing or launching throws,
     * it opens firstOpenUrl in an external viewer instead.
     */
    private void startAliPayActivity(Context context, String str) {
        try {
            Intent intent = Intent.parseUri(str,
                    Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // NEW_TASK lets the launch work from a non-activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(null);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // Content shown with showWebContext has no page to fall back to.
            if (firstOpenUrl.isEmpty()) return;
            Uri uri = Uri.parse(firstOpenUrl);
            Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri);
            viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(viewIntent);
        }
    }

    /**
     * Takes effect on the next tap, since the client reads the field each time.
     */
    public void setNotClick(boolean notClick) {
        this.notClick = notClick;
    }

    /**
     * 返回键
     */
    public boolean goBack() {
        // Returns false after stepping back in history, meaning back was used; true means no
        // history, so the caller handles back itself.
        if (mWebview.canGoBack()) {
            mWebview.goBack();
            return false;
        } else {
            return true;
        }

    }
}
