/*
 * Lets a WebView's file input pick content through the system chooser and hands the chosen URI
 * back. Each open method stores the page's ValueCallback in a field and starts a chooser for a
 * result. The host Activity or Fragment must forward onActivityResult here, where the request code
 * selects the stored callback, which is answered once and then cleared. Single-URI callbacks use
 * code 1, and array callbacks use code 2.
 */
package web.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.tencent.smtt.sdk.ValueCallback

class WebOpenPhotosManager {

	/**
	 * Pending callback for openFileChooserImpl, answered under FILE_CHOOSER_REQUEST_CODE.
	 */
	private var uploadMessage: ValueCallback<Uri>? = null
	/**
	 * Pending array callback for openFileChooseImplForAndroid, answered under
	 * IMAGE_CHOOSER_REQUEST_CODE.
	 */
	private var uploadMessageForAndroid5: ValueCallback<Array<Uri>>? = null

	companion object {
		const val FILE_CHOOSER_REQUEST_CODE = 1
		const val IMAGE_CHOOSER_REQUEST_CODE = 2
	}

	/**
	 * 打开本地文件，这里因为是在Fragment中使用，传入fragment
	 */
	fun openFileChooseImplForAndroid(fragment: Fragment, filePathCallback: ValueCallback<Array<Uri>>) {
		// Replaces any array callback that is still pending, so only the latest one receives the
		// result.
		uploadMessageForAndroid5 = filePathCallback
		val i = Intent(Intent.ACTION_GET_CONTENT)
		i.addCategory(Intent.CATEGORY_OPENABLE)

		// The wildcard type lets EXTRA_MIME_TYPES restrict the picker to images and videos, while
		// the Activity form allows images only.
		i.type = "*/*"
		i.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*"))

		val chooserIntent = Intent(Intent.ACTION_CHOOSER)
		chooserIntent.putExtra(Intent.EXTRA_INTENT, i)
		chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser")
		fragment.startActivityForResult(chooserIntent, IMAGE_CHOOSER_REQUEST_CODE)
	}

	/**
	 *打开文件选择器 ，因为是在Fragment中使用 传入fragment
	 */
	/** The fragment form under the name the web chrome client calls. */
	@Suppress("UNCHECKED_CAST")
	fun openFileChooseImplForAndroidFragment(fragment: Fragment, filePathCallback: ValueCallback<out Array<out Uri>>) =
		openFileChooseImplForAndroid(fragment, filePathCallback as ValueCallback<Array<Uri>>)

	fun openFileChooserImpl(fragment: Fragment, uploadMsg: ValueCallback<Uri>) {
		uploadMessage = uploadMsg
		val i = Intent(Intent.ACTION_GET_CONTENT)
		i.addCategory(Intent.CATEGORY_OPENABLE)
		i.type = "image/*"
		fragment.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILE_CHOOSER_REQUEST_CODE)
	}

	/**
	 * 打开文件选择器  传入Activity
	 */
	fun openFileChooserImpl(activity: Activity, uploadMsg: ValueCallback<Uri>) {
		uploadMessage = uploadMsg
		val i = Intent(Intent.ACTION_GET_CONTENT)
		i.addCategory(Intent.CATEGORY_OPENABLE)
		i.type = "image/*"
		activity.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILE_CHOOSER_REQUEST_CODE)
	}

	/**
	 * 打开本地文件
	 */
	fun openFileChooseImplForAndroid(activity: Activity, filePathCallback: ValueCallback<Array<Uri>>) {
		uploadMessageForAndroid5 = filePathCallback
		val i = Intent(Intent.ACTION_GET_CONTENT)
		i.addCategory(Intent.CATEGORY_OPENABLE)
		i.type = "image/*"
		val chooserIntent = Intent(Intent.ACTION_CHOOSER)
		chooserIntent.putExtra(Intent.EXTRA_INTENT, i)
		chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser")
		activity.startActivityForResult(chooserIntent, IMAGE_CHOOSER_REQUEST_CODE)
	}


	/**
	 * 回调结果
	 */
	fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
		// Results with other request codes fall through untouched, so the host can forward every
		// result here.
		if (requestCode == IMAGE_CHOOSER_REQUEST_CODE || requestCode == FILE_CHOOSER_REQUEST_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				when (requestCode) {
					FILE_CHOOSER_REQUEST_CODE -> {
						// The URI is passed on even when it is null.
						uploadMessage?.onReceiveValue(intent?.data)
						uploadMessage = null
					}
					IMAGE_CHOOSER_REQUEST_CODE -> {
						// An OK result with no data URI yields an empty array, not null.
						if (null != intent?.data) {
							uploadMessageForAndroid5?.onReceiveValue(arrayOf(intent.data!!))
						} else {
							uploadMessageForAndroid5?.onReceiveValue(arrayOf())
						}
						uploadMessageForAndroid5 = null
					}
				}
			} else {
				// On any non-OK result, each pending callback receives null and is then cleared.
				if (null != uploadMessageForAndroid5) {
					uploadMessageForAndroid5?.onReceiveValue(null)
					uploadMessageForAndroid5 = null
				}

				if (uploadMessage != null) {
					uploadMessage?.onReceiveValue(null)
					uploadMessage = null
				}
			}
		}
	}
}
