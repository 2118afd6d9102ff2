/*
 * Routes WebView resource requests to handlers registered under path prefixes on one domain. The
 * Builder collects prefix-handler pairs in order, and build turns each into a PathEntry bound to
 * the current domain and http setting, so setDomain must be called before build to take effect.
 * shouldInterceptRequest tries entries in registration order and returns the first non-null
 * response, or null when none answers.
 */
package webkit.compat;

import android.net.Uri;
import android.webkit.WebResourceResponse;

import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.List;

public final class WebViewAssetLoader  {

    public static final class Builder {
        private String domain = "appassets.androidplatform.net";
        private final List<Pair<String,PathHandler>> entries = new ArrayList<>();
        /**
         * Not changed by any Builder method shown, so it stays false and built entries accept only
         * https.
         */
        private boolean httpAllowed;

        public Builder addPathHandler(String path, PathHandler handler) {
            entries.add(Pair.create(path,handler));
            return this;
        }

        public WebViewAssetLoader build() {
            final List<PathEntry> entriesCopy = new ArrayList<>();
            for (Pair<String, PathHandler> entry : entries) {
                final String path = entry.first;
                final PathHandler handler = entry.second;
                // PathEntry validates the prefix here, so a prefix without leading and trailing
                // slashes makes build throw IllegalArgumentException.
                entriesCopy.add(new PathEntry(domain, path, httpAllowed, handler));
            }
            return new WebViewAssetLoader(entriesCopy);
        }

        public Builder setDomain(String dom) {
            domain = dom;
            return this;
        }

    }

    public interface PathHandler {

        WebResourceResponse handle(String path);
    }

    static class PathEntry {

        final boolean httpAllowed;
        final String authority;
        final PathHandler handler;
        final String pathPrefix;

        PathEntry(String authority, String pathPrefix, boolean httpAllowed,
                PathHandler handler) {
            if (pathPrefix.isEmpty() || pathPrefix.charAt(0) != '/') {
                throw new IllegalArgumentException("Path should start with a slash '/'.");
            }
            if (!pathPrefix.endsWith("/")) {
                throw new IllegalArgumentException("Path should end with a slash '/'");
            }
            this.authority = authority;
            this.pathPrefix = pathPrefix;
            this.httpAllowed = httpAllowed;
            this.handler = handler;
        }

        public String stripPathPrefix(String uriPath) {
            // replaceFirst reads the prefix as a regular expression; for "/assets/" and
            // "/assets/img/a.png" it returns "img/a.png".
            return uriPath.replaceFirst(pathPrefix, "");
        }

        public PathHandler getHandlerFor(Uri uri) {
            // Checks run in order: http only when allowed, otherwise https only, then exact
            // authority, then a path prefix match; any failure returns null.
            if (uri.getScheme().equals("http") && !httpAllowed) {
                return null;
            }
            if (!uri.getScheme().equals("http") && !uri.getScheme().equals("https")) {
                return null;
            }
            if (!uri.getAuthority().equals(authority)) {
                return null;
            }
            if (!uri.getPath().startsWith(pathPrefix)) {
                return null;
            }
            return handler;
        }

    }

    private final List<PathEntry> entries;

    WebViewAssetLoader(List<PathEntry> pathEntries) {
        entries = pathEntries;
    }

    public WebResourceResponse shouldInterceptRequest(Uri url) {
        for (PathEntry entry : entries) {
            PathHandler handler = entry.getHandlerFor(url);
            if (handler == null) {
                continue;
            }
            // A handler returning null does not end the search; later entries with matching
            // prefixes are still tried.
            WebResourceResponse response = handler.handle(entry.stripPathPrefix(url.getPath()));
            if (response == null) {
                continue;
            }
            return response;
        }
        return null;
    }

}
