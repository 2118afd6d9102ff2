/*
 * Binds the views of an interaction dialog whose FrameLayout root holds an image, two frame
 * containers, a KonfettiView and an anchor View. bind checks five IDs in order and either returns
 * a binding with every field filled or throws on the first ID it cannot find. The private
 * constructor sets every field once, and all of them are final.
 */
package com.zenrolio.foundation.android.userinteraction.databinding;

import resources.R;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.dionsegijn.konfetti.KonfettiView;

public final class ActivityInteractionDialogBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    /**
     * Typed only as View, so a view of any class with the anchor_view ID satisfies the lookup.
     */
    @NonNull
    public final View anchorView;

    /**
     * Filled from the close_button ID, not from an image ID.
     */
    @NonNull
    public final ImageView image;

    @NonNull
    public final KonfettiView konfettiView;

    @NonNull
    public final FrameLayout primaryFrame;

    @NonNull
    public final FrameLayout secondaryFrame;

    private ActivityInteractionDialogBinding(@NonNull FrameLayout rootView, @NonNull ImageView image, @NonNull FrameLayout primaryFrame, @NonNull FrameLayout secondaryFrame, @NonNull KonfettiView konfettiView, @NonNull View anchorView) {
        this.rootView = rootView;
        this.image = image;
        this.primaryFrame = primaryFrame;
        this.secondaryFrame = secondaryFrame;
        this.konfettiView = konfettiView;
        this.anchorView = anchorView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    /**
     * Each lookup gets its target type from the local it is assigned to. A child with the right ID
     * but the wrong class fails with ClassCastException at that assignment, not with the
     * missing-view NullPointerException.
     */
    public static ActivityInteractionDialogBinding bind(@NonNull View view) {
        int id;
        missingId: {
            id = R.id.close_button;
            ImageView imageView = ViewBindings.findChildViewById(view, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.container;
            FrameLayout primaryFrame = ViewBindings.findChildViewById(view, id);
            if (primaryFrame == null) {
                break missingId;
            }

            id = R.id.secondary_container;
            FrameLayout secondaryFrame = ViewBindings.findChildViewById(view, id);
            if (secondaryFrame == null) {
                break missingId;
            }

            id = R.id.konfetti_view;
            KonfettiView konfettiView = ViewBindings.findChildViewById(view, id);
            if (konfettiView == null) {
                break missingId;
            }

            id = R.id.anchor_view;
            View anchorView1 = ViewBindings.findChildViewById(view, id);
            if (anchorView1 == null) {
                break missingId;
            }

            return new ActivityInteractionDialogBinding((FrameLayout) view, imageView, primaryFrame, secondaryFrame, konfettiView, anchorView1);
        }
        // Example: if secondary_container is absent, id still holds R.id.secondary_container when
        // the block is left. getResourceName then gives a name of the form
        // package:id/secondary_container for the message, and konfetti_view and anchor_view are
        // never checked.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
