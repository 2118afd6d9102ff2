/*
 * Holds direct references to the views of a feedback screen: a ConstraintLayout root with a
 * RedistButton, a FragmentContainerView and a MaterialToolbar. The static bind method finds each
 * child by resource ID once, so callers read the public fields instead of repeating lookups.
 * Construction goes only through bind, which either returns a binding with every field set or
 * throws.
 */
package com.zenrolio.foundation.android.userinteraction.databinding;

import resources.R;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrolio.foundation.android.components.RedistButton;
import com.google.android.material.appbar.MaterialToolbar;

public final class ActivityFeedbackBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RedistButton button;

    @NonNull
    public final FragmentContainerView fragmentContainer;

    @NonNull
    public final MaterialToolbar toolbar;

    private ActivityFeedbackBinding(@NonNull ConstraintLayout rootView, @NonNull RedistButton button, @NonNull FragmentContainerView fragmentContainer, @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.button = button;
        this.fragmentContainer = fragmentContainer;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Looks up the three children in a fixed order. The first one not found stops the search, so
     * only that ID is reported even if later ones are also missing.
     */
    public static ActivityFeedbackBinding bind(@NonNull View view) {
        int id;
        // Each step stores its ID in id before searching. A break out of this block therefore
        // leaves id naming the view that was not found, and the throw below turns it into a
        // resource name.
        missingId: {
            id = R.id.button;
            RedistButton buttonBottom = ViewBindings.findChildViewById(view, id);
            if (buttonBottom == null) {
                break missingId;
            }

            id = R.id.fragment_container;
            FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(view, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbarQuiz = ViewBindings.findChildViewById(view, id);
            if (toolbarQuiz == null) {
                break missingId;
            }

            // The root is cast only after all children are found. A root that is not a
            // ConstraintLayout fails here with ClassCastException, not with the missing-view
            // message.
            return new ActivityFeedbackBinding((ConstraintLayout) view, buttonBottom, fragmentContainer, toolbarQuiz);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
