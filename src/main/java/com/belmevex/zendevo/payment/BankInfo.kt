package com.belmevex.zendevo.payment

/** An account that takes bank transfers for premium. */
data class BankInfo(
    val bankName: String = "",
    val accountName: String = "",
    val accountNumber: String = "",
    val phoneNumber: String = "",
)
