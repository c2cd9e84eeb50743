package com.garnevio.xiangyue.repository.source.api

/** The call answer under the name the matching API uses. */
typealias RqAnswerCallParams = com.garnevio.xiangyue.videochat.chat.model.RqAnswerCallParams
