/*
 * Shows one step of a feedback flow as either a question list or a free-text box, chosen by the
 * stage passed to newInstance. newInstance stores the stage before the fragment is attached, and
 * onViewCreated reads it and builds the matching UI. The host must set onStageChangeListener
 * before the view is created, onItemClickListener before a question stage is shown, and
 * onMessageReadyListener before text is typed, because all three are lateinit. Each setup reports
 * its mode to onStageChangeListener: false for the list and true for text input.
 */
package com.zenrolio.foundation.android.userinteraction.feedback

import adapters.QuestionsAdapter
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.util.TypedValueCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenrolio.foundation.android.userinteraction.R
import com.zenrolio.foundation.android.userinteraction.databinding.FragmentFeedbackBinding
import com.google.android.material.shape.AbsoluteCornerSize
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.transition.MaterialSharedAxis
import fragmentargs.argument
import viewbinding.viewBinding
import typeface.FontWeight
import typeface.createTypeface
import viewbinding.FragmentViewBinder

internal class FeedbackStageFragment : Fragment(R.layout.fragment_feedback) {

    private val binding by viewBinding(FragmentViewBinder(FragmentFeedbackBinding::class.java)::bind)
    private var stage: TitledStage by argument()

    lateinit var onItemClickListener: (Int) -> Unit
    lateinit var onStageChangeListener: (isInputMode: Boolean) -> Unit
    lateinit var onMessageReadyListener: (String) -> Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        configureTransitions()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateForStage()
    }

    /**
     * Forward transitions (enter, exit) use the positive X direction and backward ones (reenter,
     * return) the negative, so moving to a later stage and going back slide in opposite
     * directions; all of them animate only feedback_content.
     */
    private fun configureTransitions() {
        val axis = MaterialSharedAxis.X
        reenterTransition = MaterialSharedAxis(axis, false).addTarget(R.id.feedback_content)
        exitTransition = MaterialSharedAxis(axis, true).addTarget(R.id.feedback_content)
        enterTransition = MaterialSharedAxis(axis, true).addTarget(R.id.feedback_content)
        returnTransition = MaterialSharedAxis(axis, false).addTarget(R.id.feedback_content)
    }

    private fun createBackground(): Drawable {
        return MaterialShapeDrawable
            .createWithElevationOverlay(requireContext())
            .apply {
                // The corner radius is 8 dp converted with the system display metrics, for example
                // 16 px at density 2.
                setCornerSize(AbsoluteCornerSize(TypedValueCompat.dpToPx(8f, Resources.getSystem().displayMetrics)))
                requireContext().run {
                    strokeWidth = resources.getDimension(R.dimen.feedback_stroke_width)
                    // checkNotNull throws IllegalStateException if the color state list resource
                    // cannot be resolved.
                    strokeColor = checkNotNull(
                        ContextCompat.getColorStateList(
                            this, R.color.feedback_stroke
                        )
                    )
                    fillColor = checkNotNull(
                        ContextCompat.getColorStateList(
                            this, R.color.feedback_background
                        )
                    )
                }
            }
    }

    private fun updateForStage() {
        // stage is a delegated property, so Kotlin cannot smart-cast it, and the QuestionStage
        // branch casts it explicitly. Input and issue stages share one text box and differ only in
        // title.
        when (stage) {
            is QuestionStage -> {
                setupQuestionList(stage as QuestionStage)
            }

            is InputStage,
            is IssueStage -> {
                setupTextInput(stage.stageTitleRes)
            }
        }
    }

    private fun setupTextInput(@StringRes titleRes: Int) {
        setTitle(titleRes)
        binding.commentEditText.background = createBackground()
        binding.commentEditText.isVisible = true
        // Every edit sends the whole current text to onMessageReadyListener, so the host always
        // holds the latest message rather than a change.
        binding.commentEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                onMessageReadyListener(s.toString())
            }
        })
        onStageChangeListener(true)
    }

    private fun setupQuestionList(stage: QuestionStage) {
        setTitle(stage.stageTitleRes)
        binding.recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        // Clicks go straight from the adapter to onItemClickListener, which is read here and so
        // must already be set.
        binding.recyclerView.adapter = QuestionsAdapter(stage.questionTextItemsRes, onItemClickListener)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.isVisible = true
        // With no item animator, item updates change in place without change animations.
        binding.recyclerView.itemAnimator = null
        onStageChangeListener(false)
    }

    /**
     * It is renamed on the JVM so it does not clash with the setter generated for the delegated
     * stage property.
     */
    @JvmName("putStage")
    private fun setStage(stage: TitledStage) {
        this.stage = stage
    }

    private fun setTitle(@StringRes titleRes: Int) {
        binding.titleText.text = getString(titleRes)
        requireContext().run {
            // The title typeface is rebuilt from its current one with the title weight.
            binding.titleText.typeface =
                createTypeface(
                    this,
                    binding.titleText.typeface,
                    FontWeight.titleWeight()
                )
        }
    }

    companion object {
        fun newInstance(stage: TitledStage): FeedbackStageFragment {
            return FeedbackStageFragment().apply {
                setStage(stage)
            }
        }
    }
}
