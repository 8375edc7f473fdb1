/*
 * Returns null for any argument, giving every item the same content type.
 */
package com.bravito.tv

import kotlin.jvm.internal.Lambda

object AdultScreenDefaultContentType : Lambda<Nothing?>(1), Function1<Any?, Nothing?> {
  override fun invoke(it: Any?): Nothing? = null
}
