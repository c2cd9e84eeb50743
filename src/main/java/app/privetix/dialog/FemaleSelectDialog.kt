/*
 * Shows a bottom-anchored dialog that lists the filter items in a RecyclerView and, on confirm,
 * passes the picked values for each filter key to the callback, then closes. The companion's show
 * builds and opens it in one call. The window feature is requested in init, before onCreate sets
 * the content, and the window size is set after it.
 */
package app.privetix.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.hall.adapter.SelectFemaleAdapter
import app.shared.core.hall.dialog.TagsCallback
import com.garnevio.xiangyue.privetix.R
import com.garnevio.xiangyue.repository.source.api.SelectFemaleItem

/**
 * The hall's filters: each filter's choices as the last confirm left them; confirm hands the values chosen for each
 * filter, by its key, to [callback].
 */
class FemaleSelectDialog(
    activity: Activity,
    private val callback: TagsCallback,
    private val items: List<SelectFemaleItem>,
    condition: Map<String, List<String>>
) : Dialog(activity) {

    /**
     * Each list in condition is copied into a new mutable list, so changes made through this map
     * leave the caller's lists unchanged; a key missing from condition has no entry here.
     */
    private val chosen: Map<String, MutableList<String>> = condition.mapValues { it.value.toMutableList() }

    init {
        window?.apply {
            // Must come before setContentView, which onCreate calls later; Android rejects window
            // features requested after content has been added.
            requestFeature(Window.FEATURE_NO_TITLE)
            setGravity(Gravity.BOTTOM)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_female_select)
        // Set after the content view, so the dialog spans the full screen width and is only as
        // tall as its content.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val list = findViewById<RecyclerView>(R.id.rv_female_select)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = SelectFemaleAdapter(context, items, chosen)
        findViewById<TextView>(R.id.tv_female_confirm).setOnClickListener {
            // Built from each item's isChoose flags, not from chosen. Every item gets an entry, an
            // empty list when nothing is picked, and a repeated key keeps the values of the last
            // such item.
            callback.onTagsChanged(items.associate { item -> item.key to item.input.filter { it.isChoose }.map { it.value } })
            dismiss()
        }
    }

    companion object {
        fun show(
            activity: Activity,
            callback: TagsCallback,
            items: List<SelectFemaleItem>,
            condition: Map<String, List<String>>
        ): FemaleSelectDialog {
            val dialog = FemaleSelectDialog(activity, callback, items, condition)
            dialog.show()
            return dialog
        }
    }
}
