package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** The app's icons as the server answers them (MainActivity's GetIconResult); no caller reads a field yet. */
@Keep
class AppIconsResult
