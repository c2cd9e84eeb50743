package app.config2

import app.finance.FinanceApi
import app.finance.GSUserApi
import app.finance.GiftApi
import app.finance.PairingApi
import app.network.HttpClients
import app.scheduler.AppSchedulers
import app.scheduler.SchedulerProvider
import org.koin.dsl.module
import retrofit2.Retrofit

val appModule = module {
    single<SchedulerProvider> { AppSchedulers() }
    single {
        // Settings added on this builder affect only this client, not the shared one.
        val client = HttpClients.sharedClient().newBuilder()
            .build()
        Retrofit.Builder()
            .baseUrl("https://api.service.example")
            .callFactory(client)
            .a(k.b.a.a_2.a())
            .a(d.t.a.a.a.a.b_2.a.a())
            .a(k.a.a.g_2.a())
            .build()
    }
    // All four services come from the one Retrofit singleton, sharing its base URL and client.
    single { get<Retrofit>().create(GSUserApi::class.java) }
    single { get<Retrofit>().create(PairingApi::class.java) }
    single { get<Retrofit>().create(GiftApi::class.java) }
    single { get<Retrofit>().create(FinanceApi::class.java) }
}

val appModuleAlias = appModule
