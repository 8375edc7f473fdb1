/*
 * Click handler that passes its bound adult entry to onSelect.
 */
package com.bravito.tv

internal class AdultScreenEntryClick(
  private val onSelect: (TvAdultEntry) -> Unit,
  private val entry: TvAdultEntry,
) : Function0<Unit> {
  override fun invoke() {
    onSelect(entry)
  }
}
