package com.bravito.tv

// Default per-item lambda that yields no value.
object PosterRowDefaultKey : (Any?) -> Any? {
  /**
   * A null key lets the lazy list fall back to keying items by position.
   */
  override fun invoke(item: Any?): Any? = null
}
