/*
 * Lists the signed-in user's past attempts at one exam in a bottom sheet; the exam id comes from
 * the TEST_ID argument. The history is fetched on the IO dispatcher inside the view's lifecycle
 * scope. Each returned row is then inflated as a text line into lnHistory on the main thread. A
 * missing token and a failed request both give an empty list, so the empty label shows; on failure
 * its text is replaced by the error message.
 */
package com.belmevex.zendevo.fragment.mock_test

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.belmevex.zendevo.R
import com.belmevex.zendevo.api.mock_test.MockTestClient
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The user's finished attempts of a test (argument TEST_ID), from the server's history. */
class TestHistoryDialog : BottomSheetDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_test_history, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // requireArguments throws if the dialog has no arguments, and getInt gives 0 when the key
        // is missing.
        val examId = requireArguments().getInt("TEST_ID")
        val token = AppPreferences(requireContext(), "PREF_ZENDEVO").accessToken
        val list = view.findViewById<LinearLayout>(R.id.lnHistory)
        viewLifecycleOwner.lifecycleScope.launch {
            var error: Exception? = null
            val rows = withContext(Dispatchers.IO) {
                try {
                    // Without a stored token the server is not called and the list stays empty.
                    if (token.isNullOrEmpty()) emptyList() else MockTestClient.history(token, examId)
                } catch (e: Exception) {
                    // The exception is kept in a local variable so the main-thread code below can
                    // show its message, while the rows fall back to empty.
                    error = e
                    emptyList()
                }
            }
            rows.forEach { row ->
                val tv = layoutInflater.inflate(R.layout.item_mock_option, list, false) as TextView
                val score = row["score"]?.asFloat ?: 0f
                // The date uses the server's created_at string. When that is absent or JSON null,
                // timestamp is read as seconds and multiplied by 1000 for Date, so 1000 becomes
                // 1,000,000 ms. A missing timestamp gives 0.
                val date = row["created_at"]?.takeIf { !it.isJsonNull }?.asString
                    ?: java.text.DateFormat.getDateTimeInstance().format(java.util.Date((row["timestamp"]?.asLong ?: 0L) * 1000))
                // %.0f rounds the score to a whole number, so 87.6 shows as 88. A process value of
                // 0 appends the being-graded label after three spaces.
                tv.text = getString(R.string.mt_history_row, date, String.format("%.0f", score)) +
                    if (row["process"]?.asInt == 0) "   " + getString(R.string.being_graded) else ""
                list.addView(tv)
            }
            val tvEmpty = view.findViewById<TextView>(R.id.tvEmpty)
            error?.let { tvEmpty.text = it.localizedMessage ?: it.toString() }
            // The empty label shows whenever no rows came back, whether from no history, no token
            // or an error.
            tvEmpty.visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
        }
    }
}
