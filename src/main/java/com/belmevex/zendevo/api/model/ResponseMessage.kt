package com.belmevex.zendevo.api.model

/** A reply that carries only its outcome. */
class ResponseMessage {
    var status = 0
    var message: String? = null
}
