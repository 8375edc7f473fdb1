// Stand-in for the BDFlix REST API, which can't be had here: a small working server on the JDK's HTTP
// server and org.json, for exactly the calls the app's ApiClient makes. Accounts, titles, channels and
// settings come from data.json; tokens, screen sessions, profiles, favourites, progress, presence and
// adult unlocks live in memory for the run. An error answers an HTTP error status with
// {"error": code}. Playback points at ten seconds of silent audio that it serves itself.
package com.bravito.tv.stub

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.Normalizer
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject

class ApiStub(private val data: JSONObject = defaultData()) {
    /** Moves the stand-in's clock on, so idle screens, PIN locks and adult unlocks run out. */
    @Volatile
    var clockOffsetMillis = 0L

    private class Fail(val status: Int, val code: String) : Exception(code)

    private class Profile(val id: String, var name: String, var avatarColor: String, var isKids: Boolean, var pin: String?) {
        var failedPins = 0
        var lockedUntil = 0L
        val favorites = mutableListOf<JSONObject>()
        val progress = mutableListOf<JSONObject>()
    }

    private class Account(val json: JSONObject) {
        val username: String = json.getString("username")
        val profiles = mutableListOf<Profile>()
        var profileCount = 0
    }

    private class Tokens(val access: String, val refresh: String, val account: Account)

    private class Screen(val id: String, val account: Account, var lastSeen: Long) {
        var open = true
        var presence: JSONObject? = null
    }

    private class AdultUnlock(val screen: Screen, val expires: Long)

    private val settings = data.getJSONObject("settings")
    private val accounts = objects(data.getJSONArray("accounts")).map { Account(it) }
    private val tokens = mutableListOf<Tokens>()
    private val screens = mutableMapOf<String, Screen>()
    private val adultUnlocks = mutableMapOf<String, AdultUnlock>()
    private var server: HttpServer? = null

    init {
        for (account in accounts) {
            for (profile in objects(account.json.getJSONArray("profiles"))) {
                account.profiles += newProfile(account, profile.getString("name"), profile.getString("avatarColor"), profile.getBoolean("isKids"))
                    .apply { pin = profile.optString("pin").ifEmpty { null } }
            }
        }
    }

