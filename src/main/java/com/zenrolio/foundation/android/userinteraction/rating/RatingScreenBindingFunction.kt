/*
 * Adapts the receiver's bind call into a function from Activity to ViewBinding.
 */
package com.zenrolio.foundation.android.userinteraction.rating

import android.app.Activity
import androidx.viewbinding.ViewBinding
import viewbinding.ViewBinder as a_2

class RatingScreenBindingFunction(
    private val receiver: a_2<*>
) : (Activity) -> ViewBinding {
    override fun invoke(activity: Activity): ViewBinding {
        // The binding comes entirely from the receiver, for whatever activity is passed in.
        return receiver.bind(activity)
    }
}
