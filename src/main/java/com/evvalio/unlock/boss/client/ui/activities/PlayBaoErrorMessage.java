/*
 * Shows a fixed help page in a web view under the title "失败原因". setChildView inflates the layout
 * and keeps it. onCreate then finds the web view in that layout, enables JavaScript, hides the
 * scrollbars, picks a zoom from the screen density and loads the page.
 */
package com.evvalio.unlock.boss.client.ui.activities;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.TopBaseActivity;

public class PlayBaoErrorMessage extends TopBaseActivity{
    private View view;
    private WebView webview;

    @Override
    public View setChildView(LayoutInflater inflater) {

        // Stored in the view field because onCreate looks up the web view from it after
        // super.onCreate.
        view = inflater.inflate(R.layout.activity_play_bao_error_message,null);

        return view;
    }


    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        url="http://help.example/?p=25238";
        webview = (WebView) view.findViewById(R.id.PlayBaoWebview);


        // If the layout has no view with that id, the page is simply not loaded.
        if (webview != null) {
            webview.getSettings().setJavaScriptEnabled(true);
            webview.setVerticalScrollBarEnabled(false);
            webview.setHorizontalScrollBarEnabled(false);

            webview.getSettings().setDefaultZoom(getWebviewZoomDensity());
            webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            webview.getSettings().setBlockNetworkImage(false);
            webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            // A plain WebViewClient keeps followed links inside this view instead of handing them
            // to a browser.
            webview.setWebViewClient(new WebViewClient());
            webview.loadUrl(url);
        }
    }

    /**
     * Picks a web view zoom density matching the screen density.
     */
    public WebSettings.ZoomDensity getWebviewZoomDensity() {
        WebSettings.ZoomDensity result;

        int screenDensity = getResources().getDisplayMetrics().densityDpi;
        result = WebSettings.ZoomDensity.MEDIUM;
        // Low density gives CLOSE, medium gives MEDIUM, and high and every other value give FAR;
        // for example, 480 dpi falls to the default and gets FAR.
        switch (screenDensity) {
            case DisplayMetrics.DENSITY_LOW:
                result = WebSettings.ZoomDensity.CLOSE;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                result = WebSettings.ZoomDensity.MEDIUM;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                result = WebSettings.ZoomDensity.FAR;
                break;
            default:
                result = WebSettings.ZoomDensity.FAR;
                break;
        }

        return result;
    }

    @Override
    public String setTitle() {
        return "失败原因";
    }
}
