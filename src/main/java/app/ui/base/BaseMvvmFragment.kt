package app.ui.base

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * A page with its view model (missing from the first commit; written from its subclass ImNewChatFragment and the
 * pages beside it, BaseFragment and BaseViewModelFragment): the [createViewModel] instance is made in onCreate, so a
 * subclass can hand it its arguments right after super.onCreate; the page inflates [getLayoutId] and
 * [onFinishInflate] sets its views up once they exist.
 */
abstract class BaseMvvmFragment<VM : ViewModel> : Fragment() {

    lateinit var viewModel: VM

    abstract fun createViewModel(): Class<VM>

    abstract fun getLayoutId(): Int

    open fun onFinishInflate() {}

    /** The activity that hosts this page, null once it is detached. */
    fun ab(): Activity? = activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(createViewModel())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onFinishInflate()
    }
}
