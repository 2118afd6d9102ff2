/*
 * Defines a cancellable HTTP call run synchronously by execute or asynchronously by enqueue, plus
 * a factory for calls.
 */
package app.net.http;

import java.io.IOException;

public interface HttpCall extends Cloneable {
    void cancel();

    HttpResponse execute() throws IOException;

    boolean isCanceled();

    void enqueue(HttpCallback callback);

    HttpRequest request();

    public interface CallFactory {
        HttpCall newCall(HttpRequest request);
    }
}
