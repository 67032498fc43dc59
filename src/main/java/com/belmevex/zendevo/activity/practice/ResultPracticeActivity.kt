/*
 * Shows the outcome of a practice round: a list of answered entries and a correct-answer
 * percentage, both received as intent extras. The static starter serializes the entries to JSON,
 * launches this screen and closes the caller. onCreate then wires the close and continue buttons
 * before parsing the extras and filling a RecyclerView through ResultPracticeAdapter. The adapter
 * shares the activity's SpeakTextHelper, which is released in onDestroy.
 */
package com.belmevex.zendevo.activity.practice

import com.belmevex.zendevo.activity.notebook.practice.PracticeActivity
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.adapter.practice.ResultPracticeAdapter
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.SpeakTextHelper
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ResultPracticeActivity : AppCompatActivity() {
    private var speakTextHelper: SpeakTextHelper? = null
    private var practiceResultAdapter: ResultPracticeAdapter? = null
    var categoryDate: Long? = null
    companion object {
        private const val ENTRIES_DATA = "ENTRIES_DATA"
        private const val CORRECT_PERCENT = "CORRECT_PERCENT"
        private const val CATEGORY_DATE = "CATEGORY_DATE"
        /**
         * Entries travel as one Gson JSON string extra, which getData decodes. When called from an
         * Activity, the caller is finished so it does not stay beneath this screen.
         */
        fun startActivity(
            context: Context,
            categoryDate: Long?,
            entries: List<Entry>,
            correctPercent: Int
        ) {
            val intent = Intent(context, ResultPracticeActivity::class.java)
            intent.putExtra(ENTRIES_DATA, Gson().toJson(entries))
            intent.putExtra(CORRECT_PERCENT, correctPercent)
            intent.putExtra(CATEGORY_DATE, categoryDate)
            context.startActivity(intent)
            if (context is Activity) {
                context.finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_result_practice)
        // setupView must run first because it creates speakTextHelper, which getData hands to the
        // adapter. In the reverse order the adapter would receive null.
        setupView()
        getData()
    }

    private fun getData() {
        val data = intent.getStringExtra(ENTRIES_DATA)
        val correctPercent = intent.getIntExtra(CORRECT_PERCENT, 0)
        // Falls back to 0 when the extra is absent.
        categoryDate = intent.getLongExtra(CATEGORY_DATE,0)
        try {
            // A placeholder Entry with id -1 takes index 0, ahead of the parsed list, so three
            // parsed entries give the adapter four items.
            val entries = mutableListOf(
                Entry(-1, 0L, "", "", "", 0, 0, "w", "")
            )
            val parsedEntries: List<Entry> = Gson().fromJson(
                data,
                object : TypeToken<List<Entry>>() {}.type
            )
            entries.addAll(parsedEntries)
            practiceResultAdapter = ResultPracticeAdapter(this, correctPercent, speakTextHelper)
            findViewById<RecyclerView>(R.id.rvResult).apply {
                adapter = practiceResultAdapter
                layoutManager = LinearLayoutManager(this@ResultPracticeActivity)
            }

            practiceResultAdapter?.replaceData(entries)

        } catch (ignored: Exception) {
        }
    }

    private fun setupView() {
        findViewById<ImageView>(R.id.imgClose).apply {
            setOnClickListener {
                AnimationHelper.scaleAnimation(it, VoidCallback { onBackPressed() }, 0.95f)
            }
        }
        speakTextHelper = SpeakTextHelper(this)

        findViewById<TextView>(R.id.tvContinue)?.apply {
            setOnClickListener {
                AnimationHelper.scaleAnimation(it, VoidCallback {
                    // Starts a new practice round for the same category date and closes this
                    // result screen.
                    PracticeActivity.startActivity(this@ResultPracticeActivity,this@ResultPracticeActivity.categoryDate)
                    finish()
                }, 0.95f)
            }
        }
    }

    override fun onDestroy() {
        // Releases the speech engine that the adapter also uses before the activity is torn down.
        speakTextHelper?.shutdown()
        super.onDestroy()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

}
