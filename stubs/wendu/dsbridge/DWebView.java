// Stand-in for DSBridge's DWebView (library not served): a WebView whose pages call the Java objects' @JavascriptInterface methods through window._dsbridge.call(method, argsJson).
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Page to Java: {@code window._dsbridge.call("ns.method", '{"data":arg,"_dscbstub":"cbName"}')} returns
 * {@code {"code":0,"data":ret}} ({@code code -1} when there is no such method). An async method
 * (Object, CompletionHandler) answers later: the page gets {@code cbName({"code":0,"data":value})}
 * evaluated, and after complete() also {@code delete window.cbName}.
 * Java to page: callHandler evaluates {@code window._handleMessageFromNative({"method":..,"callbackId":n,"data":"[args]"})};
 * the page answers through the "_dsb.returnValue" method with {@code {"id":n,"data":value,"complete":true}}.
 */
public class DWebView extends WebView {

    private static final String TAG = "dsBridge";

    private final Map<String, Object> namespaces = new HashMap<String, Object>();
    private final Map<Integer, OnReturnValue> returnHandlers = new HashMap<Integer, OnReturnValue>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int callId;

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addJavascriptInterface(new Bridge(), "_dsbridge");
        addJavascriptObject(new InnerJavascriptInterface(), "_dsb");
    }

    /** Registers an object whose @JavascriptInterface methods pages may call as "namespace.method" (plain "method" for a null or "" namespace). */
    public void addJavascriptObject(Object object, String namespace) {
        if (object == null) return;
        synchronized (namespaces) {
            namespaces.put(namespace == null ? "" : namespace, object);
        }
    }

    public void callHandler(String method, Object[] args) {
        callHandler(method, args, null);
    }

    public <T> void callHandler(String method, Object[] args, OnReturnValue<T> handler) {
        JSONArray data = new JSONArray();
        if (args != null) {
            for (Object a : args) data.put(a == null ? JSONObject.NULL : a);
        }
        int id;
        synchronized (returnHandlers) {
            id = ++callId;
            if (handler != null) returnHandlers.put(id, handler);
        }
        JSONObject info = new JSONObject();
        try {
            info.put("method", method);
            info.put("callbackId", id);
            info.put("data", data.toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        // The script is sent at once, and the page call is skipped if
        // window._handleMessageFromNative is not defined yet, so calls made before the page is
        // ready are lost. DSBridge instead holds such calls until the page signals through dsinit,
        // then sends them.
        evaluate("window._handleMessageFromNative&&window._handleMessageFromNative(" + info + ")");
    }

    /** The dispatcher behind window._dsbridge.call; public so that it can be driven directly. */
    public String call(String methodName, String argStr) {
        String fail = "{\"code\":-1,\"data\":\"\"}";
        if (methodName == null) return fail;
        String name = methodName.trim();
        int dot = name.lastIndexOf('.');
        String namespace = dot < 0 ? "" : name.substring(0, dot);
        String method = dot < 0 ? name : name.substring(dot + 1);
        Object target;
        synchronized (namespaces) {
            target = namespaces.get(namespace);
        }
        if (target == null) {
            Log.w(TAG, "no Java object for namespace \"" + namespace + "\" (" + methodName + ")");
            return fail;
        }

        Object arg = null;
        String callback = null;
        try {
            JSONObject args = new JSONObject(argStr == null || argStr.isEmpty() ? "{}" : argStr);
            if (args.has("_dscbstub")) callback = args.getString("_dscbstub");
            if (args.has("data")) arg = args.get("data");
            if (arg == JSONObject.NULL) arg = null;
        } catch (JSONException e) {
            Log.w(TAG, "bad arguments for " + methodName + ": " + argStr);
            return fail;
        }

        boolean async = true;
        Method m = findMethod(target.getClass(), method, true);
        if (m == null) {
            async = false;
            m = findMethod(target.getClass(), method, false);
        }
        if (m == null) {
            Log.w(TAG, "no @JavascriptInterface method " + methodName);
            return fail;
        }
        try {
            m.setAccessible(true);
            Object ret = async
                    ? m.invoke(target, arg, new Completion<Object>(callback))
                    : m.invoke(target, arg);
            JSONObject result = new JSONObject();
            result.put("code", 0);
            result.put("data", ret == null ? JSONObject.NULL : ret);
            return result.toString();
        } catch (InvocationTargetException e) {
            Log.e(TAG, "call " + methodName + " failed", e.getCause());
        } catch (Exception e) {
            Log.e(TAG, "call " + methodName + " failed", e);
        }
        return fail;
    }

    private static Method findMethod(Class<?> cls, String name, boolean async) {
        for (Method m : cls.getMethods()) {
            if (!m.getName().equals(name) || !m.isAnnotationPresent(JavascriptInterface.class)) continue;
            Class<?>[] p = m.getParameterTypes();
            if (async && p.length == 2 && p[0] == Object.class && p[1] == CompletionHandler.class) return m;
            if (!async && p.length == 1 && p[0] == Object.class) return m;
        }
        return null;
    }

    private void evaluate(final String script) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else mainHandler.post(r);
    }

    private class Completion<T> implements CompletionHandler<T> {
        private final String callback;

        Completion(String callback) {
            this.callback = callback;
        }

        @Override
        public void complete(T retValue) {
            send(retValue, true);
        }

        @Override
        public void complete() {
            send(null, true);
        }

        @Override
        public void setProgressData(T value) {
            send(value, false);
        }

        private void send(Object value, boolean complete) {
            if (callback == null) return;
            JSONObject json = new JSONObject();
            try {
                json.put("code", 0);
                json.put("data", value == null ? JSONObject.NULL : value);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            String script = callback + "(" + json + ")";
            if (complete) script += ";delete window." + callback;
            evaluate(script);
        }
    }

    /** The object pages reach as window._dsbridge (public: the WebView's bridge invokes it by reflection). */
    public class Bridge {
        @JavascriptInterface
        public String call(String methodName, String argStr) {
            return DWebView.this.call(methodName, argStr);
        }
    }

    /** The bridge's own methods, under the "_dsb" namespace. */
    public class InnerJavascriptInterface {

        @JavascriptInterface
        public void returnValue(Object arg) {
            if (!(arg instanceof JSONObject)) return;
            JSONObject o = (JSONObject) arg;
            int id = o.optInt("id", -1);
            final Object data = o.isNull("data") ? null : o.opt("data");
            final OnReturnValue handler;
            synchronized (returnHandlers) {
                handler = o.optBoolean("complete", true) ? returnHandlers.remove(id) : returnHandlers.get(id);
            }
            if (handler == null) return;
            mainHandler.post(new Runnable() {
                @Override
                @SuppressWarnings("unchecked")
                public void run() {
                    handler.onValue(data);
                }
            });
        }

        @JavascriptInterface
        public boolean hasNativeMethod(Object arg) {
            // The "type" field of the argument is ignored, so a method counts as present whether
            // it is sync or async. DSBridge checks the requested type ("all", "syn" or "asyn")
            // against the method found.
            String name = arg instanceof JSONObject ? ((JSONObject) arg).optString("name") : String.valueOf(arg);
            int dot = name.lastIndexOf('.');
            Object target;
            synchronized (namespaces) {
                target = namespaces.get(dot < 0 ? "" : name.substring(0, dot));
            }
            String method = dot < 0 ? name : name.substring(dot + 1);
            return target != null && (findMethod(target.getClass(), method, true) != null
                    || findMethod(target.getClass(), method, false) != null);
        }
    }
}
