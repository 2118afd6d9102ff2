/*
 * Binds a no-internet dialog: a ConstraintLayout root with a RedistButton, title and message texts
 * and an icon image. bind finds four IDs in order and throws a NullPointerException naming the
 * first one missing.
 */
package com.zenrolio.foundation.android.userinteraction.databinding;

import resources.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrolio.foundation.android.components.RedistButton;

public final class DialogNoInternetBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView messageText;

    /**
     * Filled from the close_button ID and typed as RedistButton, so the view with that ID in this
     * layout must be a RedistButton.
     */
    @NonNull
    public final RedistButton retryButton;

    @NonNull
    public final TextView titleText;

    private DialogNoInternetBinding(@NonNull ConstraintLayout rootView, @NonNull RedistButton retryButton, @NonNull TextView titleText, @NonNull ImageView iconImage, @NonNull TextView messageText) {
        this.rootView = rootView;
        this.retryButton = retryButton;
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.messageText = messageText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Lookup order is close_button, title_text, icon_image, message_text. If both title_text and
     * message_text are missing, the exception names only title_text, because the search stops at
     * the first failure.
     */
    public static DialogNoInternetBinding bind(@NonNull View view) {
        int id;
        missingId: {
            id = R.id.close_button;
            RedistButton retryButton = ViewBindings.findChildViewById(view, id);
            if (retryButton == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(view, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.icon_image;
            ImageView iconImage = ViewBindings.findChildViewById(view, id);
            if (iconImage == null) {
                break missingId;
            }

            id = R.id.message_text;
            TextView messageText = ViewBindings.findChildViewById(view, id);
            if (messageText == null) {
                break missingId;
            }

            // The argument order must match the constructor: button, title, icon, message. The two
            // TextViews could be swapped here without a compile error.
            return new DialogNoInternetBinding((ConstraintLayout) view, retryButton, titleText, iconImage, messageText);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
