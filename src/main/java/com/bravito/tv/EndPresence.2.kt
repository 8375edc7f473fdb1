package com.bravito.tv

private suspend fun endPresence(session: TvAuthSession) {
    // Errors are discarded, so ending presence never throws to the caller.
    runCatching { ApiClient.endPresence(session) }
}
