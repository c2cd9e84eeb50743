package com.garnevio.xiangyue.commoncomponent.track.code

import app.tracker.annotation.LogReport
import app.util.TrackableModel
import tech.fenmeria.tracker.model.LogType

/** The app update dialog's events, each with the version offered. */
@LogReport(md_etype = LogType.Action, md_eid = "update_apk_dialog_show")
class UpdateApkDialogShowTimeTrack(val version: String?) : TrackableModel

@LogReport(md_etype = LogType.Action, md_eid = "update_apk_cancel_click")
class UpdateApkCancelClickTrack(val version: String?) : TrackableModel

@LogReport(md_etype = LogType.Action, md_eid = "update_apk_update_click")
class UpdateApkUpdateClickTrack(val version: String?) : TrackableModel

@LogReport(md_etype = LogType.Action, md_eid = "update_apk_update_complete")
class UpdateApkUpdateCompleteTrack(val version: String?) : TrackableModel

@LogReport(md_etype = LogType.Action, md_eid = "update_apk_update_fail")
class UpdateApkUpdateFailTrack(val version: String?) : TrackableModel

/** The settings' pairing switch: type 1 on, 2 off, with the day it was switched. */
@LogReport(md_etype = LogType.Action, md_eid = "pair_receive_switch")
class PairReceiveSwitchTrack(val type: Int, val date: String) : TrackableModel
