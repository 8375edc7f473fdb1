package com.bravito.tv

/**
 * A call the API answered outside 2xx; apiCode is the error code of its body (null when it has none),
 * which the screens map to their messages.
 */
class TvApiException(val apiCode: String?, message: String) : Exception(message)
