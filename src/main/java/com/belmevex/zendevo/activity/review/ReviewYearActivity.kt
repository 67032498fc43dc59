/*
 * Runs a year-review screen where a timeline list and a pager show the same ReviewItem list, with
 * looping background music. Items from the view model's items LiveData go through onItemsChanged,
 * which sizes the bars from the measured timeline width, fills both adapters and selects page 0.
 * The view model's position LiveData drives the pager, and page swipes are reported back through
 * onPageChanged. Lifecycle callbacks, speaker clicks and pager drag or click events each pause or
 * resume both the view model's run and the MediaPlayer, with isPlaying recording whether sound is
 * wanted.
 */
package com.belmevex.zendevo.activity.review

import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.view.doOnPreDraw
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.viewpager2.widget.ViewPager2
import com.belmevex.zendevo.base.BaseActivity
import com.belmevex.zendevo.extensions.colorOf
import com.belmevex.zendevo.utils_helper.app.ImageLoader
import com.belmevex.zendevo.databinding.ActivityReviewYearBinding
import com.belmevex.zendevo.utils.DensityUtils
import com.belmevex.zendevo.extensions.navigate
import com.belmevex.zendevo.extensions.setTint
import com.belmevex.zendevo.model.ItemId
import com.belmevex.zendevo.model.PlayState
import com.belmevex.zendevo.model.ReviewItem
import com.belmevex.zendevo.adapter.PagerListener
import com.belmevex.zendevo.adapter.ReviewPagerAdapter
import com.belmevex.zendevo.R.color as ColorRes
import com.belmevex.zendevo.R.drawable as DrawableRes
import com.belmevex.zendevo.adapter.ReviewListAdapter
import com.belmevex.zendevo.viewmodel.ReviewYearViewModel
import com.belmevex.zendevo.extensions.setSize

class ReviewYearActivity : BaseActivity<ActivityReviewYearBinding>() {

    private val viewModel: ReviewYearViewModel by viewModels()

    private val listAdapter by lazy { ReviewListAdapter() }
    private val pagerAdapter by lazy { ReviewPagerAdapter() }

    /**
     * Stays -1 until the timeline has been laid out, and computeItemWidth treats any non-positive
     * width as unknown.
     */
    private var containerWidth: Int = -1
    /**
     * Starts true so the player starts as soon as it is prepared; the speaker button toggles it
     * and onStop clears it.
     */
    private var isPlaying = true
    private var mediaPlayer: MediaPlayer? = null

    // remember whether music was playing before the app went to background
    private var wasPlayingOnStop: Boolean = false
    /**
     * Set when an item opens a detail screen, then read and cleared once in onResume to deactivate
     * the current page and show the label again.
     */
    private var returnedFromDetail: Boolean = false

