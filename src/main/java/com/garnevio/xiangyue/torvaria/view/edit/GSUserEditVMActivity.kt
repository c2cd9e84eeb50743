/*
 * Lets the signed-in user edit their profile: avatar, album photos with an optional leading video
 * slot, signature, nickname, birthday, height, income, education, work, location, emotional state
 * and labels. subscribe asks GSUserEditVMViewModel for the stored profile, and showUserInfo plus
 * the gsUserInfo observer fill the screen, the album list and the labels. Each picker or child
 * page writes its choice into a *Temp field, nick, portrait or one of the photo lists, and none of
 * these reach the profile until save. Photos go through compressImage, dealImg and an upload
 * dialog, while a video goes through durationCheck, compressVideo and imageUploadDataSource. On
 * completion onCompeleteClick copies changed values into the user model from GSUserSdk and calls
 * updateUserInfo, with an extra delete pass first when album photos were removed, and the
 * saveSuccess observer closes the page.
 */
package com.garnevio.xiangyue.torvaria.view.edit

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.google.gson.Gson
import com.garnevio.xiangyue.commoncomponent.api.useraction.JsonBean
import app.ui.dialog.RmTipsDialog as TipDialog
import com.garnevio.xiangyue.commoncomponent.dialog.VideoUploadTipDialog
import com.garnevio.xiangyue.commoncomponent.dialog.ZuoBanLoadingDialog
import com.garnevio.xiangyue.commoncomponent.layoutmanager.FlowLayoutManager
import com.garnevio.xiangyue.commoncomponent.routerparam.ChatVideoParams
import com.garnevio.xiangyue.commoncomponent.service.SGJumpService
import com.garnevio.xiangyue.commoncomponent.upload.ImageUploadDataSource
import app.upload.UploadDialogFragment as ImageUploadDialog
import app.common.user.UserManager as GSUserSdk
import app.rx.view.RxViews as RxViewHelper
import com.garnevio.xiangyue.commoncomponent.user.entity.GSAudit
import com.garnevio.xiangyue.commoncomponent.user.entity.GSUserInfo
import app.common.event.EventMessage as UserEventMessage
import com.garnevio.xiangyue.commoncomponent.utils.JsonFileReader
import app.common.util.PermissionHelper
import com.garnevio.xiangyue.commoncomponent.utils.VideoInfoUtil
import com.garnevio.xiangyue.repository.data.user.GSUser
import com.garnevio.xiangyue.repository.source.api.Lable
import com.garnevio.xiangyue.repository.source.api.TaskTipModel
import com.garnevio.xiangyue.repository.source.api.UserVideo
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseMvvmActivity
import com.garnevio.xiangyue.rmbasecomponent.commontitlebarlib.CommonTitleBar
import com.garnevio.xiangyue.rmbasecomponent.ffmpeg.FFM_FAILED
import com.garnevio.xiangyue.rmbasecomponent.ffmpeg.FFM_PEND
import com.garnevio.xiangyue.rmbasecomponent.ffmpeg.FFM_RUNNING
import com.garnevio.xiangyue.rmbasecomponent.ffmpeg.FFM_SUCCESS
import app.video.compress.FFmpegCompressor
import com.garnevio.xiangyue.rmbasecomponent.http.Status
import com.garnevio.xiangyue.rmbasecomponent.picselector.ImageCompressUtil
import image.compress.CompressFailed as PIC_FAILED
import image.compress.PicSuccessResult as PIC_SUCCESS
import com.garnevio.xiangyue.rmbasecomponent.picselector.PicSelectorUtil
import app.device.ToastUtils as EOSToast
import app.device.KeyboardUtils as KeyboardUtil
import app.device.PrefStore as SpHelper
import app.device.StringUtils as StringUtil
import com.garnevio.xiangyue.rmbasecomponent.util.ext.observeState
import app.flow.ext.showAllowingStateLoss
import com.garnevio.xiangyue.rmbasecomponent.util.putValue
import com.garnevio.xiangyue.torvaria.R
import com.garnevio.xiangyue.torvaria.view.chat.model.MyLableList
import com.garnevio.xiangyue.torvaria.view.dialog.PhotoSelectDialog
import user.cert.adapter.LableItemAdapter
import user.album.select.AlbumSelectedShowAdapter
import user.album.select.VIDEO_STATE
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.user_activity_edit.*
import app.log.Logger2 as AppLog
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.koin.android.ext.android.inject
import java.io.File
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar

@Route(path = "/user/edit_userinfo_page")
class GSUserEditVMActivity : BaseMvvmActivity<GSUserEditVMViewModel>() {

    /**
     * Filled from the route extra is_need_check by ARouter.getInstance().inject in initActivity.
     * For male users it turns on the completeness checks in onCompeleteClick, the album hint in
     * isShowAlbumHint and the kept portraitUrl in showUserInfo; other users get all three
     * regardless of this flag.
     */
    @Autowired(name = "is_need_check")
    @JvmField
    var isNeekCheck: Boolean = false
    /**
     * Loading dialog shown by onCompeleteClick while a save is in flight; the saveSuccess and
     * errorMessage observers dismiss it.
     */
    private val dialog by lazy { ZuoBanLoadingDialog(this) }

    private val jumpService: SGJumpService by inject()

    /**
     * Time of the last click accepted by isValidClick; rejected clicks leave it unchanged.
     */
    private var lastClickTime: Long = 0L
    /**
     * Set only by onCompeleteClick just before it saves, so the saveSuccess observer closes the
     * page only for saves started from the complete button.
     */
    private var isSaveFinishing = false
    private var lableAdapter: LableItemAdapter? = null
    /**
     * Tells the shared pvCustomOptions callback which field the chosen index belongs to; each
     * field's click handler sets it before calling setPicker and show. While it is null the
     * callback writes nothing.
     */
    var pvCheckState: PVCheckState? = null

    //情感状态按选项下标加一保存，0 表示未选择
    private var emotionTemp = 0

    /**
     * One value per field that shares the single options picker; the list each value indexes into
     * is chosen in initOptionsPicker.
     */
    enum class PVCheckState {
        STATURE, SALARY, EDUCATION, EMOTIONAL, WORK
    }

    /**
     * Marks album or label changes, which leave every *Temp field blank, so hasEdit and
     * onBackPressed still see that something was edited.
     */
    private var isChange = false
    /**
     * When true, mStringList[0] is the video slot rather than a photo: showUserInfo reserves it,
     * removeVideoFromPics drops it before saving, isShowAlbumHint raises its threshold by one, and
     * subscribe only requests the stored video when this is already true.
     */
    var isShowVideoUpload = false
    var mAlbumSelectedShowAdapter: AlbumSelectedShowAdapter? = null
    /**
     * Routes upload results: true sends the URL to the avatar, false appends it to the album, and
     * null, the value before either picker has been opened, makes both upload listeners ignore the
     * URL.
     */
    var isHeadUpload: Boolean? = null

    /**
     * Size limit in bytes, read once from preferences with a default of 4194304. dealVideoClick
     * shows 4194304 / 1024 / 1024.0 = 4.0 as "4M", and compressVideo passes the same quotient to
     * the compressor.
     */
    private var videoMaxSize: Long = SpHelper.getInstance().get(SpHelper.Keys.VIDEO_MAX_SIZE, 4194304L)
    /**
     * Empty means no video is present; dealVideoClick picks a new video when empty and opens the
     * preview otherwise.
     */
    private var videoPath = ""
    /**
     * Backing list for lableAdapter, passed to the label-create page and returned by getMyLables.
     * labelInit replaces the list object and onActivityResult clears and refills it; hasInfoComp
     * requires it to be non-empty.
     */
    private var lableList: MutableList<Lable> = ArrayList()
    /**
     * Grey is used for placeholder text and black for a real value in the row content views.
     */
    private val colorDefaultValue = Color.parseColor("#999999")
    private val colorHaveValue = Color.parseColor("#000000")

    /**
     * Both pickers are built on first show. Their title-bar listeners read these properties only
     * when a button is clicked, which is after the lazy initializer has returned.
     */
    private val pvCustomOptions: OptionsPickerView<String> by lazy { initOptionsPicker() }
    private val pvCustomTime: TimePickerView by lazy { initCustomTimePicker() }
    /**
     * 41 entries from 150cm to 190cm; the picker's first-wheel index is used directly, so index 20
     * gives "170cm".
     */
    val statureList: List<String> = listOf(
        "150cm", "151cm", "152cm", "153cm", "154cm", "155cm", "156cm", "157cm", "158cm", "159cm",
        "160cm", "161cm", "162cm", "163cm", "164cm", "165cm", "166cm", "167cm", "168cm", "169cm", "170cm",
        "171cm", "172cm", "173cm", "174cm", "175cm", "176cm", "177cm", "178cm", "179cm", "180cm", "181cm",
        "182cm", "183cm", "184cm", "185cm", "186cm", "187cm", "188cm", "189cm", "190cm"
    )
    /**
     * Resource arrays are read lazily on first use. The position in emotionalList plus one is the
     * stored emotion code, which showUserInfo turns back into text with emotionalList[emotion -
     * 1].
     */
    val salaryList: List<String> by lazy { resources.getStringArray(R.array.salaryList).toList() }
    val educationList: List<String> by lazy { resources.getStringArray(R.array.educationList).toList() }
    val emotionalList: List<String> by lazy { resources.getStringArray(R.array.emotionalList).toList() }
    val workList: List<String> by lazy { resources.getStringArray(R.array.workList).toList() }

