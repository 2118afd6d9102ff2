package webkit.compat;

import android.webkit.WebMessagePort;

import java.lang.reflect.InvocationHandler;

public abstract class WebMessagePortCompat {

    /**
     * onMessage does nothing by default, so subclasses override only what they need.
     */
    public abstract static class MessageCallback {
        /**
         * Callback invoked when a new message is received on the port.
         *
         * @param port    the port that received the message
         * @param message the message from the entangled port
         */
        public void onMessage(WebMessagePortCompat port,
                              WebMessageCompat message){}
    }

    public abstract InvocationHandler getHandler();

    public abstract WebMessagePort getPort();

}