    private fun startAudio() {
        mediaPlayer = MediaPlayer().apply {
            setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build()
            )
            // use closes the raw resource descriptor once setDataSource has read its offset and
            // length.
            resources.openRawResourceFd(ReviewRouter.audioResId()).use { afd ->
                setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
            }
            isLooping = true
            // isPlaying is read when preparation finishes, so a mute or an onStop during the
            // asynchronous prepare keeps the player silent.
            setOnPreparedListener { player -> if (this@ReviewYearActivity.isPlaying) player.start() }
            prepareAsync()
        }
        // sync the speaker icon with the current state
        updateSpeakerIcon()
    }

    override fun getViewBinding(): ActivityReviewYearBinding = ActivityReviewYearBinding.inflate(layoutInflater)

    override fun ActivityReviewYearBinding.initConfig(savedInstanceState: Bundle?) =
        configureViews(this, savedInstanceState)

    override fun ActivityReviewYearBinding.initListener() = bindListeners(this)

    override fun initObservers() {
        super.initObservers()
        viewModel.items.observe(this) { items -> onItemsChanged(items) }
        viewModel.position.observe(this) { position -> scrollToPage(position) }
    }

    override fun onDestroy() {
        super.onDestroy()
        releasePlayer()
    }

    override fun onResume() {
        super.onResume()
        // Music restarts only if onStop paused it, so a player the user muted before leaving stays
        // muted.
        if (wasPlayingOnStop) {
            isPlaying = true
            mediaPlayer?.start()
            wasPlayingOnStop = false
        }
        if (returnedFromDetail) {
            returnedFromDetail = false
            pagerAdapter.setActive(false, binding.viewPager.currentItem)
            setLabelVisible(true)
        }
        // Only a PAUSE state is resumed, so a review in any other state is left as it is.
        if (viewModel.state() == PlayState.PAUSE) {
            viewModel.resume()
        }
    }

    override fun onStop() {
        super.onStop()
        // wasPlayingOnStop is set only when sound was on, which lets onResume tell a user mute
        // apart from a background pause.
        if (isPlaying) {
            wasPlayingOnStop = true
            isPlaying = false
            mediaPlayer?.pause()
        }
        if (viewModel.state() == PlayState.RUNNING) {
            viewModel.pause()
        }
    }

    private fun configureViews(viewBinding: ActivityReviewYearBinding, savedInstanceState: Bundle?) {
        bindHeader()
        setupRecyclerView()
        setupViewPager()
        startAudio()
    }

    private fun bindHeader() {
        // With no pref, hasEvent is false, the name falls back to DEFAULT_NAME and pid becomes -1.
        val settings = pref?.userSettings()
        val hasEvent = settings?.hasEvent() == true

        // orEmpty followed by ifEmpty makes both a null and an empty name show DEFAULT_NAME.
        binding.nameText.text = settings?.displayName().orEmpty().ifEmpty { DEFAULT_NAME }
        ImageLoader.loadImage(this, settings?.avatarUrl(), binding.ivAvatar)

        val pid = pref?.presetId() ?: -1
        val baseRingColor = PresetResolver.colorFor(pid) ?: ColorRes.ringDefault
        binding.ivAvatar.setBorderColor(
            colorOf(if (hasEvent) baseRingColor else COLOR_PRIMARY)
        )

        val hat = binding.ivHatEvent
        hat.setImageResource(PresetResolver.drawableFor(pid))
        hat.elevation = PresetResolver.elevationFor(pid)
        // isInvisible keeps the hat's layout space when it is hidden, unlike isVisible = false.
        hat.isInvisible = !hasEvent

        // resize avatar when hat is visible
        if (hat.isVisible && pid != NONE_PRESET_ID) {
            binding.ivAvatar.setSize(DensityUtils.dpToPx(AVATAR_HAT_SIZE_DP, this))
        }
    }

    private fun setupRecyclerView() {
        // Runs once after measurement, so containerWidth holds a real width, and the adapter is
        // attached before the view model is told the layout is ready.
        binding.recyclerViewTimeline.doOnPreDraw {
            containerWidth = binding.recyclerViewTimeline.width
            binding.recyclerViewTimeline.adapter = listAdapter
            viewModel.onLayoutReady()
        }
    }

    private fun setupViewPager() {
        binding.viewPager.adapter = pagerAdapter
        binding.viewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            // Every selected page, whether reached by a swipe or by scrollToPage, is reported back
            // to the view model.
            override fun onPageSelected(position: Int) {
                viewModel.onPageChanged(position)
            }
        })
    }

    private fun bindListeners(viewBinding: ActivityReviewYearBinding) {
        binding.btnClose.setOnClickListener { onBackClick() }
        binding.btnSpeaker.setOnClickListener { onSpeakerClick() }

        pagerAdapter.setListener(object : PagerListener {
            override fun onPause() {
                viewModel.pause()
            }

            override fun onResume() {
                viewModel.resume()
            }

            override fun onDragStart() {
                viewModel.beginDrag()
            }

            // Music is paused without touching isPlaying, so onDragCancel can restart it only when
            // the user had not muted it.
            override fun onDragEnd() {
                setLabelVisible(false)
                viewModel.pause()
                mediaPlayer?.pause()
            }

            override fun onDragCancel() {
                setLabelVisible(true)
                viewModel.resume()
                if (isPlaying) mediaPlayer?.start()
            }

            override fun onDragFinished() {
                viewModel.endDrag()
            }

            // The flag makes the next onResume undo the active page and the hidden label set here.
            override fun onItemClick(id: ItemId, view: View) {
                returnedFromDetail = true
                viewModel.pause()
                pagerAdapter.setActive(true, viewBinding.viewPager.currentItem)
                setLabelVisible(false)
                navigate(
                    this@ReviewYearActivity,
                    view,
                    ReviewRouter.destinationFor(id)
                )
            }
        })
    }

    private fun onItemsChanged(items: List<ReviewItem>) {
        // itemWidth is null when the list is empty or the timeline has not been measured, and that
        // null is written into every item.
        val itemWidth = computeItemWidth(items.size)
        items.forEach { it.barWidth = itemWidth }
        listAdapter.submitItems(items)
        pagerAdapter.submitItems(items)
        // Page 0 is selected after each new list, so a refreshed list always starts from its first
        // page.
        viewModel.selectPage(0)
    }

    private fun scrollToPage(position: Int) {
        // Positions outside the current page range, such as one that arrives before any items are
        // submitted, are ignored.
        if (position in 0 until pagerAdapter.itemCount) {
            binding.viewPager.setCurrentItem(position)
        }
    }

    private fun onBackClick() {
        finish()
    }

    private fun onSpeakerClick() {
        // Toggling only flips the wanted state; updatePlayback then applies it to the player and
        // the icon.
        isPlaying = !isPlaying
        updatePlayback()
    }

    private fun updatePlayback() {
        if (isPlaying) {
            mediaPlayer?.start()
        } else {
            mediaPlayer?.pause()
        }
        updateSpeakerIcon()
    }

    private fun updateSpeakerIcon() {
        with(binding.btnSpeaker) {
            setImageResource(
                if (isPlaying) DrawableRes.speakerOn else DrawableRes.speakerOff
            )
            setTint(ColorRes.iconTint)
        }
    }

    private fun releasePlayer() {
        // Both the stop and release calls are skipped when the player is already null, and nulling
        // the field keeps later calls from reaching a released player.
        mediaPlayer?.stop()
        mediaPlayer?.release()
        mediaPlayer = null
    }

    private fun setLabelVisible(visible: Boolean) {
        // isInvisible keeps the label's space, so hiding it does not shift the pager.
        binding.layoutLabel.isInvisible = !visible
    }

    /**
     * The container width minus the gaps between bars is split evenly. For example, with 1000 px,
     * 12 months and 4 dp equal to 8 px, the result is (1000 − 11 × 8) / 12 = 76, and integer
     * division drops any remainder.
     */
    private fun computeItemWidth(months: Int): Int? =
        if (months > 0 && containerWidth > 0)
            (containerWidth - (months - 1) * DensityUtils.dpToPx(LABEL_SPACING_DP, this)) / months
        else null

    companion object {
        val COLOR_PRIMARY = ColorRes.ringInactive
        /**
         * Holds a drawable resource id, which bindHeader compares with the stored preset id to
         * decide whether to shrink the avatar.
         */
        val NONE_PRESET_ID = DrawableRes.hatNone
        const val DEFAULT_NAME = "Zendevo Dict"
        const val LABEL_SPACING_DP = 4f
        const val AVATAR_HAT_SIZE_DP = 24f
    }
}
