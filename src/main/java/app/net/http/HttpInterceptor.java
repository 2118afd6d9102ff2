/*
 * Defines interceptors that produce a response from a chain, which exposes the current call and
 * request and passes a request onward through proceed.
 */
package app.net.http;

import java.io.IOException;

public interface HttpInterceptor {
    HttpResponse intercept(InterceptorChain chain) throws IOException;

    public interface InterceptorChain {
        HttpCall call();

        HttpResponse proceed(HttpRequest request) throws IOException;

        HttpRequest request();
    }
}
