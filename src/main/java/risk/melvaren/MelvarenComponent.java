/*
 * Connects the melvaren service registry to the risk component lifecycle. applyConfig discovers
 * services through the registry and initializes each one. dispatch forwards a method to the
 * registry, which picks the matching service. Until applyConfig has run, the registry is empty, so
 * every dispatch fails with the not-found code.
 */
package risk.melvaren;

import android.app.Application;

import java.util.HashMap;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import m.a.risk.RiskEnvironment;
import m.a.risk.component.RiskComponent;
import app.log.Logger2;

import risk.melvaren.model.MelvarenAgent;
import risk.melvaren.model.MelvarenCallback;
import risk.melvaren.model.MelvarenMethod;
import risk.melvaren.registry.MelvarenManager;

import tech.fenmeria.ikrisk.devicefingerprint.model.RiskServiceRemoteConfig;

public class MelvarenComponent extends RiskComponent {

    public final static String TAG = "RiskMelvaRenComponent";

    /**
     * Created once per component and filled only by applyConfig; it holds the services keyed by
     * class.
     */
    public final MelvarenManager registry;

    public MelvarenComponent() {
        this.registry = new MelvarenManager();
    }

    /**
     * Must be called on the main thread; the outcome, success or failure, arrives only through
     * callback.
     */
    @MainThread
    public void dispatch(@NonNull MelvarenMethod method, @NonNull MelvarenCallback callback) {
        registry.dispatch(method, callback);
    }

    /**
     * Loads melvaren services, then initializes each one not yet available. No config is parsed;
     * each service receives only the application.
     */
    @Override
    public void applyConfig(@NonNull RiskServiceRemoteConfig config, @NonNull RiskEnvironment environment) {
        Application application = environment.getApplication();
        registry.loadServices(application);
        HashMap<Class<?>, MelvarenAgent> services = registry.getServices();
        // Iterates a copy returned by getServices, not the registry's own map.
        for (MelvarenAgent service : services.values()) {
            if (service == null) {
                continue;
            }
            // Services that are already available are skipped, so calling applyConfig again does
            // not re-run init on them.
            if (service.isAvailable()) {
                Logger2.e(TAG, String.format("%s 插件已初始化，无需重复初始化", service.getDescription()));
                continue;
            }
            Logger2.e(TAG, String.format("正在初始化 %s 插件", service.getDescription()));
            service.init(application);
        }
    }

    @NonNull
    @Override
    public String getName() {
        return "RiskMelvaRenComponent";
    }
}
