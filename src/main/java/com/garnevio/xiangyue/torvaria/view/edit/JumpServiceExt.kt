package com.garnevio.xiangyue.torvaria.view.edit

import android.app.Activity
import android.content.Intent
import com.garnevio.xiangyue.commoncomponent.service.SGJumpService
import com.garnevio.xiangyue.repository.source.api.Lable
import com.garnevio.xiangyue.torvaria.view.chat.model.MyLableList

/** The profile page's label settings: the chosen [labels] go in, the saved ones come back under "myLable". */
fun SGJumpService.openLableCreate(activity: Activity, requestCode: Int, labels: MutableList<Lable>) {
    val intent = Intent(activity, GSLabelSettingActivtiy::class.java)
    intent.putExtra(GSLabelSettingActivtiy.MY_LABLE_EXTRA, MyLableList(labels))
    activity.startActivityForResult(intent, requestCode)
}
