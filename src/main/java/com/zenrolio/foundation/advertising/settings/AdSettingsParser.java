/*
 * Builds AdSettings from either a JSON object or an XML node, and each format has its own
 * readSegmentSettings. Both paths collect segments into a list and skip any segment whose own
 * parse fails with the caught exception type, so one bad segment does not drop the rest. Selector
 * keys are lower-cased in both formats so AdSegmentSettings.match can find them by lower-cased
 * key. Provider names are lower-cased only in the JSON path. Only the XML path reads a primary
 * URL, and JSON settings carry null.
 */
package com.zenrolio.foundation.advertising.settings;

import com.zenrolio.foundation.f.b.f;
import com.zenrolio.foundation.f.b.h;
import com.zenrolio.foundation.f.e;
import com.zenrolio.foundation.g.b;
import com.zenrolio.foundation.g.c;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AdSettingsParser
{
    private static final f log = h.a("AdSettingsParser");

    /**
     * A missing segments entry throws UnsupportedOperationException rather than c, so it escapes
     * the per-segment recovery and fails the whole parse.
     */
    public static AdSettings parseAdSettings(b json) throws c
    {
        if (!json.e("segments"))
        {
            throw new UnsupportedOperationException("Settings JSON must include segments array");
        }

        List<AdSegmentSettings> allAdSegmentSettings = new LinkedList<AdSegmentSettings>();

        String version = json.a("version");

        for (b node : json.d("segments"))
        {
            AdSegmentSettings adSegmentSettings = readSegmentSettings(node);

            if (adSegmentSettings != null)
            {
                allAdSegmentSettings.add(adSegmentSettings);
            }
        }
        return new AdSettings(allAdSegmentSettings, version, null);
    }

    /**
     * A missing name becomes "(null)" and a missing defaultDisplay becomes 0. Selectors and
     * providers are read without presence checks, so any c thrown while reading them drops the
     * whole segment through the catch below.
     */
    private static AdSegmentSettings readSegmentSettings(b node)
    {
        try
        {
            String name = "(null)";

            if (node.e("name"))
            {
                name = node.a("name");
            }

            Map<String, String> segmentSelectors = new HashMap<String, String>();
            List<AdSegmentProvider> providers = new LinkedList<AdSegmentProvider>();

            int defaultAdRefreshIntervalSeconds = 0;

            if (node.e("defaultDisplay"))
            {
                defaultAdRefreshIntervalSeconds = node.b("defaultDisplay");
            }

            // read in segment selectors
            b selectors = node.c("selectors");

            for (String key : selectors.a())
            {
                String value = selectors.a(key);
                // Keys that differ only in case collapse into one entry, and the later value wins.
                segmentSelectors.put(key.toLowerCase(), value);
            }

            // read in providers
            for (b jsonProvider : node.d("providers"))
            {
                String providerName = jsonProvider.a("name").toLowerCase();

                // Defaults apply per provider: a show rate of 1.0 and 15 seconds when the key is
                // absent. A non-numeric showRate throws NumberFormatException, which the catch for
                // c does not handle, so it leaves parseAdSettings as well.
                float showRate = 1.0f;
                if (jsonProvider.e("showRate"))
                {
                    showRate = Float.valueOf(jsonProvider.a("showRate"));
                }

                int timeoutSeconds = 15;
                if (jsonProvider.e("timeoutSeconds"))
                {
                    timeoutSeconds = jsonProvider.b("timeoutSeconds");
                }

                providers.add(new AdSegmentProvider(providerName, showRate, timeoutSeconds));
            }

            return new AdSegmentSettings(name, segmentSelectors, providers, defaultAdRefreshIntervalSeconds);
        }
        catch (c exception)
        {
            log.a((Object)"Failed to parse segment settings.", (Throwable)exception);
        }

        return null;
    }

    /**
     * The parse runs only when node.c() equals "Segments". version and primaryUrl are read from
     * that node before node is moved to its Segments children, and each loop pass hands the
     * current node to readSegmentSettings.
     */
    public static AdSettings parseAdSettings(com.zenrolio.foundation.q.c node) throws com.zenrolio.foundation.q.f
    {
        if (!node.c().equals("Segments"))
        {
            throw new UnsupportedOperationException("Settings file must have Segments root node");
        }

        List<AdSegmentSettings> allAdSegmentSettings = new LinkedList<AdSegmentSettings>();

        String version = node.d("version");
        String primaryUrl = node.b("primaryUrl");
        node = node.c("Segments");

        while (node.d())
        {
            AdSegmentSettings adSegmentSettings = readSegmentSettings(node);

            if (adSegmentSettings != null)
            {
                allAdSegmentSettings.add(adSegmentSettings);
            }
        }
        return new AdSettings(allAdSegmentSettings, version, primaryUrl);
    }

    private static AdSegmentSettings readSegmentSettings(com.zenrolio.foundation.q.c node)
    {
        try
        {
            Map<String, String> segmentSelectors = new HashMap<String, String>();
            List<AdSegmentProvider> providers = new LinkedList<AdSegmentProvider>();

            String name = node.b("name");

            // When e.a(name) holds, the name becomes "(null)", the same placeholder the JSON path
            // uses.
            if (e.a(name))
            {
                name = "(null)";
            }

            int defaultDisplay = node.a("defaultDisplay", 0);

            // read in segment selectors and providers
            com.zenrolio.foundation.q.c child = node.b();
            while (child.d())
            {
                // Children named neither Selectors nor Providers add nothing. A segment without
                // Selectors ends up with an empty map, so match scores it 0 for any criteria.
                if (child.c().equals("Selectors"))
                {
                    com.zenrolio.foundation.q.c selectChild = child.b();
                    while (selectChild.d())
                    {
                        String key = selectChild.d("name");
                        String value = selectChild.d("value");
                        // Only the key is lower-cased. The value is kept as written because match
                        // compares values ignoring case.
                        segmentSelectors.put(key.toLowerCase(), value);
                    }
                }
                else if (child.c().equals("Providers"))
                {
                    com.zenrolio.foundation.q.c providerChild = child.b();
                    while (providerChild.d())
                    {
                        String providerName = providerChild.d("name");

                        String showRateValue = providerChild.b("showRate");
                        float showRate = 1.0f;
                        if (showRateValue != null)
                        {
                            showRate = Float.valueOf(showRateValue);
                        }

                        int timeoutSeconds = 15;
                        // 15 is passed in together with the key, the same default the JSON path
                        // uses.
                        timeoutSeconds = providerChild.a("timeoutSeconds", timeoutSeconds);

                        providers.add(new AdSegmentProvider(providerName, showRate, timeoutSeconds));
                    }
                }
            }

            return new AdSegmentSettings(name, segmentSelectors, providers, defaultDisplay);
        }
        catch (com.zenrolio.foundation.q.f exception)
        {
            log.a((Object)"Failed to parse segment settings.", (Throwable)exception);
        }

        return null;
    }
}
