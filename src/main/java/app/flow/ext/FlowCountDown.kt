package app.flow.ext

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** Counts from start down to end, one value a second: start at once, then each second the next lower value. */
fun flowCountDown(start: Int, end: Int): Flow<Int> = flow {
    for (value in start downTo end) {
        emit(value)
        if (value > end) delay(1000)
    }
}
