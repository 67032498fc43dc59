/*
 * Drives a prize wheel, a rotating winner banner and a start button from a SpinViewModel found
 * through the view tree. setupObservers links the view model's LiveData to the view: the credit
 * count goes to the button, reward items fill the wheel, winner data starts a coroutine that
 * changes the banner every five seconds, and spin results stop the wheel. A click checks credits,
 * asks for a spin, disables the button and starts a free spin. When the result arrives, the wheel
 * stops on the matching item, the button is enabled again and a result dialog opens.
 * pendingWinner, currentWinner and job hold the banner's state between polling cycles.
 */
package com.belmevex.zendevo.view.lucky_view

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import com.belmevex.zendevo.base.BaseCustomView
import com.belmevex.zendevo.data.spin.model.SpinResult
import com.belmevex.zendevo.data.spin.model.SpinRewardResponse
import com.belmevex.zendevo.data.spin.model.SpinWinderResponse
import databinding.ViewHomeWheelBinding
import dialog.ResultDialog
import com.belmevex.zendevo.extensions.clicks
import formatter.PriceFormatter
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import k.c_2
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import model.SpinDialogData
import com.belmevex.zendevo.R.color as ColorRes
import com.belmevex.zendevo.R.string as StringRes
import utils.changeColorHtml
import utils.indexOfFirstMatch
import utils.launchJob
import utils.postOnMainThread
import utils.showShortToast
import viewmodel.SpinViewModel

class ViewHomeWheel : BaseCustomView {
    /**
     * Must be non-null for the result dialog to open; it is handed to ResultDialog.Builder.
     */
    var activityContext: c_2? = null

    private var viewModel: SpinViewModel? = null
    /**
     * Latest winner payload; each polling cycle reads its list from here.
     */
    private var pendingWinner: SpinWinderResponse.SpinWinnerData? = null
    /**
     * Winner shown in the banner now, so the next pick can avoid showing the same one twice in a
     * row.
     */
    private var currentWinner: SpinWinderResponse.SpinWinner? = null
    /**
     * The one banner-polling coroutine; it is cancelled before every relaunch so two cycles never
     * overlap.
     */
    private var job: Job? = null

    private val itemCount: Int
        get() = binding.spinWheel.data.size

