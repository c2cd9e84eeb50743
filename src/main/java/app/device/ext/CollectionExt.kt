package app.device.ext

/** True for a null or empty collection. */
fun isNullOrEmpty(collection: Collection<*>?): Boolean = collection == null || collection.isEmpty()
