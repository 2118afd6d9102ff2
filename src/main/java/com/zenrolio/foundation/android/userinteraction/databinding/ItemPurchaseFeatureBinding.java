/*
 * Binds an item layout's root ConstraintLayout to its icon image and its title and description
 * text views, so callers reach them through final fields instead of looking them up again. The
 * static bind method finds each child by id and builds the binding only when all three are
 * present.
 */
package com.zenrolio.foundation.android.userinteraction.databinding;

import app.events.ViewIds;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemPurchaseFeatureBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView description;

    private ItemPurchaseFeatureBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull ImageView icon,
        @NonNull TextView title,
        @NonNull TextView description
    ) {
        this.rootView = rootView;
        this.icon = icon;
        this.title = title;
        this.description = description;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPurchaseFeatureBinding bind(@NonNull View rootView) {
        // Children are looked up in the order icon, title, description, and i always holds the id
        // of the last one tried, so when a lookup returns null the error names exactly that
        // missing id.
        int i = ViewIds.featureIcon;
        ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, i);
        if (icon != null) {
            i = ViewIds.featureTitle;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (title != null) {
                i = ViewIds.featureDescription;
                TextView description = (TextView) ViewBindings.findChildViewById(rootView, i);
                if (description != null) {
                    // The root is cast to ConstraintLayout only after all three children are
                    // found, so a missing child is reported before a wrong root type would be.
                    return new ItemPurchaseFeatureBinding((ConstraintLayout) rootView, icon, title, description);
                }
            }
        }
        // Reached only when a lookup came back null; getResourceName turns the numeric id into its
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