    /**
     * This and the *Temp strings below hold picker choices not yet saved. Blank means untouched,
     * and only non-blank values are copied into the profile by onCompeleteClick and stayUserEdit.
     */
    private var birthdayTemp = ""

    private var statureTemp = ""
    private var salaryTemp = ""
    private var educationTemp = ""
    private var workTemp = ""
    private var locationTemp = ""

    /**
     * Mirrors the declaration text box and is kept at 40 characters or fewer by the textChanges
     * handler; hasEdit compares it with the stored sign.
     */
    private var signature = ""
    /**
     * portrait holds a newly uploaded avatar URL and stays empty until one succeeds. portraitUrl
     * holds the existing avatar from the server, for female users always and for male users only
     * with isNeekCheck. hasInfoComp accepts either one.
     */
    var portrait = ""
    var portraitUrl = ""
    /**
     * Set from the nickname page result; empty means the nickname was not changed.
     */
    var nick = ""

    /**
     * delStringList collects album URLs removed through the photo page. initialStringList is the
     * server album as loaded. mStringList is what the album grid shows, including the video slot
     * when enabled. mStringListTemp is a scratch copy without that slot, used when saving.
     */
    var delStringList = arrayListOf<String>()
    var initialStringList = arrayListOf<String>()
    var mStringList = arrayListOf<String>()
    var mStringListTemp = arrayListOf<String>()
    /**
     * Replaced by auditInit with the server audit status, which then hands the new object to the
     * album adapter.
     */
    var audit = GSAudit()
    /**
     * Read once when the activity object is created.
     */
    val uid: Long = GSUserSdk.getInstance().uid
    /**
     * Carries the compressed video upload; its uploadResult is observed in initActivity.
     */
    private val imageUploadDataSource = ImageUploadDataSource()

    /**
     * imageUploadDataSource uploads only the compressed video started in compressVideo. The
     * observer in initActivity puts a successful upload into the video slot and reports a failed
     * one through onFail here.
     */
    private val mFileUploadListener = object : ImageUploadDialog.FileUploadListener {
        override fun onSuccess(url: String?) {
            // A blank URL is handled as a failed upload.
            if (url.isNullOrBlank()) {
                onFail()
                return
            }
            // The same routing as dealImg: true loads the avatar preview and keeps the URL in
            // portrait, false appends it to the album and sets isChange so hasEdit sees the
            // change.
            isHeadUpload?.apply {
                if (this) {
                    if (GSUserSdk.getInstance().isMale) {
                        portraitView.loadNoplaceHolder(url, 1)
                    } else {
                        portraitView.loadNoplaceHolder(url, 1)
                    }
                    portrait = url
                } else {
                    mStringList.add(url)
                    isChange = true
                    isShowAlbumHint()
                    mAlbumSelectedShowAdapter?.notifyDataSetChanged()
                }
            }
        }

        override fun onFail() {
            EOSToast.showShort(getString(R.string.upload_fail))
        }
    }

    /**
     * options1Items holds provinces parsed from province.json. options2Items[i] holds the city
     * names of province i, and options3Items[i][c] holds the areas of city c in that province. All
     * three are filled by initJsonData.
     */
    private var options1Items: List<JsonBean> = ArrayList()
    private val options2Items: ArrayList<ArrayList<String>> = ArrayList()
    private val options3Items: ArrayList<ArrayList<ArrayList<String>>> = ArrayList()
    /**
     * Rebuilt by every call to showPickerView; the city title bar's buttons act on whichever
     * instance is current.
     */
    var pvOptions: OptionsPickerView<Any>? = null

    /**
     * onActivityResult dispatches on these codes. The nickname, label and video-preview requests
     * are started from this class.
     */
    companion object {
        const val REQUEST_PHOTO_UPLOAD = 10001
        const val REQUEST_VIDEO_PATH = 10002
        const val REQUEST_VIDEO_COMPRESS = 1004
        const val REQUEST_VIDEO_PREVIEW = 1005
        const val REQUEST_LABEL = 1006
        const val REQUEST_NICK = 1007
    }

    /**
     * One options picker serves five fields. The select callback switches on pvCheckState to
     * decide which list the chosen index reads from and which row and *Temp field receive it.
     */
    private fun initOptionsPicker(): OptionsPickerView<String> {
        return OptionsPickerBuilder(this) { options1, options2, options3, v ->
            when (pvCheckState) {
                PVCheckState.STATURE -> {
                    statureTemp = statureList[options1]
                    if (statureTemp.isBlank()) {
                        user_shengao.findViewById<TextView>(R.id.tv_content).text = getString(R.string.chose_your_height)
                        user_shengao.findViewById<TextView>(R.id.tv_content).setTextColor(colorDefaultValue)
                    } else {
                        user_shengao.findViewById<TextView>(R.id.tv_content).text = statureTemp
                        user_shengao.findViewById<TextView>(R.id.tv_content).setTextColor(colorHaveValue)
                    }
                }
                PVCheckState.SALARY -> {
                    salaryTemp = salaryList[options1]
                    if (salaryTemp.isBlank()) {
                        user_yueshouru.findViewById<TextView>(R.id.tv_content).text = getString(R.string.choose_your_income)
                        user_yueshouru.findViewById<TextView>(R.id.tv_content).setTextColor(colorDefaultValue)
                    } else {
                        user_yueshouru.findViewById<TextView>(R.id.tv_content).text = salaryTemp
                        user_yueshouru.findViewById<TextView>(R.id.tv_content).setTextColor(colorHaveValue)
                    }
                }
                PVCheckState.EDUCATION -> {
                    educationTemp = educationList[options1]
                    if (educationTemp.isBlank()) {
                        user_xueli.findViewById<TextView>(R.id.tv_content).text = getString(R.string.choose_your_education)
                        user_xueli.findViewById<TextView>(R.id.tv_content).setTextColor(colorDefaultValue)
                    } else {
                        user_xueli.findViewById<TextView>(R.id.tv_content).text = educationTemp
                        user_xueli.findViewById<TextView>(R.id.tv_content).setTextColor(colorHaveValue)
                    }
                }
                PVCheckState.WORK -> {
                    workTemp = workList[options1]
                    if (workTemp.isBlank()) {
                        user_work.findViewById<TextView>(R.id.tv_content).text = getString(R.string.choose_your_work)
                        user_work.findViewById<TextView>(R.id.tv_content).setTextColor(colorDefaultValue)
                    } else {
                        user_work.findViewById<TextView>(R.id.tv_content).text = workTemp
                        user_work.findViewById<TextView>(R.id.tv_content).setTextColor(colorHaveValue)
                    }
                }
                PVCheckState.EMOTIONAL -> {
                    val emotionTempStr = emotionalList[options1]
                    // The index is stored plus one, so index 2 becomes emotion code 3, which
                    // showUserInfo later displays as emotionalList[2].
                    emotionTemp = options1 + 1
                    if (emotionTemp == 0) {
                        user_emotion.findViewById<TextView>(R.id.tv_content).text = getString(R.string.choose_your_emotion)
                        user_emotion.findViewById<TextView>(R.id.tv_content).setTextColor(colorDefaultValue)
                    } else {
                        user_emotion.findViewById<TextView>(R.id.tv_content).text = emotionTempStr
                        user_emotion.findViewById<TextView>(R.id.tv_content).setTextColor(colorHaveValue)
                    }
                }
                // No field has been chosen yet, so the selection is dropped.
                null -> {
                }
            }
        }.setSubmitText("确认").setCancelText("取消")
            .setSubmitColor(resources.getColor(R.color.color_ff4b65))
            .setCancelColor(resources.getColor(R.color.black))
            .setTitleBgColor(resources.getColor(R.color.white))
            .setSubCalSize(16).setTitleSize(14)
            .setLayoutRes(R.layout.user_pickerview_custom_options) { v -> initOptionsTitlebar(v) }
            .setContentTextSize(19).setOutSideCancelable(false).setLabels("", "", "").setLineSpacingMultiplier(1.8f).setDividerColor(0)
            .setTextColorCenter(resources.getColor(R.color.black))
            .setCyclic(false, false, false)
            .setSelectOptions(0, 0, 0).isAlphaGradient(true).build<String>()
    }

