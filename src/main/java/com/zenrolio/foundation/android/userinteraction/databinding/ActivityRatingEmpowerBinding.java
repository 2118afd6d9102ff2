/*
 * Binds a star-rating screen with a ConstraintLayout root. It holds three icons; title,
 * description and rating texts; a submit RedistButton with a button container; a later text; five
 * StarView stars in a LinearLayout; and two plain views for the top and anchor positions. bind
 * resolves seventeen child IDs in a fixed order and passes them, with the root, to an
 * eighteen-parameter constructor. A missing ID stops binding with a NullPointerException that
 * names it, and the root is reached only through getRoot.
 */
package com.zenrolio.foundation.android.userinteraction.databinding;

import resources.R;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrolio.foundation.android.components.RedistButton;
import com.zenrolio.foundation.android.userinteraction.rating.view.StarView;

public final class ActivityRatingEmpowerBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView centerIcon;

    @NonNull
    public final FrameLayout buttonContainer;

    @NonNull
    public final TextView descriptionText;

    /**
     * Filled from the anchor_view ID and typed as plain View, so a view of any class with that ID
     * matches.
     */
    @NonNull
    public final View dividerView;

    @NonNull
    public final TextView laterText;

    @NonNull
    public final ImageView leftIcon;

    @NonNull
    public final ImageView rightIcon;

    @NonNull
    public final TextView ratingText;

    @NonNull
    public final RedistButton submitButton;

    /**
     * star1 through star5 are filled from star_1 through star_5 in turn, so each field number
     * matches the ID suffix. Their lookups start at the root, not at starsLayout.
     */
    @NonNull
    public final StarView star1;

    @NonNull
    public final StarView star2;

    @NonNull
    public final StarView star3;

    @NonNull
    public final StarView star4;

    @NonNull
    public final StarView star5;

    @NonNull
    public final LinearLayout starsLayout;

    @NonNull
    public final TextView titleText;

    /**
     * Typed as plain View here, while the bottom-sheet binding reads the same top_view ID as a
     * ConstraintLayout.
     */
    @NonNull
    public final View topView;

    /**
     * Parameters follow the lookup order in bind, not the order of the field declarations. The
     * types repeat (three ImageViews, four TextViews, five StarViews and two plain Views), so a
     * misplaced argument still compiles.
     */
    private ActivityRatingEmpowerBinding(@NonNull ConstraintLayout rootView, @NonNull View topView, @NonNull RedistButton submitButton, @NonNull ImageView leftIcon, @NonNull ImageView centerIcon, @NonNull ImageView rightIcon, @NonNull TextView titleText, @NonNull TextView descriptionText, @NonNull TextView ratingText, @NonNull FrameLayout buttonContainer, @NonNull TextView laterText, @NonNull LinearLayout starsLayout, @NonNull StarView star1, @NonNull StarView star2, @NonNull StarView star3, @NonNull StarView star4, @NonNull StarView star5, @NonNull View dividerView) {
        this.rootView = rootView;
        this.topView = topView;
        this.submitButton = submitButton;
        this.leftIcon = leftIcon;
        this.centerIcon = centerIcon;
        this.rightIcon = rightIcon;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
        this.ratingText = ratingText;
        this.buttonContainer = buttonContainer;
        this.laterText = laterText;
        this.starsLayout = starsLayout;
        this.star1 = star1;
        this.star2 = star2;
        this.star3 = star3;
        this.star4 = star4;
        this.star5 = star5;
        this.dividerView = dividerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Seventeen lookups run one after another. The first null breaks out of the labelled block
     * with id still set to that lookup's ID, and later IDs are not checked. For example, if only
     * star_4 is missing, stars 1 to 3 are found, id is R.id.star_4, and anchor_view is never
     * searched.
     */
    public static ActivityRatingEmpowerBinding bind(@NonNull View view) {
        int id;
        missingId: {
            id = R.id.top_view;
            View topView = ViewBindings.findChildViewById(view, id);
            if (topView == null) {
                break missingId;
            }

            id = R.id.button;
            RedistButton submitButton = ViewBindings.findChildViewById(view, id);
            if (submitButton == null) {
                break missingId;
            }

            id = R.id.image_left;
            ImageView leftIcon = ViewBindings.findChildViewById(view, id);
            if (leftIcon == null) {
                break missingId;
            }

            id = R.id.image_center;
            ImageView centerIcon = ViewBindings.findChildViewById(view, id);
            if (centerIcon == null) {
                break missingId;
            }

            id = R.id.image_right;
            ImageView rightIcon = ViewBindings.findChildViewById(view, id);
            if (rightIcon == null) {
                break missingId;
            }

            id = R.id.rating_title;
            TextView titleText = ViewBindings.findChildViewById(view, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.rating_message;
            TextView descriptionText = ViewBindings.findChildViewById(view, id);
            if (descriptionText == null) {
                break missingId;
            }

            id = R.id.rating_text;
            TextView ratingText = ViewBindings.findChildViewById(view, id);
            if (ratingText == null) {
                break missingId;
            }

            id = R.id.button_container;
            FrameLayout buttonContainer = ViewBindings.findChildViewById(view, id);
            if (buttonContainer == null) {
                break missingId;
            }

            id = R.id.later_text;
            TextView laterText = ViewBindings.findChildViewById(view, id);
            if (laterText == null) {
                break missingId;
            }

            id = R.id.stars_layout;
            LinearLayout starsLayout = ViewBindings.findChildViewById(view, id);
            if (starsLayout == null) {
                break missingId;
            }

            id = R.id.star_1;
            StarView star1 = ViewBindings.findChildViewById(view, id);
            if (star1 == null) {
                break missingId;
            }

            id = R.id.star_2;
            StarView star2 = ViewBindings.findChildViewById(view, id);
            if (star2 == null) {
                break missingId;
            }

            id = R.id.star_3;
            StarView star3 = ViewBindings.findChildViewById(view, id);
            if (star3 == null) {
                break missingId;
            }

            id = R.id.star_4;
            StarView star4 = ViewBindings.findChildViewById(view, id);
            if (star4 == null) {
                break missingId;
            }

            id = R.id.star_5;
            StarView star5 = ViewBindings.findChildViewById(view, id);
            if (star5 == null) {
                break missingId;
            }

            id = R.id.anchor_view;
            View dividerView = ViewBindings.findChildViewById(view, id);
            if (dividerView == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only here, after every child has been found.
            return new ActivityRatingEmpowerBinding((ConstraintLayout) view, topView, submitButton, leftIcon, centerIcon, rightIcon, titleText, descriptionText, ratingText, buttonContainer, laterText, starsLayout, star1, star2, star3, star4, star5, dividerView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
