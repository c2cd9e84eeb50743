/*
 * Lets the user pick up to 20 personal labels from a grouped list fetched from the server,
 * starting from a selection passed in through the intent. myLableList is the working selection
 * that both adapters show, and tempMyLableList is a snapshot of the starting selection used to
 * detect unsaved changes. Every change to the selection is followed by setChooseNum for the
 * counter and by setResult, which copies the selection into each label's isChoose flag. Saving
 * sends the chosen ids to the server and, on success, returns the selection to the caller as a
 * MyLableList extra.
 */
package com.garnevio.xiangyue.torvaria.view.edit

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.dialog.RmTipsDialog
import com.jakewharton.rxbinding3.view.clicks
import com.garnevio.xiangyue.commoncomponent.layoutmanager.FlowLayoutManager
import com.garnevio.xiangyue.repository.source.api.CommitMylabReq
import app.finance.GSUserApi
import com.garnevio.xiangyue.repository.source.api.Lable
import com.garnevio.xiangyue.repository.source.api.LableList
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseActivity
import app.device.ToastUtils
import com.garnevio.xiangyue.torvaria.R
import com.garnevio.xiangyue.torvaria.view.chat.model.MyLableList
import com.garnevio.xiangyue.torvaria.view.edit.adapter.LableListAdapter
import user.cert.adapter.MyLableAdapter
import user.album.select.CommitErrorHandler
import user.album.select.ProfileLoadErrorHandler
import kotlinx.android.synthetic.main.activity_label_setting.*
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.java.KoinJavaComponent.inject

/**
 * 文 件 名: GSLabelSettingActivtiy
 * 说 明: 标签设置
 */
class GSLabelSettingActivtiy : BaseActivity() {
    /**
     * Hooks that give code outside this class access to private adapters, lists and refresh
     * methods.
     */
    companion object {
        const val MY_LABLE_EXTRA = "myLable"

        /** The label listeners' hooks (user.album.select). */
        fun getMyLableAdapter(activity: GSLabelSettingActivtiy): MyLableAdapter = activity.myLableAdapter
        fun callSetResult(activity: GSLabelSettingActivtiy) = activity.setResult()
        fun callSetChooseNum(activity: GSLabelSettingActivtiy) = activity.setChooseNum()
        fun getLableList(activity: GSLabelSettingActivtiy): MutableList<LableList> = activity.lableList
        fun getLableListAdapter(activity: GSLabelSettingActivtiy): LableListAdapter? = activity.lableListAdapter
    }

