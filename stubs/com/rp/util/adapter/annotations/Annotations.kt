// Stand-in for the maker's adapter library (not served): the annotations that BaseAdapterPresenter reads.
package com.rp.util.adapter.annotations

/** The properties that a search looks in. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class FilterWith(val values: Array<String>)

/** The field that tells two items apart. */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class ComparableItem