    /**
     * Builds the birthday picker. If today is day D of month M in year Y, the wheels open at
     * Y-30/M/D, and selectable dates run from 1 January 1900 up to Y-18/M/D.
     */
    private fun initCustomTimePicker(): TimePickerView {
        val selectedDate = Calendar.getInstance()
        val year = selectedDate.get(Calendar.YEAR)
        // Calendar months are zero-based; the +1 here and the -1 in the set calls below cancel
        // each other out.
        val month = selectedDate.get(Calendar.MONTH) + 1
        val day = selectedDate.get(Calendar.DAY_OF_MONTH)

        val startDate = Calendar.getInstance()
        startDate.set(year - 30, month - 1, day)

        val startDatezz = Calendar.getInstance()
        startDatezz.set(1900, 0, 1)

        val endDate = Calendar.getInstance()
        endDate.set(year - 18, month - 1, day)
        return TimePickerBuilder(this) { date, v ->
            val format = SimpleDateFormat("yyyy-MM-dd")
            // The chosen date is kept as yyyy-MM-dd text, which is shown in user_age and copied to
            // profile.birthday on save.
            birthdayTemp = format.format(date)
            if (birthdayTemp.isNullOrBlank() || "0" == birthdayTemp) {
                user_age.findViewById<TextView>(R.id.tv_content).hint = getString(R.string.choose_your_brithday)
            } else {
                user_age.findViewById<TextView>(R.id.tv_content).text = birthdayTemp
                user_age.findViewById<TextView>(R.id.tv_content).setTextColor(colorHaveValue)
            }
        }.setDate(startDate).setRangDate(startDatezz, endDate)
            .setLayoutRes(R.layout.user_pickerview_custom_time) { v -> initPickerViewTitlebar(v) }
            .setContentTextSize(19).isCyclic(true).setType(booleanArrayOf(true, true, true, false, false, false))
            .setLabel(
                getString(R.string.year_label),
                getString(R.string.month_label),
                getString(R.string.day_label),
                getString(R.string.hour_label),
                getString(R.string.minute_label),
                getString(R.string.second_label)
            ).setLineSpacingMultiplier(2.6f).setOutSideCancelable(false)
            .setTextColorCenter(resources.getColor(R.color.black))
            .setTextXOffset(0, 0, 0, 40, 0, -40)
            .isCenterLabel(false).setDividerColor(0).isAlphaGradient(true).build()
    }

    /**
     * Wires the custom layout's buttons for the city picker. returnData makes the picker deliver
     * its current wheel positions to the select callback in showPickerView before it is dismissed.
     */
    private fun initCityOptionsTitlebar(v: View) {
        val tvTitle = v.findViewById<View>(R.id.tvTitle) as TextView?
        if (tvTitle != null) {
            tvTitle.text = "选择城市"
        }
        val tvSubmit = v.findViewById<TextView>(R.id.tv_finish)
        tvSubmit.setOnClickListener {
            pvOptions?.returnData()
            pvOptions?.dismiss()
        }
        val tvCancel = v.findViewById<TextView>(R.id.tv_cancle)
        tvCancel.setOnClickListener {
            pvOptions?.dismiss()
        }
    }

    /**
     * True only when portrait, sign, nick, education, stature and salary are non-empty and age and
     * marriage are non-zero. The gsUserInfo observer uses it to show the completion tip to male
     * users.
     */
    private fun isDataCommit(userInfo: GSUserInfo): Boolean {
        return !StringUtil.isEmpty(userInfo.profile?.portrait)
                && !StringUtil.isEmpty(userInfo.profile?.sign)
                && !StringUtil.isEmpty(userInfo.profile?.nick)
                && userInfo.profile?.age != 0
                && !StringUtil.isEmpty(userInfo.profile?.education)
                && userInfo.profile?.marriage != 0
                && !StringUtil.isEmpty(userInfo.profile?.stature)
                && !StringUtil.isEmpty(userInfo.profile?.salary)
    }

    /**
     * Copies the album into mStringListTemp and drops index 0 when the video slot exists, so
     * ["v.mp4", "a.jpg", "b.jpg"] becomes ["a.jpg", "b.jpg"]. With the slot enabled, mStringList
     * must already hold that slot.
     */
    private fun removeVideoFromPics() {
        mStringListTemp.clear()
        mStringListTemp.addAll(mStringList)
        if (isShowVideoUpload) {
            mStringListTemp.removeAt(0)
        }
    }

    /**
     * Applies the same signature and *Temp copies as onCompeleteClick but leaves portrait and nick
     * alone. The deleteSuccess observer uses it on a freshly read user model; a null model or
     * profile makes every assignment a no-op.
     */
    private fun stayUserEdit(gsUserInfo: GSUserInfo?) {
        if (gsUserInfo?.profile?.sign != signature) {
            gsUserInfo?.profile?.sign = signature
        }
        if (birthdayTemp.isNotBlank()) {
            gsUserInfo?.profile?.birthday = birthdayTemp
        }
        if (statureTemp.isNotBlank()) {
            gsUserInfo?.profile?.stature = statureTemp
        }
        if (salaryTemp.isNotBlank()) {
            gsUserInfo?.profile?.salary = salaryTemp
        }
        if (educationTemp.isNotBlank()) {
            gsUserInfo?.profile?.education = educationTemp
        }
        if (workTemp.isNotBlank()) {
            gsUserInfo?.profile?.job = workTemp
        }
        if (locationTemp.isNotBlank()) {
            gsUserInfo?.profile?.position = locationTemp
        }
        if (emotionTemp != 0) {
            gsUserInfo?.profile?.marriage = emotionTemp
        }
    }

    /**
     * Asks for camera or album. The album path honours maxSelectNum, while the camera path always
     * yields a single photo.
     */
    private fun upload(maxSelectNum: Int) {
        PhotoSelectDialog(this).setOnSelectListener(object : PhotoSelectDialog.OnSelectListener {
            override fun onCamera() {
                dealHasPermissionsCamera()
            }

            override fun onAlbum() {
                dealHasPermissionsAlbum(maxSelectNum)
            }
        }).show()
    }

    /**
     * The local video path goes straight to compression; the upload happens only after compression
     * succeeds.
     */
    private fun uploadVideoLocal(path: String) {
        compressVideo(path)
    }

    /**
     * Builds a fresh two-level picker (province, then city) from options1Items and options2Items
     * each time it opens.
     */
    private fun showPickerView() {
        pvOptions = OptionsPickerBuilder(this) { options1, options2, options3, v ->
            val opt1tx = if (options1Items.size > 0) options1Items[options1].pickerViewText else ""
            val opt2tx = if (options2Items.size > 0 && options2Items[options1].size > 0) options2Items[options1][options2] else ""
            val opt3tx = if (options2Items.size > 0 && options3Items[options1].size > 0 && options3Items[options1][options2].size > 0) options3Items[options1][options2][options3] else ""
            // The province text is kept only when it is the literal 未知; otherwise the city at
            // options2Items[options1][options2] is used. For example, province index 3 and city
            // index 1 give options2Items[3][1]. Empty lists yield "".
            locationTemp = if ("未知" == opt1tx) opt1tx else opt2tx
            user_location.findViewById<TextView>(R.id.tv_content).text = locationTemp
        }.setSubmitText("确认").setCancelText("取消")
            .setSubmitColor(resources.getColor(R.color.color_ff4b65))
            .setCancelColor(resources.getColor(R.color.black))
            .setTitleBgColor(resources.getColor(R.color.white))
            .setSubCalSize(16).setTitleSize(14)
            .setLayoutRes(R.layout.user_pickerview_custom_options) { v -> initCityOptionsTitlebar(v) }
            .setContentTextSize(19).setOutSideCancelable(false).setLabels("", "", "").setLineSpacingMultiplier(1.8f).setDividerColor(0)
            .setTextColorCenter(resources.getColor(R.color.black))
            .setCyclic(false, false, false)
            .setSelectOptions(0, 0, 0).isAlphaGradient(true).build<Any>()
        // Only two lists are passed, so the picker shows two wheels.
        pvOptions?.setPicker(options1Items, options2Items)
        pvOptions?.show()
    }

