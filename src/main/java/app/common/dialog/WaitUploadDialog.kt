package app.common.dialog

/** The wait dialog (a message while something loads or uploads) under the name the web fragment uses. */
typealias WaitUploadDialog = app.ui.dialog.UploadWaitDialog
