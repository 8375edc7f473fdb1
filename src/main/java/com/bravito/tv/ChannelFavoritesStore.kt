/*
 * Keeps each user's favorite live channels in private SharedPreferences as a set of JSON strings.
 * toggle reads the current list through load, adds or removes one channel, writes the whole set
 * back and returns it sorted by lowercase name, as load does.
 */
package com.bravito.tv

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONObject

class ChannelFavoritesStore(context: Context) {
    private val preferences = context.getSharedPreferences("channel_favorites", Context.MODE_PRIVATE)

    /**
     * Trimming and lowercasing make " User" and "user" share one favorites set.
     */
    private fun key(username: String): String = "user_v2_${username.trim().lowercase()}"

    fun load(username: String): List<TvLiveChannel> =
        preferences.getStringSet(key(username), emptySet()).orEmpty()
            .mapNotNull { serialized ->
                runCatching {
                    // An entry that is not valid JSON or lacks entryId or name is dropped, not
                    // fatal to the whole load.
                    val json = JSONObject(serialized)
                    TvLiveChannel(
                        entryId = json.getString("entryId"),
                        name = json.getString("name"),
                        category = json.optString("category"),
                        logoUrl = json.optString("logoUrl").ifBlank { null },
                    )
                }.getOrNull()
            }
            .sortedBy { it.name.lowercase() }

    fun toggle(username: String, channel: TvLiveChannel): List<TvLiveChannel> {
        val current = load(username).toMutableList()
        // Matching is by entryId only, so toggling a channel again removes it even if its name has
        // changed.
        val index = current.indexOfFirst { it.entryId == channel.entryId }
        if (index >= 0) {
            current.removeAt(index)
        } else {
            current.add(channel)
        }
        preferences.edit()
            .putStringSet(
                key(username),
                current.map { item ->
                    JSONObject()
                        .put("entryId", item.entryId)
                        .put("name", item.name)
                        .put("category", item.category)
                        .put("logoUrl", item.logoUrl.orEmpty())
                        .toString()
                }.toSet(),
            )
            .apply()
        return current.sortedBy { it.name.lowercase() }
    }
}
