/*
 * Binds a default dialog content layout: a ConstraintLayout root with an image, title and message
 * texts, positive and negative RedistButtons and a Space. bind resolves six IDs in a fixed order
 * and passes them to the private constructor, whose argument order differs from the field
 * declarations. It throws on the first ID it cannot find.
 */
package com.zenrolio.foundation.android.userinteraction.databinding;

import resources.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrolio.foundation.android.components.RedistButton;

public final class ActivityInteractionDialogDefaultViewBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView image;

    /**
     * Set from message_text; the title comes from the separate message_title ID.
     */
    @NonNull
    public final TextView messageText;

    @NonNull
    public final RedistButton negativeButton;

    @NonNull
    public final RedistButton positiveButton;

    /**
     * The Space is required too, so a layout without the spacer ID cannot be bound even though
     * this view draws nothing.
     */
    @NonNull
    public final Space spacer;

    @NonNull
    public final TextView titleText;

    /**
     * Arguments come in the order image, title, positive, negative, message, spacer. Title and
     * message share the TextView type and the two buttons share RedistButton, so passing them in
     * the wrong order still compiles.
     */
    private ActivityInteractionDialogDefaultViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image, @NonNull TextView titleText, @NonNull RedistButton positiveButton, @NonNull RedistButton negativeButton, @NonNull TextView messageText, @NonNull Space spacer) {
        this.rootView = rootView;
        this.image = image;
        this.titleText = titleText;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.messageText = messageText;
        this.spacer = spacer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityInteractionDialogDefaultViewBinding bind(@NonNull View view) {
        int id;
        missingId: {
            id = R.id.image;
            ImageView imageView = ViewBindings.findChildViewById(view, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.message_title;
            TextView messageTitle = ViewBindings.findChildViewById(view, id);
            if (messageTitle == null) {
                break missingId;
            }

            id = R.id.positive_button;
            RedistButton positiveButton = ViewBindings.findChildViewById(view, id);
            if (positiveButton == null) {
                break missingId;
            }

            id = R.id.negative_button;
            RedistButton negativeButton = ViewBindings.findChildViewById(view, id);
            if (negativeButton == null) {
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

            return new ActivityInteractionDialogDefaultViewBinding((ConstraintLayout) view, imageView, messageTitle, positiveButton, negativeButton, messageText, spacer1);
        }
        // Reached only through a break. id then holds the ID of the first missing view, and the
        // message ends with its full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
