// The views of layout fragment_microblog_friend, as the Kotlin synthetic imports name them: each looks its view up by id.
package kotlinx.android.synthetic.main.fragment_microblog_friend

import android.view.ViewStub
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.garnevio.xiangyue.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

val Fragment.smart: SmartRefreshLayout get() = requireView().findViewById(R.id.smart)
val Fragment.recyclerView: RecyclerView get() = requireView().findViewById(R.id.recyclerView)
val Fragment.viewStub: ViewStub get() = requireView().findViewById(R.id.viewStub)
