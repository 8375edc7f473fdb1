/*
 * Turns a key function over seasons into an index-based key lookup over items.
 */
package com.bravito.tv

private fun seasonItemsKey(
    items: List<TvSeason>,
    key: (TvSeason) -> Any,
): (Int) -> Any = { index -> key(items[index]) }
