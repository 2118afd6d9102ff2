/*
 * Copies view ids from R into named int constants, so screens look ids up through one class; the
 * private constructor prevents instances. Many names differ from the ids they hold, so search by
 * the id when matching a layout.
 */
package resources;

import com.norneTia.R;

/**
 * View ids of the framework's layouts; the names are the bindings' (ActivityRatingBinding), the ids
 * those that the screens look up (RatingScreen's constraint changes).
 */
public final class ViewIds {
    public static final int background = R.id.background;
    /**
     * Holds the id named button, not rateButton.
     */
    public static final int rateButton = R.id.button;
    /**
     * The face-named ids back the illustration image and the rating title.
     */
    public static final int illustrationImage = R.id.faceImage;
    public static final int ratingTitleText = R.id.faceText;
    public static final int animationView = R.id.fireworks;
    public static final int ratingMessageText = R.id.message;
    public static final int guideline = R.id.guideline;
    public static final int closeImage = R.id.closeImage;
    public static final int headerText = R.id.title;
    /**
     * The five star ids are separate constants; starsGroup and starsFlow hold the ids of their
     * containers.
     */
    public static final int star1 = R.id.star1;
    public static final int star2 = R.id.star2;
    public static final int star3 = R.id.star3;
    public static final int star4 = R.id.star4;
    public static final int star5 = R.id.star5;
    public static final int starsGroup = R.id.starsGroup;
    public static final int starsFlow = R.id.starsFlow;
    /**
     * Holds the touchOutside id.
     */
    public static final int spacerView = R.id.touchOutside;
    public static final int iconImage = R.id.icon_image;
    public static final int confettiView = R.id.konfetti_view;
    /**
     * titleText and messageText hold the same ids as title and message in app.events.ViewIds.
     */
    public static final int titleText = R.id.title_text;
    public static final int positiveButton = R.id.positive_button;
    public static final int negativeButton = R.id.negative_button;
    public static final int messageText = R.id.message_text;
    public static final int toolbar = R.id.toolbar;
    public static final int toggleTitleText = R.id.toggle_title_text;
    public static final int toggleSwitch = R.id.toggle_switch;
    public static final int lanviTecDrawer = R.id.lanvitec_drawer;

    private ViewIds() {
    }
}
