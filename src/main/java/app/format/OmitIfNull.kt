package app.format

/**
 * Marks a field that OptionalFieldAdapterFactory leaves out of the JSON when it is null.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class OmitIfNull
