// Stand-in for NetEase's anti-cheat SDK (HTProtect), which no registry serves: a device-risk token source. Here each
// process gets one token of its own, a random id, that the app hands to its server as the real SDK's would be.
package com.netease.htprotect;

import com.netease.htprotect.result.AntiCheatResult;

import java.util.UUID;

public final class HTProtect {
    private static final String TOKEN = UUID.randomUUID().toString().replace("-", "");

    private HTProtect() {
    }

    /** The token for the business id, at once (the timeout in milliseconds is the SDK's longest wait). */
    public static AntiCheatResult getToken(int timeoutMillis, String businessId) {
        return new AntiCheatResult(AntiCheatResult.OK, TOKEN);
    }
}
