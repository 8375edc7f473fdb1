package com.bravito.tv;

/**
 * Constantes de build do flavor androidTv.
 */
public final class BuildConfig {
    /** Indica se esta é uma build de debug. */
    public static final boolean DEBUG = false;

    /** Nome do pacote da aplicação. */
    public static final String APPLICATION_ID = "com.bravito.tv";

    /** Nome do tipo de build (debug/release). */
    public static final String BUILD_TYPE = "release";

    /** Nome do sabor do Gradle. */
    public static final String FLAVOR = "androidTv";

    /** versionCode do app. */
    public static final int VERSION_CODE = 2;

    /** versionName do app. */
    public static final String VERSION_NAME = "1.0.0";

    /** URL base da API (com barra final). */
    public static final String API_BASE_URL = "https://api.vidflow.example/";

    /** Identificador de plataforma do app. */
    public static final String APP_PLATFORM = "android-tv";

    /** Nome do dispositivo. */
    public static final String DEVICE_NAME = "Vidflow Android TV";
}
