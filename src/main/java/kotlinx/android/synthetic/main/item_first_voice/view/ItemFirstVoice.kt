// The views of layout item_first_voice, as the Kotlin synthetic imports name them (on the inflated view): each looks its view up by id.
package kotlinx.android.synthetic.main.item_first_voice.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garnevio.xiangyue.imbizcomponent.R
import com.garnevio.xiangyue.imbizcomponent.view.AudioRecorderButton

val View.voice_input_button: AudioRecorderButton get() = findViewById(R.id.voice_input_button)
val View.view_mask: View get() = findViewById(R.id.view_mask)
val View.tv_title: TextView get() = findViewById(R.id.tv_title)
val View.tv_empty: TextView get() = findViewById(R.id.tv_empty)
val View.recycler_view: RecyclerView get() = findViewById(R.id.recycler_view)
