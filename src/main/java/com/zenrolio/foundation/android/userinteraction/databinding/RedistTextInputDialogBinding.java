/*
 * Binds a FrameLayout root to its single EditText child for a text input dialog layout. The static
 * bind method looks the child up by id and returns the binding, or throws when the child is
 * absent.
 */
package com.zenrolio.foundation.android.userinteraction.databinding;

import app.events.ViewIds;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RedistTextInputDialogBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final EditText editText;

    private RedistTextInputDialogBinding(@NonNull FrameLayout rootView, @NonNull EditText editText) {
        this.rootView = rootView;
        this.editText = editText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RedistTextInputDialogBinding bind(@NonNull View rootView) {
        int i = ViewIds.editText;
        EditText editText = (EditText) ViewBindings.findChildViewById(rootView, i);
        // A missing child throws NullPointerException whose message carries the id's resource
        // name, resolved through the root view's resources.
        if (editText == null) {
            String missingId = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast to FrameLayout happens only after the EditText is found, so a missing child is
        // reported before a wrong root type would be.
        return new RedistTextInputDialogBinding((FrameLayout) rootView, editText);
    }
}
