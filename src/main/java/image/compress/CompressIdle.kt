/*
 * Marks the compression state before any work has started or finished.
 */
package image.compress

object CompressIdle : CompressResult// idle
