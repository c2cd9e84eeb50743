/*
 * A bottom-sheet dialog that shows a grid of picture rows and sends the selected picture to a
 * caller callback. populateList fills the shared allList with fixed entries followed by the
 * caller's pictures, and PhotoAlbumAdapter renders that same list four per row. Clicks come back
 * through ChatPicClickListener and SendButtonStateListener, which reach the forwarding methods
 * here. The dialog must be created, so that onCreate has run, before refreshData is called.
 */
package app.dalmelia.chat.fragment

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.list.adapter.PhotoAlbumAdapter
import app.device.ToastUtils
import app.rx.view.RxViews
import com.garnevio.xiangyue.imbizcomponent.R
import com.garnevio.xiangyue.repository.source.api.ChatPic
import io.reactivex.functions.Consumer

/**
 * gold and isShowAlbum have defaults that the companion factory never overrides.
 */
class ChatPicSheet(
    context: Context,
    private var mDataList: ArrayList<ChatPic>,
    private val goldTip: String?,
    private val onSend: (ChatPic) -> Unit,
    private val photo: () -> Unit,
    private val selectPhoto: () -> Unit,
    private val goToSetting: () -> Unit,
    private val goToPicPreview: (Int) -> Unit,
    private val gold: Int = 0,
    private var isShowAlbum: Boolean = false,
) : Dialog(context) {
    /**
     * Stays null until onCreate runs initView, so any use before then is skipped by the safe
     * calls.
     */
    var photoAlbumAdapter: PhotoAlbumAdapter? = null
    /**
     * This one instance is handed to the adapter, so it is cleared and refilled in place rather
     * than reassigned.
     */
    var allList: MutableList<ChatPic> = mutableListOf()

    companion object{
        // Because gold stays 0, the cost label is hidden, and because isShowAlbum stays false, the
        // type-3 entry is not added.
        fun showDialog(
            context: Context,
            mDataList: ArrayList<ChatPic>,
            goldTip: String?,
            onSelect: (ChatPic) -> Unit,
            photo: () -> Unit,
            selectPhoto: () -> Unit,
            goToSetting: () -> Unit,
            goToPicPreview: (Int) -> Unit,
        ){
            ChatPicSheet(
                context,
                mDataList,
                goldTip,
                onSelect,
                photo,
                selectPhoto,
                goToSetting,
                goToPicPreview
            ).show()
        }
    }

    /**
     * Runs in the constructor before onCreate, so requestFeature comes before setContentView as
     * the window requires.
     */
    init {
        window?.run {
            setGravity(Gravity.BOTTOM)
            requestFeature(Window.FEATURE_NO_TITLE)
            setBackgroundDrawableResource(android.R.color.transparent)
            decorView.setPadding(0, 0, 0, 0)
            setDimAmount(0.5f)
            setWindowAnimations(R.style.CommonBottomDialogAnim)
            attributes = attributes.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_photo_album)
        initView()
    }

    private fun initView() {
        // A gold of 0 hides the cost label. A null tip builds the text as prefix string, gold,
        // suffix string, so gold 5 yields prefix + "5" + suffix. An empty tip hides the label, and
        // any other tip is shown as given.
        if (gold == 0) {
            findViewById<TextView>(R.id.tv_cost).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_cost).visibility = View.VISIBLE
            if (goldTip == null) {
                findViewById<TextView>(R.id.tv_cost).text =
                    context.getString(R.string.other_set_pictures) + gold + context.getString(R.string.gold_coin_piece)
            } else {
                if (goldTip.isEmpty()) {
                    findViewById<TextView>(R.id.tv_cost).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.tv_cost).text = goldTip
                }
            }
        }
        // Only the received pictures decide this label, because the fixed entries are always
        // listed.
        if (mDataList.isEmpty()) {
            findViewById<TextView>(R.id.tv_empty).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_empty).visibility = View.GONE
        }
        populateList(mDataList)
        photoAlbumAdapter = PhotoAlbumAdapter(context, allList, ChatPicClickListener(this))
        photoAlbumAdapter?.sendListener = SendButtonStateListener(this)
        findViewById<RecyclerView>(R.id.rv_album).layoutManager = GridLayoutManager(context, 4)
        findViewById<RecyclerView>(R.id.rv_album).adapter = photoAlbumAdapter
        RxViews.clicks(findViewById<TextView>(R.id.tv_cancel))
            .subscribe(Consumer<Unit> {
                dismiss()
            })
        RxViews.clicks(findViewById<TextView>(R.id.tv_send))
            .subscribe(Consumer<Unit> {
                // Without a selection, a toast is shown and the dialog stays open. With one, the
                // picture is sent before the dialog is dismissed.
                photoAlbumAdapter?.let { adapter ->
                    if(adapter.selectChatPic == null){
                        ToastUtils.showToast(context.getString(R.string.please_choose_pic))
                    }else{
                        onSend.invoke(adapter.selectChatPic!!)
                        dismiss()
                    }
                }
            })
    }

    /**
     * Row order is a type-1 entry, then a type-3 entry only when isShowAlbum is set, then a type-2
     * entry, then the received pictures. With isShowAlbum false and 5 pictures, there are 7 rows
     * and the pictures start at index 2.
     */
    private fun populateList(receivedList: ArrayList<ChatPic>): MutableList<ChatPic> {
        allList.clear()
        allList.add(ChatPic(0, "", 0, 1)) // 添加拍照
        if (isShowAlbum) allList.add(ChatPic(0, "", 0, 3)) // 添加相册
        allList.add(ChatPic(0, "", 0, 2)) // 添加选择相册
        allList.addAll(receivedList)
        return allList
    }

    /** The rows shown (ChatPicClickListener): the fixed entries, then the pictures. */
    fun getChatPics(): MutableList<ChatPic> = allList

    fun onCameraClicked() = photo()

    fun onSettingClicked() = goToSetting()

    fun onAlbumClicked() = selectPhoto()

    /** The picture at [index] of the received list, previewed. */
    fun onPicSelected(index: Int) = goToPicPreview(index)

    /**
     * Calls findViewById, so it needs the content view that onCreate sets.
     */
    fun refreshData(list: ArrayList<ChatPic>,isShowAlbum:Boolean) {
        if (list.isEmpty()) {
            findViewById<TextView>(R.id.tv_empty).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_empty).visibility = View.GONE
        }
        this.isShowAlbum = isShowAlbum
        populateList(list)
        // The selection is cleared because old row positions may not match the rebuilt list, and
        // the send label's colour is reset together with it.
        findViewById<TextView>(R.id.tv_send).setTextColor(context.resources.getColor(R.color.color_ff999999))
        photoAlbumAdapter?.selectChatPic = null
        photoAlbumAdapter?.notifyDataSetChanged()
    }
}
