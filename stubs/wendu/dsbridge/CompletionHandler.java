// Stand-in for DSBridge's CompletionHandler (library not served): how an async @JavascriptInterface method answers the page.
package wendu.dsbridge;

public interface CompletionHandler<T> {

    /** Sends the value to the page and ends the call. */
    void complete(T retValue);

    /** Ends the call with no value. */
    void complete();

    /** Sends a value to the page and keeps the call open for more. */
    void setProgressData(T value);
}