    /**
     * 解析数据
     *
     * @param result JSON 数组字符串
     * @return ArrayList<JsonBean>
     */
    fun parseData(result: String?): ArrayList<JsonBean> {
        // Maps each element of the JSON array to a JsonBean with Gson. Any exception is printed
        // and ends the loop, and the entries read before it are returned, so malformed text can
        // give an empty or partial list.
        val detail = ArrayList<JsonBean>()
        try {
            val data = JSONArray(result)
            val gson = Gson()
            for (i in 0 until data.length()) {
                val entity: JsonBean = gson.fromJson<JsonBean>(data.optJSONObject(i).toString(), JsonBean::class.java)
                detail.add(entity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return detail
    }

    /**
     * Takes the server audit status. When there is no photo audit list, six zero entries are
     * created. Otherwise each non-empty profile photo URL is mapped to the audit value at the same
     * index, so photo[2] = "c.jpg" with audit photo[2] = 1 gives photosAudit["c.jpg"] = 1.
     */
    private fun auditInit(userInfo: GSUserInfo) {
        audit = userInfo.audit_status
        if (audit.photo == null) {
            audit.photo = ArrayList()
            for (i in 0..5) {
                audit.photo.add(0)
            }
        } else {
            for ((index, s) in userInfo.profile?.photo?.withIndex()!!) {
                if (!s.isNullOrEmpty()) {
                    audit.photosAudit[s] = userInfo.audit_status.photo[index]
                }
            }
        }
        mAlbumSelectedShowAdapter?.audit = audit
        mAlbumSelectedShowAdapter?.notifyDataSetChanged()
        // A male user without an avatar has the avatar audit row hidden, and refreshAuditportrait
        // is skipped.
        if (GSUserSdk.getInstance().isMale) {
            if (userInfo.profile?.portrait.isNullOrEmpty()) {
                cl_audit.visibility = View.GONE
                return
            }
        }
        refreshAuditportrait(userInfo)
    }

    /**
     * cl_audit is visible only when audit.portrait is 1 and either the user is male or
     * is_id_card_cert is neither 1 nor 4. Every other combination hides it.
     */
    private fun refreshAuditportrait(userInfo: GSUserInfo) {
        val isIdCardCert = userInfo.cert_info.is_id_card_cert
        if (isIdCardCert != 1 && isIdCardCert != 4 || GSUserSdk.getInstance().isMale) {
            if (audit.portrait == 1) {
                cl_audit.visibility = View.VISIBLE
            } else {
                cl_audit.visibility = View.GONE
            }
        } else {
            cl_audit.visibility = View.GONE
        }
    }

    /**
     * A successful photo with a non-empty path is compressed and then uploaded by compressImage
     * and dealImg; an empty path is ignored without a message.
     */
    fun dealHasPermissionsCamera() {
        PicSelectorUtil.takePhoto(this, true) { state ->
            when (state) {
                is PIC_SUCCESS -> {
                    if (state.path.isNotEmpty()) {
                        compressImage(File(state.path))
                    }
                }
                is PIC_FAILED -> {
                    EOSToast.showShort(getString(R.string.take_photo_fail))
                }
                else -> {
                }
            }
        }
    }

    /**
     * Ignored while a compression or upload is running. With no video, a non-cancelable tip shows
     * the size limit, "4M" for the default, and then asks for permission before picking. With a
     * video, mStringList[0] and the adapter's videoState, or 1 without an adapter, go to the
     * preview page.
     */
    private fun dealVideoClick() {
        if (mAlbumSelectedShowAdapter?.isVideoCompressUploadRunning() == true) {
            return
        }
        if (videoPath.isEmpty()) {
            val tipDialog = VideoUploadTipDialog.show(this, formatIntegral(videoMaxSize / 1024 / 1024.0) + "M") { uploadTipDialog ->
                PermissionHelper.requestVideoPermission(this) {
                    dealHasPermissionsVideo()
                }
                uploadTipDialog.dismiss()
            }
            // The tip can only be closed through its own button, which also starts the permission
            // request.
            tipDialog.setCanceledOnTouchOutside(false)
            tipDialog.setCancelable(false)
        } else {
            val list = ArrayList<ChatVideoParams>()
            list.add(ChatVideoParams(0L, mStringList[0], mAlbumSelectedShowAdapter?.videoState ?: 1, 0))
            val intent = Intent(this, GSUserVideoPreviewActivity::class.java)
            intent.putExtra("key_video_params", list)
            startActivityForResult(intent, REQUEST_VIDEO_PREVIEW)
        }
    }

    /**
     * The picked path goes through durationCheck before any compression starts.
     */
    private fun dealHasPermissionsVideo() {
        PicSelectorUtil.chooseVideo(this, 5, 15) { state ->
            when (state) {
                is PIC_SUCCESS -> {
                    if (state.path.isNotEmpty()) {
                        durationCheck(state.path)
                    }
                }
                is PIC_FAILED -> {
                    EOSToast.showLong(getString(R.string.pick_video_fail))
                }
                else -> {
                }
            }
        }
    }

    /**
     * Every selected file is compressed and uploaded on its own, so each success appends one URL
     * to the album.
     */
    private fun dealHasPermissionsAlbum(maxSelectNum: Int) {
        PicSelectorUtil.choosePictures(this, true, maxSelectNum) { state ->
            when (state) {
                is PIC_SUCCESS -> {
                    for (s in state.paths) {
                        compressImage(File(s))
                    }
                }
                is PIC_FAILED -> {
                    EOSToast.showLong(getString(R.string.choose_pic_fail))
                }
                else -> {
                }
            }
        }
    }

    /**
     * Replaces lableList with a new list built from the server labels and hands it to the adapter
     * with setData; a null label list keeps the current list.
     */
    private fun labelInit(userInfo: GSUserInfo) {
        userInfo.label?.let { labels ->
            lableList = labels.map { info -> Lable(info.id, info.name) }.toMutableList()
            lableAdapter?.setData(lableList)
        }
        lableAdapter?.notifyDataSetChanged()
    }

    /**
     * Builds the birthday picker's title bar. Confirm calls returnData, which runs the callback in
     * initCustomTimePicker, before dismissing the picker.
     */
    private fun initPickerViewTitlebar(v: View) {
        val titleBar = v.findViewById<View>(R.id.titlebar_timepicker) as CommonTitleBar
        titleBar.centerText(getString(R.string.choose_your_brithday))
            .textColor(R.color.color_565656).textSize(14)
        val tvSubmit = titleBar.rightText(getString(R.string.dialog_confirm))
            .textColor(R.color.color_ff4b65).textSize(16).size(80, 40).build() as TextView
        tvSubmit.gravity = Gravity.CENTER
        tvSubmit.setOnClickListener {
            pvCustomTime.returnData()
            pvCustomTime.dismiss()
        }
        val tvCancel = titleBar.leftText(getString(R.string.dialog_cancel))
            .textColor(R.color.black).textSize(16).size(80, 40).build() as TextView
        tvCancel.gravity = Gravity.CENTER
        tvCancel.setOnClickListener {
            pvCustomTime.dismiss()
        }
    }

    /**
     * Wires the buttons of the shared options picker; the title text is set separately by each
     * field's click handler through setTitleText.
     */
    private fun initOptionsTitlebar(v: View) {
        val tvSubmit = v.findViewById<TextView>(R.id.tv_finish)
        tvSubmit.setOnClickListener {
            pvCustomOptions.returnData()
            pvCustomOptions.dismiss()
        }
        val tvCancel = v.findViewById<TextView>(R.id.tv_cancle)
        tvCancel.setOnClickListener {
            pvCustomOptions.dismiss()
        }
    }

    /**
     * Slot 0 is written only when the album already has entries. If this arrives before
     * showUserInfo has run, only videoPath is set, and showUserInfo later puts videoPath into slot
     * 0.
     */
    private fun initMyVideo(stat: UserVideo) {
        //视频数据更新到视频列表
        videoPath = stat.url
        if (mStringList.size > 0) {
            mStringList[0] = videoPath
        }
        mAlbumSelectedShowAdapter?.videoState = stat.stat
        mAlbumSelectedShowAdapter?.notifyDataSetChanged()
    }

    /**
     * Injects route extras first, then wires every click handler, the video upload observer and
     * both adapters. The album adapter receives mStringList and audit by reference, so later
     * in-place edits of mStringList show up after notifyDataSetChanged.
     */
    override fun initActivity() {
        ARouter.getInstance().inject(this)
        RxViewHelper.clicks(iv_back).subscribe {
            onBackPressed()
        }

        RxViewHelper.clicks(scrollView).subscribe {
            KeyboardUtil.hideKeyboard(this)
        }

        user_nick.findViewById<TextView>(R.id.tv_title).text = getString(R.string.nickname)
        user_nick.findViewById<ImageView>(R.id.iv_arrow).visibility = View.GONE

        user_age.findViewById<TextView>(R.id.tv_title).text = getString(R.string.birthday)
        user_shengao.findViewById<TextView>(R.id.tv_title).text = getString(R.string.height)
        user_yueshouru.findViewById<TextView>(R.id.tv_title).text = getString(R.string.monthly_income)
        user_xueli.findViewById<TextView>(R.id.tv_title).text = getString(R.string.education)
        user_work.findViewById<TextView>(R.id.tv_title).text = getString(R.string.occupation)
        user_location.findViewById<TextView>(R.id.tv_title).text = getString(R.string.location)
        user_emotion.findViewById<TextView>(R.id.tv_title).text = getString(R.string.emotional_state)

        if (GSUserSdk.getInstance().isMale) {
            cl_photo_task_tip.background = resources.getDrawable(R.drawable.bg_task_tip_male)
            cl_album_task_tip.background = resources.getDrawable(R.drawable.bg_task_tip_male)
            cl_edit_task_tip.background = resources.getDrawable(R.drawable.bg_task_tip_male)
            iv_photo_task_tip.setImageDrawable(getDrawable(R.drawable.icon_sign_jinbi))
            iv_album_task_tip.setImageDrawable(getDrawable(R.drawable.icon_sign_jinbi))
            iv_edit_task_tip.setImageDrawable(getDrawable(R.drawable.icon_sign_jinbi))
            tv_photo_task_tip.setTextColor(Color.parseColor("#FF5C00"))
            tv_photo_task_tip_num.setTextColor(Color.parseColor("#FF5C00"))
            tv_album_task_tip.setTextColor(Color.parseColor("#FF5C00"))
            tv_album_task_tip_num.setTextColor(Color.parseColor("#FF5C00"))
            tv_edit_task_tip.setTextColor(Color.parseColor("#FF5C00"))
            tv_edit_task_tip_num.setTextColor(Color.parseColor("#FF5C00"))
        } else {
            cl_photo_task_tip.background = resources.getDrawable(R.drawable.bg_task_tip_female)
            cl_album_task_tip.background = resources.getDrawable(R.drawable.bg_task_tip_female)
            cl_edit_task_tip.background = resources.getDrawable(R.drawable.bg_task_tip_female)
            iv_photo_task_tip.setImageDrawable(getDrawable(R.drawable.icon_crystal_small))
            iv_album_task_tip.setImageDrawable(getDrawable(R.drawable.icon_crystal_small))
            iv_edit_task_tip.setImageDrawable(getDrawable(R.drawable.icon_crystal_small))
            tv_photo_task_tip.setTextColor(Color.parseColor("#7E40DD"))
            tv_photo_task_tip_num.setTextColor(Color.parseColor("#7E40DD"))
            tv_album_task_tip.setTextColor(Color.parseColor("#7E40DD"))
            tv_album_task_tip_num.setTextColor(Color.parseColor("#7E40DD"))
            tv_edit_task_tip.setTextColor(Color.parseColor("#7E40DD"))
            tv_edit_task_tip_num.setTextColor(Color.parseColor("#7E40DD"))
        }


        // Saving is blocked while the adapter reports a running video compression or upload.
        RxViewHelper.clicks(tv_complete).subscribe {
            AppLog.info("GSUserEditVMActivity Complete", "click begin")
            if (mAlbumSelectedShowAdapter?.isVideoCompressUploadRunning() == true) {
                AppLog.info("GSUserEditVMActivity Complete", "VideoCompressUploadRunning return")
                EOSToast.showShort(getString(R.string.wait_video_upload))
            } else {
                onCompeleteClick()
            }
        }

        // Sets isHeadUpload to true so that the upload result replaces the avatar, and allows a
        // single selection.
        RxViewHelper.clicks(portraitView).subscribe {
            KeyboardUtil.hideKeyboard(this)
            isHeadUpload = true
            upload(1)
        }

        RxViewHelper.textChanges(et_jiaoyouxuanyan_content).subscribe { text ->
            if (text.length > 40) {
                // Text longer than 40 characters is rejected: the box is reset to the last
                // accepted signature with the cursor at its end. A paste that reaches 45
                // characters therefore leaves the previous text in place.
                EOSToast.showShort(getString(R.string.more_words))
                et_jiaoyouxuanyan_content.setText(signature)
                et_jiaoyouxuanyan_content.setSelection(et_jiaoyouxuanyan_content.text.length)
            } else {
                signature = text.toString()
                tv_max_count.text = if (text.length > 40) "40/40" else "${text.length}/40"
            }
        }

        // Returns true only when the action comes from an Enter key event, which marks that action
        // as handled.
        et_jiaoyouxuanyan_content.setOnEditorActionListener { _, _, event -> event?.keyCode == KeyEvent.KEYCODE_ENTER }

        // The new nickname comes back under REQUEST_NICK in onActivityResult.
        RxViewHelper.clicks(user_nick).subscribe {
            startActivityForResult(Intent(this, GSUserNameEditVMActivity::class.java), REQUEST_NICK)
        }
        RxViewHelper.clicks(user_age).subscribe {
            KeyboardUtil.hideKeyboard(this)
            pvCustomTime.show()
        }
        // pvCheckState must be set before show, because the shared select callback reads it to
        // find the list the chosen index belongs to.
        RxViewHelper.clicks(user_shengao).subscribe {
            KeyboardUtil.hideKeyboard(this)
            pvCheckState = PVCheckState.STATURE
            pvCustomOptions.setTitleText(getString(R.string.chose_your_height))
            pvCustomOptions.setPicker(statureList)
            pvCustomOptions.show()
        }
        RxViewHelper.clicks(user_yueshouru).subscribe {
            KeyboardUtil.hideKeyboard(this)
            pvCheckState = PVCheckState.SALARY
            pvCustomOptions.setTitleText(getString(R.string.choose_your_income))
            pvCustomOptions.setPicker(salaryList)
            pvCustomOptions.show()
        }
        RxViewHelper.clicks(user_xueli).subscribe {
            KeyboardUtil.hideKeyboard(this)
            pvCheckState = PVCheckState.EDUCATION
            pvCustomOptions.setTitleText(getString(R.string.choose_your_education))
            pvCustomOptions.setPicker(educationList)
            pvCustomOptions.show()
        }
        RxViewHelper.clicks(user_emotion).subscribe {
            KeyboardUtil.hideKeyboard(this)
            pvCheckState = PVCheckState.EMOTIONAL
            pvCustomOptions.setTitleText(getString(R.string.choose_your_emotion))
            pvCustomOptions.setPicker(emotionalList)
            pvCustomOptions.show()
        }
        RxViewHelper.clicks(user_work).subscribe {
            KeyboardUtil.hideKeyboard(this)
            pvCheckState = PVCheckState.WORK
            pvCustomOptions.setTitleText(getString(R.string.choose_your_work))
            pvCustomOptions.setPicker(workList)
            pvCustomOptions.show()
        }
        // Province data is reloaded only when options1Items is empty. initJsonData runs on the
        // current thread, and the Observable only defers showPickerView to a later main-thread
        // pass.
        RxViewHelper.clicks(user_location).subscribe {
            KeyboardUtil.hideKeyboard(this)
            if (options1Items.isEmpty()) {
                AppLog.info("KK", "重新加载省市区数据")
                initJsonData()
                Observable.just(Unit).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe {
                    showPickerView()
                }
            } else {
                AppLog.info("KK", "不用重新加载省市区数据")
                showPickerView()
            }
        }
        //初始化上传 监听者
        imageUploadDataSource.uploadResult.observe(this) { resource ->
            if (resource != null && resource.status == Status.SUCCESS && !resource.data.isNullOrBlank()) {
                mAlbumSelectedShowAdapter?.compressUploadState = VIDEO_STATE.UPLOAD_SUCCESS(resource.data!!)
                viewModel.videoUploadUrl.value = resource.data
            } else {
                // A null resource, a status other than success or blank data all mark the adapter
                // VIDEO_STATE_FAILED.
                mAlbumSelectedShowAdapter?.compressUploadState = VIDEO_STATE.VIDEO_STATE_FAILED
                mFileUploadListener.onFail()
            }
        }

        // Only the fifth constructor argument differs between genders. isShowVideoUpload is read
        // at this point, so its value must be set before initActivity runs.
        mAlbumSelectedShowAdapter = if (GSUserSdk.getInstance().isMale) {
            AlbumSelectedShowAdapter(this, mStringList, audit, 6, 1, isShowVideoUpload)
        } else {
            AlbumSelectedShowAdapter(this, mStringList, audit, 6, 2, isShowVideoUpload)
        }

        // The album is shown as a three-column grid.
        rv_my_album.layoutManager = GridLayoutManager(this, 3)
        rv_my_album.setHasFixedSize(true)
        rv_my_album.adapter = mAlbumSelectedShowAdapter
        mAlbumSelectedShowAdapter?.setOnItemClickListener(object : AlbumSelectedShowAdapter.OnItemClickListener {
            override fun onVideoClick() {
                dealVideoClick()
            }

            override fun onAddClick(maxSelectNum: Int) {
                // isValidClick drops taps within 1000 ms of the last accepted one. isHeadUpload is
                // set to false so that uploads are appended to the album.
                if (isValidClick()) {
                    isHeadUpload = false
                    upload(maxSelectNum)
                }
            }
        })

        // The label create page receives the current lableList, and its result comes back under
        // REQUEST_LABEL.
        val manager = FlowLayoutManager()
        rv_my_label.layoutManager = manager
        lableAdapter = LableItemAdapter(this, lableList, 1)
        rv_my_label.adapter = lableAdapter
        lableAdapter?.setOnItemClickListener(object : LableItemAdapter.OnItemClickListener {
            override fun onAddClick() {
                if (isValidClick()) {
                    jumpService.openLableCreate(this@GSUserEditVMActivity, REQUEST_LABEL, lableList)
                }
            }
        })
    }

    /**
     * Rebuilds profile.photo from initialStringList, blanking each deleted URL in place so that
     * positions are kept: initial [a, b, c] with b deleted gives [a, "", c]. initialStringList
     * itself is changed. Photos added in this session are not included here; the deleteSuccess
     * observer writes the full album afterwards.
     */
    private fun delicsToUserInfo(m: GSUserInfo?) {
        // If the photo list exists it is cleared. If it is null, a new list is assigned, and when
        // profile itself is null nothing is written.
        m?.profile?.photo?.clear() ?: run {
            m?.profile?.photo = ArrayList()
        }
        for (s in delStringList) {
            for (i in initialStringList.indices) {
                if (s == initialStringList[i]) {
                    initialStringList[i] = ""
                }
            }
        }
        m?.profile?.photo?.addAll(initialStringList)
    }

    /**
     * Replaces profile.photo with the album minus the video slot, including photos added in this
     * session.
     */
    private fun addPicsToUserInfo(m: GSUserInfo?) {
        removeVideoFromPics()
        m?.profile?.photo?.clear() ?: run {
            m?.profile?.photo = ArrayList()
        }
        m?.profile?.photo?.addAll(mStringListTemp)
    }

    /**
     * Female users, and male users with isNeekCheck, save only when hasInfoComp returns false;
     * hasInfoComp shows its own message for the first missing item. Other male users save without
     * that check. With no edits the page just closes, after a short message.
     */
    private fun onCompeleteClick() {
        val m = GSUserSdk.getInstance().userModel
        val isCommiting = !GSUserSdk.getInstance().isMale || isNeekCheck
        // Because of short-circuiting, hasInfoComp and its message run only when isCommiting is
        // true.
        if (!isCommiting || !hasInfoComp()) {
            if (!hasEdit(m)) {
                AppLog.info("GSUserEditVMActivity Complete", "hasEdit return")
                val message = getString(R.string.data_not_update)
                EOSToast.showShort(message)
                removeFromStack()
                finish()
                return
            }
            if (m.profile?.sign != signature) {
                m.profile?.sign = signature
            }

            //信息更新放在这里
            if (birthdayTemp.isNotBlank()) {
                m.profile?.birthday = birthdayTemp
            }
            if (statureTemp.isNotBlank()) {
                m.profile?.stature = statureTemp
            }

            if (salaryTemp.isNotBlank()) {
                m.profile?.salary = salaryTemp
            }
            if (educationTemp.isNotBlank()) {
                m.profile?.education = educationTemp
            }
            if (locationTemp.isNotBlank()) {
                m.profile?.position = locationTemp
            }
            if (workTemp.isNotBlank()) {
                m.profile?.job = workTemp
            }
            if (emotionTemp != 0) {
                m.profile?.marriage = emotionTemp
            }
            // portrait and nick overwrite the stored values only when non-empty and different from
            // them.
            if (m.profile?.portrait != portrait && portrait.isNotEmpty()) {
                m.profile?.portrait = portrait
            }
            if (m.profile?.nick != nick && nick.isNotEmpty()) {
                m.profile?.nick = nick
            }

            // Set before the update so the saveSuccess observer knows to close the page.
            isSaveFinishing = true
            dialog.show()
            // Without deletions a single save is made. With deletions the first save carries the
            // blanked list and flag 1, and the deleteSuccess observer then makes a second save
            // with the full album.
            if (delStringList.isEmpty()) {
                addPicsToUserInfo(m)
                AppLog.info("GSUserEditVMActivity Complete", "only save $m")
                viewModel.updateUserInfo(m)
            } else {
                delicsToUserInfo(m)
                AppLog.info("GSUserEditVMActivity Complete", "delete and save $m")
                viewModel.updateUserInfo(m, 1)
            }
        } else {
            AppLog.info("GSUserEditVMActivity Complete", "hasInfoComp return")
        }
    }

    /**
     * Returns false only when nothing differs: the signature equals the stored sign (null counts
     * as ""), every *Temp is blank, emotionTemp is 0, isChange is false, and nick and portrait are
     * blank.
     */
    private fun hasEdit(m: GSUserInfo): Boolean {
        if ((m.profile?.sign ?: "") == signature && birthdayTemp.isBlank() && statureTemp.isBlank() && salaryTemp.isBlank()
            && educationTemp.isBlank() && locationTemp.isBlank() && workTemp.isEmpty() && emotionTemp == 0 && !isChange
            && nick.isBlank() && portrait.isBlank()
        ) {
            return false
        }
        return true
    }

    /**
     * Keeps at most two decimals and truncates toward zero, so 4.999 gives "4.99" and 4.0 gives
     * "4".
     */
    fun formatIntegral(number: Double): String {
        val df = DecimalFormat("0.##")
        df.roundingMode = RoundingMode.DOWN
        df.maximumFractionDigits = 2
        return df.format(number)
    }

    /**
     * Clears videoPath. Slot 0 is blanked and the adapter's videoState is set to 2 only when the
     * album has entries.
     */
    private fun deleteMyVideo() {
        videoPath = ""
        if (mStringList.size > 0) {
            mStringList[0] = videoPath
            mAlbumSelectedShowAdapter?.videoState = 2
            isShowAlbumHint()
            mAlbumSelectedShowAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Expects mStringList to already hold the video slot. It is called first with the local path
     * when compression is pending, and later with the uploaded URL.
     */
    private fun setMyVideo(url: String) {
        //视频数据更新到视频列表
        mStringList[0] = url
        videoPath = url
        mAlbumSelectedShowAdapter?.videoState = 1
        mAlbumSelectedShowAdapter?.notifyDataSetChanged()
    }

    /**
     * Accepts only videos at least as tall as they are wide: 1080 wide by 1920 high passes, while
     * 1920 by 1080 is rejected with a message. A square video passes.
     */
    private fun durationCheck(path: String) {
        val videoBean = VideoInfoUtil.getVideoInfo(path)

        val width = videoBean.width
        val height = videoBean.height
        val rotation = videoBean.rotation

        //只接受竖屏视频
        if (height < width) {
            EOSToast.showShort(getString(R.string.vertica_video_please))
            return
        }
        uploadVideoLocal(path)
    }

    /**
     * 压缩视频
     *
     * @param input 视频路径
     */
    private fun compressVideo(input: String) {
        // The compressor receives videoMaxSize / 1024 / 1024f, which is 4.0 by default. Pending
        // shows the local file in slot 0 at once, running reports progress to the adapter, success
        // uploads the compressed output, and failure clears the slot.
        FFmpegCompressor.createTask(this, input, videoMaxSize / 1024 / 1024f).start(input)
            .observeState(this) {
                when (it) {
                    is FFM_SUCCESS -> {
                        //压缩成功 先走本地上传
                        imageUploadDataSource.uploadFile(it.path)
                        mAlbumSelectedShowAdapter?.compressUploadState = VideoCompressUploadState.fromFfmState(it)
                        // The adapter ends this branch in Uploading; the uploadResult observer in
                        // initActivity replaces that state with success or failure.
                        mAlbumSelectedShowAdapter?.compressUploadState = VideoCompressUploadState.Uploading
                    }
                    is FFM_FAILED -> {
                        //压缩失败 提示 放弃视频
                        EOSToast.showShort(getString(R.string.upload_fail_retry))
                        // The video is dropped on failure, so the user has to pick it again.
                        deleteMyVideo()
                        mAlbumSelectedShowAdapter?.compressUploadState = VideoCompressUploadState.fromFfmState(it)
                    }
                    is FFM_RUNNING -> {
                        mAlbumSelectedShowAdapter?.compressUploadState = VideoCompressUploadState.fromFfmState(it)
                    }
                    is FFM_PEND -> {
                        mAlbumSelectedShowAdapter?.compressUploadState = VideoCompressUploadState.fromFfmState(it)
                        setMyVideo(input)
                    }
                }
            }
    }

    /**
     * Only result code 1 with a non-empty path continues to dealImg; any other result is dropped
     * without a message.
     */
    private fun compressImage(file: File) {
        ImageCompressUtil.compress(lifecycleScope, file, 1024) { path, code ->
            if (code == 1 && !path.isNullOrEmpty()) {
                dealImg(path)
            }
        }
    }

    private fun dealImg(path: String) {
        // The upload dialog is shown allowing state loss and tagged with this class's simple name.
        ImageUploadDialog.newInstance(path, 2)
            .setUploadListener(object : ImageUploadDialog.FileUploadListener {
                override fun onSuccess(url: String?) {
                    if (url.isNullOrBlank()) {
                        onFail()
                        return
                    }
                    // Same routing as mFileUploadListener: true targets the avatar, false appends
                    // to the album and sets isChange, and null ignores the URL.
                    isHeadUpload?.apply {
                        if (this) {
                            if (GSUserSdk.getInstance().isMale) {
                                portraitView.loadNoplaceHolder(url, 1)
                            } else {
                                portraitView.loadNoplaceHolder(url, 1)
                            }
                            //保存路径，在保存时统一上传
                            portrait = url
                        } else {
                            mStringList.add(url)
                            isChange = true
                            isShowAlbumHint()
                            mAlbumSelectedShowAdapter?.notifyDataSetChanged()
                        }
                    }
                }

                override fun onFail() {
                    EOSToast.showShort(getString(R.string.upload_fail))
                }
            }).showAllowingStateLoss(supportFragmentManager, this.javaClass.simpleName)
    }

    /**
     * Observers are registered before requestUserInfo. The userInfo result fills the fields
     * through showUserInfo, and the gsUserInfo result feeds the labels, the audit state and the
     * male completion tip.
     */
    override fun subscribe() {
        viewModel.requestTaskTips()
        viewModel.requestEditTaskTip()
        // A null model hides the task card; otherwise its name is shown with "+" and its number.
        viewModel.photoTaskTip.observe(this) { model: TaskTipModel? ->
            if (model != null) {
                cl_photo_task_tip.visibility = View.VISIBLE
                tv_photo_task_tip.text = model.name
                tv_photo_task_tip_num.text = "+" + model.num
            } else {
                cl_photo_task_tip.visibility = View.GONE
            }
        }
        viewModel.albumTaskTip.observe(this) { model: TaskTipModel? ->
            if (model != null) {
                cl_album_task_tip.visibility = View.VISIBLE
                tv_album_task_tip.text = model.name
                tv_album_task_tip_num.text = "+" + model.num
            } else {
                cl_album_task_tip.visibility = View.GONE
            }
        }
        viewModel.editTaskTip.observe(this) { model: TaskTipModel? ->
            if (model != null) {
                cl_edit_task_tip.visibility = View.VISIBLE
                tv_edit_task_tip.text = model.name
                tv_edit_task_tip_num.text = "+" + model.num
            } else {
                cl_edit_task_tip.visibility = View.GONE
            }
        }
        viewModel.userInfo.observe(this) {
            showUserInfo(it)
        }
        viewModel.requestUserInfo()
        viewModel.gsUserInfo.observe(this) {
            labelInit(it)
            auditInit(it)
            // The tip is only ever shown here and is never hidden by this observer.
            if (GSUserSdk.getInstance().isMale && !isDataCommit(it)) {
                tv_tip.visibility = View.VISIBLE
                tv_tip.text = getString(R.string.improve_information_2)
            }
        }
        viewModel.saveSuccess.observe(this) {
            if (it) {
                EOSToast.showShort(getString(R.string.updata_success))
                // FEMALE_SUBMIT_UIDS is a comma-separated uid list with a trailing comma. The
                // first successful save for a female uid turns "" into "123," and posts
                // female_submit_info; after that, "123," splits into ["123", ""], so the event is
                // not posted again for that uid.
                val submittedUids = SpHelper.getInstance().get(SpHelper.Keys.FEMALE_SUBMIT_UIDS, "")
                val currentUid = GSUserSdk.getInstance().uid.toString()
                if (!submittedUids.split(",").contains(currentUid) && !GSUserSdk.getInstance().isMale) {
                    SpHelper.getInstance().putValue(SpHelper.Keys.FEMALE_SUBMIT_UIDS, submittedUids + currentUid + ",")
                    EventBus.getDefault().post(UserEventMessage("female_submit_info", ""))
                }
                dialog.dismiss()
                // The page closes only for saves started from onCompeleteClick; this includes the
                // second save made after a delete pass.
                if (isSaveFinishing) {
                    Thread.sleep(500L)
                    removeFromStack()
                    finish()
                }
            }
        }
        // After the delete pass, the user model is read again, the picker values and full album
        // are applied, and the model is saved a second time; that result arrives through
        // saveSuccess.
        viewModel.deleteSuccess.observe(this) {
            //删除相册图片后再保存资料
            if (it) {
                val gsUserInfo = GSUserSdk.getInstance().userModel
                stayUserEdit(gsUserInfo)
                addPicsToUserInfo(gsUserInfo)
                AppLog.info("删除相册", gsUserInfo.toString())
                viewModel.updateUserInfo(gsUserInfo)
            }
        }
        // Any error closes the loading dialog and is shown as a short message. isSaveFinishing
        // stays true, so a later successful save still closes the page.
        viewModel.errorMessage.observe(this) {
            if (dialog.isShowing) {
                dialog.dismiss()
            }
            EOSToast.showShort(it)
        }
        // The stored video is requested only if the video slot is already enabled when subscribe
        // runs.
        if (isShowVideoUpload) {
            viewModel.requestMyVideo()
            viewModel.myVideo.observe(this) {
                initMyVideo(it)
            }
        }
        // Set by the uploadResult observer in initActivity. An empty value shows the failure
        // message and leaves the album unchanged.
        viewModel.videoUploadUrl.observe(this) {
            if (!StringUtil.isEmpty(it)) {
                EOSToast.showShort(getString(R.string.upload_success))
                setMyVideo(it)
            } else {
                EOSToast.showShort(getString(R.string.upload_fail))
            }
        }

        // Province data is loaded once at startup; the location click reloads it only when
        // options1Items is still empty.
        initJsonData()
        Observable.just(Unit).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe {
        }
    }

    /**
     * Reads province.json from assets. options1Items is replaced, while options2Items and
     * options3Items are appended to in province order, so index i in all three lists refers to the
     * same province.
     */
    private fun initJsonData() {
        val JsonData = JsonFileReader().read(this, "province.json")//获取assets目录下的json文件数据
        val jsonBean = parseData(JsonData)//用Gson 转成实体
        options1Items = jsonBean
        AppLog.info("KK", "数据是否异常:" + (JsonData == null))
        //遍历省份
        for (i in jsonBean.indices) {
            //该省的城市列表（第二级）
            val cityList = ArrayList<String>()
            //该省的所有地区列表（第三级）
            val province_AreaList = ArrayList<ArrayList<String>>()

            //遍历该省份的所有城市
            for (c in 0 until jsonBean[i].cityList.size) {
                //城市名字
                val cityName: String = jsonBean[i].cityList[c].name
                cityList.add(cityName)

                //该城市的所有地区列表
                val city_AreaList = ArrayList<String>()
                // Each city's area names are copied into their own list, giving
                // options3Items[i][c] for city c of province i.
                city_AreaList.addAll(jsonBean[i].cityList[c].area)

                //添加该城市所有地区数据
                province_AreaList.add(city_AreaList)
            }

            //添加城市数据
            options2Items.add(cityList)

            //添加地区数据
            options3Items.add(province_AreaList)
        }
    }

    /**
     * A null info is ignored. Otherwise the avatar, album, signature and every row are refreshed
     * from the server values.
     */
    private fun showUserInfo(info: GSUser.Info?) {
        info?.let {
            // portraitUrl is what hasInfoComp accepts as an existing avatar. Male users keep it
            // only with isNeekCheck.
            if (GSUserSdk.getInstance().isMale) {
                if (isNeekCheck) {
                    portraitUrl = it.url
                }
                portraitView.loadNoplaceHolder(it.url, 1)
            } else {
                portraitUrl = it.url
                portraitView.loadNoplaceHolder(it.url, 2)
            }
            // The album is rebuilt in place: the video slot with the current videoPath comes first
            // when enabled, then each non-blank server photo, which is also added to
            // initialStringList. Because blank photos are skipped, positions can differ from the
            // server array, and auditInit's photosAudit map is keyed by URL.
            mStringList.clear()
            initialStringList.clear()

            if (isShowVideoUpload) {
                mStringList.add(videoPath)
            }

            it.photo?.forEach { s ->
                if (!s.isNullOrBlank()) {
                    mStringList.add(s)
                    initialStringList.add(s)
                }
            }
            isShowAlbumHint()
            mAlbumSelectedShowAdapter?.notifyDataSetChanged()

            if (it.signature.isNullOrBlank()) {
                et_jiaoyouxuanyan_content.setText("")
            } else {
                et_jiaoyouxuanyan_content.setText(it.signature)
            }

            if (it.name.isNullOrBlank()) {
                user_nick.findViewById<TextView>(R.id.tv_content).hint = getString(R.string.nikename_please)
            } else {
                user_nick.findViewById<TextView>(R.id.tv_content).text = it.name
                user_nick.findViewById<TextView>(R.id.tv_content).setTextColor(colorHaveValue)
            }

            if (it.birthday.isNullOrBlank() || "0" == it.birthday) {
                user_age.findViewById<TextView>(R.id.tv_content).hint = getString(R.string.choose_your_brithday)
            } else {
                user_age.findViewById<TextView>(R.id.tv_content).text = it.birthday
                user_age.findViewById<TextView>(R.id.tv_content).setTextColor(colorHaveValue)
            }

            if (it.height.isNullOrBlank()) {
                user_shengao.findViewById<TextView>(R.id.tv_content).hint = getString(R.string.chose_your_height)
            } else {
                user_shengao.findViewById<TextView>(R.id.tv_content).text = it.height
                user_shengao.findViewById<TextView>(R.id.tv_content).setTextColor(colorHaveValue)
            }
            if (it.monthlyIncome.isNullOrBlank()) {
                user_yueshouru.findViewById<TextView>(R.id.tv_content).hint = getString(R.string.choose_your_income)
            } else {
                user_yueshouru.findViewById<TextView>(R.id.tv_content).text = it.monthlyIncome
                user_yueshouru.findViewById<TextView>(R.id.tv_content).setTextColor(colorHaveValue)
            }

            if (it.education.isNullOrBlank()) {
                user_xueli.findViewById<TextView>(R.id.tv_content).hint = getString(R.string.choose_your_education)
            } else {
                user_xueli.findViewById<TextView>(R.id.tv_content).text = it.education
                user_xueli.findViewById<TextView>(R.id.tv_content).setTextColor(colorHaveValue)
            }
            // Location is always drawn in black. A blank position shows the literal 未知, the same
            // text showPickerView treats as a province-only choice.
            user_location.findViewById<TextView>(R.id.tv_content).setTextColor(colorHaveValue)

            if (it.position.isNullOrBlank()) {
                user_location.findViewById<TextView>(R.id.tv_content).text = "未知"
            } else {
                user_location.findViewById<TextView>(R.id.tv_content).text = it.position
            }
            if (it.work.isNullOrEmpty()) {
                user_work.findViewById<TextView>(R.id.tv_content).hint = getString(R.string.choose_your_work)
            } else {
                user_work.findViewById<TextView>(R.id.tv_content).text = it.work
                user_work.findViewById<TextView>(R.id.tv_content).setTextColor(colorHaveValue)
            }
            // Code 0 shows the hint; any other code reads emotionalList[emotion - 1], so code 3
            // shows the third entry.
            if (it.emotion == 0) {
                user_emotion.findViewById<TextView>(R.id.tv_content).hint = getString(R.string.choose_your_emotion)
            } else {
                user_emotion.findViewById<TextView>(R.id.tv_content).text = emotionalList[it.emotion - 1]
                user_emotion.findViewById<TextView>(R.id.tv_content).setTextColor(colorHaveValue)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.user_activity_edit
    }

    override fun createViewModel(): Class<GSUserEditVMViewModel> {
        return GSUserEditVMViewModel::class.java
    }

    /**
     * Male users without isNeekCheck never see the album hint. For everyone else it shows while
     * the album has fewer than 3 photos, or fewer than 4 entries counting the video slot; for
     * example, the slot plus 2 photos gives size 3, so the hint shows.
     */
    private fun isShowAlbumHint() {
        if (GSUserSdk.getInstance().isMale && !isNeekCheck) {
            tv_my_album_hint.visibility = View.GONE
        } else {
            val position = if (isShowVideoUpload) 4 else 3
            if (mStringList.size < position) {
                tv_my_album_hint.visibility = View.VISIBLE
            } else {
                tv_my_album_hint.visibility = View.GONE
            }
        }
    }

    /**
     * Returns true when something is missing, after showing a message for the first gap in this
     * order: avatar, declaration, album, personal rows, labels. It returns false only when all are
     * present. Location is not checked.
     */
    private fun hasInfoComp(): Boolean {
        if (portrait.isEmpty() && portraitUrl.isEmpty()) {
            EOSToast.showShort(getString(R.string.improve_avatar))
            return true
        }
        if (et_jiaoyouxuanyan_content.text.isNullOrEmpty()) {
            EOSToast.showShort(getString(R.string.improve_declaration))
            return true
        }
        if (tv_my_album_hint.visibility == View.VISIBLE) {
            EOSToast.showShort(getString(R.string.improve_album))
            return true
        }
        // These checks read the text shown in each row. Rows filled only with a hint have empty
        // text, so any row never given a value fails the check.
        val age = user_age.findViewById<TextView>(R.id.tv_content).text
        val shengao = user_shengao.findViewById<TextView>(R.id.tv_content).text
        val yueshouru = user_yueshouru.findViewById<TextView>(R.id.tv_content).text
        val xueli = user_xueli.findViewById<TextView>(R.id.tv_content).text
        val work = user_work.findViewById<TextView>(R.id.tv_content).text
        val emotion = user_emotion.findViewById<TextView>(R.id.tv_content).text

        if (age.isNullOrBlank() || shengao.isNullOrBlank() || yueshouru.isNullOrBlank()
            || xueli.isNullOrBlank() || work.isNullOrEmpty() || emotion.isNullOrEmpty()) {
            EOSToast.showShort(getString(R.string.improve_personal_data))
            return true
        }
        if (lableList.isEmpty()) {
            EOSToast.showShort(getString(R.string.improve_personal_label))
            return true
        }
        return false
    }

    /**
     * Accepts a click only if more than 1000 ms have passed since the last accepted one. With an
     * accepted click at t, a click at t+800 is rejected and one at t+1200 is accepted.
     */
    private fun isValidClick(): Boolean {
        val flag: Boolean
        val curClickTime = System.currentTimeMillis()
        if (curClickTime - lastClickTime > 1000) {
            flag = true
            lastClickTime = curClickTime
        } else {
            flag = false
        }
        return flag
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A URL returned under REQUEST_PHOTO_UPLOAD is removed from the album and recorded in
        // delStringList for the delete pass at save.
        if (REQUEST_PHOTO_UPLOAD == requestCode) {
            if (data != null && data.hasExtra("url")) {
                data.getStringExtra("url")?.let { url ->
                    mStringList.remove(url)
                    // remove drops only the first matching entry in mStringList.
                    delStringList.add(url)
                    isShowAlbumHint()
                    mAlbumSelectedShowAdapter?.notifyDataSetChanged()
                    isChange = true
                }
            }
        } else if (REQUEST_VIDEO_PATH == requestCode) {
            if (data != null && data.hasExtra("path")) {
                data.getStringExtra("path")?.let { durationCheck(it) }
            }
        } else if (REQUEST_VIDEO_COMPRESS == requestCode) {
            if (data != null && data.hasExtra("path")) {
                data.getStringExtra("path")?.let { uploadVideoLocal(it) }
            }
        } else if (REQUEST_VIDEO_PREVIEW == requestCode) {
            // A successful preview result clears the local video slot; the server side is updated
            // only by a later save.
            if (data?.getBooleanExtra("isSuc", false) == true) {
                deleteMyVideo()
            }
        } else if (REQUEST_LABEL == requestCode && resultCode == Activity.RESULT_OK) {
            val myLable = data?.getSerializableExtra("myLable") as MyLableList
            // Labels are replaced wholesale. A null list leaves lableList empty, and the adapter
            // is not refreshed in that case.
            isChange = true
            lableList.clear()
            myLable.list?.let {
                lableList.addAll(it)
                lableAdapter?.setData(lableList)
                lableAdapter?.notifyDataSetChanged()
            }
        } else if (REQUEST_NICK == requestCode && resultCode == Activity.RESULT_OK) {
            // A missing extra gives an empty nick, which hasEdit and onCompeleteClick treat as no
            // nickname change.
            nick = data?.getStringExtra("nick") ?: ""
            user_nick.findViewById<TextView>(R.id.tv_content).text = nick
        }
    }

    /**
     * Leaves directly only when nothing is edited and no video job is running; otherwise the user
     * must confirm losing the changes in a dialog.
     */
    override fun onBackPressed() {
        val m = GSUserSdk.getInstance().userModel
        if (!hasEdit(m) && (mAlbumSelectedShowAdapter?.isVideoCompressUploadRunning() != true)) {
            super.onBackPressed()
        } else {
            val txt = getString(R.string.not_save_tip)
            TipDialog.show(
                this,
                content = txt,
                cancel = getString(R.string.dialog_cancel),
                cancelListener = {
                },
                ok = getString(R.string.dialog_confirm),
                okListener = {
                    it.dismiss()
                    super.onBackPressed()
                }
            )
        }
    }

    /** The labels and the album's opening as the page's listeners (user.album.select) call them. */
    fun getMyLables(): MutableList<Lable> = lableList

    /**
     * Goes straight to the album picker, without PhotoSelectDialog or isValidClick, and leaves
     * isHeadUpload as it is, so the results follow whichever target was set last.
     */
    fun openAlbum(maxSelectNum: Int) = dealHasPermissionsAlbum(maxSelectNum)
}
