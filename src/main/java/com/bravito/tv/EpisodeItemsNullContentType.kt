/*
 * Gives an index-based content-type function that returns null for every index.
 */
package com.bravito.tv

private fun episodeItemsNullContentType(): (Int) -> Any? = { null }
