/*
 * Turns a per-channel content-type function into an index-based one over items.
 */
package com.bravito.tv

private class LiveTvItemContentType(
    private val contentType: (TvLiveChannel) -> Any?,
    private val items: List<TvLiveChannel>
) :
    (Int) -> Any? {
    override fun invoke(index: Int): Any? =
        contentType.invoke(items[index])
}
