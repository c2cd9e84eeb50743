package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** Why the user may not edit their information (MainActivity's GetProhibitEditInformationResult); no caller reads a field yet. */
@Keep
class BlackDetail
