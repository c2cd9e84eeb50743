package com.garnevio.xiangyue.torvaria.view.edit

/**
 * The real-name page (/user/check_name_and_id, layout activity_demo) under the name that the start's interceptor and
 * the page's request handlers give it.
 */
typealias FaceVerifyDemoActivity = CheckNameAndIdActivity
