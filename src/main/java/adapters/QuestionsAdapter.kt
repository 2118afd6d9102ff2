/*
 * Lists a question's options as radio buttons in a RecyclerView; each item is a string resource id
 * rendered as HTML. The rows are separate views, so the adapter keeps the single checked position
 * itself. A tap stores the new position, rebinds the old row to uncheck it and passes the chosen
 * resource id to the callback.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.zenrolio.foundation.android.userinteraction.R
import com.zenrolio.foundation.android.userinteraction.databinding.ItemFeedbackQuizBinding

/**
 * The options of a question stage as radio buttons, one checked at a time; a tap reports the
 * option's string resource.
 */
class QuestionsAdapter(
    private val items: List<Int>,
    private val onItemClick: (Int) -> Unit,
) : RecyclerView.Adapter<QuestionsAdapter.ViewHolder>() {
    /**
     * NO_POSITION until the first tap, so every row binds unchecked at first.
     */
    private var checked = RecyclerView.NO_POSITION

    class ViewHolder(val binding: ItemFeedbackQuizBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        ItemFeedbackQuizBinding.bind(LayoutInflater.from(parent.context).inflate(R.layout.item_feedback_quiz, parent, false))
    )

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val button = holder.binding.radioButton
        button.text = HtmlCompat.fromHtml(button.context.getString(items[position]), HtmlCompat.FROM_HTML_MODE_LEGACY)
        // The listener is removed before isChecked is set, so rebinding a recycled row reports no
        // change.
        button.setOnCheckedChangeListener(null)
        button.isChecked = position == checked
        button.setOnClickListener {
            val previous = checked
            checked = holder.bindingAdapterPosition
            // The tapped button checks itself, so only the old row needs rebinding to clear its
            // mark.
            if (previous != RecyclerView.NO_POSITION) notifyItemChanged(previous)
            onItemClick(items[checked])
        }
    }
}
