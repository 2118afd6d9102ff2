package store;

import android.net.Uri;
import android.util.Pair;

import java.util.Collection;

/**
 * Builds store links: the URL with each pair appended as a query parameter.
 */
public final class UriHelper {

    private UriHelper() {
    }

    public static Uri buildUri(String url, Collection<Pair<String, String>> queryParameters) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Pair<String, String> parameter : queryParameters) {
            // Names and values are percent-encoded. A name given twice appears twice: a=1 and a=2
            // both stay.
            builder.appendQueryParameter(parameter.first, parameter.second);
        }
        return builder.build();
    }
}
