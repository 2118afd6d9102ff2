/*
 * Supplies an AdDiagnosticsLayout whenever a caller needs one.
 */
package com.zenrolio.foundation.advertising.mediation;

public interface IAdDiagnosticsLayoutFactory
{
    AdDiagnosticsLayout create();
}
