package com.garnevio.xiangyue.videochat.chat.adapter

/** The appraisal reasons' adapter under the name the appraise screen uses. */
typealias AppriaseAdapter = app.appraise.adapter.AppraiseAdapter
