package com.bravito.tv

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/** REST client of the BDFlix API; the endpoints are its extension functions in the ApiClient*.kt files. */
object ApiClient {
    /** API root, with a trailing slash; the system property bdflix.apiBaseUrl points it elsewhere. */
    val baseUrl: String
        get() = System.getProperty("bdflix.apiBaseUrl") ?: BuildConfig.API_BASE_URL

    private val http = OkHttpClient()

    /**
     * Sends one call and returns its JSON body. The token goes as a Bearer token (bearerTokenOverride
     * wins over accessToken), the device session in the X-Device-Session header. An answer outside
     * 2xx throws TvApiException with the "error" code of its body.
     */
    suspend fun request(
        path: String,
        method: String = "GET",
        body: JSONObject? = null,
        accessToken: String? = null,
        deviceSession: String? = null,
        bearerTokenOverride: String? = null,
    ): JSONObject = withContext(Dispatchers.IO) {
        val payload = if (method == "GET") null else (body ?: JSONObject()).toString().toRequestBody(JSON)
        val builder = Request.Builder().url(baseUrl.trimEnd('/') + path).method(method, payload)
        (bearerTokenOverride ?: accessToken)?.let { builder.header("Authorization", "Bearer $it") }
        deviceSession?.let { builder.header("X-Device-Session", it) }
        http.newCall(builder.build()).execute().use { response ->
            val text = response.body?.string().orEmpty()
            val json = if (text.isBlank()) JSONObject() else JSONObject(text)
            if (!response.isSuccessful) {
                throw TvApiException(json.optString("error").ifBlank { null }, "HTTP ${response.code} em $path")
            }
            json
        }
    }

    /** Opens a screen (device) session for this device and returns its id. */
    suspend fun startScreen(accessToken: String): String =
        request(
            "/api/v1/sessions",
            method = "POST",
            accessToken = accessToken,
            body = JSONObject().put("platform", BuildConfig.APP_PLATFORM).put("deviceName", BuildConfig.DEVICE_NAME)
        ).getString("deviceSession")

    /** The adult catalog, readable only with the token of an adult unlock. */
    suspend fun adultCatalog(session: TvAuthSession, adultToken: String): List<TvAdultEntry> {
        val items = request(
            "/api/v1/adult/catalog",
            accessToken = session.accessToken,
            deviceSession = session.deviceSession,
            bearerTokenOverride = adultToken
        ).getJSONArray("items")
        return (0 until items.length()).map { idx ->
            val item = items.getJSONObject(idx)
            TvAdultEntry(
                entryId = item.getString("entryId"),
                name = item.getString("name"),
                category = item.optString("category"),
                logoUrl = item.optString("logoUrl").takeIf { it.isNotBlank() && it != "null" }
            )
        }
    }

    private val JSON = "application/json; charset=utf-8".toMediaType()
}

/**
 * Fallback hub content in Portuguese; every field is fixed text, so changing the season, time or
 * network means editing these strings. liveQuery repeats the title as the live channel search
 * term.
 */
val defaultFarmHubConfig = TvFarmHubConfig(
    eyebrow = "ESPECIAL BDFLIX",
    title = "A Fazenda",
    edition = "18",
    description = "Acompanhe a temporada e encontre rapidamente os canais ao vivo no BDFlix.",
    timeLabel = "ESTREIA HOJE",
    time = "22h45",
    network = "na Record",
    buttonLabel = "▶ Abrir TV ao vivo",
    liveQuery = "A Fazenda",
    cards = listOf(
        TvFarmCard("🌾", "Estreia", "Acompanhe a nova temporada."),
        TvFarmCard("📺", "Onde assistir", "Encontre os canais disponíveis na sua grade."),
        TvFarmCard("★", "Favoritos", "Salve os canais para acessar mais rápido.")
    ),
    note = "A disponibilidade dos canais depende da grade liberada pelo fornecedor."
)
