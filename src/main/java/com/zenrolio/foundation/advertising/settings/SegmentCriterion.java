package com.zenrolio.foundation.advertising.settings;

/** One value a segment selector is matched against, with the weight a match adds to the score. */
public class SegmentCriterion {
    private final String value;
    private final int weight;

    /**
     * Both values are set once, here.
     */
    public SegmentCriterion(String value, int weight) {
        this.value = value;
        this.weight = weight;
    }

    public String getValue() {
        return value;
    }

    public int getWeight() {
        return weight;
    }
}
