package com.belmevex.zendevo.viewmodel

/** The "reason" of a 403 reply: this device is not registered, was signed out, or one too many. */
enum class SyncErrorReason(val key: String) {
    DEVICE_REQUIRED("device_required"),
    DEVICE_NOT_EXIST("device_not_exist"),
    MAX_DEVICE("max_device"),
    UNKNOWN("")
}
