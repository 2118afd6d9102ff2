/*
 * Builds three preset logging configurations once, in the static initializer. Each holds lists of
 * filters keyed by channel name. All fields are public and mutable, so changing a preset changes
 * it for every user.
 */
package com.zenrolio.foundation.android.advertising.diagnostics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("CanBeFinal")
public class AdLoggingConfig
{
    public static final AdLoggingConfig DEBUG;
    public static final AdLoggingConfig DEFAULT;
    public static final AdLoggingConfig PANIC;
    public boolean enabled = true;
    public boolean localFileLoggerEnabled = false;
    public Map<String, List<Filter>> filters = new HashMap();
    public int remoteThrottleSeconds = 0;

    private AdLoggingConfig()
    {
    }

    static {
        DEBUG = new AdLoggingConfig();
        DEBUG.filters.put("local", new ArrayList());

        DEFAULT = new AdLoggingConfig();
        // Arrays.asList returns a fixed-size list, so adding to this entry throws
        // UnsupportedOperationException, unlike the ArrayList entries.
        DEFAULT.filters.put("local", Arrays.asList(new Filter[]{new Filter("Status", true), new Filter("Url", false, "AdMobBanner")}));
        DEFAULT.filters.put("panic", Arrays.asList(new Filter[]{new Filter(null, false)}));

        PANIC = new AdLoggingConfig();
        PANIC.filters.put("remote", Arrays.asList(new Filter[]{new Filter("WebViewSetUrl", false)}));

        // Map.put replaces the earlier "local" entry, so DEFAULT ends with an empty local list.
        DEFAULT.filters.put("local", new ArrayList());
    }

    /**
     * Neither constructor sets tag, so it stays null unless assigned directly.
     */
    public static class Filter
    {
        public boolean enabled;
        public String name;
        public String source;
        public String tag;

        public Filter(String name, boolean enabled) {
            this.name = name;
            this.enabled = enabled;
        }

        public Filter(String name, boolean enabled, String source) {
            this(name, enabled);
            this.source = source;
        }
    }

}
