package app.channel.login;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.GuardedBy;

import java.util.concurrent.TimeUnit;

import app.config5.ClientConfig;
import app.config5.ConfigurationManager;
import app.conn.channel.ConnChannel;
import app.channel.login.event.LoginResultEvent;
import app.channel.login.event.LoginTimeoutEvent;
import packet.constant.CommandCodes;
import packet.constant.StatusCodes;
import frame.decode.Packet;
import app.log.Logger2;
import codec.Utils;
import m.a.g.c.c.h.retry.Backoff;
import m.a.g.c.c.h.retry.DelayedRunner;

import org.json.JSONException;
import org.json.JSONObject;

import tech.fenmeria.comm.conn.core.uint.UInt16;

/**
 * Login Manager
 */
public class LoginSession {

    public static final String TAG = "Login";

    public static final UInt16 loginCode = CommandCodes.CMD_LOGIN;

    /**
     * Channel for login
     */
    @Nullable public ConnChannel channel;

    /**
     * If channel is logging in, we will set logging to true
     */
    public volatile boolean loggingIn;

    /**
     * For channel state, if login success, we will set loggedIn to true
     */
    @GuardedBy("this")
    public volatile boolean loggedIn;

    /**
     * Record login start timestamp
     */
    public volatile long loginStartTime = Utils.elapsedRealtime();

    /**
     * Set when a non-login packet carries StatusCodes.RELOAD. The next startLogin consumes it by
     * adding is_reload to the login content.
     */
    public volatile boolean reloadRequested = false;

    public final DelayedRunner timer;

    /**
     * Backoff for retry login
     */
    public final Backoff backoff;

    public LoginSession(@NonNull ConnChannel channel) {
        this.channel = channel;
        ClientConfig config = ConfigurationManager.getConfig();
        // The login timeout is the configured read timeout, in milliseconds.
        timer = new DelayedRunner(config.getExecutor(), config.getReadTimeout(), TimeUnit.MILLISECONDS);
        backoff = new Backoff(400, 1.5F, 2_000);
    }

    /**
     * Static bridges let the send callbacks reach formatMessage, onLoginFailed and scheduleRetry,
     * which are private.
     */
    public static String prefixMessage(LoginSession session, String message) {
        return session.formatMessage(message);
    }

    private String formatMessage(@NonNull String message) {
        ConnChannel api = this.channel;
        // After reset the channel is null, so messages are prefixed with [null] instead of
        // failing.
        return String.format("[%s] %s", api == null ? "null" : api.getId(), message);
    }

    /**
     * Retry login in backoff policy.
     */
    private void scheduleRetry() {
        // Runs startLogin on the configured executor. If reset happened meanwhile, startLogin
        // returns early because channel is null.
        backoff.runWithBackoff(ConfigurationManager.getConfig().getExecutor(), this::startLogin);
    }

    /**
     * Return channel is logging in.
     *
     * @return If channel is logging in
     */
    public boolean isLoggingIn() {
        return loggingIn;
    }

