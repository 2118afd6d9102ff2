/*
 * Adapts a ViewBinder into an (Activity) -> T function by forwarding each call to bind.
 */
package com.zenrolio.foundation.android.userinteraction.feedback

import android.app.Activity
import androidx.viewbinding.ViewBinding
import viewbinding.ViewBinder as ActivityViewBinder

class BindingFactory<T : ViewBinding>(private val receiver: ActivityViewBinder<T>) : (Activity) -> T {
    override fun invoke(activity: Activity): T {
        return receiver.bind(activity)
    }
}
