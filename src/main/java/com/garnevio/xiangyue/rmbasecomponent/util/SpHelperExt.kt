package com.garnevio.xiangyue.rmbasecomponent.util

import app.device.SharedPrefsHelper

/** Stores [value] under [key] (the profile page's name for the preferences' put). */
fun SharedPrefsHelper.putValue(key: String, value: Any?) = put(key, false, value)
