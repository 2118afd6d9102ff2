/*
 * Receives an enqueued call's outcome: either an IOException or a response.
 */
package app.net.http;

import java.io.IOException;

public interface HttpCallback {
    void onFailure(HttpCall call, IOException e);

    void onResponse(HttpCall call, HttpResponse response) throws IOException;
}
