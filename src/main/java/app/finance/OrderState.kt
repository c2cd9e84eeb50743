/*
 * Source-retained marker for fields, properties and parameters, carrying constants 0 and 2.
 */
package app.finance

@Target(AnnotationTarget.FIELD, AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.SOURCE)
annotation class OrderState {
    companion object {
        const val VERSION_ZERO = 0
        const val VERSION_TWO = 2
    }
}