    /** Listens on 127.0.0.1 (port 0 picks a free one) and returns the port; state outlives a stop. */
    fun start(port: Int = 0): Int {
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        http.createContext("/") { exchange -> handle(exchange) }
        http.start()
        server = http
        return http.address.port
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun now() = System.currentTimeMillis() + clockOffsetMillis

    private fun minutes(key: String) = settings.getInt(key) * 60_000L

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val (status, bytes, type) = try {
            if (path.startsWith("/media/")) Triple(200, SILENCE, "audio/wav")
            else Triple(200, synchronized(this) { respond(exchange, path) }.toString().toByteArray(), JSON)
        } catch (fail: Fail) {
            Triple(fail.status, JSONObject().put("error", fail.code).toString().toByteArray(), JSON)
        } catch (error: Exception) {
            Triple(500, JSONObject().put("error", "internal_error").toString().toByteArray(), JSON)
        }
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun respond(exchange: HttpExchange, path: String): JSONObject {
        val method = exchange.requestMethod
        val query = (exchange.requestURI.rawQuery ?: "").split('&').filter { '=' in it }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }
        val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val body = if (text.isBlank()) JSONObject() else JSONObject(text)
        val route = "$method ${path.removePrefix("/api/v1")}"
        val profileRoute = Regex("(PATCH|DELETE|POST) /profiles/([^/]+)(/verify-pin)?").matchEntire(route)
        val episodesRoute = Regex("GET /series/(\\d+)/episodes").matchEntire(route)
        return when {
            route == "GET /bootstrap" -> bootstrap()
            route == "POST /auth/login" -> login(body)
            route == "POST /auth/refresh" -> refresh(body)
            route == "POST /sessions" -> openScreen(account(exchange))
            route == "PUT /sessions" -> ok().also { screen(exchange) }
            route == "DELETE /sessions" -> endSession(exchange)
            route == "GET /profiles" -> JSONObject().put("profiles", JSONArray(account(exchange).profiles.map(::profileJson)))
            route == "POST /profiles" -> createProfile(account(exchange), body)
            profileRoute != null -> {
                val account = account(exchange)
                val profile = profile(account, URLDecoder.decode(profileRoute.groupValues[2], "UTF-8"))
                when {
                    profileRoute.groupValues[3].isNotEmpty() -> verifyPin(profile, body)
                    profileRoute.groupValues[1] == "PATCH" -> updateProfile(account, profile, body)
                    profileRoute.groupValues[1] == "DELETE" -> ok().also { account.profiles.remove(profile) }
                    else -> throw Fail(404, "not_found")
                }
            }
            route == "GET /catalog" -> account(exchange).let { catalog(query) }
            episodesRoute != null -> account(exchange).let { JSONObject().put("seasons", title("series", episodesRoute.groupValues[1].toLong()).getJSONArray("seasons")) }
            route == "GET /playback" -> playback(exchange, query)
            route == "GET /live" -> account(exchange).let { live(query) }
            route == "GET /live/playback" -> livePlayback(exchange, query)
            route == "GET /progress" -> items(profile(account(exchange), query["profileId"]).progress.sortedByDescending { it.getLong("updatedAt") })
            route == "PUT /progress" -> saveProgress(profile(account(exchange), body.optString("profileId")), body)
            route == "GET /favorites" -> items(profile(account(exchange), query["profileId"]).favorites)
            route == "PUT /favorites" || route == "DELETE /favorites" -> setFavorite(profile(account(exchange), body.optString("profileId")), body, method == "PUT")
            route == "PUT /presence" -> ok().also { screen(exchange).presence = body }
            route == "DELETE /presence" -> ok().also { screen(exchange).presence = null }
            route == "POST /adult/unlock" -> unlockAdult(exchange, body)
            route == "GET /adult/catalog" -> adultUnlock(exchange).let { items(objects(data.getJSONArray("adult")).map(::adultJson)) }
            route == "GET /adult/playback" -> adultPlayback(exchange, query)
            else -> throw Fail(404, "not_found")
        }
    }

    private fun bootstrap() = JSONObject()
        .put("maintenance", JSONObject().put("active", settings.getBoolean("maintenance")).put("message", settings.getString("maintenanceMessage")))
        .put("platforms", JSONObject().put("androidTv", JSONObject().put("minimumVersion", settings.getString("minimumVersion"))))

    private fun login(body: JSONObject): JSONObject {
        val account = accounts.firstOrNull { it.username == body.optString("username").trim().lowercase() }
        if (account == null || account.json.getString("password") != body.optString("password")) throw Fail(401, "invalid_credentials")
        return issueTokens(account)
    }

    private fun refresh(body: JSONObject): JSONObject {
        val old = tokens.firstOrNull { it.refresh == body.optString("refreshToken") } ?: throw Fail(401, "invalid_refresh_token")
        // Refreshing rotates both tokens: the old pair stops working.
        tokens.remove(old)
        return issueTokens(old.account)
    }

    private fun issueTokens(account: Account): JSONObject {
        when (account.json.getString("status")) {
            "blocked" -> throw Fail(403, "account_blocked")
            "inactive" -> throw Fail(403, "subscription_inactive")
        }
        val issued = Tokens(UUID.randomUUID().toString(), UUID.randomUUID().toString(), account)
        tokens += issued
        return JSONObject()
            .put("accessToken", issued.access)
            .put("refreshToken", issued.refresh)
            .put("profile", JSONObject().put("username", account.username).put("displayName", account.json.getString("displayName")))
    }

    private fun bearer(exchange: HttpExchange) = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")

