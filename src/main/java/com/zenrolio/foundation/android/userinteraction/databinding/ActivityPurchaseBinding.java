/*
 * Binds a purchase screen: a ConstraintLayout root holding a close image, a FrameLayout container,
 * a RecyclerView, an ImageClipper, title and footer texts and a RedistButton. bind looks up seven
 * IDs in order and builds the binding only when all of them exist. Otherwise it throws a
 * NullPointerException naming the first missing ID.
 */
package com.zenrolio.foundation.android.userinteraction.databinding;

import resources.R;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrolio.foundation.android.components.RedistButton;
import com.zenrolio.foundation.android.userinteraction.purchase.ImageClipper;

public final class ActivityPurchaseBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout container;

    /**
     * Filled from the close_button ID.
     */
    @NonNull
    public final ImageView image;

    /**
     * Filled from the image ID. The lookup returns it as an ImageClipper, so a layout whose image
     * view is a plain ImageView fails with ClassCastException in bind.
     */
    @NonNull
    public final ImageClipper clipper;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Filled from the message_text ID.
     */
    @NonNull
    public final TextView footerText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final RedistButton purchaseButton;

    private ActivityPurchaseBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image, @NonNull FrameLayout container, @NonNull RecyclerView recyclerView, @NonNull ImageClipper clipper, @NonNull TextView titleText, @NonNull RedistButton purchaseButton, @NonNull TextView footerText) {
        this.rootView = rootView;
        this.image = image;
        this.container = container;
        this.recyclerView = recyclerView;
        this.clipper = clipper;
        this.titleText = titleText;
        this.purchaseButton = purchaseButton;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Lookup order is close_button, container, purchase_recycler_view, image, purchase_title,
     * purchase_button, message_text, and this order decides which ID is reported when several are
     * missing. For example, with both purchase_title and message_text absent, only purchase_title
     * appears in the exception.
     */
    public static ActivityPurchaseBinding bind(@NonNull View view) {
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

            id = R.id.purchase_recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.image;
            ImageClipper imageClipper = ViewBindings.findChildViewById(view, id);
            if (imageClipper == null) {
                break missingId;
            }

            id = R.id.purchase_title;
            TextView titleText = ViewBindings.findChildViewById(view, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.purchase_button;
            RedistButton purchaseButton = ViewBindings.findChildViewById(view, id);
            if (purchaseButton == null) {
                break missingId;
            }

            id = R.id.message_text;
            TextView footerText = ViewBindings.findChildViewById(view, id);
            if (footerText == null) {
                break missingId;
            }

            // titleText and footerText are both TextViews, so swapping their positions here would
            // compile and bind each field to the other text.
            return new ActivityPurchaseBinding((ConstraintLayout) view, imageView, frameLayout, recyclerView, imageClipper, titleText, purchaseButton, footerText);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
