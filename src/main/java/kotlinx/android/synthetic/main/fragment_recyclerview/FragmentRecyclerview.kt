// The views of layout fragment_recyclerview, as the Kotlin synthetic imports name them: each looks its view up by id.
package kotlinx.android.synthetic.main.fragment_recyclerview

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.garnevio.xiangyue.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

val Fragment.rv_smart: SmartRefreshLayout get() = requireView().findViewById(R.id.rv_smart)
val Fragment.rv_fragment: RecyclerView get() = requireView().findViewById(R.id.rv_fragment)
