/*
 * Holds a process-wide flag that both single-event adapters read and set, so that later requests
 * skip AdRegistration.getInstance.
 */
package com.amazon.admob_adapter;

class APSAdMobAdapterUtils {

    static boolean isInitialized = false;
}
