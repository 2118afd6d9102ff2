/*
 * Binds a feedback fragment layout: a ConstraintLayout root holding a RecyclerView, a text and an
 * EditText for a comment. bind looks up three child IDs and exposes the root twice, as rootView
 * for getRoot and as the public rootLayout field.
 */
package com.zenrolio.foundation.android.userinteraction.databinding;

import resources.R;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentFeedbackBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final EditText commentEditText;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * The same object as rootView, not a child found by ID. It gives public field access to what
     * getRoot returns.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Filled from the message_text ID.
     */
    @NonNull
    public final TextView titleText;

    private FragmentFeedbackBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView recyclerView, @NonNull ConstraintLayout rootLayout, @NonNull TextView titleText, @NonNull EditText commentEditText) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.commentEditText = commentEditText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static FragmentFeedbackBinding bind(@NonNull View view) {
        int id;
        missingId: {
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
            if (recyclerView == null) {
                break missingId;
            }

            // This cast runs between lookups. If recycler_view is found but the root is not a
            // ConstraintLayout, a ClassCastException is thrown here, even when message_text or
            // comment_edit_text are also missing.
            ConstraintLayout rootLayout = (ConstraintLayout) view;

            id = R.id.message_text;
            TextView titleText = ViewBindings.findChildViewById(view, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.comment_edit_text;
            EditText commentEditText = ViewBindings.findChildViewById(view, id);
            if (commentEditText == null) {
                break missingId;
            }

            // rootLayout is passed for both the root parameter and the rootLayout parameter.
            return new FragmentFeedbackBinding(rootLayout, recyclerView, rootLayout, titleText, commentEditText);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
