/*
 * Shows a one-button dialog from an inflated custom layout, styled through a theme wrapper that
 * can force light or dark mode. showDialog builds that themed context first and fills the title
 * and message views. It then reads corner radius and background color from theme attributes to
 * make a rounded background, and prepares a confirm action with the cancellation options. The
 * dialog is shown before the confirm button's listener is attached, because the listener needs the
 * created dialog to dismiss it.
 */
package app.dialog

import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import interaction.ClickFeedback as ConfirmAction
import app.context.resolveAttributeColorStateList as resolveAttributeColor
import app.context.resolveAttributeDimension as resolveAttributeFloat
import app.events.DefaultRes
import app.events.LayoutRes
import app.events.StyleRes
import app.events.ThemeAttrs
import app.events.ViewIds
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.shape.AbsoluteCornerSize
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel

object DialogHelper {

    /**
     * Works on a copy of the configuration so the caller's resources are untouched. With null
     * nightMode the copy matches the current configuration, so only the theme changes. The
     * override must be applied before the wrapper's resources are first used, as
     * ContextThemeWrapper rejects it afterwards.
     */
    private fun createThemedContext(
        context: Context,
        themeResId: Int,
        nightMode: Boolean?
    ): Context {
        // Clone current configuration
        val config = Configuration(context.resources.configuration)

        // Apply forced night mode if specified
        nightMode?.let {
            config.uiMode = if (it) {
                Configuration.UI_MODE_NIGHT_YES
            } else {
                Configuration.UI_MODE_NIGHT_NO
            }
        }

        // Create new context
        val themedContext = ContextThemeWrapper(context, themeResId)

        // Apply that configuration to the context
        themedContext.applyOverrideConfiguration(config)

        return themedContext
    }

    @JvmStatic
    fun showDialog(
        context: Context,
        titleRes: Int = DefaultRes.dialogTitle,
        messageRes: Int = DefaultRes.dialogMessage,
        themeResId: Int = StyleRes.dialogTheme,
        nightMode: Boolean? = null, // null = use system, true = force dark, false = force light
        cancelOnBackPressed: Boolean? = null,
        cancelOnTouchOutside: Boolean? = null,
        onDismissListener: DialogInterface.OnDismissListener? = null,
    ) {

        // All later inflation, attribute lookups and the builder use this themed context, so the
        // chosen theme and night mode reach the layout and colors.
        val newContext = createThemedContext(context, themeResId, nightMode)
        val layoutInflater = LayoutInflater.from(newContext)

        // No parent is passed because the dialog attaches the view itself through setView.
        val dialogView = layoutInflater.inflate(
            LayoutRes.dialogLayout,
            null
        )

        // The layout must contain views with these ids, or the lookup gives null and setText
        // fails.
        dialogView.findViewById<TextView>(ViewIds.title)
            .setText(titleRes)
        dialogView.findViewById<TextView>(ViewIds.message)
            .setText(messageRes)

        // Read from the themed context, so the radius and color follow a forced night mode. The
        // radius is applied to all four corners.
        val radius = newContext.resolveAttributeFloat(
            ThemeAttrs.cornerRadius,
        )
        val shapeDrawable = MaterialShapeDrawable(
            ShapeAppearanceModel().withCornerSize(
                AbsoluteCornerSize(radius)
            )
        )
        val backgroundColor =
            newContext.resolveAttributeColor(
                ThemeAttrs.backgroundColor,
            )
        shapeDrawable.fillColor = backgroundColor

        // The action gets the original context rather than the themed one, along with both
        // nullable cancellation flags unchanged.
        val action = ConfirmAction()
        action.setup(
            context,
            cancelOnBackPressed,
            cancelOnTouchOutside
        )


        // show() builds and displays the dialog at once. The dismiss listener runs however the
        // dialog closes, including the confirm path below.
        val dialog: AlertDialog = MaterialAlertDialogBuilder(newContext)
            .setView(dialogView)
            .setOnDismissListener(onDismissListener)
            .setBackground(shapeDrawable)
            .show()

        // The confirm button comes from the inflated layout, not the dialog, and is wired only
        // after show() so the lambda can reference the dialog.
        dialogView.findViewById<View>(
            ViewIds.confirmButton
        ).setOnClickListener { view ->
            action.play()
            // Dismissing after play() also triggers onDismissListener when one was given.
            dialog.dismiss()
        }

    }
}
