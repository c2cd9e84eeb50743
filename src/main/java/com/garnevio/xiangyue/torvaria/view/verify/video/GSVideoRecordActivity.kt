/*
 * Hosts video recording and previewing by swapping two fragments in one container and acting as
 * their VideoListener. Each fragment reports back through the listener callbacks. A finished
 * recording stores its path, then either returns it at once when the caller asked for cutting or
 * moves to the preview fragment. Upload success or a result from request 1004 returns the path to
 * the caller. currentType tracks which fragment is shown, so back presses step from preview to
 * recording before closing the screen.
 */
package com.garnevio.xiangyue.torvaria.view.verify.video

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.garnevio.xiangyue.rmbasecomponent.activity.BaseActivity
import com.garnevio.xiangyue.torvaria.R

import app.rx.view.RxViews
import com.garnevio.xiangyue.torvaria.view.verify.video.preview.GSVideoPreviewFragment
import app.client.core.upload.media.video.callback.record.GSVideoRecordFragment

/**
 * 视频录制
 *
 * 通过startActivityForResult() 接收录像路径
 *
 */
class GSVideoRecordActivity : BaseActivity(), VideoListener {

    /**
     * It is set only in videoRecordStopListener. Reading it through getVideoPathListener or
     * uploadSuccessListener before any recording has stopped throws
     * UninitializedPropertyAccessException.
     */
    @get:JvmName("getRecordedVideoPath")
    lateinit var videoPath: String

    override fun getLayoutId(): Int {
        return R.layout.activity_video_record
    }

    var currentType:Int=0 //0 record ;1 preview
    var isNeedCut:Boolean=false
    var recordFragment: GSVideoRecordFragment = GSVideoRecordFragment()
    var previewFragment: GSVideoPreviewFragment = GSVideoPreviewFragment()

    companion object {
        private val KEY_IS_NEED_CUT = "isNeedCut"
        private val KEY_DURATION = "duration"
        // This lives in the companion, so one value is shared by every instance. setMaxDuration
        // changes it process-wide, and each onCreate overwrites it from the launching intent. The
        // value is in milliseconds, so the default 60 * 1000 is 60 seconds.
        private var maxDuration = 60 * 1000

        fun getNeedCutKey(): String {
            return KEY_IS_NEED_CUT
        }
        fun getDurationKey(): String {
            return KEY_DURATION
        }

        fun getMaxDuration(): Int {
            return maxDuration
        }

        fun setMaxDuration(duration: Int) {
            maxDuration = duration
        }
    }

    private fun initViews() {
        findViewById<View>(R.id.include2).findViewById<TextView>(R.id.include_tv_title).text="视频录制"
        RxViews.clicks(findViewById<View>(R.id.include2).findViewById(R.id.include_iv_back))
            .subscribe {
                removeFromStack()
                finish()
            }

        // Both fragments report to this activity, which is how their events reach the switch and
        // result methods below.
        recordFragment.videoListener = this
        previewFragment.videoListener = this
        switchToRecord()

        RxViews.clicks(findViewById(R.id.include_iv_back))
            .subscribe { onback() }
        findViewById<TextView>(R.id.include_tv_title).setText("视频录制")
    }
    private  fun  onback():Boolean{
        // From preview (currentType 1), back returns to recording without closing. From recording,
        // it closes the screen. Both branches report the event as handled.
        if (currentType!=0){
            switchToRecord()
            return true
        }else {
            removeFromStack()
            finish()
            return true
        }
    }

    override fun getVideoPathListener(): String {
        return videoPath
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
        // A missing extra yields false, which sends a finished recording to the preview step
        // instead of returning it directly.
        isNeedCut=intent?.getBooleanExtra(GSVideoRecordActivity.getNeedCutKey(),false)!!
        // A missing extra resets the shared limit to 60000 ms, even if setMaxDuration was called
        // earlier.
        maxDuration=intent?.getIntExtra(GSVideoRecordActivity.getDurationKey(),60000)!!
    }

    override fun onDestroy() {
        super.onDestroy()
        removeFromStack()
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode==KeyEvent.KEYCODE_BACK){
           // The back key is consumed here, so the system's default back handling never runs for
           // this screen.
           return onback()
        }
        return  false
    }

    override fun switchToRecordListener() {
        switchToRecord()
    }

    override fun videoRecordStartListener() {
    }

    override fun uploadSuccessListener() {
        val path = videoPath
        val intent = Intent()
            .putExtra("path", path)
        // The result code is 1, not Activity.RESULT_OK (which is -1). A caller must check for 1 to
        // accept an uploaded path, while the cut path below returns -1.
        setResult(1, intent)
        removeFromStack()
        finish()
    }

    override fun videoRecordStopListener(path: String) {
        videoPath = path
        // With cutting requested, the raw path is returned with RESULT_OK and the preview is
        // skipped.
        if (isNeedCut){
            val intent = Intent()
           intent.putExtra("path",path)
            setResult(Activity.RESULT_OK,intent)
            removeFromStack()
            finish()
        }else{
            switchToPreview()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 1004 with a "path" extra is forwarded. Any other result leaves the screen
        // open.
        if (1004 == requestCode) {
            if (data != null) {
                if (data.hasExtra("path")) {
                    val path = data.getStringExtra("path")
                    val intent = Intent()
                        .putExtra("path", path)
                    setResult(1, intent)
                    removeFromStack()
                    finish()
                }
            }
        }
    }

    fun switchToPreview() {
        currentType=1
        replaceFragment(previewFragment)
    }

    fun switchToRecord() {
        currentType=0
        replaceFragment(recordFragment)
    }
    fun replaceFragment(fragment: Fragment?){
        val transaction =  supportFragmentManager
            .beginTransaction()
        if (fragment!=null){
            transaction.replace(findViewById<FrameLayout>(R.id.root_view).id,fragment)
        }
        // Every switch pushes onto the back stack, even when fragment is null and the transaction
        // is otherwise empty.
        transaction.addToBackStack(null)
        transaction.commit()
    }
}
