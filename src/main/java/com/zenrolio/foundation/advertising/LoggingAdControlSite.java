/*
 * Extends the control site with an info log line of the ad system state before and after each
 * pause, resume and destroy, plus one line when constructed.
 */
package com.zenrolio.foundation.advertising;

import logging.Loggers;

public class LoggingAdControlSite extends AdControlSite {
	public LoggingAdControlSite() {
		setAdSystemState("initializing");
	}

	private static void setAdSystemState(String state) {
		// Looks up the logger by name on every call.
		Loggers.getLogger("LoggingAdControlSite").info(String.format("adSystemState: %s", state));
	}

	@Override
	public void destroyAds() {
		setAdSystemState("destroying");
		super.destroyAds();
		setAdSystemState("destroyed");
	}

	@Override
	public void pauseAds() {
		setAdSystemState("pausing");
		super.pauseAds();
		setAdSystemState("paused");
	}

	@Override
	public void resumeAds() {
		setAdSystemState("resuming");
		super.resumeAds();
		setAdSystemState("resumed");
	}
}
