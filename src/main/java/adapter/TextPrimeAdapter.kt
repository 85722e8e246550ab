/*
 * Lists TextPrime rows, each with its text, an enable switch and a delete icon. Flipping a switch
 * writes the new state to the stored message with the same id on an IO thread, then calls the
 * changed callback on the main thread. Delete and row taps only report a position to the Listener.
 * The adapter never changes list itself, so the caller must edit the list and notify the adapter.
 */
package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView

import com.RenbeLix.Subliminal.db.AppDatabase
import com.RenbeLix.SubliminalLite.R
import com.megabit.core.subliminal.model.TextPrime

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.util.ArrayList

class TextPrimeAdapter(private val context: Context, private val list: ArrayList<TextPrime>) :
        RecyclerView.Adapter<TextPrimeAdapter.ViewHolder>() {

    interface Listener {
        fun onItemClick(view: View, position: Int)
        fun onDeleteClick(position: Int)
    }

    private var listener: Listener? = null
    private var changedListener: (() -> Unit)? = null

    fun setOnItemClickListener(listener: Listener) {
        this.listener = listener
    }

    fun setOnChangedListener(listener: () -> Unit) {
        changedListener = listener
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val text: TextView = view.findViewById(R.id.prime_text)
        val enabled: SwitchCompat = view.findViewById(R.id.prime_enabled)
        val delete: ImageView = view.findViewById(R.id.prime_delete)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_text_prime, parent, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val prime = list[position]
        holder.text.text = prime.text
        // The listener is dropped while the stored state is shown, so binding writes nothing.
        holder.enabled.setOnCheckedChangeListener(null)
        holder.enabled.isChecked = prime.isEnabled
        // Runs on the main thread and switches to IO only for the write, so changedListener is
        // called after the write has finished. With no database instance nothing is written, but
        // the callback still runs.
        holder.enabled.setOnCheckedChangeListener { _, isChecked ->
            GlobalScope.launch(Dispatchers.Main) {
                val db = AppDatabase.getInstance(context)
                withContext(Dispatchers.IO) {
                    db?.messageDao()?.updateToggle(prime.id, isChecked)
                }
                changedListener?.invoke()
            }
        }
        // The position is read at click time, not captured at bind, so it follows moves made since
        // binding; RecyclerView gives NO_POSITION (-1) for a holder no longer in the adapter.
        holder.delete.setOnClickListener { listener?.onDeleteClick(holder.adapterPosition) }
        holder.itemView.setOnClickListener { listener?.onItemClick(it, holder.adapterPosition) }
    }
}
