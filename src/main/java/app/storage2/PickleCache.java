/*
 * Defines two PickleClient sources. One uses a "pickle" directory under the app's internal storage
 * directory and the other one under its external storage directory; each is built with a
 * PickleSerializer. The directory File objects are computed when the class loads, and nothing here
 * creates them on disk.
 */
package app.storage2;

import java.io.File;

import app.core.persist.pickle.PickleClient;
import app.core.persist.pickle.PickleClientBuilder;
import app.core.persist.pickle.impl.PickleDirConfig;
import app.core.persist.pickle.impl.PickleSerializer;
import java.util.function.Supplier;

import tech.fenmeria.base.utils.guava.Suppliers;

/**
 * 缓存 pickle.
 */
public class PickleCache {
    /**
     * 存放内部数据的 pickle 目录
     */
    public static final File internalPickleDir = new File(AppStorage.getInternalDir(), "pickle");

    /**
     * 存放外部数据的 pickle 目录
     */
    public static final File externalPickleDir = new File(AppStorage.getExternalDir(), "pickle");

    /**
     * The builder lambda is wrapped by Suppliers.a and then Suppliers.b. getInternalClient returns
     * whatever get on this wrapped supplier yields.
     */
    public static final Supplier<PickleClient> internalClientSupplier = Suppliers.b(Suppliers.a(() -> new PickleClientBuilder()
            .dirConfig(new PickleDirConfig(internalPickleDir))
            .serializer(new PickleSerializer())
            .build()));
    public static final Supplier<PickleClient> externalClientSupplier = Suppliers.b(Suppliers.a(() -> new PickleClientBuilder()
            .dirConfig(new PickleDirConfig(externalPickleDir))
            .serializer(new PickleSerializer())
            .build()));

    /**
     * 获取一个内部的 pickle.
     */
    public static PickleClient getInternalClient() {
        return internalClientSupplier.get();
    }

    /**
     * 获取一个外部的 pickle.
     */
    public static PickleClient getExternalClient() {
        return externalClientSupplier.get();
    }
}
