package com.elviza.szruanjian.util;

import android.webkit.WebView;

/**
 * Shows rich text (an HTML fragment) in a WebView. Relative links resolve against the app's assets.
 */
public class WebViewUtil {

    /**
     * @param fitImages 1 scales images down to the view's width; other values keep their size.
     */
    public static void initRichTextWebview(WebView webView, String html, int fitImages) {
        String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + (fitImages == 1 ? "<style>img{max-width:100%;height:auto}</style>" : "") + "</head>";
        webView.loadDataWithBaseURL("file:///android_asset/", "<html>" + head + "<body>" + html + "</body></html>", "text/html", "utf-8", null);
    }
}
