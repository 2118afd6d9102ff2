/*
 * An ad sequencer that a control site can hold as its host.
 */
package com.zenrolio.foundation.advertising;

public interface IAdHost extends IAdSequencer {
}
