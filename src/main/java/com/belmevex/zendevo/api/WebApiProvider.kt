/*
 * A singleton factory that returns ClientAPI.create() called with no argument, for code that needs
 * a () -> WebAPI supplier.
 */
package com.belmevex.zendevo.api

object WebApiProvider : () -> WebAPI{
    override fun invoke(): WebAPI {
        return ClientAPI.create()
    }
}