    /**
     * Return channel is logged in.
     *
     * @return If channel is logged in
     */
    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * Start run login process
     */
    public void startLogin() {
        // reset() nulls channel, so the field is read once into a local and checked. A null
        // channel means the session was reset and no login is sent.
        ConnChannel api = channel;
        if (api == null) {
            return;
        }

        // set logging in
        loggingIn = true;
        // now is logged out
        loggedIn = false;
        // refresh start time
        loginStartTime = Utils.elapsedRealtime();

        JSONObject content = ConfigurationManager.getConfig().getRawConfig();
        // Clearing the flag right after marking limits is_reload to this one login attempt.
        if (reloadRequested) {
            markReload(content);
            reloadRequested = false;
        }

        // start login process
        Logger2.info(TAG, formatMessage("ready to login"));

        // first send address notice
        api.dispatchOpen(api.getStartTime(), api.getAddress());

        // send login packet
        JSONObject ext = new JSONObject();
        try {
            ext.put("proto-type", api.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        api.createMessage(loginCode, content, ext, new LoginSendCallback(this));

        // Fires only if neither handleLoginResponse nor reset cancels the timer first. The
        // reported cost is the configured delay, not a measured time.
        timer.schedule(() -> api.dispatchObject(new LoginTimeoutEvent(timer.getDelayMillis(), api.getType(), api.getAddress())));
    }

    /**
     * Logout current channel.
     */
    public void logout() {
        // Only loggedIn is cleared. loggingIn, the pending timeout and any pending retry are left
        // as they are.
        loggedIn = false;
    }

    /**
     * Reset session.
     */
    public void reset() {
        // After this, startLogin, refreshAtomInfo and all result handling return early until a
        // channel is assigned again.
        loggingIn = false;
        loggedIn = false;
        backoff.cancelPending();
        timer.cancel();
        channel = null;
    }

    /**
     * refreshAtomInfo
     */
    public void refreshAtomInfo() {
        ConnChannel api = channel;
        if (api == null) {
            return;
        }
        JSONObject json = ConfigurationManager.getConfig().getRawConfig();

        // Refresh is sent under the login command code, so its reply is routed through
        // handleLoginResponse like a login reply. No timeout is armed and no ext is attached.
        api.createMessage(loginCode, json, new RefreshSendCallback(this));
    }

    public static void forwardFailure(LoginSession session, UInt16 code, String message) {
        session.onLoginFailed(code, message);
    }

    private void handleLoginSuccess(@NonNull Packet packet) {
        ConnChannel channelAPI = this.channel;
        if (channelAPI == null) {
            return;
        }

        // Measured from the most recent startLogin, so retries report only their own attempt's
        // duration.
        long loginCost = Utils.elapsedRealtime() - loginStartTime;

        // set logged in
        loggingIn = false;
        loggedIn = true;

        // dispatch login resp object
        dispatchResponse(packet);

        // send login result
        Logger2.info(TAG, formatMessage("login success"));
        // Success goes out through sendNotify, while failure in onLoginFailed goes through
        // onLoginResult.
        channelAPI.sendNotify(new LoginResultEvent(true, packet.getText(), packet.rescode,
                loginCost, channelAPI.getType(), channelAPI.getStartTime(), channelAPI.getAddress()));
    }

    public static void retryLogin(LoginSession session) {
        session.scheduleRetry();
    }

    @NonNull
    public static LoginSession create(@NonNull ConnChannel channel) {
        return new LoginSession(channel);
    }

    private void handleLoginResponse(@NonNull Packet packet) {
        Logger2.info(TAG, formatMessage("login response: " + packet));

        // success or failed, reset backoff
        backoff.reset();

        // cancel login timeout task
        timer.cancel();

        // success, notify
        if (Utils.isFrameType(packet)) {
            // Only a packet that Utils.isFrameType accepts counts as success. Anything else is a
            // failure reported with the packet's rescode.
            handleLoginSuccess(packet);
        }
        else {
            onLoginFailed(packet.rescode, "server code = " + packet.rescode);
        }
    }

    public void handlePacket(@NonNull Packet packet) {
        // Login replies are matched by command code first. Only other packets are checked for
        // RELOAD.
        if (loginCode.equals(packet.cmd)) {
            handleLoginResponse(packet);
            return;
        }

        // RELOAD only marks the next login and clears loggingIn. No login is started here and
        // loggedIn is unchanged.
        if (packet.rescode.equals(StatusCodes.RELOAD)) {
            reloadRequested = true;
            // reload requested: mark it for the next login and reset logging in flag
            loggingIn = false;
        }
    }

    private void onLoginFailed(@NonNull UInt16 sCode, @NonNull String message) {
        ConnChannel channelAPI = this.channel;
        if (channelAPI == null) {
            return;
        }

        long loginCost = Utils.elapsedRealtime() - loginStartTime;

        // set logging flags
        loggingIn = false;
        loggedIn = false;

        // login failed
        Logger2.warn(TAG, formatMessage("login failed, reLogin"));
        channelAPI.onLoginResult(new LoginResultEvent(false, message, sCode,
                loginCost, channelAPI.getType(), channelAPI.getStartTime(), channelAPI.getAddress()));
        // Every failure schedules another attempt. This class sets no attempt limit; only reset
        // cancels the pending retry.
        scheduleRetry();
    }

    private void dispatchResponse(@NonNull Packet packet) {
        ConnChannel channelAPI = this.channel;
        if (channelAPI == null) {
            return;
        }

        // dispatch login resp object
        Utils.dispatchJson(packet.getTextObject(), new LoginResponseHandler(this, channelAPI));
    }

    private void markReload(@NonNull JSONObject header) {
        try {
            header.put("is_reload", true);
        }
        catch (JSONException e) {
            // put with a literal key and a boolean value is not expected to throw, so any
            // JSONException is rethrown unchecked.
            throw new RuntimeException("impossible", e);
        }
    }

    /**
     * Handle login result
     */
    public void handleLoginResult(ConnChannel api, JSONObject resp) {
        // optString yields an empty string when gid is absent, and that empty id is still stored
        // on the channel.
        String gid = resp.optString("gid");
        Logger2.info(TAG, formatMessage("login result, gid: " + gid + ", retCode: " + resp.optInt("retcode")));
        api.storeSessionId(gid);
    }
}
