/*
 * Shows a dialog fragment even after state is saved by marking it not dismissed and shown-by-me
 * before a commit that tolerates state loss; a failing fallback show is swallowed.
 */
package app.flow.ext

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/***
 * 通过反射修改显示状态字段后用事务添加，失败时退回普通的显示方式
 */
fun DialogFragment.showAllowingStateLoss(manager: FragmentManager, tag: String) {
    try {
        val dismissedField = DialogFragment::class.java.getDeclaredField("mDismissed")
        dismissedField.isAccessible = true
        dismissedField.set(this, false)
        dismissedField.isAccessible = false

        val shownByMeField = DialogFragment::class.java.getDeclaredField("mShownByMe")
        shownByMeField.isAccessible = true
        shownByMeField.set(this, true)
        shownByMeField.isAccessible = false

        val ft = manager.beginTransaction()
        ft.add(this, tag)
        ft.commitAllowingStateLoss()

    } catch (e: Exception) {
        // Reached if a field lookup or the transaction throws, for example when the private field
        // names differ.
        try {
            this.show(manager, tag)
        } catch (e1: Exception) {
            //ignore
        }
    }
}
