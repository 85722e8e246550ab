/*
 * Shows each string of texts as one row inflated from item_library_message, whose root view must
 * be a TextView because onCreateViewHolder casts it; tapping a row passes that row's string to
 * onSelect.
 */
package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.RenbeLix.SubliminalLite.R

/**
 * Library messages for AddActivity, one row each; a click hands the row's text to onSelect.
 */
class MessagesAdapter(
    private val context: Context,
    private val texts: List<String>,
    private val onSelect: (String) -> Unit
) : RecyclerView.Adapter<MessagesAdapter.ViewHolder>() {

    class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val row = LayoutInflater.from(context).inflate(R.layout.item_library_message, parent, false)
        return ViewHolder(row as TextView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val text = texts[position]
        holder.textView.text = text
        // The lambda captures the string read at bind time, so a recycled holder reports whatever
        // text it was last bound to.
        holder.textView.setOnClickListener { onSelect(text) }
    }

    override fun getItemCount(): Int = texts.size
}