    private fun account(exchange: HttpExchange): Account =
        tokens.firstOrNull { it.access == bearer(exchange) }?.account ?: throw Fail(401, "unauthorized")

    private fun isLive(screen: Screen) = screen.open && now() - screen.lastSeen <= minutes("sessionIdleMinutes")

    /** The caller's live screen session (X-Device-Session); using it keeps it alive. */
    private fun screen(exchange: HttpExchange, account: Account = account(exchange)): Screen {
        val screen = screens[exchange.requestHeaders.getFirst("X-Device-Session")]
        if (screen == null || screen.account != account || !isLive(screen)) throw Fail(401, "device_session_invalid")
        screen.lastSeen = now()
        return screen
    }

    private fun openScreen(account: Account): JSONObject {
        if (screens.values.count { it.account == account && isLive(it) } >= settings.getInt("screenLimit")) throw Fail(409, "screen_limit_reached")
        val screen = Screen(UUID.randomUUID().toString(), account, now())
        screens[screen.id] = screen
        return JSONObject().put("deviceSession", screen.id)
    }

    /** Logout: the screen session ends and the tokens stop working. */
    private fun endSession(exchange: HttpExchange): JSONObject {
        val account = account(exchange)
        screens[exchange.requestHeaders.getFirst("X-Device-Session")]?.takeIf { it.account == account }?.open = false
        tokens.removeAll { it.access == bearer(exchange) }
        return ok()
    }

    private fun newProfile(account: Account, name: String, color: String, isKids: Boolean) =
        Profile("${account.username}-${++account.profileCount}", name, color, isKids, null)

    private fun profile(account: Account, id: String?) = account.profiles.firstOrNull { it.id == id } ?: throw Fail(404, "profile_not_found")

    private fun profileJson(profile: Profile) = JSONObject()
        .put("id", profile.id)
        .put("name", profile.name)
        .put("avatarColor", profile.avatarColor)
        .put("isKids", profile.isKids)
        .put("hasPin", profile.pin != null)

    private fun checkName(account: Account, name: String, except: Profile?) {
        if (name.isBlank()) throw Fail(400, "invalid_name")
        if (account.profiles.any { it !== except && it.name.equals(name, ignoreCase = true) }) throw Fail(409, "profile_name_exists")
    }

    private fun createProfile(account: Account, body: JSONObject): JSONObject {
        val name = body.optString("name").trim()
        if (account.profiles.size >= settings.getInt("maxProfiles")) throw Fail(409, "profile_limit_reached")
        checkName(account, name, null)
        val profile = newProfile(account, name, "#e82c78", false)
        account.profiles += profile
        return JSONObject().put("profile", profileJson(profile))
    }

    private fun updateProfile(account: Account, profile: Profile, body: JSONObject): JSONObject {
        val name = if (body.has("name")) body.getString("name").trim() else profile.name
        checkName(account, name, profile)
        // A JSON null pin removes the PIN, four digits set it, no "pin" key leaves it.
        val pin = when {
            !body.has("pin") -> profile.pin
            body.isNull("pin") -> null
            else -> body.getString("pin").takeIf { Regex("\\d{4}").matches(it) } ?: throw Fail(400, "invalid_pin")
        }
        profile.name = name
        profile.avatarColor = body.optString("avatarColor", profile.avatarColor)
        profile.isKids = body.optBoolean("isKids", profile.isKids)
        profile.pin = pin
        return JSONObject().put("profile", profileJson(profile))
    }

    /** A wrong PIN counts; the last allowed one locks the profile for a while. */
    private fun verifyPin(profile: Profile, body: JSONObject): JSONObject {
        if (now() < profile.lockedUntil) throw Fail(423, "profile_pin_locked")
        if (profile.pin == null || profile.pin == body.optString("pin")) {
            profile.failedPins = 0
            return ok()
        }
        if (++profile.failedPins >= settings.getInt("pinAttempts")) {
            profile.failedPins = 0
            profile.lockedUntil = now() + minutes("pinLockMinutes")
            throw Fail(423, "profile_pin_locked")
        }
        throw Fail(403, "invalid_profile_pin")
    }

