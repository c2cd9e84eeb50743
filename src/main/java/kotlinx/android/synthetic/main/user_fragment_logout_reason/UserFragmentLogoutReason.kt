// The views of layout user_fragment_logout_reason, as the Kotlin synthetic imports name them: each looks its view up by id.
package kotlinx.android.synthetic.main.user_fragment_logout_reason

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.garnevio.xiangyue.R

val Fragment.rv_reason: RecyclerView get() = requireView().findViewById(R.id.rv_reason)
val Fragment.tv_logout: TextView get() = requireView().findViewById(R.id.tv_logout)
