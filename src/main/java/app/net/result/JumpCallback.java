/*
 * Receives either a jump entity or a failure code with message.
 */
package app.net.result;

import com.garnevio.xiangyue.rmbasecomponent.http.JumpEntity;

public interface JumpCallback {
    void onJump(JumpEntity jump);
    void onFailure(int code, String msg);
}
