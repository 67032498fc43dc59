package com.belmevex.zendevo.payment

/**
 * The accounts that take bank transfers, as the server last listed them with the plans
 * (PaymentRepository.getPriceDetails): the default ones and the Russian ones.
 */
class CardStackAdapter private constructor() {
    @Volatile
    var defaultAccounts: Array<BankInfo> = emptyArray()

    @Volatile
    var russianAccounts: Array<BankInfo> = emptyArray()

    companion object {
        private val instance = CardStackAdapter()

        fun getInstance(): CardStackAdapter = instance
    }
}
