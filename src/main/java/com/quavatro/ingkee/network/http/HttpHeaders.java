package com.quavatro.ingkee.network.http;

import java.util.LinkedHashMap;

/**
 * A request's headers, by name, in the order they were put.
 */
public class HttpHeaders extends LinkedHashMap<String, String> {
}
