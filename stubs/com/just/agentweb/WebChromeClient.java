// Stand-in for AgentWeb 4.x's WebChromeClient (library not served): the chrome client type the builder takes.
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
