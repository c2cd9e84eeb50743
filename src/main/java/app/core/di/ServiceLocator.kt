package app.core.di

import org.koin.java.KoinJavaComponent

/**
 * The app's services as Koin binds them (app/config2/AppModule.kt), for classes that Koin does not create.
 */
object ServiceLocator {

    @JvmStatic
    fun <T : Any> inject(clazz: Class<T>): Lazy<T> = KoinJavaComponent.inject(clazz)

    @JvmStatic
    fun <T : Any> lazyGet(clazz: Class<T>): Lazy<T> = inject(clazz)
}
