/*
 * Lists the outcomes the in-house banner logic can choose, one of which carries the app to
 * promote.
 */
package com.zenrolio.foundation.advertising.inhouse

sealed class BannerToShow {
    class Promote(val app: InHouseApp) : BannerToShow()
    data object Subscribe : BannerToShow()
    data object Purchase : BannerToShow()
    data object Nothing : BannerToShow()
}
