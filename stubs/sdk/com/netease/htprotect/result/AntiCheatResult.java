// Stand-in for NetEase's anti-cheat SDK (HTProtect): the result of a token request, a code and the token.
package com.netease.htprotect.result;

public class AntiCheatResult {
    public static final int OK = 200;

    public int code;
    public String token;

    public AntiCheatResult(int code, String token) {
        this.code = code;
        this.token = token;
    }
}
