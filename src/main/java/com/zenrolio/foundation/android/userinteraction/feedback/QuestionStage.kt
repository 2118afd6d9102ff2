/*
 * A stage showing a title plus the resource ids of its options.
 */
package com.zenrolio.foundation.android.userinteraction.feedback

import kotlinx.parcelize.Parcelize

@Parcelize
data class QuestionStage(
    override val stageTitleRes: Int,
    val questionTextItemsRes: List<Int>,
) : TitledStage(stageTitleRes)
