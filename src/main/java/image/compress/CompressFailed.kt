package image.compress

data class CompressFailed(val error: Throwable?) : CompressResult {  // failed
    /**
     * The error may be null, and this replaces the data class's default label.
     */
    override fun toString(): String = "PIC_FAILED(error=$error)"

    /** The same error, as the portrait guide reads it. */
    val failure: Throwable? get() = error
}
