package admediation;

/**
 * How the banner mediation runs its ad units: whether a shown ad is replaced by a new one, and
 * after how many seconds.
 */
public final class MediatorConfig {

    public final boolean autoRefresh;
    public final int adRefreshIntervalSeconds;

    public MediatorConfig(boolean autoRefresh, int adRefreshIntervalSeconds) {
        this.autoRefresh = autoRefresh;
        // The interval is not checked here, and AdUnitFactory uses it unchanged as seconds.
        this.adRefreshIntervalSeconds = adRefreshIntervalSeconds;
    }
}
