/*
 * Renders one card per HSK test package, showing its label with a free or premium tag, a lock on
 * purchase-type packages for users whose profile is not isSuperr, and either a download state or
 * the last attempt's progress with a pass or fail verdict. Tapping a card plays a scale animation,
 * then sends the user to sign-in, the premium dialog, onDownloadClick or IntroHSKActivity. Binding
 * and the click handler both read isDownloadMode and hskDatabaseExistMap, so every change to
 * either needs a rebind. changeMode rebinds itself; after assigning hskDatabaseExistMap the caller
 * must refresh the list.
 */
package com.belmevex.zendevo.adapter.hsk_exam

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.profile.SignInActivity
import com.belmevex.zendevo.activity.hsk.IntroHSKActivity
import com.belmevex.zendevo.api.hsk.model.HSKAnswer
import com.belmevex.zendevo.api.hsk.model.HSKPackage
import com.belmevex.zendevo.base.BaseAdapter
import com.belmevex.zendevo.fragment.dialog.PremiumBSDF
import com.belmevex.zendevo.fragment.dialog.SimpleAlert
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.AnimationHelper
import kotlinx.coroutines.CoroutineScope

/**
 * Lists the HSK test packages for one level. levelHSK picks the accent colour and, for a package
 * without its exam's points, the full score and the pass mark; the default -1 falls through to
 * grey, 300 and 120.
 */
