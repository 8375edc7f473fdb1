/*
 * Shows the list header with the selected section and the active profile's name, using an empty
 * name when no profile is set.
 */
package com.bravito.tv

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class SectionHeaderItem(
    private val selectedSection: MutableState<String>,
    private val activeProfile: MutableState<TvViewerProfile?>,
) {
    @Composable
    fun LazyItemScope.Content() {
        Header(readSelectedSection(selectedSection), activeProfile.value?.name ?: "")
    }
}
