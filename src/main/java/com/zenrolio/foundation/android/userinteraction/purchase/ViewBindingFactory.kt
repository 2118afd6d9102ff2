/*
 * Adapts a ViewBinder into a function that binds the given activity and returns its ViewBinding.
 */
package com.zenrolio.foundation.android.userinteraction.purchase

import android.app.Activity
import androidx.viewbinding.ViewBinding
import viewbinding.ViewBinder

internal class ViewBindingFactory(private val binder: ViewBinder<*>) : (Activity) -> ViewBinding {
    override fun invoke(activity: Activity) = binder.bind(activity)
}
