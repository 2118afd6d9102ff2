/*
 * Makes the AmazonAdmobAdapter from the amazon package available under this package name, adding
 * and overriding nothing.
 */
package com.zenrolio.foundation.advertising.admob.adapter.amazon;

public class AmazonAdmobAdapter extends com.zenrolio.foundation.advertising.amazon.AmazonAdmobAdapter {
}
