package com.zenrolio.foundation.android.userinteraction.dialog

/**
 * Posted on app.events.EventBus when a bottom sheet's button is pressed.
 */
data class ButtonClickedEvent(val button: BottomSheetDialog.ClickedButton)
