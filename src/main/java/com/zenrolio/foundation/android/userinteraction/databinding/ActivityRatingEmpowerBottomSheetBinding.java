/*
 * Binds a bottom-sheet form of the star-rating screen. It has the same icons, texts, submit
 * button, button container, later text and five StarView stars as the full-screen rating binding,
 * plus a MaterialToolbar, and it reads top_view as a ConstraintLayout content area. bind resolves
 * eighteen child IDs in order, then casts the root and calls a nineteen-parameter constructor. The
 * first missing ID stops binding with a NullPointerException that names it.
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
import com.google.android.material.appbar.MaterialToolbar;

public final class ActivityRatingEmpowerBottomSheetBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Filled from the top_view ID. The layout must make that view a ConstraintLayout, or bind
     * fails with ClassCastException at the lookup.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ImageView centerIcon;

    @NonNull
    public final FrameLayout buttonContainer;

    @NonNull
    public final TextView descriptionText;

    /**
     * Filled from the anchor_view ID and typed as plain View.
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
     * Filled from the toolbar ID, which is looked up after the five stars and before anchor_view.
     */
    @NonNull
    public final MaterialToolbar toolbar;

    /**
     * Parameters follow the lookup order in bind, with toolbar second to last, while the fields
     * are declared in another order. Match by name when editing, since many parameters share a
     * type and a swap still compiles.
     */
    private ActivityRatingEmpowerBottomSheetBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout contentLayout, @NonNull RedistButton submitButton, @NonNull ImageView leftIcon, @NonNull ImageView centerIcon, @NonNull ImageView rightIcon, @NonNull TextView titleText, @NonNull TextView descriptionText, @NonNull TextView ratingText, @NonNull FrameLayout buttonContainer, @NonNull TextView laterText, @NonNull LinearLayout starsLayout, @NonNull StarView star1, @NonNull StarView star2, @NonNull StarView star3, @NonNull StarView star4, @NonNull StarView star5, @NonNull MaterialToolbar toolbar, @NonNull View dividerView) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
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
        this.toolbar = toolbar;
        this.dividerView = dividerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Each step assigns id first and then searches, so after a break id names the missing view.
     * For example, in a layout lacking only the toolbar, every star is found, id becomes
     * R.id.toolbar, the message names it, and anchor_view is never searched.
     */
    public static ActivityRatingEmpowerBottomSheetBinding bind(@NonNull View view) {
        int id;
        missingId: {
            id = R.id.top_view;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(view, id);
            if (contentLayout == null) {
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

            id = R.id.toolbar;
            MaterialToolbar toolbarQuiz = ViewBindings.findChildViewById(view, id);
            if (toolbarQuiz == null) {
                break missingId;
            }

            id = R.id.anchor_view;
            View dividerView = ViewBindings.findChildViewById(view, id);
            if (dividerView == null) {
                break missingId;
            }

            // The local toolbarQuiz becomes the toolbar field. The root cast runs last, after all
            // eighteen lookups have succeeded.
            return new ActivityRatingEmpowerBottomSheetBinding((ConstraintLayout) view, contentLayout, submitButton, leftIcon, centerIcon, rightIcon, titleText, descriptionText, ratingText, buttonContainer, laterText, starsLayout, star1, star2, star3, star4, star5, toolbarQuiz, dividerView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
