/*
 * Holds the base URL of the news service's API.
 */
package com.belmevex.zendevo.api

object Constants {
    object APIs {
        const val NEWS = "https://api.news-service.example/api/"
    }
}
