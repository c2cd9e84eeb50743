package com.garnevio.xiangyue.repository.source.api

/** The answered call under the name the matching API uses. */
typealias RspAnswerCallEntity = com.garnevio.xiangyue.videochat.chat.model.RspAnswerCallEntity
