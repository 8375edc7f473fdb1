/*
 * Maps a lazy-list index to an item key by applying key to items[index].
 */
package com.bravito.tv

import kotlin.jvm.internal.Lambda

class AdultScreenItemKey(
  private val key: (TvAdultEntry) -> Any,
  private val items: List<TvAdultEntry>,
) : Lambda<Any?>(1), Function1<Int, Any?> {
  override fun invoke(index: Int): Any = key(items[index])
}
