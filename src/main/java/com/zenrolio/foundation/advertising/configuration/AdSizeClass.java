package com.zenrolio.foundation.advertising.configuration;

/**
 * The kind of ad space: a phone-wide banner or a tablet-wide leaderboard.
 */
public enum AdSizeClass {
    BANNER("banner"),
    LEADERBOARD("leaderboard");

    private final String name;

    AdSizeClass(String name) {
        // getName gives this lower-case text, not the constant's name().
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
