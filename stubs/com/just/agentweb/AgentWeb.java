// Stand-in for AgentWeb 4.x's AgentWeb (library not served at the version called): hosts a WebView in a parent ViewGroup, with a progress line, an error page, back navigation and lifecycle forwarding.
package com.just.agentweb;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

public class AgentWeb {

    private static final String TAG = "AgentWeb";

    public enum SecurityType {
        DEFAULT_CHECK, STRICT_CHECK
    }

    private final Context context;
    private final FrameLayout webParent;
    private final WebView webView;
    private final IndicatorView indicator;
    private final IAgentWebSettings settings;
    private final android.webkit.WebChromeClient chromeClient;
    private final int errorLayout;
    private final int errorClickId;
    private final boolean interceptUnknownUrl;
    private View errorView;
    private boolean mainFrameError;
    private View customView;
    private android.webkit.WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * Only the Fragment entry point exists in this stub; the library also has with(Activity).
     */
    public static AgentBuilder with(Fragment fragment) {
        return new AgentBuilder(fragment.getActivity());
    }

    private AgentWeb(Config c) {
        context = c.context != null ? c.context : c.parent.getContext();
        webView = c.webView != null ? c.webView : new WebView(context);
        settings = c.settings;
        chromeClient = c.chromeClient;
        errorLayout = c.errorLayout;
        errorClickId = c.errorClickId;
        interceptUnknownUrl = c.interceptUnknownUrl;

        webParent = new FrameLayout(context);
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webParent.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (c.useIndicator) {
            indicator = new IndicatorView(context, c.indicatorColor);
            int height = (int) (c.indicatorHeightDp * context.getResources().getDisplayMetrics().density + 0.5f);
            webParent.addView(indicator, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, height), Gravity.TOP));
        } else {
            indicator = null;
        }
        // A copy of the given size (a weighted 0 becomes MATCH_PARENT), so the caller's object is not shared.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (c.layoutParams != null) {
            if (c.layoutParams.width != 0) lp.width = c.layoutParams.width;
            if (c.layoutParams.height != 0) lp.height = c.layoutParams.height;
        }
        c.parent.addView(webParent, lp);

        webView.setWebViewClient(new InnerWebViewClient());
        webView.setWebChromeClient(new InnerChromeClient());
    }

    /** Applies the settings and binds them to this AgentWeb (PreAgentWeb.ready()). */
    void ready() {
        IAgentWebSettings s = settings;
        if (s == null) {
            s = new AbsAgentWebSettings() {
                @Override
                protected void bindAgentWebSupport(AgentWeb agentWeb) {
                }
            };
        }
        s.toSetting(webView);
        if (s instanceof AbsAgentWebSettings) {
            ((AbsAgentWebSettings) s).bindAgentWebSupport(this);
        }
    }

    /** Leaves a full-screen video or goes back in the page history; false when there is nowhere to go back to. */
    public boolean back() {
        if (customView != null) {
            if (customViewCallback != null) customViewCallback.onCustomViewHidden();
            hideCustomView();
            return true;
        }
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public IUrlLoader getUrlLoader() {
        return new IUrlLoader() {
            @Override
            public void loadUrl(final String url) {
                if (TextUtils.isEmpty(url)) return;
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(url);
                    }
                });
            }

            @Override
            public void reload() {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        webView.reload();
                    }
                });
            }
        };
    }

    public WebCreator getWebCreator() {
        return new WebCreator() {
            @Override
            public WebView getWebView() {
                return webView;
            }
        };
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle() {
            @Override
            public void onResume() {
                webView.onResume();
            }

            @Override
            public void onPause() {
                webView.onPause();
            }

            @Override
            public void onDestroy() {
                webView.stopLoading();
                if (webParent.getParent() instanceof ViewGroup) {
                    ((ViewGroup) webParent.getParent()).removeView(webParent);
                }
                webParent.removeView(webView);
                webView.removeAllViews();
                webView.destroy();
            }
        };
    }

    private void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else webView.post(r);
    }

    private void showErrorView() {
        if (errorView == null && errorLayout > 0) {
            try {
                errorView = LayoutInflater.from(context).inflate(errorLayout, webParent, false);
            } catch (RuntimeException e) {
                Log.w(TAG, "error page layout not inflated", e);
                return;
            }
            View clickView = errorClickId == -1 ? errorView : errorView.findViewById(errorClickId);
            if (clickView != null) {
                clickView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        webView.reload();
                    }
                });
            }
        }
        if (errorView != null && errorView.getParent() == null) {
            webParent.addView(errorView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private void hideErrorView() {
        if (errorView != null && errorView.getParent() != null) {
            webParent.removeView(errorView);
        }
    }

    private void hideCustomView() {
        if (customView != null) {
            webParent.removeView(customView);
            customView = null;
            customViewCallback = null;
            webView.setVisibility(View.VISIBLE);
        }
    }

    private class InnerWebViewClient extends WebViewClient {

        @Override
        @SuppressWarnings("deprecation")
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String scheme = Uri.parse(url).getScheme();
            if (scheme == null) return false;
            scheme = scheme.toLowerCase();
            if (scheme.equals("http") || scheme.equals("https") || scheme.equals("file")
                    || scheme.equals("about") || scheme.equals("data") || scheme.equals("javascript")
                    || scheme.equals("blob")) {
                return false;
            }
            boolean known = scheme.equals("tel") || scheme.equals("mailto") || scheme.equals("sms");
            if (known || !interceptUnknownUrl) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                    Log.w(TAG, "no app for " + url);
                }
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mainFrameError = false;
            if (indicator != null) indicator.setProgress(10);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // This form is reported for the main frame only.
            mainFrameError = true;
            showErrorView();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (indicator != null) indicator.setProgress(100);
            if (!mainFrameError) hideErrorView();
        }
    }

    /**
     * Only progress, title and full-screen video callbacks reach the caller's WebChromeClient in
     * this stub; others, such as JavaScript dialogs or file choosers, get WebView's defaults,
     * while the library forwards every callback to the given client.
     */
    private class InnerChromeClient extends android.webkit.WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (indicator != null) indicator.setProgress(newProgress);
            if (chromeClient != null) chromeClient.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (chromeClient != null) chromeClient.onReceivedTitle(view, title);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            hideCustomView();
            customView = view;
            customViewCallback = callback;
            // The video is shown inside this AgentWeb's own frame only; the library's video
            // handling takes the whole activity window full screen.
            webView.setVisibility(View.INVISIBLE);
            webParent.addView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (chromeClient != null) chromeClient.onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            hideCustomView();
            if (chromeClient != null) chromeClient.onHideCustomView();
        }
    }

    /** A thin line across the top whose coloured part follows the page's load progress. */
    private static class IndicatorView extends View {
        private final Paint paint = new Paint();
        private int progress;

        IndicatorView(Context context, int color) {
            super(context);
            paint.setColor(color);
            setVisibility(GONE);
        }

        void setProgress(int p) {
            progress = p;
            setVisibility(p > 0 && p < 100 ? VISIBLE : GONE);
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
        }
    }

    private static class Config {
        Context context;
        ViewGroup parent;
        ViewGroup.LayoutParams layoutParams;
        boolean useIndicator;
        int indicatorColor;
        int indicatorHeightDp;
        IAgentWebSettings settings;
        WebView webView;
        android.webkit.WebChromeClient chromeClient;
        int errorLayout;
        int errorClickId = -1;
        boolean interceptUnknownUrl;
    }

    public static class AgentBuilder {
        private final Config config = new Config();

        AgentBuilder(Context context) {
            config.context = context;
        }

        public IndicatorBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams lp) {
            config.parent = parent;
            config.layoutParams = lp;
            return new IndicatorBuilder(config);
        }
    }

    public static class IndicatorBuilder {
        private final Config config;

        IndicatorBuilder(Config config) {
            this.config = config;
        }

        public CommonBuilder useDefaultIndicator(int color, int heightDp) {
            config.useIndicator = true;
            config.indicatorColor = color;
            config.indicatorHeightDp = heightDp;
            return new CommonBuilder(config);
        }

        public CommonBuilder closeIndicator() {
            config.useIndicator = false;
            return new CommonBuilder(config);
        }
    }

    public static class CommonBuilder {
        private final Config config;

        CommonBuilder(Config config) {
            this.config = config;
        }

        public CommonBuilder setAgentWebWebSettings(IAgentWebSettings settings) {
            config.settings = settings;
            return this;
        }

        public CommonBuilder setWebView(WebView webView) {
            config.webView = webView;
            return this;
        }

        public CommonBuilder setWebChromeClient(android.webkit.WebChromeClient client) {
            config.chromeClient = client;
            return this;
        }

        public CommonBuilder setMainFrameErrorView(int layoutRes, int clickViewId) {
            config.errorLayout = layoutRes;
            config.errorClickId = clickViewId;
            return this;
        }

        /**
         * The security type is dropped in this stub; the library keeps it to decide how JavaScript
         * interfaces are checked before they are added.
         */
        public CommonBuilder setSecurityType(SecurityType type) {
            return this;
        }

        public CommonBuilder interceptUnkownUrl() {
            config.interceptUnknownUrl = true;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(config));
        }
    }
}