class HSKPackageAdapter(
    context: Context,
    scope: CoroutineScope,
    private val levelHSK: Int = -1,
    private val answerMap: HashMap<Int, HSKAnswer>,
    private val fragmentManager: FragmentManager,
    private val hskName: String,
    val onDownloadClick: ((Int, HSKPackage) -> Unit)? = null
) : BaseAdapter<HSKPackageAdapter.ViewHolder, HSKPackage>(context, scope) {

    /**
     * When true, rows show whether each package is stored, and tapping an unstored package calls
     * onDownloadClick instead of opening it.
     */
    var isDownloadMode = false
    /**
     * Keyed by package id; a non-null entry for itemData.id is taken to mean the package is
     * already downloaded.
     */
    var hskDatabaseExistMap: Map<Int, HSKPackage> = mapOf()
    /**
     * Flips the mode and rebinds every row, because the download label and the progress views
     * depend on it.
     */
    fun changeMode() {
        isDownloadMode = !isDownloadMode
        notifyDataSetChanged()
    }

    @SuppressLint("SetTextI18n")
    override fun bindView(
        holder: HSKPackageAdapter.ViewHolder,
        position: Int,
        viewType: Int,
        itemData: HSKPackage
    ) {
        // bind data
        holder.tvHSKName.text = StringHelper.formatSpanned(
            "<big><b><font color = \"${StringHelper.getColorHexa(context, R.color.colorTextBlack)}\">${itemData.label ?: "Test $position"}</font></b></big><br><small>${context.getString(if (itemData.purchase == 1) R.string.premium else R.string.free)}</small>"
        )

        // INVISIBLE rather than GONE keeps the layout stable, and the progress branch further down
        // reads this visibility to decide whether the package is unlocked, so it must be set
        // first.
        holder.imgLock.visibility =
            if (pref.profile?.isSuperr != true && itemData.purchase == HSKPackage.TYPE_PURCHASE)
                View.VISIBLE
            else View.INVISIBLE

        holder.cardContent.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    // The login check runs first; a null or empty token only offers sign-in, and
                    // the return skips every later check.
                    if (pref.token.isNullOrEmpty()) {
                        SimpleAlert.showAlert(
                            context = context,
                            title = context.getString(R.string.not_login),
                            message = context.getString(R.string.login_to_use_this_feture),
                            positive = context.getString(R.string.login),
                            negative = context.getString(R.string.cancel),
                            positiveCallback = object : VoidCallback {
                                override fun execute() {
                                    context.startActivity(Intent(context, SignInActivity::class.java))
                                }
                            }
                        )
                        return
                    }
                    // A row may be opened when the user isSuperr or the package is not
                    // TYPE_PURCHASE; the second clause also requires, for a user who is not
                    // isSuperr and is in download mode, that the package is already stored.
                    if ((pref.profile?.isSuperr == true || itemData.purchase != HSKPackage.TYPE_PURCHASE) &&
                        (pref.profile?.isSuperr == true || !isDownloadMode || hskDatabaseExistMap[itemData.id] != null)
                    ) {
                        // Outside download mode, or for a stored package, the intro screen opens;
                        // otherwise the caller receives the position and package to start a
                        // download.
                        if (!isDownloadMode || hskDatabaseExistMap[itemData.id] != null) {
                            val intent = Intent(context, IntroHSKActivity::class.java)
                            intent.putExtra("id", itemData.id)
                            intent.putExtra("hskName", hskName)
                            // Falls back to an empty string, while the card title falls back to
                            // "Test" plus the position.
                            intent.putExtra("examName", itemData.label ?: "")
                            intent.putExtra("hskLevel", levelHSK)
                            context.startActivity(intent)
                        } else{
                            onDownloadClick?.invoke(position, itemData)
                        }

                    } else {
                        // The callback shows PremiumBSDF with showFull set, using the
                        // fragmentManager the adapter was built with.
                        SimpleAlert.showAlert(context,
                            getString(R.string.premium_only),
                            getString(R.string.update_premium_to_use_this_feature),
                            getString(R.string.ok), getString(R.string.cancel),
                            null,
                            object : VoidCallback {
                                override fun execute() {
                                    val premiumDialog = PremiumBSDF.newInstance()
                                    premiumDialog.showFull = true
                                    premiumDialog.show(fragmentManager, premiumDialog.tag)
                                }
                            }
                        )
                    }
                }
            }, 0.96f)

        }

        //show download
        if (isDownloadMode) {
            // The text and its colour both follow the map lookup: a missing id shows the download
            // label in color_10, a stored one shows the downloaded label in colorTypeWord.
            holder.tvDownloadState.isVisible = true
            holder.tvDownloadState.text =
                context.getString(if (hskDatabaseExistMap[itemData.id] == null) R.string.download else R.string.state_downloaded)
            holder.tvDownloadState.setTextColor(
                getColor(
                    if (hskDatabaseExistMap[itemData.id] == null) R.color.color_10 else R.color.colorTypeWord
                )
            )

            holder.tvProgress.visibility = View.INVISIBLE
            holder.pgExam.visibility = View.INVISIBLE
        } else {
            // Every progress view is hidden first because holders are recycled, and without this a
            // row could keep a previous package's result.
            holder.tvDownloadState.isVisible = false
            holder.pgExam.visibility = View.INVISIBLE
            holder.tvProgress.visibility = View.INVISIBLE
            if (holder.imgLock.visibility == View.INVISIBLE) { // package is unlocked
                val answer = answerMap[itemData.id]
                // With no stored answer for this id, the progress bar and text stay hidden.
                if (answer != null) {
                    // full score of the exam, else of its level
                    val maxScore = itemData.rank?.maxPoint ?: when (levelHSK) {
                        1 -> 200
                        2 -> 205
                        3, 4 -> 270
                        5 -> 280
                        else -> 300
                    }.toFloat()
                    // Without the exam's pass mark, levels 1–2 pass at 120 and higher levels at 180. For example, a level-4
                    // score of 200 passes.
                    val passScore = itemData.rank?.point ?: if (levelHSK < 3) 120f else 180f
                    // An attempt still in progress shows its stored progress, or 0 when that is
                    // null; a finished one shows its score as a percentage of maxScore, so a
                    // level-3 score of 189 without rank data gives 189 / 270 * 100 = 70.
                    val progress = if (answer.isDoing == true) {
                        answer.progress ?: 0
                    } else {
                        (answer.score / maxScore * 100f).toInt()
                    }
                    holder.pgExam.progress = progress
                    holder.pgExam.visibility = View.VISIBLE
                    holder.tvProgress.text =
                        if (answer.isDoing == true) {
                            holder.tvProgress.setTextColor(getColor(R.color.color_10))
                            context.getString(R.string.doing)
                        } else {
                            // The comparison is inclusive, so a level-2 score of exactly 120
                            // without rank data counts as passed.
                            if (answer.score >= passScore) {
                                holder.tvProgress.setTextColor(getColor(R.color.color_11))
                                context.getString(R.string.passed)
                            } else {
                                holder.tvProgress.setTextColor(getColor(R.color.colorTypeWord))
                                context.getString(R.string.failed)
                            }
                        }
                    holder.tvProgress.visibility = View.VISIBLE
                }
            }
        }


        // Runs on every bind so a recycled holder takes the colour of its new position.
        holder.makeColor(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_hsk_package, parent, false)
        return ViewHolder(view)
    }

    /**
     * Inner so that makeColor can read the adapter's levelHSK.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvHSKName: TextView = itemView.findViewById(R.id.tvHSKName)
        val imgLock: ImageView = itemView.findViewById(R.id.imgLock)
        val cardContent: CardView = itemView.findViewById(R.id.card_main_content)
        val lnLevelColor: View = itemView.findViewById(R.id.lnLevelColor)
        val pgExam: ProgressBar = itemView.findViewById(R.id.pgExam)
        val tvProgress: TextView = itemView.findViewById(R.id.tvProgress)
        val tvDownloadState: TextView = itemView.findViewById(R.id.tvDownloadState)

        fun makeColor(position: Int) {
            val color = when (levelHSK) {
                1 -> colorHSK1
                2 -> colorHSK2
                3 -> colorHSK3
                4 -> colorHSK4
                5 -> colorHSK5
                6 -> colorHSK6
                else -> Color.GRAY
            }
            // Adds position * 3 to the packed ARGB int, which raises the low blue byte, so row 2
            // with Color.GRAY (0xFF888888) becomes 0xFF88888E. A sum above 255 in that byte
            // carries into green.
            val colorLevel = (color + position * 3)
            lnLevelColor.setBackgroundColor(colorLevel)
        }
    }
}
