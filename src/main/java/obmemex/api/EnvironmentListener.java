package obmemex.api;

import androidx.annotation.NonNull;

import tech.fenmeria.obmemex.environment.IKEnvironment;

/**
 * Callbacks for environment loading and switching; every environment passed is declared non-null.
 */
public interface EnvironmentListener {
    /**
     * 环境加载完成
     *
     * @param environment 准备好的环境
     */
    void onEnvironmentReady(@NonNull IKEnvironment environment);

    /**
     * 环境切换完成
     *
     * @param from 上一个环境
     * @param to   当前环境
     */
    void onEnvironmentSwitched(@NonNull IKEnvironment from, @NonNull IKEnvironment to);
}
