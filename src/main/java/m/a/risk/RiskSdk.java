package m.a.risk;

import com.google.gson.JsonObject;

import b.b.I;
import b.b.L;
import b.b.N;
import b.b.j_2;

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

    /**
     * Created eagerly; getInstance always returns this one object.
     */
    public static final RiskSdk INSTANCE = new RiskSdk();

    @L
    public static final String SDK_VERSION = "and_3.0.0";

    @L
    public static final String SDK_NAME = "IKRisk";

    @L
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

    public void init(@L RiskEnvironment configProvider) {
        if (isInitialized()) {
            RiskLog.info("不支持重复初始化");
            return;
        }
        // The flag is set before the components start, so a second init returns early even while
        // the first is still fetching config.
        this.initialized = true;
        // init always marks the user as authorised. The config fetch waits and retries every 30
        // seconds while this is false.
        setUserAuthed(true);
        // Components receive config only after the switch request, in the order registry,
        // eventComponent, deviceComponent.
        RiskComponent.initComponents(configProvider, registry, eventComponent, deviceComponent);
    }

    /**
     * 使用默认环境配置初始化
     */
    public void initWithDefaults() {
        init(new RiskEnvironmentImpl(this));
    }

    public void setUserId(@L String userId) {
        if (!isInitialized()) {
            RiskLog.warn("IKRisk尚未初始化, 请先初始化");
            return;
        }
        this.deviceComponent.trackRiskEvent(userId);
    }

    /**
     * Unlike the other accessors, this has no initialisation check.
     */
    @L
    public JsonObject getDeviceInfo() {
        return this.deviceComponent.getCurrentDeviceFingerprints();
    }


    /**
     * Returns null before init.
     */
    @N
    @j_2
    public <T extends RiskAgent> T getComponent(@L Class<T> key) {
        if (!isInitialized()) {
            RiskLog.warn("IKRisk尚未初始化, 请先初始化");
            return null;
        }
        return this.registry.getVerifier(key);
    }

    @I
    public void registerEventListener(@L MelvarenMethod method, @L MelvarenCallback eventReceiver) {
        if (!isInitialized()) {
            RiskLog.warn("IKRisk尚未初始化, 请先初始化");
            return;
        }
        this.eventComponent.dispatch(method, eventReceiver);
    }

    public void setUserAuthed(boolean authed) {
        UserAuthStatus.INSTANCE.setAuth(authed);
    }
}
