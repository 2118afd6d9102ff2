/*
 * Picks the best-scoring segment for a set of request criteria, leaving the scoring to
 * AdSegmentSettings.match. The version and primary URL are carried along so the downloaders can
 * check the version and store the URL.
 */
package com.zenrolio.foundation.advertising.settings;

import java.util.Map;

/// <summary>
/// Holds all ad segment settings together with the settings version and primary URL.
/// </summary>
public class AdSettings
{
    private final Iterable<? extends AdSegmentSettings> allAdSegmentSettings;

    private String version;

    private final String primaryUrl;

    public AdSettings(Iterable<AdSegmentSettings> allAdSegmentSettings, String version, String primaryUrl)
    {
        this.allAdSegmentSettings = allAdSegmentSettings;
        this.version = version;
        this.primaryUrl = primaryUrl;
    }

    /**
     * Segments scoring -1 never win because topScore starts at 0. Because the test is >=, a later
     * segment replaces an earlier one on a tie: scores 0, 5, 5 pick the third. Returns null when
     * no segment scores 0 or more.
     */
    public AdSegmentSettings findForSegment(Map<String, SegmentCriterion> criteria)
    {
        AdSegmentSettings bestMatch = null;
        int topScore = 0;
        for (AdSegmentSettings segmentSettings : allAdSegmentSettings)
        {
            int score = segmentSettings.match(criteria);

            if (score >= topScore)
            {
                topScore = score;
                bestMatch = segmentSettings;
            }
        }

        return bestMatch;
    }

    public String getPrimaryUrl()
    {
        return primaryUrl;
    }

    public String getVersion()
    {
        return version;
    }
}
