/*
 * Registers the video chat Koin bindings: one shared CallService built from the injected Retrofit,
 * a fresh repository per lookup, and a ViewModel.
 */
package app.config4

import app.appraise.coroutine.VideoChatRepository
import app.appraise.coroutine.VideoChatViewModel
import videochat.call.api.CallService as VideoChatApi
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import retrofit2.Retrofit

val videoChatModule = module {
    single<VideoChatApi> { get<Retrofit>().create(VideoChatApi::class.java) }
    factory { VideoChatRepository(get()) }
    viewModel { VideoChatViewModel(get()) }
}
