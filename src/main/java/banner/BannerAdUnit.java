package banner;

import android.app.Activity;
import android.view.ViewGroup;

import adconfig.AdUnitFactory;
import adconfig.CalculatorAdConfiguration;
import adlayout.AdSizes;
import admediation.MediatorConfig;
import bannerads.BannerAdConfiguration;
import com.zenrolio.foundation.android.advertising.banner.BannerAdContainer;
import inhouseconfig.InHouseConfiguration;

/**
 * One screen's banner: the app's ad configuration, made into a network's banner by the factory and
 * shown in a banner container inside the screen's ad container.
 */
public class BannerAdUnit {

    private final Activity activity;
    private final Class<? extends CalculatorAdConfiguration> configurationClass;
    private final MediatorConfig mediatorConfig;
    private final AdUnitFactory factory;
    private final BannerLayout layout;
    private BannerAdContainer adContainer;
    private boolean started;

    public BannerAdUnit(Activity activity, Class<? extends CalculatorAdConfiguration> configurationClass,
                        MediatorConfig mediatorConfig, AdUnitFactory factory, BannerLayout layout) {
        this.activity = activity;
        this.configurationClass = configurationClass;
        this.mediatorConfig = mediatorConfig;
        this.factory = factory;
        this.layout = layout;
    }

    /**
     * Puts the banner for this ad space in the container; a configuration with no unit for it
     * leaves the container empty.
     */
    public void initialize(AdSizes sizes) {
        CalculatorAdConfiguration configuration;
        try {
            // The configuration class needs an accessible no-argument constructor. Without one
            // this is a programming error, rethrown unchecked.
            configuration = configurationClass.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + configurationClass.getName(), e);
        }
        BannerAdConfiguration banner = factory.create(configuration, mediatorConfig, sizes);
        // With no unit for this space, adContainer stays null, so setActive and destroy do
        // nothing.
        if (banner == null) {
            return;
        }
        adContainer = new BannerAdContainer(activity, activity, banner,
                InHouseConfiguration.createDefault(), layout.getContainerConfiguration());
        // Clearing first means a second initialize leaves one banner in the container, not two.
        layout.container.removeAllViews();
        // Full width; the height follows the ad.
        layout.container.addView(adContainer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The first activation starts the banner once the screen is started; after that the container
     * pauses and resumes its ad with the screen by itself, so later calls change nothing.
     */
    public void setActive(boolean active) {
        if (active && adContainer != null && !started) {
            // Set before observing, so the container observes the lifecycle at most once per unit.
            started = true;
            adContainer.observeLifecycle();
        }
    }

    /**
     * Takes the banner out of the screen; the container destroys its ad when it is detached.
     */
    public void destroy() {
        if (adContainer != null) {
            layout.container.removeView(adContainer);
            // Cleared so that a repeated destroy, and any later setActive, do nothing.
            adContainer = null;
        }
    }
}
