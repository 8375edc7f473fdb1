/*
 * Adapts a content-type function over episode numbers into the index-based form a lazy list
 * expects.
 */
package com.bravito.tv

private fun episodeItemsContentType(
    items: List<Int>,
    contentType: (Int) -> Any?,
): (Int) -> Any? = { index -> contentType(items[index]) }
