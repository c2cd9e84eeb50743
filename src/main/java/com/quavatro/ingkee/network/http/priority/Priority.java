package com.quavatro.ingkee.network.http.priority;

/**
 * The order in which queued requests are sent.
 */
public enum Priority {
    NORMAL
}
