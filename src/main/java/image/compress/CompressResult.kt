/*
 * Sealed result type that closes the set of compression states.
 */
package image.compress

sealed interface CompressResult
