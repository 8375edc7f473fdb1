/*
 * Ends the given session through ApiClient.logout, without catching failures.
 */
package com.bravito.tv

private suspend fun logoutSession(session: TvAuthSession) {
  ApiClient.logout(session)
}
