package com.garnevio.xiangyue.rmbasecomponent.http;

/**
 * Where a request's {@code Resource} stands: answered, failed, under way, or not asked.
 */
public enum Status {
    SUCCESS,
    ERROR,
    LOADING,
    UNLOADING
}
