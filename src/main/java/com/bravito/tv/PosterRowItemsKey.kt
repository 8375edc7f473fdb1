/*
 * Returns the key lambda's result for the item at a given index.
 */
package com.bravito.tv

class PosterRowItemsKey(
  private val key: (Any?) -> Any?,
  private val items: List<Any?>
) : (Int) -> Any? {
  override fun invoke(index: Int): Any? = key(items[index])
}
