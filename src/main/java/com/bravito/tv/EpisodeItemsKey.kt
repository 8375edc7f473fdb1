/*
 * Turns a key function over episode numbers into an index-based key lookup over items.
 */
package com.bravito.tv

private fun episodeItemsKey(
    items: List<Int>,
    key: (Int) -> Any,
): (Int) -> Any = { index -> key(items[index]) }
