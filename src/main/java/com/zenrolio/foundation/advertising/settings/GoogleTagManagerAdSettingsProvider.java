/*
 * Serves configuration values to callers through callbacks and holds requests back until the
 * configuration provider finishes loading. The constructor calls initialize, which registers a
 * load listener. Until that listener fires, loadValue queues each request in configItems. On
 * success the listener stores the provider, sets loaded and drains the queue with processQueue.
 * After that, loadValue answers each request at once through ConfigItem.deliverResult.
 */
package com.zenrolio.foundation.advertising.settings;

import android.content.Context;

import com.zenrolio.foundation.android.advertising.a_2;
import com.zenrolio.foundation.android.advertising.b_2;
import com.zenrolio.foundation.android.g.c;
import com.zenrolio.foundation.android.market.b;
import com.zenrolio.foundation.f.b.f;
import com.zenrolio.foundation.f.b.h;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

public class GoogleTagManagerAdSettingsProvider implements a_2
{
	private static final String DEFAULT_AD_SETTINGS_CONTAINER_NAME = "GTM-XXXXXX";

	private static final f log =
		h.a("GoogleTagManagerAdSettingsProvider");

	/**
	 * Pending requests in arrival order, emptied by processQueue once loading succeeds.
	 */
	private Queue<ConfigItem> configItems = new LinkedList<ConfigItem>();
	private com.zenrolio.foundation.android.g.a_2 configValuesProvider;
	private boolean loaded;
	private final Context context;
	private final String containerId;
	private final int defaultContainerResId;

	private final b androidMarketVariant;

	private static final int DEFAULT_AD_SETTINGS_CONTAINER_RES_ID = R.raw.ads_gtm_t8rhmz_v46;

	public GoogleTagManagerAdSettingsProvider(Context context, b androidMarketVariant)
	{
		this(context, DEFAULT_AD_SETTINGS_CONTAINER_NAME,
			DEFAULT_AD_SETTINGS_CONTAINER_RES_ID, androidMarketVariant);
	}

	public GoogleTagManagerAdSettingsProvider(Context context, String
		adsContainer, int defaultAdsResId, b androidMarketVariant)
	{
		this.context = context;
		this.containerId = adsContainer;
		this.defaultContainerResId = defaultAdsResId;
		this.androidMarketVariant = androidMarketVariant;

		// Runs last so that initialize sees context, containerId, the resource id and the market
		// variant already set.
		initialize();
	}

	@Override
	public <T> void loadValue(String key, Class<T> type,
		b_2<T> fnCallback)
	{
		ConfigItem configItem = new ConfigItem(key, type, fnCallback);
		// Before loading succeeds the request is only queued, and if loading never succeeds its
		// callback is never called.
		if (!loaded)
		{
			configItems.add(configItem);
		}
		else
		{
			configItem.deliverResult(configValuesProvider);
		}
	}

	@Override
	public void loadStringValue(String key, b_2<String> fnCallback)
	{
		loadValue(key, String.class, fnCallback);
	}

	@SuppressWarnings("rawtypes")
	private static class ConfigItem
	{
		String key;
		Class type;
		b_2 callback;

		@SuppressWarnings("unchecked")
		ConfigItem(String key, Class type, b_2 callback)
		{
			this.key = key;
			this.type = type;
			this.callback = callback;
		}

		/**
		 * String requests use the one-argument lookup and every other type passes its class. Any
		 * exception, including one thrown by the callback itself, is logged with the key, and the
		 * item is not retried.
		 */
		@SuppressWarnings("unchecked")
		void deliverResult(com.zenrolio.foundation.android.g.a_2 provider)
		{
			try
			{
				if (type == String.class)
				{
					callback.onLoaded(provider.a(key));
				}
				else
				{
					callback.onLoaded(provider.a(key, type));
				}
			}
			catch (Exception e)
			{
				log.a((Object)String.format("Failed to parse GTM config value for key %s", key), (Throwable)e);
			}
		}
	}

	private void initialize()
	{
		com.zenrolio.foundation.android.g.a.a_2 defaultProvider =
			new com.zenrolio.foundation.android.g.a.a_2(context,
				androidMarketVariant, containerId,
				defaultContainerResId);
		defaultProvider.a(new c.a_2()
		{
			@Override
			public void onLoadSuccessful(com.zenrolio.foundation.android.g.a_2
				provider)
			{
				// The provider is stored before loaded becomes true, so code that finds loaded set
				// also finds configValuesProvider set.
				configValuesProvider = provider;
				loaded = true;
				processQueue();
			}
		});
	}

	private void processQueue()
	{
		// Each item is removed right after delivery. Because deliverResult catches exceptions, one
		// failing item does not hold back the items after it.
		for (Iterator<ConfigItem> iterator = configItems.iterator(); iterator.hasNext();)
		{
			iterator.next().deliverResult(configValuesProvider);
			iterator.remove();
		}
	}
}
