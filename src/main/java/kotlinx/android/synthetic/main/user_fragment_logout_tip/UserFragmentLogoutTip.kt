// The views of layout user_fragment_logout_tip, as the Kotlin synthetic imports name them: each looks its view up by id.
package kotlinx.android.synthetic.main.user_fragment_logout_tip

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.garnevio.xiangyue.R

val Fragment.tv_child_title: TextView get() = requireView().findViewById(R.id.tv_child_title)
val Fragment.tv_content: TextView get() = requireView().findViewById(R.id.tv_content)
val Fragment.tv_logout_desc: TextView get() = requireView().findViewById(R.id.tv_logout_desc)
val Fragment.tv_logout: TextView get() = requireView().findViewById(R.id.tv_logout)
