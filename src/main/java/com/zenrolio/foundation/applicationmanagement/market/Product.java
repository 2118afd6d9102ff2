package com.zenrolio.foundation.applicationmanagement.market;

import android.os.Parcelable;

import market.MarketItem;

/**
 * <p/>
 * A product object represents a product item for sale.
 *
 * */
public interface Product extends MarketItem, Parcelable {
    String getSku();

    
}
