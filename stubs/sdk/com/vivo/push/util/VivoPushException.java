// Stand-in for Vivo's push SDK, which no registry serves: its checked failure.
package com.vivo.push.util;

public class VivoPushException extends Exception {
    public VivoPushException(String message) {
        super(message);
    }
}
