/*
 * Builds a button view from a FrameLayout holding a MaterialButton and, once first needed, a
 * centered CircularProgressIndicator. The init block reads the RedistButton styleable attributes
 * into the public properties, whose setters push values onto the inner button, and then applies
 * fixed styling. Assigning state runs updateState, which decides whether text, icon or spinner
 * shows and whether the inner button is clickable. Text and icon are kept in fields so they can be
 * restored when leaving a state that hides them. Clicks and enabled changes are routed through the
 * outer view to the inner button.
 */
package com.zenrolio.foundation.android.components

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.util.TypedValueCompat
import androidx.dynamicanimation.animation.DynamicAnimation
import animation.spring
import com.zenrolio.foundation.android.AttributeIds
import com.zenrolio.foundation.android.DrawableIds
import com.zenrolio.foundation.android.StringIds
import com.zenrolio.foundation.android.R.styleable as StyleableIds
import com.google.android.material.button.MaterialButton
import com.google.android.material.progressindicator.CircularProgressIndicator
import kotlin.math.roundToInt
import kotlin.properties.Delegates
import themes.resolveColorStateList

class RedistButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(
    context,
    attrs,
    defStyleAttr,
) {
    /**
     * Loaded on first use, which happens in init; checkNotNull throws IllegalStateException if the
     * drawable cannot be resolved.
     */
    private val defaultIcon by lazy {
        checkNotNull(ContextCompat.getDrawable(context, DrawableIds.drawableId))
    }
    /**
     * These dp sizes convert with the system display metrics rather than the view's context
     * resources.
     */
    private val defaultCornerRadius =
        TypedValueCompat.dpToPx(8f, Resources.getSystem().displayMetrics).roundToInt()

    private val defaultMinHeight =
        TypedValueCompat.dpToPx(48f, Resources.getSystem().displayMetrics).roundToInt()

    private val horizontalPadding =
        TypedValueCompat.dpToPx(12f, Resources.getSystem().displayMetrics).roundToInt()

    /**
     * In the layout editor both children are built with a ContextThemeWrapper around the context
     * instead of the context itself.
     */
    private val button =
        MaterialButton(
            if (isInEditMode) ContextThemeWrapper(context, StringIds.stringId) else context,
        )
    private val progressIndicator =
        CircularProgressIndicator(
            if (isInEditMode) ContextThemeWrapper(context, StringIds.stringId) else context,
        )

    /**
     * The callback runs on every assignment, including one to the current value, so setting state
     * re-applies updateState; the initial TEXT value does not trigger it.
     */
    var state: ButtonState by Delegates.observable(ButtonState.TEXT) { _, _, newState ->
        updateState(newState)
    }
    /**
     * font and textStyle each pass the other's current value to setTypeface, so either can be
     * changed alone.
     */
    var font: Typeface? = null
        set(value) {
            field = value
            button.setTypeface(value, textStyle)
        }
    var textStyle: Int = 0
        set(value) {
            field = value
            button.setTypeface(font, value)
        }
    /**
     * While in PROGRESS the new text is only stored; updateState shows it when leaving that state.
     */
    var text: CharSequence = ""
        set(value) {
            field = value
            if (state != ButtonState.PROGRESS) {
                button.text = field
            }
        }
    /**
     * The icon is kept even when not shown, so switching to TEXT_WITH_ICON later displays the
     * latest icon.
     */
    var icon: Drawable? = null
        set(value) {
            field = value
            if (state == ButtonState.TEXT_WITH_ICON) {
                button.icon = field
            }
        }
    var iconSize: Int = 0
        set(value) {
            field = value
            button.iconSize = field
        }
    var iconColor: ColorStateList
        get() = button.iconTint
        set(value) {
            button.iconTint = value
        }
    var progressIndicatorColor: Int
        get() = progressIndicator.indicatorColor.first()
        set(value) {
            progressIndicator.setIndicatorColor(value)
        }
    var rippleColor: ColorStateList?
        get() = button.rippleColor ?: resolveColorStateList(
            context,
            AttributeIds.attributeId,
        )
        set(value) {
            button.rippleColor = value
        }
    var backgroundTint: ColorStateList?
        get() = button.backgroundTintList
        set(value) { button.backgroundTintList = value }
    var textColor: ColorStateList
        get() = button.textColors
        set(value) { button.setTextColor(value) }
    var textSize: Float
        get() = button.textSize
        set(value) { button.setTextSize(TypedValue.COMPLEX_UNIT_PX, value) }
    private var cornerRadius = defaultCornerRadius
    private var minHeight = defaultMinHeight
    private var verticalPadding =
        TypedValueCompat.dpToPx(8f, Resources.getSystem().displayMetrics).roundToInt()

    init {
        // Stored before attributes are read; state is still TEXT, so the icon is not yet put on
        // the button.
        icon = defaultIcon
        addView(button)
        // Attribute reads depend on order: cornerRadius is read before the gradient is built so
        // its corners match, and recycle must follow every read.
        context.obtainStyledAttributes(attrs, StyleableIds.RedistButton, 0, 0).apply {
            // -1 marks a color that is not set
            backgroundTint =
                getColor(StyleableIds.RedistButton_backgroundTint, -1)
                    .takeIf { it != -1 }
                    ?.let {
                        // The backgroundTint attribute wins; otherwise backgroundColor is used,
                        // defaulting to dark gray.
                        ColorStateList.valueOf(it)
                    } ?: ColorStateList.valueOf(getColor(StyleableIds.RedistButton_backgroundColor, Color.DKGRAY))

            textColor =
                ColorStateList.valueOf(
                    getColor(
                        StyleableIds.RedistButton_textColor,
                        Color.WHITE,
                    ),
                )
            // Without an iconTint attribute the icon follows the text color.
            iconColor =
                getColor(StyleableIds.RedistButton_iconTint, -1)
                    .takeIf { it != -1 }
                    ?.let {
                        ColorStateList.valueOf(it)
                    } ?: textColor
            rippleColor = getColorStateList(StyleableIds.RedistButton_rippleColor)
            text = getString(StyleableIds.RedistButton_text) ?: ""
            button.isAllCaps = getBoolean(StyleableIds.RedistButton_textAllCaps, false)
            textSize = getDimensionPixelSize(StyleableIds.RedistButton_textSize, -1).toFloat()
            val typeface =
                when {
                    (Build.VERSION.SDK_INT >= 26) -> getFont(StyleableIds.RedistButton_font)
                    else -> null
                } ?: run {
                    // Before API 26, or when getFont returns null, the attribute is tried as a
                    // font resource id and then as a family name string; an empty or missing
                    // string gives Typeface.DEFAULT.
                    val fontId = getResourceId(StyleableIds.RedistButton_font, -1)
                    when {
                        (fontId != -1) -> checkNotNull(ResourcesCompat.getFont(context, fontId))
                        else -> {
                            // getFont is API level 26, use getString to reach this font name
                            when (val fontString = getString(StyleableIds.RedistButton_font) ?: "") {
                                "" -> Typeface.DEFAULT
                                else -> Typeface.create(fontString, Typeface.NORMAL)
                            }
                        }
                    }
                }

            // textStyle is set while font is still null; the font assignment on the next line then
            // applies both.
            textStyle = getInt(StyleableIds.RedistButton_textStyle, Typeface.NORMAL)
            font = typeface
            // This assignment makes the first updateState call, which also attaches and styles the
            // progress indicator; unknown ints map to TEXT, so for example 5 gives TEXT.
            state = ButtonState.LOOKUP.fromValue(getInt(StyleableIds.RedistButton_state, ButtonState.TEXT.value))
            // Set after state, so with TEXT_WITH_ICON the setter puts this icon on the button in
            // place of the default shown by the previous line.
            icon = getDrawable(StyleableIds.RedistButton_icon) ?: defaultIcon
            iconSize = getDimensionPixelSize(StyleableIds.RedistButton_iconSize, 0)
            // Goes through the overridden setEnabled, which also sets alpha and clickability.
            isEnabled = getBoolean(StyleableIds.RedistButton_enabled, true)
            progressIndicatorColor = getColor(StyleableIds.RedistButton_progressIndicatorColor, textColor.defaultColor)
            cornerRadius =
                getDimensionPixelSize(
                    StyleableIds.RedistButton_cornerRadius,
                    defaultCornerRadius,
                )
            minHeight =
                getDimensionPixelSize(
                    StyleableIds.RedistButton_minHeight,
                    defaultMinHeight,
                )
            verticalPadding =
                getDimensionPixelSize(
                    StyleableIds.RedistButton_verticalPadding,
                    TypedValueCompat.dpToPx(8f, Resources.getSystem().displayMetrics).roundToInt(),
                )
            // gradientColors is an int array resource of packed colors; gradientOrientation is an
            // ordinal into GradientDrawable.Orientation, TL_BR by default, and an out-of-range
            // value throws.
            getResourceId(StyleableIds.RedistButton_gradientColors, -1)
                .takeIf { it != -1 }
                ?.let {
                    setGradientBackground(
                        GradientDrawable.Orientation.entries[getInteger(
                            StyleableIds.RedistButton_gradientOrientation,
                            GradientDrawable.Orientation.TL_BR.ordinal,
                        )],
                        *resources.getIntArray(it),
                    )
                }

            recycle()
        }

        // Runs after all attributes are read, so cornerRadius, the paddings and minHeight come
        // from them.
        styleButton()
    }

    private fun styleButton() =
        button.apply {
            elevation = 0f
            // With no elevation and no state list animator, the button draws flat and does not
            // lift when pressed.
            stateListAnimator = null
            // Zero insets remove MaterialButton's top and bottom inset around the background.
            insetBottom = 0
            insetTop = 0
            letterSpacing = 0f
            iconGravity = MaterialButton.ICON_GRAVITY_TEXT_START
            cornerRadius = this@RedistButton.cornerRadius
            setLines(1)
            ellipsize = TextUtils.TruncateAt.END
            setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
            minHeight = this@RedistButton.minHeight
        }

    private fun styleProgressIndicator() =
        progressIndicator.apply {
            // The spinner diameter is minHeight less 14dp on each side; for example, with density
            // 2 and the default 48dp, 96 - 2 * 28 = 40 px. The size is read when the indicator is
            // first attached.
            indicatorSize =
                this@RedistButton.minHeight -
                TypedValueCompat.dpToPx(14f, Resources.getSystem().displayMetrics).roundToInt() * 2
            isIndeterminate = true
            trackCornerRadius = 50
            trackThickness = TypedValueCompat.dpToPx(2f, Resources.getSystem().displayMetrics).roundToInt()
            setIndicatorColor(progressIndicatorColor)
        }

    /**
     * @param orientation The direction in which the [colors] are oriented relative to each
     * other.
     * @param colors An array of packed color values in @[ColorInt].
     */
    fun setGradientBackground(
        orientation: GradientDrawable.Orientation,
        @ColorInt vararg colors: Int,
    ) {
        // At least two colors are required; fewer throws IllegalArgumentException.
        require(colors.size > 1)

        val outerRadius = cornerRadius.toFloat()

        val gradientDrawable =
            GradientDrawable(orientation, colors).also {
                it.cornerRadius = outerRadius
            }
        val radius = outerRadius
        // This ripple mask uses the same radius for all eight corner radii, so ripples stay inside
        // the rounded gradient.
        val rippleTint =
            ShapeDrawable(
                RoundRectShape(
                    floatArrayOf(
                        radius,
                        radius,
                        radius,
                        radius,
                        radius,
                        radius,
                        radius,
                        radius,
                    ),
                    null,
                    null,
                ),
            ).apply {
                setTint(Color.WHITE)
            }
        // rippleColor!! throws NullPointerException when neither the button nor the theme
        // attribute gives a ripple color.
        val background =
            RippleDrawable(
                rippleColor!!,
                gradientDrawable,
                rippleTint,
            )

        button.background = background
        // Cleared so the background tint does not color over the gradient.
        button.backgroundTintList = null
    }

    private fun updateState(newState: ButtonState) {
        // PROGRESS shows the spinner and hides the text; only TEXT_WITH_ICON shows the icon.
        progressIndicator.visibility = if (newState == ButtonState.PROGRESS) View.VISIBLE else GONE
        button.icon = if (newState == ButtonState.TEXT_WITH_ICON) icon else null
        button.text = if (newState == ButtonState.PROGRESS) null else text
        // Clickable only when enabled and not in PROGRESS, the same rule setEnabled applies.
        button.isClickable = isEnabled && newState != ButtonState.PROGRESS
        // The end padding grows by 8dp with an icon; for example, at density 2 it is 24 + 16 = 40
        // px, and otherwise 24 px.
        button.setPaddingRelative(
            button.paddingStart,
            button.paddingTop,
            (
                horizontalPadding +
                    (
                        if (newState == ButtonState.TEXT_WITH_ICON) {
                            TypedValueCompat.dpToPx(8f, Resources.getSystem().displayMetrics).roundToInt()
                        } else {
                            0
                        }
                        )
                ),
            button.paddingBottom,
        )
        // The indicator is attached and styled once, on the first state change; later minHeight
        // changes do not resize it.
        if (progressIndicator.parent == null) {
            addView(
                progressIndicator,
                generateDefaultLayoutParams().apply { gravity = Gravity.CENTER },
            )
            styleProgressIndicator()
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Springs alpha toward 1 when enabled and 0.5 when disabled.
        spring(DynamicAnimation.ALPHA).animateToFinalPosition(if (enabled) 1f else 0.5f)
        button.isClickable = enabled && state != ButtonState.PROGRESS
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        // The wrapper passes this outer view to the listener, not the inner button; a null
        // listener still leaves a no-op click handler installed.
        button.setOnClickListener { listener?.onClick(this) }
        button.isClickable = isEnabled
    }

    /**
     * value matches the integers read from the state attribute.
     */
    enum class ButtonState(val value: Int) {
        TEXT(0),
        TEXT_WITH_ICON(1),
        PROGRESS(2),
        ;

        companion object LOOKUP {
            fun fromValue(value: Int) = entries.firstOrNull { it.value == value } ?: TEXT
        }
    }
}
