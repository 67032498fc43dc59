package com.belmevex.zendevo.utils.app

/** MainActivity's name for the store's billing. */
typealias BillingHelper = BillingRepository