    private fun matches(text: String, query: String?): Boolean {
        fun plain(value: String) = Normalizer.normalize(value, Normalizer.Form.NFD).replace(Regex("\\p{M}"), "").lowercase()
        return query.isNullOrBlank() || plain(text).contains(plain(query.trim()))
    }

    private fun catalog(query: Map<String, String>): JSONObject {
        val movies = when (query["type"]) {
            "movies" -> true
            "series" -> false
            else -> throw Fail(400, "invalid_type")
        }
        val titles = objects(data.getJSONArray(if (movies) "movies" else "series")).filter { matches(it.getString("title"), query["q"]) }
        return items(titles.take(query["limit"]?.toIntOrNull() ?: 40).map {
            JSONObject()
                .put("id", it.getLong("id"))
                .put(if (movies) "title" else "name", it.getString("title"))
                .put(if (movies) "release_date" else "first_air_date", it.getString("date"))
        })
    }

    private fun title(list: String, id: Long?) = objects(data.getJSONArray(list)).firstOrNull { it.getLong("id") == id } ?: throw Fail(404, "not_found")

    private fun playback(exchange: HttpExchange, query: Map<String, String>): JSONObject {
        screen(exchange)
        val id = query["id"]?.toLongOrNull()
        val (title, folder) = when (query["type"]) {
            "movies" -> title("movies", id) to "movies/$id"
            "series" -> {
                val season = query["season"]?.toIntOrNull()
                val episode = query["episode"]?.toIntOrNull()
                val series = title("series", id)
                val episodes = objects(series.getJSONArray("seasons")).firstOrNull { it.getInt("season") == season }?.getJSONArray("episodes")
                if (episodes == null || (0 until episodes.length()).none { episodes.getInt(it) == episode }) throw Fail(404, "episode_not_found")
                series to "series/$id/s${season}e$episode"
            }
            else -> throw Fail(400, "invalid_type")
        }
        val variants = objects(title.optJSONArray("variants") ?: data.getJSONArray("variants")).map {
            JSONObject().put("id", it.getString("id")).put("label", it.getString("label")).put("playbackUrl", "media/$folder/${it.getString("id")}.wav")
        }
        return JSONObject().put("variants", JSONArray(variants))
    }

    private fun live(query: Map<String, String>): JSONObject {
        val channels = objects(data.getJSONArray("channels"))
        // Categories come from all channels, with their channel counts, whatever the filter.
        val categories = JSONObject()
        channels.groupingBy { it.getString("category") }.eachCount().forEach { (name, count) -> categories.put(name, count) }
        val shown = channels.filter { channel ->
            (query["category"] == null || channel.getString("category") == query["category"]) && matches(channel.getString("name"), query["q"])
        }
        return items(shown.take(query["limit"]?.toIntOrNull() ?: 100).map {
            JSONObject(it.toString()).put("tvg", JSONObject().put("logo", ""))
        }).put("categories", categories)
    }

    private fun livePlayback(exchange: HttpExchange, query: Map<String, String>): JSONObject {
        screen(exchange)
        val channel = objects(data.getJSONArray("channels")).firstOrNull { it.getString("entryId") == query["entryId"] } ?: throw Fail(404, "not_found")
        return JSONObject().put("playback", JSONObject().put("url", "media/live/${channel.getString("entryId")}.wav"))
    }

    private fun saveProgress(profile: Profile, body: JSONObject): JSONObject {
        // Only movies and series are resumed; one entry per title keeps its last episode and position.
        val mediaType = body.optString("mediaType")
        if (mediaType == "filme" || mediaType == "serie") {
            profile.progress.removeAll { it.getString("mediaType") == mediaType && it.getLong("tmdbId") == body.getLong("tmdbId") }
            profile.progress += JSONObject(body.toString()).put("updatedAt", now())
        }
        return ok()
    }

