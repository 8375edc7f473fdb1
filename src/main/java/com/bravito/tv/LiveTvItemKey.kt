/*
 * Turns a per-channel key function into an index-based one over items.
 */
package com.bravito.tv

private class LiveTvItemKey(
    private val key: (TvLiveChannel) -> Any,
    private val items: List<TvLiveChannel>
) :
    (Int) -> Any {
    override fun invoke(index: Int): Any =
        key.invoke(items[index])
}
