package app.main.core.flow.ext.util

import app.flow.ext.chooseBy as chooseElse

/**
 * The first value when predictor holds, else the second (the receiver form is app.flow.ext.chooseBy).
 */
fun <T> chooseBy(ifTrue: T, ifFalse: T, predictor: () -> Boolean): T = ifTrue.chooseElse(ifFalse, predictor)
