// Stand-in for AgentWeb 4.x's WebCreator (library not served): gives access to the hosted WebView.
package com.just.agentweb;

import android.webkit.WebView;

public interface WebCreator {

    WebView getWebView();
}
