/*
 * View-taking lambda that ignores its argument and does nothing.
 */
package app.dalmelia.chat.fragment

import android.view.View

internal val EmptyViewClickAction = { v: View ->
}
