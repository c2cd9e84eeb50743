package com.garnevio.xiangyue.rmbasecomponent.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.garnevio.xiangyue.rmbasecomponent.viewmodel.GSBaseViewModel

/**
 * A fragment with its view model: it inflates [getLayoutId], creates the [createViewModel] instance for this
 * fragment, then calls [onFinishInflate] to set the views up and [subscribe] to observe the view model.
 */
abstract class BaseMvvmFragment<VM : GSBaseViewModel> : Fragment() {

    lateinit var mViewModel: VM

    fun getViewModel(): VM = mViewModel

    abstract fun getLayoutId(): Int

    abstract fun createViewModel(): Class<VM>

    open fun onFinishInflate() {}

    open fun subscribe() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mViewModel = ViewModelProvider(this).get(createViewModel())
        onFinishInflate()
        subscribe()
    }
}
