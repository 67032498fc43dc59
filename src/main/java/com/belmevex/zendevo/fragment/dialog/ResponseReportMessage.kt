/*
 * Holds one request and response sentence pair with feedback, two timestamp strings and an id, all
 * mutable.
 */
package com.belmevex.zendevo.fragment.dialog

class ResponseReportMessage(
    var request_sentences: String = "",
    var response_sentences: String = "",
    var feedback: String = "",
    var updated_at: String = "",
    var created_at: String = "",
    var id: Int = 0
)
