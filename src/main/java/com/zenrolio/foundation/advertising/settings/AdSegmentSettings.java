/*
 * Describes one ad segment: a name, selector key/value pairs that must all be satisfied, its
 * providers in document order and a default refresh interval. AdSettings.findForSegment calls
 * match on each segment to score it against the criteria of a request.
 */
package com.zenrolio.foundation.advertising.settings;

import java.util.Map;

public class AdSegmentSettings
{
    private final String name;

    private final Map<String, String> segmentSelectors;

    private final Iterable<AdSegmentProvider> providers;

    private int defaultAdRefreshIntervalSeconds;

    public AdSegmentSettings(String name, Map<String, String> segmentSelectors, Iterable<AdSegmentProvider> providers, int defaultAdRefreshIntervalSeconds)
    {
        this.name = name;
        this.segmentSelectors = segmentSelectors;
        this.providers = providers;
        this.defaultAdRefreshIntervalSeconds = defaultAdRefreshIntervalSeconds;
    }

    /**
     * Returns -1 unless every selector has a criterion whose value equals the selector value
     * ignoring case; otherwise returns the sum of those criteria weights. For example, selectors
     * {country=us, tier=free} met by criteria with weights 2 and 3 score 5, and a segment with no
     * selectors scores 0.
     */
    public int match(Map<String, SegmentCriterion> criteria)
    {
        // Fewer criteria than selectors can never cover them all, so this returns -1 early without
        // looking anything up.
        if (criteria.size() < segmentSelectors.size())
        {
            return -1;
        }

        int matchScore = 0;

        for (Map.Entry<String, String> selector : segmentSelectors.entrySet())
        {
            // Only the selector key is lower-cased here, so the keys of the criteria map must
            // already be lower-case to be found.
            SegmentCriterion criterion = criteria.get(selector.getKey().toLowerCase());

            if (criterion == null || !criterion.getValue().equalsIgnoreCase(selector.getValue()))
            {
                return -1;
            }

            matchScore += criterion.getWeight();
        }

        return matchScore;
    }

    public Iterable<AdSegmentProvider> getProviders()
    {
        return providers;
    }

    public String getName()
    {
        return name;
    }

    public int getDefaultAdRefreshIntervalSeconds()
    {
        return defaultAdRefreshIntervalSeconds;
    }
}
