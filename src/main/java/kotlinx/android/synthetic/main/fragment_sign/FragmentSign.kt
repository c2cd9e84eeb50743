// The views of layout fragment_sign, as the Kotlin synthetic imports name them: each looks its view up by id.
package kotlinx.android.synthetic.main.fragment_sign

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.garnevio.xiangyue.R

val Fragment.rv_sign: RecyclerView get() = requireView().findViewById(R.id.rv_sign)
val Fragment.tv_sign: TextView get() = requireView().findViewById(R.id.tv_sign)
