/*
 * Decorator that forwards every IAdUnit call unchanged to another unit, so subclasses can override
 * just the calls they want to change and inherit the rest. The wrapped unit is fixed at
 * construction and exposed to subclasses through getInnerAdUnit. The wrapper keeps no state of its
 * own, so apart from overrides it behaves exactly like the inner unit.
 */
package com.zenrolio.foundation.advertising.provider;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;

public class AdUnitWrapper implements IAdUnit {
    /**
     * Must be non-null, because every method dereferences it without a check.
     */
    private final IAdUnit innerAdUnit;

    public AdUnitWrapper(IAdUnit iAdUnit) {
        this.innerAdUnit = iAdUnit;
    }

    @Override // com.zenrolio.foundation.advertising.provider.IAdUnit
    public void abortAdRequest() {
        this.innerAdUnit.abortAdRequest();
    }

    @Override // com.zenrolio.foundation.advertising.provider.IAdUnit
    public void addListener(IBannerAdUnitListener iBannerAdUnitListener) {
        // Listeners are registered on the inner unit, so events it raises reach them directly
        // rather than passing through this wrapper.
        this.innerAdUnit.addListener(iBannerAdUnitListener);
    }

    @Override // com.zenrolio.foundation.advertising.provider.IAdUnit
    public void destroy() {
        this.innerAdUnit.destroy();
    }

    @Override // com.zenrolio.foundation.advertising.provider.IAdUnit
    public int getDisplayTimeSeconds() {
        return this.innerAdUnit.getDisplayTimeSeconds();
    }

    /**
     * Lets subclasses reach the wrapped unit, for example to call its own showAd or hideAd from
     * inside an override.
     */
    protected IAdUnit getInnerAdUnit() {
        return this.innerAdUnit;
    }

    @Override // com.zenrolio.foundation.advertising.provider.IAdUnit
    public Class<? extends AdUnitConfiguration> getMediatedAdType() {
        return this.innerAdUnit.getMediatedAdType();
    }

    @Override // com.zenrolio.foundation.advertising.provider.IAdUnit
    public int getTimeSinceLastHeartbeatMilliseconds() {
        return this.innerAdUnit.getTimeSinceLastHeartbeatMilliseconds();
    }

    @Override // com.zenrolio.foundation.advertising.provider.IAdUnit
    public Object getView() {
        return this.innerAdUnit.getView();
    }

    @Override // com.zenrolio.foundation.advertising.provider.IAdUnit
    public void hideAd(boolean z) {
        // Overridable hook; the wrapper built by DisplayOverrideAdUnitFactory replaces this method
        // and showAd.
        this.innerAdUnit.hideAd(z);
    }

    @Override // com.zenrolio.foundation.advertising.provider.IAdUnit
    public boolean isVisible() {
        return this.innerAdUnit.isVisible();
    }

    @Override // com.zenrolio.foundation.advertising.provider.IAdUnit
    public void pause() {
        this.innerAdUnit.pause();
    }

    @Override // com.zenrolio.foundation.advertising.provider.IAdUnit
    public void requestAd() {
        this.innerAdUnit.requestAd();
    }

    @Override // com.zenrolio.foundation.advertising.provider.IAdUnit
    public void resume() {
        this.innerAdUnit.resume();
    }

    @Override // com.zenrolio.foundation.advertising.provider.IAdUnit
    public void showAd() {
        this.innerAdUnit.showAd();
    }

    @Override // com.zenrolio.foundation.advertising.provider.IAdUnit
    public boolean showDuringStartup() {
        return this.innerAdUnit.showDuringStartup();
    }

    /**
     * Forwarded like the rest, so the simulated failure is raised by the inner unit itself.
     */
    @Override // com.zenrolio.foundation.advertising.provider.IAdUnit
    public void simulateAdFailure(String str) {
        this.innerAdUnit.simulateAdFailure(str);
    }
}
