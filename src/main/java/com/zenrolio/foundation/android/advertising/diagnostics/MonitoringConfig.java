/*
 * Gson-mapped monitoring settings: an on/off flag, a reporting interval and three integer
 * thresholds, read from snake_case JSON keys.
 */
package com.zenrolio.foundation.android.advertising.diagnostics;

import com.google.gson.annotations.SerializedName;

public class MonitoringConfig {
	@SerializedName("enabled")
	public boolean enabled;
	@SerializedName("reporting_interval")
	public int reportingInterval;
	@SerializedName("log_threshold")
	public int logThreshold;
	@SerializedName("warn_threshold")
	public int warnThreshold;
	@SerializedName("shutdown_threshold")
	public int shutdownThreshold;
}