    private lateinit var tvSave: TextView
    private var lableListAdapter: LableListAdapter? = null
    private lateinit var myLableAdapter: MyLableAdapter
    private var lableList = mutableListOf<LableList>()
    private val userApi: GSUserApi by inject(GSUserApi::class.java)
    var myLableList: MutableList<Lable> = mutableListOf()
    var tempMyLableList: MutableList<Lable> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both lists are filled from the same extra, so hasEdit starts false. With no extra or a
        // null list, both stay empty.
        var lable = intent.getSerializableExtra(MY_LABLE_EXTRA)
        if (lable != null) {
            lable as MyLableList
            myLableList.clear()
            val list = lable.list
            if (list != null) {
                myLableList.addAll(list)
                tempMyLableList.addAll(list)
                setChooseNum()
            }
        }
        initview()
        getData()

    }

    /**
     * Network call on the IO dispatcher; the result is handled back on the lifecycle scope, which
     * ends with the activity.
     */
    private fun getData() {
        lifecycleScope.launch(ProfileLoadErrorHandler(CoroutineExceptionHandler)) {
            val response = withContext(Dispatchers.IO) { userApi.getLableList() }
            if (response.dm_error == 0) {
                val list = response.data
                if (list != null) {
                    // The contents are replaced in place because lableListAdapter was built on
                    // this same list object. setResult then marks the labels that are already
                    // chosen before the list is redrawn.
                    lableList.clear()
                    lableList.addAll(list.list)
                    setResult()
                    lableListAdapter?.notifyDataSetChanged()
                }
            }else{
                ToastUtils.show("获取失败")
            }
        }
    }

    private fun initview() {
        include_iv_back.clicks().subscribe {
            onBackPressed()
        }
        tvSave = findViewById(R.id.include_tv_right)

        include_tv_title.setText("个人标签")

        tvSave.visibility = View.VISIBLE
        tvSave.setTextColor(resources.getColor(R.color.color_main))
        tvSave.clicks().subscribe {

            saveLable()
        }

        val layoutManager = FlowLayoutManager()
        rv_my_lable.layoutManager = layoutManager

        // The adapter is given myLableList itself, so changes to that list only appear after
        // notifyDataSetChanged.
        myLableAdapter = MyLableAdapter(this, myLableList)
        rv_my_lable.adapter = myLableAdapter
        // The adapter reports the tapped row of myLableList.
        myLableAdapter.onItemDelClickListener = object : MyLableAdapter.OnItemDelClickListener {
            override fun onItemDelClick(position: Int) {
                // Removes by position, so the position must be valid for the current myLableList.
                myLableList.removeAt(position)
                setChooseNum()
                setResult()
                myLableAdapter.notifyDataSetChanged()
            }
        }

        rv_lable.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        lableListAdapter = LableListAdapter(this, lableList)
        rv_lable.adapter = lableListAdapter
        lableListAdapter?.setOnItemClickListener {
            // The click pair holds the group index first and the label index inside that group
            // second.
            var lable = lableList[it.first].list[it.second]
            // Works as a toggle that relies on Lable equality: a chosen label is removed, and an
            // unchosen one is added only while fewer than 20 are chosen. At 20, tapping an
            // unchosen label does nothing.
            if (!myLableList.contains(lableList[it.first].list[it.second]) && myLableList.size < 20) {
                myLableList.add(lable)
            } else {
                if (myLableList.contains(lableList[it.first].list[it.second])) {
                    myLableList.remove(lableList[it.first].list[it.second])
                } else if (myLableList.size < 20) {
                    myLableList.add(lableList[it.first].list[it.second])
                }
            }
            setChooseNum()
            setResult()
            myLableAdapter.notifyDataSetChanged()
        }
    }

    private fun saveLable() {
        // Joins the ids with commas, e.g. ids 3, 7, 12 give "3,7,12". An empty selection sends an
        // empty string.
        var sb: StringBuilder = StringBuilder()
        for (i in myLableList) {
            if (sb.toString().isEmpty()) {
                sb.append(i.id)
            } else {
                sb.append(",${i.id}")
            }
        }
        lifecycleScope.launch(CommitErrorHandler(CoroutineExceptionHandler, this@GSLabelSettingActivtiy)) {
          val baseResponse =  withContext(Dispatchers.IO) {
                userApi.commitMylab(CommitMylabReq(sb.toString()))
            }
            if (baseResponse.dm_error == 0){
                val intent = Intent()
                val myLableListExtra = MyLableList(myLableList)
                intent.putExtra(MY_LABLE_EXTRA, myLableListExtra)
                setResult(RESULT_OK, intent)
                // Calls super directly so the unsaved-changes dialog is skipped. tempMyLableList
                // is not updated after saving, so hasEdit would still return true here.
                super.onBackPressed()
            }else{
                ToastUtils.show(getString(com.garnevio.xiangyue.torvaria.R.string.comit_fail))
            }
        }

    }

    override fun getLayoutId(): Int {
       return R.layout.activity_label_setting
    }

    /**
     * Compares element by element and in order. Removing label A from [A, B] and adding it again
     * gives [B, A], which counts as an edit.
     */
    fun hasEdit(): Boolean {
        return myLableList != tempMyLableList
    }

    override fun onBackPressed() {
        if (hasEdit()) {
            // The confirm action calls super.onBackPressed, so closing the dialog does not bring
            // it back again.
            RmTipsDialog.showTipsDialog(
                mContext = this@GSLabelSettingActivtiy,
                content = "还没有保存哦~确认退出吗？",
                btnCancel = getString(R.string.dialog_cancel),
                cancelAction = {
                    it.dismiss()
                },
                okBtn = getString(R.string.dialog_confirm),
                okBtnAction = {
                    it.dismiss()
                    super.onBackPressed()
                }
            )
        }else{
            super.onBackPressed()
        }

    }

    // 按已选标签同步列表中各标签的选中状态
    private fun setResult() {
        // Matches labels by id rather than by object, so labels from the intent extra and labels
        // from the server match when their ids are equal.
        val lables = myLableList.map { it.id }
        for ((i, lableList) in lableList.withIndex()) {
            for ((j, lable) in lableList.list.withIndex()) {
                // The loop variable hides the field, so this.lableList is needed to reach the
                // outer list. Example: with chosen ids {4, 9}, only labels with id 4 or 9 get
                // isChoose = true, and every other label is reset to false.
                this.lableList[i].list[j].isChoose = lables.contains(lable.id)
            }
        }
        lableListAdapter?.setData(lableList)
        lableListAdapter?.notifyDataSetChanged()
    }

    private fun setChooseNum() {
        // Shows the selected count in black before the limit, for example 5 chosen shows "5 /20".
        findViewById<TextView>(R.id.tv_my_lable_sum).text = Html.fromHtml(
            "<font color='#000000'>${myLableList.size}</font> /20"
        )
    }
}
