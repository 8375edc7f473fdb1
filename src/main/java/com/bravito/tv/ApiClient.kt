package com.bravito.tv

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
