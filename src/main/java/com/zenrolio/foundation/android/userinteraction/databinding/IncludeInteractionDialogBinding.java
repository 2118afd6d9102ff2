/*
 * Binds an interaction dialog content layout: a ConstraintLayout root with a close image, a
 * FrameLayout container, an icon image, title and message texts, primary and secondary
 * RedistButtons and a Space. It reads the same image, message_title, positive_button,
 * negative_button, message_text and spacer IDs as the default dialog content binding, plus
 * close_button and container. bind stops at the first missing ID of the eight and throws a
 * NullPointerException naming it.
 */
package com.zenrolio.foundation.android.userinteraction.databinding;

import resources.R;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrolio.foundation.android.components.RedistButton;

public final class IncludeInteractionDialogBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout container;

    /**
     * Filled from the image ID, while the image field below holds the close_button view.
     */
    @NonNull
    public final ImageView iconImage;

    /**
     * Filled from the close_button ID.
     */
    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView messageText;

    /**
     * positive_button maps to primaryButton and negative_button to secondaryButton.
     */
    @NonNull
    public final RedistButton primaryButton;

    @NonNull
    public final RedistButton secondaryButton;

    @NonNull
    public final Space spacer;

    @NonNull
    public final TextView titleText;

    /**
     * image and iconImage are both ImageViews and the two buttons are both RedistButtons. The call
     * in bind must keep the order image, container, iconImage, title, primary, secondary, message,
     * spacer, because a swap still compiles.
     */
    private IncludeInteractionDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image, @NonNull FrameLayout container, @NonNull ImageView iconImage, @NonNull TextView titleText, @NonNull RedistButton primaryButton, @NonNull RedistButton secondaryButton, @NonNull TextView messageText, @NonNull Space spacer) {
        this.rootView = rootView;
        this.image = image;
        this.container = container;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.messageText = messageText;
        this.spacer = spacer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Eight lookups run in sequence. For example, if only spacer is missing, the seven views found
     * are discarded, id is R.id.spacer, and the exception names it.
     */
    public static IncludeInteractionDialogBinding bind(@NonNull View view) {
        int id;
        missingId: {
            id = R.id.close_button;
            ImageView imageView = ViewBindings.findChildViewById(view, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.container;
            FrameLayout frameLayout = ViewBindings.findChildViewById(view, id);
            if (frameLayout == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView iconImage = ViewBindings.findChildViewById(view, id);
            if (iconImage == null) {
                break missingId;
            }

            id = R.id.message_title;
            TextView titleText = ViewBindings.findChildViewById(view, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.positive_button;
            RedistButton primaryButton = ViewBindings.findChildViewById(view, id);
            if (primaryButton == null) {
                break missingId;
            }

            id = R.id.negative_button;
            RedistButton secondaryButton = ViewBindings.findChildViewById(view, id);
            if (secondaryButton == null) {
                break missingId;
            }

            id = R.id.message_text;
            TextView messageText = ViewBindings.findChildViewById(view, id);
            if (messageText == null) {
                break missingId;
            }

            id = R.id.spacer;
            Space spacer1 = ViewBindings.findChildViewById(view, id);
            if (spacer1 == null) {
                break missingId;
            }

            return new IncludeInteractionDialogBinding((ConstraintLayout) view, imageView, frameLayout, iconImage, titleText, primaryButton, secondaryButton, messageText, spacer1);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
