/*
 * Holds the in-memory AdSettings and the cached copy in applicationSettings for downloader
 * subclasses. getSettings fills adSettings lazily from the cached text through loadCachedSettings
 * and the subclass's parseAdSettings, and accepts it only when its version equals ADS_VERSION.
 * tryDownloadLatest throttles calls to the subclass's downloadLatest. saveJsonSettings accepts
 * pushed settings under the same version rule, and eliminateSettings is the shared reset for a
 * version mismatch or an unreadable cache.
 */
package com.zenrolio.foundation.advertising.settings;

import com.zenrolio.foundation.a.c;
import com.zenrolio.foundation.c.b;
import com.zenrolio.foundation.f.b.f;
import com.zenrolio.foundation.g.a_2;

public abstract class BaseAdSettingsDownloader implements IAdSettingsDownloader
{
    protected static final String AD_SETTINGS = "AdSettings";

    public static final String ADS_VERSION = "6";

    protected static final String AD_SETTINGS_CHECK_TIME = "AdSettingsCheckTime";

    /**
     * Static, so one throttle is shared by every downloader instance in the process.
     */
    private static b lastDownloadTime; // shared static

    protected final c applicationSettings;

    protected AdSettings adSettings;

    private final com.zenrolio.foundation.c.c dateTimeFactory;

    private f log;

    protected BaseAdSettingsDownloader(c applicationSettings, com.zenrolio.foundation.c.c dateTimeFactory, f log)
    {
        this.applicationSettings = applicationSettings;
        this.dateTimeFactory = dateTimeFactory;
        this.log = log;
    }

    public final void tryDownloadLatest()
    {
        // Download at most once an hour
        if (lastDownloadTime == null ||
            dateTimeFactory.a().a(-3600000).a(lastDownloadTime) > 0)
        {
            // Recorded before downloadLatest starts, so a download that fails still has to wait
            // out the interval before another is tried.
            lastDownloadTime = dateTimeFactory.a();
            downloadLatest();
        }
    }

    protected abstract void downloadLatest();

    /// <summary>
    /// Returns ad settings downloaded from the internet or Android ApplicationSettings if available;
    /// null otherwise.
    /// </summary>
    public final AdSettings getSettings()
    {
        // The cache is read only while adSettings is empty. Once set, adSettings is returned until
        // downloadLatest or saveJsonSettings replaces it.
        if (adSettings == null)
        {
            AdSettings newAdSettings = loadCachedSettings();
            if (newAdSettings != null)
            {
                if (newAdSettings.getVersion().equals(ADS_VERSION))
                {
                    adSettings = newAdSettings;
                }
                else
                {
                    eliminateSettings();
                }
            }
        }

        return adSettings;
    }

    /**
     * A missing entry gives null with no reset. An exception while reading or parsing resets the
     * check time and also gives null.
     */
    protected AdSettings loadCachedSettings()
    {
        try
        {
            String contents = applicationSettings.c(AD_SETTINGS);

            if (contents == null)
            {
                log.c("Ad Settings in Preferences is null");
                return null;
            }
            else
            {
                log.a("Ad Settings in Preferences: %s", contents);
            }
            return parseAdSettings(contents);
        }
        catch (Exception e)
        {
            log.a((Object)"Error loading cached settings.", (Throwable)e);
            eliminateSettings();
        }

        return null;
    }

    /**
     * Writes 0L under AD_SETTINGS_CHECK_TIME, which downloadLatest reads back and passes with its
     * requests in place of the last check time.
     */
    protected void eliminateSettings()
    {
        applicationSettings.b(AD_SETTINGS_CHECK_TIME, 0L);
    }

    /**
     * Stores contents and the current time as the new cache only after they parse and carry
     * ADS_VERSION. A parse failure returns without touching stored state or adSettings.
     */
    public void saveJsonSettings(String contents)
    {
        try
        {
            getSettings(); // Make sure adSettings are initialized
            AdSettings newAdSettings;
            try
            {
                newAdSettings = parseAdSettings(contents);
            }
            catch (Exception e)
            {
                log.a((Object)"Error parsing ad settings", (Throwable)e);
                return;
            }

            if (!newAdSettings.getVersion().equals(BaseAdSettingsDownloader.ADS_VERSION))
            {
                log.d("Downloaded ad settings are out-of-date.   Resetting ads info.");
                eliminateSettings();
                return;
            }

            applicationSettings.b(AD_SETTINGS, contents);
            applicationSettings.b(AD_SETTINGS_CHECK_TIME, System.currentTimeMillis());

            adSettings = newAdSettings;
        }
        catch (Exception e)
        {
            log.a((Object)"Failed to read latest settings.", (Throwable)e);
        }
    }

    protected abstract AdSettings parseAdSettings(String value) throws com.zenrolio.foundation.g.c, com.zenrolio.foundation.q.f;

    /**
     * Text that does not start with "{" after trimming gives null and is not parsed. For example,
     * "  <Segments ...>" is ignored, while "{"segments":[...]}" goes on to AdSettingsParser.
     */
    protected AdSettings parseJsonAdSettings(a_2 parser, String value) throws com.zenrolio.foundation.g.c
    {
        // Make sure old style XML settings are not returned
        if (!value.trim().startsWith("{"))
        {
            log.c("Ignoring old style XML settings.");
            return null;
        }

        return AdSettingsParser.parseAdSettings(parser.a(value));
    }
}
