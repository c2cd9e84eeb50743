package com.quavatro.ingkee.network.http;

/**
 * When a bound field goes into a request's parameters.
 */
public enum When {
    ALWAYS
}
