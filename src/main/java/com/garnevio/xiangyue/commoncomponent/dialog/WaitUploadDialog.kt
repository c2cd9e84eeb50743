package com.garnevio.xiangyue.commoncomponent.dialog

/** The wait dialog (a message while something loads or uploads) under the name the web and chat screens use. */
typealias WaitUploadDialog = app.ui.dialog.UploadWaitDialog
