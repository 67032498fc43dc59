package com.belmevex.zendevo.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.belmevex.zendevo.payment.CardStackAdapter
import com.belmevex.zendevo.utils.app.GlobalHelper

/** The bank-transfer screen's contacts: the phone of the accounts that take transfers, chat and mail. */
private fun supportPhone(isRussian: Boolean): String = CardStackAdapter.getInstance()
    .let { if (isRussian) it.russianAccounts else it.defaultAccounts }
    .firstOrNull()?.phoneNumber.orEmpty()

private fun Context.open(intent: Intent) {
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        e.printStackTrace()
    }
}

fun Context.openPhone(isRussian: Boolean) = open(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + supportPhone(isRussian))))

fun Context.openMessenger(isRussian: Boolean) = open(Intent(Intent.ACTION_VIEW, Uri.parse(GlobalHelper.URL_FANPAGE)))

/** Zalo, or for Russian users Telegram, on the support phone. */
fun Context.openZalo(isRussian: Boolean) = open(
    Intent(Intent.ACTION_VIEW, Uri.parse((if (isRussian) "https://telegram.example/" else "https://zalo.example/") + supportPhone(isRussian)))
)

fun Context.openGmail() = open(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@mail.example")))
