/*
 * Shows a mutable list of Lable entries in a RecyclerView, one row per entry with its name as
 * text. Each override first asks PatchProxy with its own number and, when the returned result is
 * supported, returns that in place of its normal work. Taps on a row's container go out as delete
 * events through onItemDelClickListener.
 */
package user.cert.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.rx.view.RxViews
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.garnevio.xiangyue.repository.source.api.Lable
import com.garnevio.xiangyue.torvaria.R

class MyLableAdapter(var context: Context, var list: MutableList<Lable>) : RecyclerView.Adapter<MyLableAdapter.ViewHold>() {
    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    var onItemClickListener: OnItemClickListener? = null
    var onItemDelClickListener: OnItemDelClickListener? = null

    override fun getItemCount(): Int {
        // A supported patch hands back a boxed number that is unboxed here; otherwise the count is
        // the list size, so an empty list shows no rows.
        val patch = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 4200, emptyArray<Class<*>>(), Int::class.javaObjectType)
        if (patch.isSupported) {
            return (patch.result as Number).toInt()
        }
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHold {
        val patch = PatchProxy.proxy(arrayOf(parent, viewType), this, changeQuickRedirect, false, 4199, arrayOf(ViewGroup::class.java, Int::class.javaObjectType), ViewHold::class.java)
        if (patch.isSupported) {
            return patch.result as ViewHold
        }
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return ViewHold(LayoutInflater.from(context).inflate(R.layout.item_my_lable, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHold, position: Int) {
        if (PatchProxy.proxy(arrayOf(holder, position), this, changeQuickRedirect, false, 4201, arrayOf(ViewHold::class.java, Int::class.javaObjectType), Void::class.java).isSupported) {
            return
        }
        // Only the text is bound; delImage and container keep whatever the layout gives them.
        holder.textView.text = list[position].name
    }

    inner class ViewHold(view: View) : RecyclerView.ViewHolder(view) {
        var textView: TextView = view.findViewById(R.id.tv_item_my_lable)
        var delImage: ImageView = view.findViewById(R.id.iv_lable_del)
        var container: ConstraintLayout = view.findViewById(R.id.cl_my_lable)

        init {
            // Clicking anywhere in the container reports a delete, carrying the holder's current
            // adapter position at click time.
            RxViews.clicks(container).subscribe {
                val pos = adapterPosition
                // NO_POSITION appears when the row was removed or the data changed before layout,
                // so such a tap is dropped instead of passing a bad index.
                if (pos != RecyclerView.NO_POSITION) {
                    onItemDelClickListener?.onItemDelClick(pos)
                }
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    interface OnItemDelClickListener {
        fun onItemDelClick(position: Int)
    }
}
