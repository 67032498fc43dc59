package com.belmevex.zendevo.payment

import com.google.gson.annotations.SerializedName

/** An order the server has recorded: the content the transfer must carry and the QR code's text. */
data class PaymentQr(
    @SerializedName("id") val orderId: Int = 0,
    @SerializedName("status") val status: String = "",
    @SerializedName("transfer_content") val transferContent: String = "",
    @SerializedName("qr_content") val qrContent: String = "",
)
