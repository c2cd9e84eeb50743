/*
 * Orders elements by the index of GSGiftAPIModel.GiftsResponse. The unchecked casts throw
 * ClassCastException for any element of another type.
 */
package app.appraise.coroutine

import com.garnevio.xiangyue.repository.source.api.GSGiftAPIModel
import java.util.Comparator

class GiftIndexComparator<T> : Comparator<T> {

        override fun compare(first: T, second: T): Int {
            return compareValues((first as GSGiftAPIModel.GiftsResponse).index, (second as GSGiftAPIModel.GiftsResponse).index)
        }
    }
