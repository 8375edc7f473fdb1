/*
 * A function object that returns null for every argument, null included.
 */
package com.bravito.tv

internal object LiveTvItemsDefaultKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
