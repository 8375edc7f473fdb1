/*
 * Gives a content-type function over seasons that returns null for every season.
 */
package com.bravito.tv

private fun seasonItemsNullContentType(): (TvSeason) -> Any? = { null }
