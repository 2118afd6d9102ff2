/*
 * Three named settings modes; no behaviour is attached to them here.
 */
package com.zenrolio.foundation.advertising.configuration;

public enum AdSettingsType {
    Default,
    UseExplicitSettings,
    ShowDiagnostics
}
