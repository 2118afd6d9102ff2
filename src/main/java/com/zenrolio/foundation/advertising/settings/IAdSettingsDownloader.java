package com.zenrolio.foundation.advertising.settings;

/**
 * BaseAdSettingsDownloader limits tryDownloadLatest to once an hour across all instances.
 */
public interface IAdSettingsDownloader
{
    /// <summary>
    /// Kick off a background process to download ad settings from the internet
    /// </summary>
    void tryDownloadLatest();

    /// <summary>
    /// Returns ad settings downloaded from the internet or ApplicationSettings if available;
    /// null if settings unavailable
    /// </summary>
    AdSettings getSettings();
}
