/*
 * Wraps a single RadioButtonRedist that is itself the whole item layout, and exposes it both as
 * the root and as radioButton.
 */
package com.zenrolio.foundation.android.userinteraction.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.zenrolio.foundation.android.userinteraction.component.RadioButtonRedist;

public final class ItemFeedbackQuizBinding implements ViewBinding {

    @NonNull
    private final RadioButtonRedist rootView;

    @NonNull
    public final RadioButtonRedist radioButton;

    private ItemFeedbackQuizBinding(@NonNull RadioButtonRedist rootView, @NonNull RadioButtonRedist radioButton) {
        this.rootView = rootView;
        this.radioButton = radioButton;
    }

    @Override
    @NonNull
    public RadioButtonRedist getRoot() {
        return this.rootView;
    }

    /**
     * No child lookup happens: the view passed in is cast to RadioButtonRedist, so a view of any
     * other class throws ClassCastException.
     */
    public static ItemFeedbackQuizBinding bind(@NonNull View view) {
        // A null view gets a NullPointerException with the message rootView here, before the cast.
        if (view == null) {
            throw new NullPointerException("rootView");
        }

        RadioButtonRedist radioButton = (RadioButtonRedist) view;

        return new ItemFeedbackQuizBinding((RadioButtonRedist) view, radioButton);
    }
}
