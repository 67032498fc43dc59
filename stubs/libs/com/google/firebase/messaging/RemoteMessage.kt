/*
 * Stand-in for Firebase Cloud Messaging's message: the key-value data a push carries. Only the
 * members the app calls.
 */
package com.google.firebase.messaging

class RemoteMessage private constructor(val data: Map<String, String>) {

    class Builder(@Suppress("UNUSED_PARAMETER") to: String) {
        private val data = LinkedHashMap<String, String>()

        fun addData(key: String, value: String?) = apply { if (value != null) data[key] = value }

        fun build() = RemoteMessage(data.toMap())
    }
}
