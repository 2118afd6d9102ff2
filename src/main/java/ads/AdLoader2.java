/*
 * Base for loaders that build one kind of ContentAdUnit from an AdUnitSpec, and keeps the spec,
 * options and scheduler for subclasses to use. A ready listener, set through setReadyListener or
 * the public field, is told when notifyLoaded runs. If no listener is set, notifyLoaded does
 * nothing.
 */
package ads;

import com.zenrolio.foundation.advertising.mediation.AdStatus;
import com.zenrolio.foundation.advertising.provider.AdStatusListener;
import com.zenrolio.foundation.advertising.provider.content.AdReadyListener;
import com.zenrolio.foundation.advertising.provider.content.ContentAdUnit;

import time.Clock;
import scheduling.Scheduler;
import config.Options;

public abstract class AdLoader2<T extends ContentAdUnit> {
    protected final AdUnitSpec<T> spec;
    protected final Options options;
    public AdReadyListener readyListener;

    protected AdStatusListener statusListener;
    protected final long loadStartTime;
    protected final Scheduler timer;

    protected AdLoader2(AdUnitSpec<T> spec, Options options, Scheduler timer) {
        // Starts as a listener that does nothing, so status updates can be sent without a null
        // check until a subclass replaces it.
        this.statusListener = new EmptyStatusListener();
        this.spec = spec;
        this.options = options;
        // The load start time is taken once, when the loader is constructed.
        this.loadStartTime = Clock.now();
        this.timer = timer;
    }

    /**
     * 생성한 {@link ContentAdUnit}이 load완료 되었을 때 해당 {@link AdReadyListener}에게 알린다.
     */
    public void notifyLoaded() {
        if (this.readyListener != null) {
            this.readyListener.onAdLoaded();
        }
    }

    //region Loader Setter

    /**
     * @param readyListener {@link AdReadyListener}
     */
    public void setReadyListener(AdReadyListener readyListener) {
        this.readyListener = readyListener;
    }

    private static class EmptyStatusListener implements AdStatusListener {
        @Override
        public void onStatusUpdate(String adUnitId, AdStatus status) {
            // no-op
        }
    }
    //endregion
}