    private lateinit var binding: ViewHomeWheelBinding

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Inflated with attachToRoot true; binding must be assigned before setupViews, because
        // every setup step reads it.
        binding = ViewHomeWheelBinding.inflate(LayoutInflater.from(getContext()), this, true)
        setupViews()
    }

    private fun setupViews() {
        setupWheelBackground()
        setupSpinButton()
        setupHeader()
        setupPointerPositioning()
    }

    private fun setupWheelBackground() {
        binding.tvWinner.background = createGradientBackground()
    }

    /**
     * Five evenly spaced stops at 0, 0.25, 0.5, 0.75 and 1: the center colour fills the middle
     * half and fades to the edge colour at both ends.
     */
    private fun createGradientBackground(): GradientDrawable {
        val colorPrimary = ContextCompat.getColor(context, ColorRes.gradientEdge)
        val colorSecondary = ContextCompat.getColor(context, ColorRes.gradientCenter)

        return GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            intArrayOf(colorPrimary, colorSecondary, colorSecondary, colorSecondary, colorPrimary),
        )
    }

    private fun setupSpinButton() {
        binding.btnStart.clicks {
            onStartButtonClick()
        }
    }

    private fun setupHeader() {
        // Placeholder banner shown until the first polled winner replaces it.
        setHeaderText("Zendevo", "VIP 30")
    }

    fun onCreditResponse(count: Int) {
        binding.btnStart.setTextCount(count)
    }

    /**
     * positionPointer reads measured sizes, so it runs at once only when a finished layout exists;
     * otherwise it waits for the next layout pass a single time.
     */
    private fun setupPointerPositioning() {
        val onceListener =
            object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int,
                ) {
                    // Removed first because applying the ConstraintSet triggers another layout,
                    // which would call this listener again.
                    v.removeOnLayoutChangeListener(this)
                    positionPointer()
                }
            }

        if (binding.pointerView.isLaidOut && !binding.pointerView.isLayoutRequested) {
            positionPointer()
        } else {
            binding.pointerView.addOnLayoutChangeListener(onceListener)
        }
    }

    /**
     * Sizes change with the new configuration, so the margins must be computed again from fresh
     * measurements.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Re-position the pointer once the new layout pass is done
        binding.pointerView.addOnLayoutChangeListener(
            object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int,
                ) {
                    v.removeOnLayoutChangeListener(this)
                    positionPointer()
                }
            },
        )
    }

    /**
     * Half of (container height minus wheel height) is the gap around the wheel. With a 1000 px
     * container and an 800 px wheel the gap is 100, so a 40 px pointer gets a bottom margin of
     * 1000 - 100 - 20 = 880. A 60 px banner gets a top margin of 1000 - 100 + 30 = 930. clone
     * copies the constraints of binding.root.
     */
    private fun positionPointer() {
        ConstraintSet().apply {
            clone(binding.root)
            setMargin(
                binding.pointerView.id,
                ConstraintSet.BOTTOM,
                (binding.wheelContainer.measuredHeight - (binding.wheelContainer.measuredHeight - binding.spinWheel.measuredHeight) * 0.5f - binding.pointerView.measuredHeight * 0.5f).toInt(),
            )
            setMargin(
                binding.tvWinner.id,
                ConstraintSet.TOP,
                (binding.wheelContainer.measuredHeight - (binding.wheelContainer.measuredHeight - binding.spinWheel.measuredHeight) * 0.5f + binding.tvWinner.measuredHeight * 0.5f).toInt(),
            )
            applyTo(binding.root)
        }
    }

    override fun setupObservers() {
        // Without a ViewModelStoreOwner in the view tree, nothing is observed and viewModel stays
        // null, so clicks do nothing.
        val owner = findViewTreeViewModelStoreOwner() ?: return
        viewModel = ViewModelProvider(owner)[SpinViewModel::class.java]

        // Old observers are removed before observing again, so calling this more than once does
        // not stack duplicate callbacks.
        viewModel?.getFreeCreditCount()?.apply {
            removeObservers(this@ViewHomeWheel)
            observe(this@ViewHomeWheel, ::onCreditResponse)
        }

        viewModel?.getSpinRewardResponse()?.removeObservers(this)
        viewModel?.getSpinRewardResponse()?.observe(this, ::onSpinRewardResponse)
        viewModel?.getSpinWinnerResponse()?.apply {
            removeObservers(this@ViewHomeWheel)
            observe(this@ViewHomeWheel, ::onSpinWinnerResponse)
        }
        viewModel?.getSpinResponse()?.apply {
            removeObservers(this@ViewHomeWheel)
            observe(this@ViewHomeWheel) { res ->
                spinWheel(res)
            }
        }
    }

    private fun onSpinRewardResponse(response: SpinRewardResponse?) {
        // A null response or null data leaves the wheel's items unchanged.
        val data = response?.data ?: return

        binding.spinWheel.setItems(data.items)
    }

    private fun onSpinWinnerResponse(response: SpinWinderResponse?) {
        response?.data?.let { spinWinnerData ->
            pendingWinner = spinWinnerData
            // Each new payload cancels the running cycle and starts counting five seconds from
            // zero.
            restartWinnerPolling()
        }
    }

    private fun restartWinnerPolling() {
        job?.cancel()
        // With an empty or missing list the old job is already cancelled, so the banner stops
        // changing.
        val spinWinner = pendingWinner?.takeIf { it.winnerList.isNotEmpty() } ?: return

        job =
            lifecycleScope.launchJob {
                delay(5000L)

                // Pick a random winner that differs from the one currently shown
                var newWinner: SpinWinderResponse.SpinWinner? = null
                while (newWinner == null) {
                    newWinner =
                        spinWinner.winnerList.randomOrNull()
                            ?.takeIf { currentWinner == null || it != currentWinner || spinWinner.winnerList.all { w -> w == currentWinner } }
                }

                currentWinner = newWinner

                // withResumed suspends until the lifecycle is RESUMED, so the banner is written
                // only while the view's owner is resumed.
                withResumed {
                    setHeaderText(newWinner.username, newWinner.reward.value)
                }

                // A single-entry list is shown once and not rescheduled; longer lists start the
                // next cycle from inside this one, which reassigns job.
                if (spinWinner.winnerList.size > 1) {
                    restartWinnerPolling()
                }
            }
    }

    private fun setHeaderText(
        name: String,
        value: String,
    ) {
        val mainColor = Color.parseColor("#2C416D")
        val subColor = Color.parseColor("#1A1A1A")

        binding.tvWinner.setTextColor(subColor)
        // The name is HTML-escaped before it is wrapped in the font tag, so markup in a user name
        // shows as text; value is inserted as given.
        val htmlText =
            context.getString(
                StringRes.winnerMessage,
                "<font color=\"$mainColor\"><b>${TextUtils.htmlEncode(name)}<b></font>",
                value,
            )

        binding.tvWinner.text = htmlText.changeColorHtml()
    }

    private fun onStartButtonClick() {
        // A missing credit value counts as 0, and no spin is requested with zero credits.
        val currentCredits = viewModel?.getFreeCreditCount()?.value ?: 0
        if (currentCredits == 0) return

        viewModel?.getSpinOrBuyTicket()
        // The button stays disabled until a spinToIndex callback in spinWheel enables it again,
        // which blocks double spins.
        binding.btnStart.isEnabled = false
        binding.spinWheel.startSpin()
    }

    private fun spinWheel(result: SpinResult?) {
        if (result == null) {
            // A null result stops the wheel on index 0 and shows a toast instead of a dialog.
            binding.spinWheel.spinToIndex(0) {
                binding.btnStart.isEnabled = true
                context.showShortToast(StringRes.spinFailed)
            }
        } else {
            val targetIndex =
                binding.spinWheel.data.indexOfFirstMatch {
                    it.id == result.reward.metaData.itemId
                }

            binding.spinWheel.spinToIndex(targetIndex) {
                // Runs after the wheel has stopped: it refreshes credits, enables the button again
                // and then opens the result dialog.
                viewModel?.refreshCredits()
                binding.btnStart.isEnabled = true
                startRotating(result)
            }
        }
    }

    private fun startRotating(spinResult: SpinResult?) {
        // Without activityContext or a result, no dialog opens.
        if (activityContext != null && spinResult != null) {
            postOnMainThread {
                showSpinDialog(spinResult)
            }
        }
    }

    private fun showSpinDialog(spinResult: SpinResult) {
        val stickerList = listOf(1, 2, 3)

        val dialogBuilder =
            ResultDialog.Builder(activityContext).apply {
                setData(
                    SpinDialogData(
                        PriceFormatter.formatTitle(spinResult.reward.metaData.type),
                        spinResult.reward.metaData.value,
                        getDateTime(),
                        PriceFormatter.formatAmount(spinResult.reward.metaData.type),
                        if (spinResult.reward.metaData.type.contains("VIP")) 1 else 2,
                        {
                            // The first callback reports the result to the view model; the second
                            // does nothing.
                            reportSpinResult(spinResult)
                        },
                        {},
                    ),
                )
            }
        dialogBuilder.create().show()
    }

    /**
     * Produces the 24-hour time, a comma, then the long-style date in the default locale, for
     * example "14:05, " followed by that date.
     */
    private fun getDateTime(): String {
        val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        val dateFormat = DateFormat.getDateInstance(DateFormat.LONG)
        val currentTime = Date()
        return "${timeFormat.format(currentTime)}, ${dateFormat.format(currentTime)}"
    }

    private fun reportSpinResult(spinResult: SpinResult) {
        // Sends the reward's data id as a string, together with its metadata type.
        viewModel?.reportSpinResult(
            spinResult.reward.data.id.toString(),
            spinResult.reward.metaData.type,
        )
    }
}
