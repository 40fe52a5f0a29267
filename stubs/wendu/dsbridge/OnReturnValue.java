// Stand-in for DSBridge's OnReturnValue (library not served): receives what a page handler returns to callHandler.
package wendu.dsbridge;

public interface OnReturnValue<T> {

    void onValue(T retValue);
}
