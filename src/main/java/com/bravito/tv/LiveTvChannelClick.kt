/*
 * Click handler that passes its bound live-TV channel to onChannel.
 */
package com.bravito.tv

internal class LiveTvChannelClick(
  private val onChannel: (TvLiveChannel) -> Unit,
  private val channel: TvLiveChannel,
) : Function0<Unit> {
  override fun invoke() {
    onChannel(channel)
  }
}
