/*
 * Maps the names "production", "qa" and "beta" to enum constants and back. toString returns the
 * lower-case name, so "" + QA gives "qa".
 */
package tech.fenmeria.obmemex.environment;

import androidx.annotation.NonNull;

import java.util.HashSet;
import java.util.Set;

/**
 * 维护不同开发阶段的环境名称
 *
 */
public enum IKEnvironment {

    /** 生产环境 */
    Production("production"),

    /** 测试环境 */
    QA("qa"),

    /** 灰度/预发布环境 */
    Beta("beta");

    @NonNull
    public final String mName;

    IKEnvironment(@NonNull String name) {
        mName = name;
    }

    /**
     * 根据给定的名称获取环境
     * @param name 环境名称
     * @return 环境类型
     */
    @NonNull
    public static IKEnvironment get(@NonNull String name) {
        IKEnvironment[] environments = IKEnvironment.values();
        for (IKEnvironment environment : environments) {
            // The match is exact and case-sensitive, so "QA" or "Production" are not found.
            if (environment.mName.equals(name)) {
                return environment;
            }
        }
        // Throws Error, not an Exception, so catch (Exception e) does not stop an unknown name.
        throw new Error("暂未支持该类型的环境: " + name);
    }

    /**
     * 获取所有支持的环境（名字）
     * @return 支持的环境的名字的集合
     */
    @NonNull
    public static Set<String> getSupportedEnv() {
        HashSet<String> names = new HashSet<>();
        IKEnvironment[] environments = IKEnvironment.values();
        for (IKEnvironment environment : environments) {
            String name = environment.mName;
            // Guards against two constants sharing a name; the three current names are distinct,
            // so the set holds all three, and it is built fresh on each call.
            if (names.contains(name)) {
                throw new RuntimeException("发现重复的环境名称: " + name);
            }
            names.add(name);
        }
        return names;
    }

    @NonNull
    public String getName() {
        return mName;
    }

    @Override
    public String toString() {
        return this.getName();
    }
}
