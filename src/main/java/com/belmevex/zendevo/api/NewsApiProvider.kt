/*
 * A singleton factory that returns whatever ClientAPI.create builds for the news service base
 * address each time it is invoked.
 */
package com.belmevex.zendevo.api

object NewsApiProvider : () -> WebAPI{
    override fun invoke(): WebAPI {
        return ClientAPI.create("https://api.news-service.example/api/")
    }
}
