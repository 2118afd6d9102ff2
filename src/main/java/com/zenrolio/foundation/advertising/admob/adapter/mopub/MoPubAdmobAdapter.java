package com.zenrolio.foundation.advertising.admob.adapter.mopub;

/**
 * Exposes the MoPub AdMob adapter under this package.
 */
public class MoPubAdmobAdapter extends com.zenrolio.foundation.advertising.mopub.MoPubAdmobAdapter
{        
}
