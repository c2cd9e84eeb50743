package com.garnevio.xiangyue.imbizcomponent.adapter

/** The who-looked-at-me rows under the name LookmeListActivity uses: one adapter serves the activity and the message tab's page. */
typealias LookmeRecordAdapter = app.gift.wall.RecordAdapter
