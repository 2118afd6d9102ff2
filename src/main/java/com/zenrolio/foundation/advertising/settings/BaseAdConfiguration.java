/*
 * Gives IAdConfiguration implementations a default in which isAdLoggerEnabled returns false unless
 * a subclass overrides it.
 */
package com.zenrolio.foundation.advertising.settings;

public abstract class BaseAdConfiguration implements IAdConfiguration
{
    @Override
    public boolean isAdLoggerEnabled()
    {
        return false;
    }
}
