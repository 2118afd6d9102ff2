/*
 * A stage for one added issue; its title is the issue's id.
 */
package com.zenrolio.foundation.android.userinteraction.feedback

import kotlinx.parcelize.Parcelize

@Parcelize
class IssueStage(override val stageTitleRes: Int) : TitledStage(stageTitleRes)
