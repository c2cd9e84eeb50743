/*
 * Process-wide entry point of the risk SDK, holding the fingerprint, verification and event
 * components. init marks the SDK initialized, authorizes the user and hands the environment and
 * all three components to RiskComponent.initComponents, which applies the remote config once it
 * arrives. setUserId, getComponent and registerEventListener warn and do nothing before init;
 * getDeviceInfo has no such guard.
 */
package m.a.risk;

import com.google.gson.JsonObject;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.CheckResult;

import m.a.risk.component.RiskComponent;

import m.devicefingerprint.RiskDeviceFingerprintComponent;

import risk.verification.RiskVerificationComponent;

import risk.agent.RiskAgent;

import risk.melvaren.MelvarenComponent;

import risk.melvaren.model.MelvarenCallback;
import risk.melvaren.model.MelvarenMethod;

import tech.fenmeria.ikrisk.status.UserAuthStatus;

/**
 * 风控sdk初始化入口
 */
public class RiskSdk {

    public static final RiskSdk INSTANCE = new RiskSdk();

    @NonNull
    public static final String SDK_VERSION = "and_3.0.0";

    @NonNull
    public static final String SDK_NAME = "IKRisk";

    @NonNull
    public static RiskSdk getInstance() {
        return INSTANCE;
    }

    public final RiskDeviceFingerprintComponent deviceComponent = new RiskDeviceFingerprintComponent();
    public final RiskVerificationComponent registry = new RiskVerificationComponent();
    public final MelvarenComponent eventComponent = new MelvarenComponent();

    public boolean initialized = false;

    private boolean isInitialized() {
        return this.initialized;
    }

    /**
     * A second call only logs, and the first environment stays in effect.
     */
    public void init(@NonNull RiskEnvironment configProvider) {
        if (isInitialized()) {
            RiskLog.info("不支持重复初始化");
            return;
        }
        this.initialized = true;
        // Authorizing first keeps the config fetch from deferring itself in 30-second steps while
        // UserAuthStatus reports no authorization.
        setUserAuthed(true);
        // The flag is already true here, so guarded methods pass before the remote config has been
        // applied, and also when fetching it never succeeds.
        RiskComponent.initComponents(configProvider, registry, eventComponent, deviceComponent);
    }

    /**
     * 使用默认环境配置初始化
     */
    public void initWithDefaults() {
        init(new RiskEnvironmentImpl(this));
    }

    public void setUserId(@NonNull String userId) {
        if (!isInitialized()) {
            RiskLog.warn("IKRisk尚未初始化, 请先初始化");
            return;
        }
        this.deviceComponent.trackRiskEvent(userId);
    }

    @NonNull
    public JsonObject getDeviceInfo() {
        return this.deviceComponent.getCurrentDeviceFingerprints();
    }


    @Nullable
    @CheckResult
    public <T extends RiskAgent> T getComponent(@NonNull Class<T> key) {
        if (!isInitialized()) {
            RiskLog.warn("IKRisk尚未初始化, 请先初始化");
            // Null before init; afterwards whatever the verification registry holds for the class.
            return null;
        }
        return this.registry.getVerifier(key);
    }

    @MainThread
    public void registerEventListener(@NonNull MelvarenMethod method, @NonNull MelvarenCallback eventReceiver) {
        if (!isInitialized()) {
            RiskLog.warn("IKRisk尚未初始化, 请先初始化");
            return;
        }
        this.eventComponent.dispatch(method, eventReceiver);
    }

    public void setUserAuthed(boolean authed) {
        // Writes the shared UserAuthStatus that RemoteConfigFetcher checks before each request.
        UserAuthStatus.INSTANCE.setAuth(authed);
    }
}
