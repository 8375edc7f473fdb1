/*
 * Maps a lazy-list index to a content type by applying contentType to items[index]; an index
 * outside items throws.
 */
package com.bravito.tv

import kotlin.jvm.internal.Lambda

class AdultScreenItemContentType(
  private val contentType: (TvAdultEntry) -> Any?,
  private val items: List<TvAdultEntry>,
) : Lambda<Any?>(1), Function1<Int, Any?> {
  override fun invoke(index: Int): Any? = contentType(items[index])
}
