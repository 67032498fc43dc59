package com.belmevex.zendevo.viewmodel

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.belmevex.zendevo.payment.PaymentQr
import com.belmevex.zendevo.payment.PaymentRepository
import com.belmevex.zendevo.state.UiState
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The bank-transfer screen's order: placed with the server for the picked plan, it brings back
 * the content the transfer must carry and the QR code's text. An order grants nothing by itself.
 */
class PaymentViewModel(application: Application) : AndroidViewModel(application) {
    private val pref = AppPreferences(application, "PREF_ZENDEVO")
    private val qr = MutableLiveData<UiState<PaymentQr>>()
    val qrState: LiveData<UiState<PaymentQr>> = qr
    private var orderJob: Job? = null

    /** A newer order (another plan picked) replaces the one still under way. */
    fun createOrder(sku: String, price: Long, planId: Int, promotionCode: String, productId: String, promotionId: String) {
        val token = pref.accessToken ?: return
        orderJob?.cancel()
        qr.value = UiState.Loading
        orderJob = viewModelScope.launch {
            val params = hashMapOf<String, Any>(
                "sku" to sku, "price" to price, "plan_id" to planId,
                "promotion_code" to promotionCode, "product_id" to productId, "promotion_id" to promotionId
            )
            qr.value = try {
                UiState.Success(PaymentRepository.createOrder(token, params))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                UiState.Error(e.message)
            }
        }
    }

    suspend fun generateQrBitmap(context: Context, content: String, width: Int): Bitmap = withContext(Dispatchers.Default) {
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, width)
        val pixels = IntArray(width * width) { if (matrix[it % width, it / width]) Color.BLACK else Color.WHITE }
        Bitmap.createBitmap(pixels, width, width, Bitmap.Config.ARGB_8888)
    }
}
