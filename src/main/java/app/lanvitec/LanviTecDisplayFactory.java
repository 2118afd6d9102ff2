/*
 * Builds the analytics event logged when a cross-promotion app is displayed, carrying one string
 * parameter with the app's name resolved through the context.
 */
package app.lanvitec;

import android.content.Context;

import analytics.Event;
import analytics.Param;
import analytics.SimpleEvent;
import app.promo.PromoApp;

public class LanviTecDisplayFactory {
    public static Event create(Context context, PromoApp promoApp) {
        Param[] params = {Param.ofString("app", promoApp.appInfo.getName(context))};
        return new SimpleEvent("CrossPromotionAppDisplay", params);
    }
}
