/*
 * Marker type for the compression states that careResult emits; it declares no members.
 */
package app.video.compress

interface CompressState
