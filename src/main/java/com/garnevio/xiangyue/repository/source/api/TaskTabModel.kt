/*
 * Wraps a non-null list of TaskListModel entries under task_tab.
 */
package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

import java.io.Serializable

@Keep
class TaskTabModel(val task_tab: List<TaskListModel>) : Serializable
