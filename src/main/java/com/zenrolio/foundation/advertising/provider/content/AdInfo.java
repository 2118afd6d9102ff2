package com.zenrolio.foundation.advertising.provider.content;

/**
 * Which network's ad a show concerns, and whether that ad had expired.
 */
public class AdInfo {

    /**
     * For a show that never reached an ad.
     */
    public static final AdInfo EmptyInfo = new AdInfo("None", false);

    /**
     * EmptyInfo carries the name "None" and is never expired.
     */
    private final String name;
    private final boolean expired;

    /**
     * expired is fixed when the object is built; ContentAdUnit builds a new one for each notice.
     */
    public AdInfo(String name, boolean expired) {
        this.name = name;
        this.expired = expired;
    }

    public String getName() {
        return name;
    }

    public boolean isExpired() {
        return expired;
    }
}
