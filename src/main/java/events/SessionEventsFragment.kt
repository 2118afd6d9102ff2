/*
 * Shows the events ToastLogger has recorded as a plain text list, one row per event, and shows the
 * empty text when nothing has been logged.
 */
package events

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import androidx.fragment.app.ListFragment
import app.logging.ToastLogger
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The debug menu's list of the events logged in this session (kept by ToastLogger), newest first.
 */
class SessionEventsFragment : ListFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val format = SimpleDateFormat("HH:mm:ss", Locale.US)
        // toList takes a snapshot once, so events logged later appear only when the view is
        // created again; asReversed then puts the newest first.
        val rows = ToastLogger.recentEvents.toList().asReversed().map { (event, time) -> "${format.format(Date(time))}  $event" }
        listAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, rows)
        setEmptyText("No events logged in this session")
    }
}
