package app.config4

import app.appraise.coroutine.VideoChatRepository
import com.app.client.videochat.chat.VideoChatViewModel
import com.app.client.videochat.chat.api.VideoChatApi
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import retrofit2.Retrofit

val videoChatModule = module {
    single<VideoChatApi> { get<Retrofit>().create(VideoChatApi::class.java) }
    factory { VideoChatRepository(get()) }
    viewModel { VideoChatViewModel(get()) }
}
