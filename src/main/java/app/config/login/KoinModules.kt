/*
 * Declares an empty Koin module, so it registers no definitions.
 */
package app.config.login

import org.koin.dsl.module

val module = module {
}
