/*
 * Wraps a layout whose root is itself a PreferencesRecyclerView, so there are no children to look
 * up: bind casts the root once and exposes it both as the root and as the recyclerView field.
 */
package com.zenrolio.foundation.android.userinteraction.databinding;

import android.view.View;

import androidx.annotation.NonNull;

import com.zenrolio.foundation.android.userinteraction.preference.PreferencesRecyclerView;

import androidx.viewbinding.ViewBinding;

public final class RedistPreferenceRecyclerViewBinding implements ViewBinding {
    @NonNull
    private final PreferencesRecyclerView rootView;

    @NonNull
    public final PreferencesRecyclerView recyclerView;

    private RedistPreferenceRecyclerViewBinding(
        @NonNull PreferencesRecyclerView rootView,
        @NonNull PreferencesRecyclerView recyclerView
    ) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public PreferencesRecyclerView getRoot() {
        return rootView;
    }

    @NonNull
    public static RedistPreferenceRecyclerViewBinding bind(@NonNull View rootView) {
        // Casting null does not throw, so without this check a null root would pass the cast and
        // be stored in both fields.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Both fields end up holding the same object; a root of any other view type fails here
        // with ClassCastException.
        PreferencesRecyclerView recyclerView = (PreferencesRecyclerView) rootView;

        return new RedistPreferenceRecyclerViewBinding((PreferencesRecyclerView) rootView, recyclerView);
    }
}
