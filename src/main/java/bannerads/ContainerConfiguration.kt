package bannerads

import android.graphics.Color

/**
 * How a banner container looks around its ad: its background and an optional separator strip,
 * which a height of zero leaves out.
 */
class ContainerConfiguration(
    val backgroundColor: Int = Color.TRANSPARENT,
    val separatorColor: Int = Color.GRAY,
    val separatorHeight: Int = 0,
    val separatorPosition: SeparatorPosition = SeparatorPosition.TOP
)

/**
 * Which side of the ad the separator strip is drawn on.
 */
enum class SeparatorPosition {
    TOP,
    BOTTOM
}
