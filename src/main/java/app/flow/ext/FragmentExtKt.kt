package app.flow.ext

import b.r.a.A
import b.r.a.f_2

/***
 * 通过反射修改显示状态字段后用事务添加，失败时退回普通的显示方式
 */
fun f_2.showAllowingStateLoss(manager: A, tag: String) {
    try {
        // Fields are looked up by name, so a missing field throws and falls through to the plain
        // a(manager, tag) path.
        val dismissedField = f_2::class.java.getDeclaredField("Aa")
        dismissedField.isAccessible = true
        dismissedField.set(this, false)
        dismissedField.isAccessible = false

        val shownByMeField = f_2::class.java.getDeclaredField("Ba")
        shownByMeField.isAccessible = true
        shownByMeField.set(this, true)
        shownByMeField.isAccessible = false

        val ft = manager.b()
        ft.a(this, tag)
        ft.b()

    } catch (e: Exception) {
        // Fallback show; if this also fails, the error is swallowed.
        try {
            this.a(manager, tag)
        } catch (e1: Exception) {
            //ignore
        }
    }
}
