package app.device

/** The keys of the common preferences, under the name some callers import. */
typealias PrefKeys = PrefStore.PrefKeys
