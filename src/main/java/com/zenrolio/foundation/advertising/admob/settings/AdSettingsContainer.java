/*
 * Holds ad settings that Gson fills from the JSON keys "segments" and "version", with nested
 * containers for each segment and for each segment's providers. toAdSettings turns the whole tree
 * into AdSettings. convertSegments maps each segment container to AdSegmentSettings and calls
 * convertSegmentProviders on that segment's provider list. A null list at either level becomes
 * null rather than an empty list, so the difference between a missing list and an empty one
 * survives the conversion.
 */
package com.zenrolio.foundation.advertising.admob.settings;

import com.zenrolio.foundation.advertising.settings.AdSegmentProvider;
import com.zenrolio.foundation.advertising.settings.AdSegmentSettings;
import com.zenrolio.foundation.advertising.settings.AdSettings;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdSettingsContainer {
    @SerializedName("segments")
    public List<AdSegmentContainer> segments;

    @SerializedName("version")
    public String version;

    /**
     * Passes null as the third AdSettings argument; segments and version come straight from the
     * Gson-filled fields.
     */
    private AdSettings toAdSettings() {
        return new AdSettings(convertSegments(segments), version, null);
    }

    private static List<AdSegmentProvider> convertSegmentProviders(List<AdSegmentProviderContainer> providerContainers) {
        if (providerContainers == null) {
            return null;
        }
        // The output keeps the input order and count; providers that share a name are not merged.
        List<AdSegmentProvider> providers = new ArrayList<AdSegmentProvider>();
        for (AdSegmentProviderContainer providerContainer: providerContainers) {
            providers.add(new AdSegmentProvider(
                    providerContainer.name,
                    providerContainer.showRate,
                    providerContainer.timeoutSeconds));
        }
        return providers;
    }

    private static List<AdSegmentSettings> convertSegments(List<AdSegmentContainer> segmentContainers) {
        if (segmentContainers == null) {
            return null;
        }
        List<AdSegmentSettings> segments = new ArrayList<AdSegmentSettings>();
        for (AdSegmentContainer segmentContainer: segmentContainers) {
            // The selectors map is handed over as the same reference, so later changes to it show
            // up in both objects.
            segments.add(new AdSegmentSettings(
                    segmentContainer.name,
                    segmentContainer.selectors,
                    convertSegmentProviders(segmentContainer.providers),
                    segmentContainer.defaultDisplay));
        }
        return segments;
    }

    public static class AdSegmentProviderContainer {
        @SerializedName("name")
        public String name;

        /**
         * If the key is absent from the JSON, this primitive field stays 0, as does timeoutSeconds
         * below.
         */
        @SerializedName("showRate")
        public float showRate;

        @SerializedName("timeoutSeconds")
        public int timeoutSeconds;
    }

    public static class AdSegmentContainer {
        @SerializedName("name")
        public String name;

        @SerializedName("selectors")
        public Map<String, String> selectors;

        @SerializedName("providers")
        public List<AdSegmentProviderContainer> providers;

        /**
         * An absent "defaultDisplay" key leaves 0 here, and that 0 is passed on as is.
         */
        @SerializedName("defaultDisplay")
        public int defaultDisplay;
    }
}
