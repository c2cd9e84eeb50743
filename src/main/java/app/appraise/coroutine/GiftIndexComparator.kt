package app.appraise.coroutine

import com.garnevio.xiangyue.repository.source.api.GSGiftAPIModel
import java.util.Comparator

class GiftIndexComparator<T> : Comparator<T> {

        override fun compare(p0: T, p1: T): Int {
            // Both casts throw ClassCastException if any sorted element is not a GiftsResponse.
            return compareValues((p0 as GSGiftAPIModel.GiftsResponse).index, (p1 as GSGiftAPIModel.GiftsResponse).index)
        }
    }
