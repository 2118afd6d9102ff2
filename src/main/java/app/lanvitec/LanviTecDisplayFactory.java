package app.lanvitec;

import android.content.Context;

import app.analytics.AnalyticsEvent;
import app.analytics.EventParam;
import app.analytics.SimpleEvent;
import app.promo.PromoApp;

/**
 * Builds the event logged when a promoted app becomes visible.
 */
public class LanviTecDisplayFactory {
    public static AnalyticsEvent create(Context context, PromoApp promoApp) {
        // The single parameter holds the app's name as resolved through the given context.
        EventParam[] params = {EventParam.create("app", promoApp.appInfo.getName(context))};
        return new SimpleEvent("CrossPromotionAppDisplay", params);
    }
}
