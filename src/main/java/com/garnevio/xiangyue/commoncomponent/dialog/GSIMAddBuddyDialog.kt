package com.garnevio.xiangyue.commoncomponent.dialog

import androidx.fragment.app.DialogFragment

/** The add-friend prompt that a homepage closes (tag "GSHomeIMAddBuddyDialog") once the user's page is shown. */
class GSIMAddBuddyDialog : DialogFragment()
