/*
 * Base for mediator ad unit configurations, adding an abstract reconfigureWithName that subclasses
 * implement to return a configuration under a new name.
 */
package com.zenrolio.foundation.advertising.configuration;

public abstract class MediatorAdUnitConfiguration extends AdUnitConfiguration {

    protected MediatorAdUnitConfiguration(String adUnitId, AdUnitOptions options) {
        super(adUnitId, options);
    }

    public abstract MediatorAdUnitConfiguration reconfigureWithName(String newName);
}
