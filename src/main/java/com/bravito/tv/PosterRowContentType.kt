/*
 * Looks up the item at an index and returns its content type.
 */
package com.bravito.tv

class PosterRowContentType(
  private val contentType: (Any?) -> Any?,
  private val items: List<Any?>
) : (Int) -> Any? {
  override fun invoke(index: Int): Any? = contentType(items[index])
}
