// Stand-in for the WeBank SDK's HTTP helper (ships with the face verification SDK, which no registry serves): the
// members the app calls.
package com.webank.mbank.wehttp;

public class WeLog {
    public enum Level {
        NONE, HEADERS, BODY
    }
}
