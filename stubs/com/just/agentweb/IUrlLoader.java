// Stand-in for AgentWeb 4.x's IUrlLoader (library not served): loads and reloads the hosted WebView.
package com.just.agentweb;

public interface IUrlLoader {

    void loadUrl(String url);

    void reload();
}
