/*
 * Fetches XML ad settings in a background task from a primary URL, falls back to a backup URL, and
 * keeps the accepted document in applicationSettings with its primary URL and check time.
 * downloadLatest drives the flow through getPageContent and parseAdSettings, which passes the XML
 * node to AdSettingsParser. PageResult separates a null body, treated as unchanged, from a failed
 * request, which getPageContent turns into a null PageResult. eliminateSettings adds clearing of
 * the stored primary URL to the base reset.
 */
package com.zenrolio.foundation.advertising.settings;

import com.zenrolio.foundation.a.c;
import com.zenrolio.foundation.f.b.f;
import com.zenrolio.foundation.f.b.h;
import com.zenrolio.foundation.j.b;
import com.zenrolio.foundation.j.d;
import com.zenrolio.foundation.q.e;

public class AdSettingsDownloader extends BaseAdSettingsDownloader
{
    private static final String BACKUP_AD_SETTINGS_URL = "http://";

    private static final String AD_SETTINGS_URL = "http://";

    private static final String AD_SETTINGS_PRIMARY_URL = "AdSettingsPrimaryUrl";

    public static final int TIMEOUT_MILLIS = 10000;

    private static final f log = h.a("AdSettingsDownloader");

    private final d httpDownloader;

    protected final com.zenrolio.foundation.n.f taskFactory;

    private final e xmlPullParserFactory;

    public AdSettingsDownloader(com.zenrolio.foundation.n.f taskFactory, c applicationSettings, com.zenrolio.foundation.c.c dateTimeFactory, d httpDownloader, e xmlPullParserFactory)
    {
        super(applicationSettings, dateTimeFactory, log);

        this.httpDownloader = httpDownloader;
        this.taskFactory = taskFactory;
        this.xmlPullParserFactory = xmlPullParserFactory;
    }

    /**
     * Runs inside a task built through taskFactory, and exceptions stay inside run and are only
     * logged. getSettings is called first so any cached copy is loaded into adSettings before a
     * replacement can arrive.
     */
    protected void downloadLatest()
    {
        taskFactory.b(new com.zenrolio.foundation.n.h()
        {
            public void run()
            {
                boolean isExceptionFromPrimary = false;
                try
                {
                    getSettings();

                    long checkTime = applicationSettings.a(AD_SETTINGS_CHECK_TIME, 0L);                    
                    AdSettings primarySettings = null;

                    // A primary URL saved by an earlier successful download takes precedence, and
                    // AD_SETTINGS_URL is used only when that lookup returns null.
                    String url = applicationSettings.c(AD_SETTINGS_PRIMARY_URL);
                    if (url == null)
                    {
                        url = AD_SETTINGS_URL;
                    }

                    // A thrown download error gives null here, which sends control on to the
                    // backup URL. A null body instead gives an unchanged result, which skips the
                    // backup and ends the run at the isUnchanged check.
                    PageResult pageContent = getPageContent(url, TIMEOUT_MILLIS, checkTime);

                    if (pageContent != null && !pageContent.isUnchanged())
                    {
                        try
                        {
                            primarySettings = parseAdSettings(pageContent.getValue());
                        }
                        catch (Exception e)
                        {
                            // A primary body that fails to parse is dropped so that the backup URL
                            // is tried. The flag adds a note to the log message if the later steps
                            // fail too.
                            isExceptionFromPrimary = true;
                            pageContent = null;
                        }
                    }

					if (pageContent == null)
					{
						pageContent = getPageContent(BACKUP_AD_SETTINGS_URL, TIMEOUT_MILLIS, checkTime);
					}

					if (pageContent == null)
					{
						return;
					}
					
					if (pageContent.isUnchanged())
					{
						log.b("Ad settings have not been changed");
						return;
					}

					log.b("Loading updated ad settings");

					String value = pageContent.getValue();

					// primarySettings is already set when the primary body parsed. A backup body
					// is parsed here, and if that parse fails the outer catch handles it.
					if (primarySettings == null)
					{
						primarySettings = parseAdSettings(value);
					}

					// A document whose version differs from ADS_VERSION resets stored state
					// instead of being saved or used.
					if (!primarySettings.getVersion().equals(BaseAdSettingsDownloader.ADS_VERSION))
					{
						log.d("Downloaded ad settings are out-of-date.   Resetting ads info.");
						eliminateSettings();
						return;
					}

					// The raw text is stored rather than the parsed object, so loadCachedSettings
					// parses it again when adSettings is empty. The document's own primary URL
					// becomes the first URL tried on the next run.
					applicationSettings.b(AD_SETTINGS, value);
					applicationSettings.b(AD_SETTINGS_PRIMARY_URL, primarySettings.getPrimaryUrl());
					applicationSettings.b(AD_SETTINGS_CHECK_TIME, System.currentTimeMillis());

					adSettings = primarySettings;
				}
				catch (Exception e)
				{
					log.a((Object)("Failed to read latest settings." + (isExceptionFromPrimary ? "  (failed to parse primary settings)" : "")), (Throwable)e);
				}
			}
		}, null, "DownloadLatestAdSettings");
	}
	
	protected void eliminateSettings()
	{
		super.eliminateSettings();
		// Also clears the saved primary URL, so the next download starts again from
		// AD_SETTINGS_URL.
		applicationSettings.b(AD_SETTINGS_PRIMARY_URL, null);
	}
	
	/**
	 * Builds a node from the XML text through xmlPullParserFactory and hands it to
	 * AdSettingsParser. Parse errors propagate to the caller.
	 */
	protected AdSettings parseAdSettings(String value) throws com.zenrolio.foundation.q.f
	{
		com.zenrolio.foundation.q.c node = xmlPullParserFactory.a(value).a();
		return AdSettingsParser.parseAdSettings(node);		
	}
	
	private PageResult getPageContent(String url, int timeoutMillis, long checkTime)
	{		
		try
		{
			return new PageResult(httpDownloader.a(url, timeoutMillis, checkTime));
		}
		catch (b e)
		{
			log.a((Object)("Failed to load doc at URL '" + url + "'"), e);
		}

		return null;
	}
	
	private class PageResult
	{
		private final String value;

		public PageResult(String value)
		{
			this.value = value;
		}

		/**
		 * A null body counts as unchanged, and downloadLatest then keeps the current settings and
		 * stops.
		 */
		public boolean isUnchanged()
		{
			return value == null;
		}

		public String getValue()
		{
			return value;
		}
	}
}
