/*
 * Lists blacklisted users in a RecyclerView, binding each entry's avatar, nickname and uid into
 * rows inflated from item_black_list. Removal is not handled here: each row's remove button
 * forwards that row's current adapter position to the onRemoveClick callback set by the owner. The
 * create, bind and click paths each go through PatchProxy before running their own code, and the
 * click handler is a static companion function.
 */
package app.rmuser.blacklist.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.recycler.adapter.BaseRecyclerAdapter as BaseListAdapter
import app.recycler.item.BaseViewHolder
import app.common.user.UserManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.garnevio.xiangyue.commoncomponent.R
import com.garnevio.xiangyue.commoncomponent.widget.CircleImageView
import com.garnevio.xiangyue.repository.source.api.BlackListItemEntity

class BlackListAdapter(context: Context) :
    BaseListAdapter<BlackListItemEntity>(context) {

    /**
     * Receives the clicked row's adapter position; while it is null, remove taps are ignored.
     */
    var onRemoveClick: ((Int) -> Unit)? = null

    /**
     * Every holder is cast to BlackListViewHolder, which holds as long as the unpatched
     * onCreateBaseViewHolder is the only source of holders. The position indexes dataList
     * directly.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        if (!PatchProxy.proxy(
                arrayOf<Any>(
                    holder,
                    Integer.valueOf(position)
                ), this,
                changeQuickRedirect,
                false,
                2872,
                arrayOf<Class<*>>(
                    BaseViewHolder::class.java,
                    Int::class.javaObjectType
                ),
                Void::class.java
            ).isSupported
        ) {
            (holder as BlackListAdapter.BlackListViewHolder).bind(dataList[position], position)
        }
    }

    override fun onCreateBaseViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(
                parent,
                Integer.valueOf(viewType)
            ), this,
            changeQuickRedirect,
            false,
            2873,
            arrayOf<Class<*>>(
                ViewGroup::class.java,
                Int::class.javaObjectType
            ),
            BaseViewHolder::class.java
        )
        // A supported patch supplies the holder itself. Otherwise a row is inflated with
        // attachToRoot false, because RecyclerView adds the view itself.
        return if (proxyResult.isSupported) {
            proxyResult.result as BaseViewHolder<*>
        } else {
            val itemView = mInflater.inflate(R.layout.item_black_list, parent, false)
            BlackListViewHolder(itemView)
        }
    }

    /**
     * As an inner class, each holder keeps a reference to the adapter, which its click listener
     * uses to reach onRemoveClick.
     */
    inner class BlackListViewHolder(view: View) :
        BaseViewHolder<BlackListItemEntity>(view) {
        var avatarView: CircleImageView
        var nameView: TextView
        var uidView: TextView
        var removeView: TextView

        init {
            this.avatarView = view.findViewById(R.id.sdv_head) as CircleImageView
            this.nameView = view.findViewById(R.id.tv_name) as TextView
            this.uidView = view.findViewById(R.id.tv_uid) as TextView
            this.removeView = view.findViewById(R.id.tv_remove) as TextView
            // The listener is set once per holder in init rather than on every bind, so the row's
            // position is looked up at click time instead of being captured.
            this.removeView.setOnClickListener(View.OnClickListener {
                handleRemoveClick(
                    this@BlackListAdapter,
                    this@BlackListViewHolder,
                    it
                )
            })
        }

        /**
         * Views are written from entity through safe calls, so a null entity clears the name and
         * shows "UID:null"; uid 12345 shows "UID:12345".
         */
        override fun bind(entity: BlackListItemEntity?, position: Int) {
            if (!PatchProxy.proxy(
                    arrayOf<Any?>(
                        entity,
                        Integer.valueOf(position)
                    ), this,
                    changeQuickRedirect,
                    false,
                    2870,
                    arrayOf<Class<*>>(
                        BlackListItemEntity::class.java,
                        Int::class.javaObjectType
                    ),
                    Void::class.java
                ).isSupported
            ) {
                // Only the second loadImage argument depends on privilege; the portrait URL is the
                // same in both branches.
                if (UserManager.getInstance().isPrivilegedUser()) {
                    this.avatarView.loadImage(entity?.portrait, 2)
                } else {
                    this.avatarView.loadImage(entity?.portrait, 1)
                }
                this.nameView.text = entity?.nick
                this.uidView.text = "UID:" + entity?.uid
            }
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * This static helper passes null as the receiver and true to PatchProxy, unlike the
         * instance methods.
         */
        private fun handleRemoveClick(
                adapter: BlackListAdapter,
                holder: BlackListAdapter.BlackListViewHolder,
                view: View
        ) {
            if (!PatchProxy.proxy(
                    arrayOf<Any>(
                        adapter,
                        holder,
                        view
                    ), null,
                    changeQuickRedirect,
                    true,
                    2871,
                    arrayOf<Class<*>>(
                        BlackListAdapter::class.java,
                        BlackListAdapter.BlackListViewHolder::class.java,
                        View::class.java
                    ),
                    Void::class.java
                ).isSupported
            ) {
                val listener = adapter.onRemoveClick
                if (listener != null) {
                    // adapterPosition is read at click time and passed on unchanged, so it may be
                    // RecyclerView.NO_POSITION while the row is being removed or laid out.
                    val index = holder.adapterPosition
                    listener.invoke(index)
                }
            }
        }
    }
}
