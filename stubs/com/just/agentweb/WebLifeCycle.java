// Stand-in for AgentWeb 4.x's WebLifeCycle (library not served): forwards the host's lifecycle to the WebView.
package com.just.agentweb;

public interface WebLifeCycle {

    void onResume();

    void onPause();

    void onDestroy();
}
