package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep
import java.io.Serializable

/** A tab of tasks: its [title] and its tasks. */
@Keep
class TaskListModel(val title: String?, val task_list: List<TaskModel>?) : Serializable
