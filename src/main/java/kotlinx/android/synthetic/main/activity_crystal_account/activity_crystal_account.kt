/*
 * Exposes the crystal account screen's title bar, balance text, sliding tab strip and view pager
 * as Activity extension properties. Nothing is cached, so each read calls findViewById again, and
 * !! throws NullPointerException when the id is absent.
 */
package kotlinx.android.synthetic.main.activity_crystal_account

/*
 * The views of layout activity_crystal_account, looked up by id on the Activity that shows it.
 */

val android.app.Activity.titleBar: com.garnevio.xiangyue.commoncomponent.widget.RmTitleBar
    get() = findViewById<com.garnevio.xiangyue.commoncomponent.widget.RmTitleBar>(com.garnevio.xiangyue.R.id.titleBar)!!

/**
 * Read these only after this layout's content view is set.
 */
val android.app.Activity.tv_crystal_account_balance: android.widget.TextView
    get() = findViewById<android.widget.TextView>(com.garnevio.xiangyue.R.id.tv_crystal_account_balance)!!

val android.app.Activity.tab_crystal_account: com.flyco.tablayout.SlidingTabLayout
    get() = findViewById<com.flyco.tablayout.SlidingTabLayout>(com.garnevio.xiangyue.R.id.tab_crystal_account)!!

val android.app.Activity.vp_crystal_account: androidx.viewpager.widget.ViewPager
    get() = findViewById<androidx.viewpager.widget.ViewPager>(com.garnevio.xiangyue.R.id.vp_crystal_account)!!