    private fun setFavorite(profile: Profile, body: JSONObject, active: Boolean): JSONObject {
        profile.favorites.removeAll { it.getString("mediaType") == body.getString("mediaType") && it.getLong("tmdbId") == body.getLong("tmdbId") }
        if (active) profile.favorites += JSONObject(body.toString())
        return ok()
    }

    private fun unlockAdult(exchange: HttpExchange, body: JSONObject): JSONObject {
        val screen = screen(exchange)
        val pin = screen.account.json.optString("adultPin")
        if (pin.isEmpty()) throw Fail(403, "adult_access_not_configured")
        if (pin != body.optString("pin")) throw Fail(403, "invalid_adult_pin")
        val token = UUID.randomUUID().toString()
        adultUnlocks[token] = AdultUnlock(screen, now() + minutes("adultUnlockMinutes"))
        return JSONObject().put("token", token)
    }

    /** The adult token (sent as the Bearer token) of a live unlock on the caller's screen session. */
    private fun adultUnlock(exchange: HttpExchange): AdultUnlock {
        val unlock = adultUnlocks[bearer(exchange)]
        if (unlock == null || now() >= unlock.expires) throw Fail(401, "adult_pin_required")
        screen(exchange, unlock.screen.account)
        return unlock
    }

    private fun adultJson(entry: JSONObject) = JSONObject(entry.toString()).put("logoUrl", "")

    private fun adultPlayback(exchange: HttpExchange, query: Map<String, String>): JSONObject {
        adultUnlock(exchange)
        val entry = objects(data.getJSONArray("adult")).firstOrNull { it.getString("entryId") == query["entryId"] } ?: throw Fail(404, "not_found")
        val id = entry.getString("entryId")
        return JSONObject().put("playback", JSONObject().put("id", id).put("label", "Assistir").put("url", "media/adult/$id.wav"))
    }

    private fun items(list: List<JSONObject>) = JSONObject().put("items", JSONArray(list))

    private fun ok() = JSONObject().put("ok", true)

    companion object {
        private const val JSON = "application/json; charset=utf-8"

        /** data.json, each setting overridden by a -Dstub.<setting>=<value> system property if given. */
        fun defaultData(): JSONObject {
            val data = JSONObject(ApiStub::class.java.getResourceAsStream("data.json")!!.readBytes().toString(Charsets.UTF_8))
            val settings = data.getJSONObject("settings")
            for (key in settings.keys().asSequence().toList()) {
                val value = System.getProperty("stub.$key") ?: continue
                settings.put(key, value.toBooleanStrictOrNull() ?: value.toIntOrNull() ?: value)
            }
            return data
        }

        private fun objects(array: JSONArray) = (0 until array.length()).map { array.getJSONObject(it) }

        /** Ten seconds of silence: 16-bit mono PCM at 8 kHz in a WAV file. */
        private val SILENCE: ByteArray = ByteArrayOutputStream().apply {
            val rate = 8000
            val size = rate * 2 * 10
            fun text(value: String) = write(value.toByteArray())
            fun int(value: Int, bytes: Int) = repeat(bytes) { write(value shr (8 * it) and 0xFF) }
            text("RIFF"); int(36 + size, 4); text("WAVE")
            text("fmt "); int(16, 4); int(1, 2); int(1, 2); int(rate, 4); int(rate * 2, 4); int(2, 2); int(16, 2)
            text("data"); int(size, 4); write(ByteArray(size))
        }.toByteArray()
    }
}

/**
 * Runs the stand-in alone: the port is the first argument (8085 when none). -Dstub.<setting>=<value>
 * overrides a setting of data.json for the run, e.g. -Dstub.maintenance=true.
 */
fun main(args: Array<String>) {
    val port = ApiStub().start(args.firstOrNull()?.toInt() ?: 8085)
    println("API stand-in on http://127.0.0.1:$port/")
}
