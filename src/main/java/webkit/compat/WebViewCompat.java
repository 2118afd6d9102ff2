/*
 * Static entry points for WebView message-listener support and for finding the loaded WebView
 * package. Listener calls first check FeatureSupport and throw its unsupported-operation exception
 * when the feature is missing. Otherwise they wrap a boundary provider from ProviderGlue's factory
 * for that WebView in a new ProviderAdapter per call. The package lookup uses a helper on API 26
 * and later and reflection on older releases.
 */
package webkit.compat;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;

import webkitsupport.ApiLevel26Helper;
import webkitsupport.FeatureSupport;
import webkitsupport.ProviderAdapter;
import webkitsupport.ProviderFactory;
import webkitsupport.ProviderGlue;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.json.JSONException;

public class WebViewCompat {

    public interface WebViewCompatMarker {}

        /**
         * Passes the script as the first argument of addWebMessageListener, along with the origin
         * rules converted to a String array and the listener.
         */
        public static void addDocumentStartJavaScript(WebView webview, String script,
                                              Set<String> allowedOriginRules,
                                              PostMessageListener messageListener) {
        if (FeatureSupport.WEB_MESSAGE_LISTENER.isSupported()) {
            createAdapter(webview).addWebMessageListener(script,
                    allowedOriginRules.toArray(new String[0]), messageListener);
        } else {
            throw FeatureSupport.unsupportedOperation();
        }
    }


    private static WebViewProviderBoundaryInterface createProvider(WebView webView) {
        return getProviderFactory().createWebView(webView);
    }

    public static PackageInfo getLoadedWebViewPackage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return ApiLevel26Helper.getCurrentWebViewPackage();
        } else {
            // Any of the four reflective failures yields null, so callers must handle a missing
            // result on older releases.
            try {
                return loadPackageInfoReflectively();
            } catch (ClassNotFoundException | IllegalAccessException
                    | NoSuchMethodException | InvocationTargetException e) {
                // Hidden API not reachable; no package info available.
                return null;
            }
        }
    }

    private static ProviderFactory getProviderFactory() {
        return ProviderGlue.getFactory();
    }

    @SuppressLint("PrivateApi")
    private static PackageInfo loadPackageInfoReflectively() throws ClassNotFoundException,
            NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        final Class webViewFactoryClass = Class.forName("android.webkit.WebViewFactory");
        final Method getLoadedPackageInfoMethod =
                webViewFactoryClass.getMethod("getLoadedPackageInfo");
        // getLoadedPackageInfo is looked up as a public static method, so invoke receives a null
        // target; its result is cast to PackageInfo.
        return (PackageInfo) getLoadedPackageInfoMethod.invoke(null);
    }



    /**
     * Each call builds a fresh provider and adapter, so nothing is cached between calls.
     */
    private static ProviderAdapter createAdapter(WebView webView) {
        return new ProviderAdapter(createProvider(webView));
    }

    public interface PostMessageListener {

        void onPostMessage(WebView view, WebMessageCompat message,
                           Uri sourceOrigin, boolean isMainFrame,
                           ReplyProxy replyProxy) throws JSONException;
    }

    public static void removeWebMessageListener(WebView webview,
                                                String jsObjectName) {
        // Same feature gate as addDocumentStartJavaScript, throwing when WEB_MESSAGE_LISTENER is
        // unsupported.
        if (FeatureSupport.WEB_MESSAGE_LISTENER.isSupported()) {
            createAdapter(webview).removeWebMessageListener(jsObjectName);
        } else {
            throw FeatureSupport.unsupportedOperation();
        }
    }

    private static final Uri WILDCARD_URI = Uri.parse("*");
    private static final Uri EMPTY_URI = Uri.parse("");
}
