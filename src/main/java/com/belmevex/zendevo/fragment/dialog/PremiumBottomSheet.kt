package com.belmevex.zendevo.fragment.dialog

/** MainActivity's name for the premium sheet. */
typealias PremiumBottomSheet = PremiumBSDF
