/*
 * A stage that collects free text, titled by a string resource.
 */
package com.zenrolio.foundation.android.userinteraction.feedback

import kotlinx.parcelize.Parcelize

@Parcelize
class InputStage(override val stageTitleRes: Int) : TitledStage(stageTitleRes)
