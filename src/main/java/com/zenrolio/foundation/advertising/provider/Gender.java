/*
 * Enumerates a user's gender as unknown, male or female for targeting.
 */
package com.zenrolio.foundation.advertising.provider;

public enum Gender {
    UNKNOWN,
    MALE,
    FEMALE;
}
