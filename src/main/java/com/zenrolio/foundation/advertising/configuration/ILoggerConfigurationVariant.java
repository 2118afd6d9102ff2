/*
 * Supplies the list of logger configurations that one variant creates.
 */
package com.zenrolio.foundation.advertising.configuration;

import java.util.List;

import eventlog.LoggerConfig;

public interface ILoggerConfigurationVariant {

    List<LoggerConfig> createLoggers();
}
