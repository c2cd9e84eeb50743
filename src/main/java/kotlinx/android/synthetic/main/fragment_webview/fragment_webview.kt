/*
 * Resolves the web view page's containers, title bar pieces and bottom share row through the
 * Fragment's root view. Two !! checks apply. view!! throws NullPointerException when the fragment
 * has no view, which is before onCreateView returns or after onDestroyView. The second throws when
 * the id is missing.
 */
package kotlinx.android.synthetic.main.fragment_webview

/*
 * The views of layout fragment_webview, looked up by id on the Fragment that shows it.
 */

val androidx.fragment.app.Fragment.cons_main: androidx.constraintlayout.widget.ConstraintLayout
    get() = view!!.findViewById<androidx.constraintlayout.widget.ConstraintLayout>(com.garnevio.xiangyue.R.id.cons_main)!!

/**
 * include_iv_back and include_tv_title are looked up from the root view, not from inside
 * include_title.
 */
val androidx.fragment.app.Fragment.include_title: android.view.View
    get() = view!!.findViewById<android.view.View>(com.garnevio.xiangyue.R.id.include_title)!!

val androidx.fragment.app.Fragment.include_iv_back: android.widget.ImageView
    get() = view!!.findViewById<android.widget.ImageView>(com.garnevio.xiangyue.R.id.include_iv_back)!!

val androidx.fragment.app.Fragment.include_tv_title: android.widget.TextView
    get() = view!!.findViewById<android.widget.TextView>(com.garnevio.xiangyue.R.id.include_tv_title)!!

val androidx.fragment.app.Fragment.clWebView: androidx.constraintlayout.widget.ConstraintLayout
    get() = view!!.findViewById<androidx.constraintlayout.widget.ConstraintLayout>(com.garnevio.xiangyue.R.id.clWebView)!!

val androidx.fragment.app.Fragment.bottom_share: android.widget.RelativeLayout
    get() = view!!.findViewById<android.widget.RelativeLayout>(com.garnevio.xiangyue.R.id.bottom_share)!!
