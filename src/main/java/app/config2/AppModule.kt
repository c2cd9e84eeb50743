/*
 * Declares a Koin module that builds one Retrofit instance on a copy of the shared HTTP client and
 * creates four API services from it. Koin builds each single once, lazily on first request, and
 * the API definitions get the Retrofit single through get.
 */
package app.config2

import app.finance.FinanceApi
import app.finance.GSUserApi
import app.finance.GiftApi
import app.finance.PairingApi
import app.config.net.log.AuthHeaderInterceptor
import app.env.EnvironmentApi
import app.network.HttpClients
import app.scheduler.AppSchedulers
import app.scheduler.SchedulerProvider
import org.koin.dsl.module
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

val appModule = module {
    // Bound only under SchedulerProvider, so lookups must ask for that type, not AppSchedulers.
    single<SchedulerProvider> { AppSchedulers() }
    single {
        // Settings added on this builder affect only this client, not the shared one.
        // AuthHeaderInterceptor runs first: it turns each path (a URL key) into its service-info URL before signing.
        val client = HttpClients.sharedClient().newBuilder()
            .apply { interceptors().add(0, AuthHeaderInterceptor()) }
            .build()
        // The base URL is read once, when this single is first built. Retrofit checks call adapter
        // factories in the order they are added.
        Retrofit.Builder()
            .baseUrl(EnvironmentApi.getServiceUrl())
            .callFactory(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }
    single { get<Retrofit>().create(GSUserApi::class.java) }
    single { get<Retrofit>().create(PairingApi::class.java) }
    single { get<Retrofit>().create(GiftApi::class.java) }
    single { get<Retrofit>().create(FinanceApi::class.java) }
}

/**
 * Points to the same module object, not a copy.
 */
val appModuleAlias = appModule
