/*
 * Shows a photo from a file path and lets the user optionally crop and rotate it, then reads its
 * text and looks up the words the user marks. A scan tries GetWordByImageHelper first and falls
 * back to OfflineTextRecognition when that fails or returns nothing. Either way, MarkWordImageView
 * draws the found text, and its callbacks feed selectText. That method stores the word in a
 * fragment-scoped SearchViewModel and asks for a dictionary lookup. The wordResult observer
 * renders a hit, or falls back to offline or online translation, which fills the same bottom
 * panel.
 */
package com.belmevex.zendevo.camera

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Toast
import android.widget.Toast.LENGTH_LONG
import android.widget.Toast.LENGTH_SHORT

import androidx.lifecycle.ViewModelProvider

import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.others.DetailSearchActivity
import com.belmevex.zendevo.base.BaseFragment
import com.belmevex.zendevo.camera.model.TextAnnotations
import com.belmevex.zendevo.camera.utils.OfflineTextRecognition
import com.belmevex.zendevo.camera.view.MarkWordImageView
import com.belmevex.zendevo.databinding.FragmentDetectBinding
import com.belmevex.zendevo.fragment.dialog.SimpleEditTextDF
import com.belmevex.zendevo.google.admob.AdsInterval
import com.belmevex.zendevo.listener.GoogleCallback
import com.belmevex.zendevo.listener.PictureTakenCallback
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.NetworkHelper
import com.belmevex.zendevo.utils.SpeakTextHelper
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.utils.app.ImageHelper.Companion.rotate
import com.belmevex.zendevo.utils.async.GetTranslateHelper
import com.belmevex.zendevo.utils.async.GetWordByImageHelper
import com.belmevex.zendevo.utils.async.OfflineTranslateHelper
import com.belmevex.zendevo.viewmodel.SearchViewModel
import com.google.android.material.snackbar.Snackbar

import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Acts as the mark listener for markView and as the click handler for the header buttons, both
 * registered in onViewCreated and showScanView. Async results are checked against binding and
 * isSafe before they touch views, because they can arrive after the view is destroyed.
 */
class DetectFragment : BaseFragment(), MarkWordImageView.MarkListener, View.OnClickListener {
    /**
     * Path of the image file to show, read from the "PATH" argument that newInstance writes.
     */
    private var imagePath = ""
    private var snackbar: Snackbar? = null
    private var scanAnimation: Animation? = null
    private var size = Point()
    /**
     * Full decoded image, shown in both cropView and markView. rotateImage replaces it, and it is
     * scanned as-is when crop mode is off.
     */
    var bitmap: Bitmap? = null
    private var speakTextHelper: SpeakTextHelper? = null
    private var textTranslate = ""
    private var textMean = ""
    /**
     * Last translated meaning. The speak button uses it when the search text has no Chinese but
     * this does.
     */
    private var mean = ""
    private var canRequery: Boolean = true
    /**
     * Source and target language codes, chosen by googleTranslateDetect for each translation.
     */
    private var sl = ""
    private var tl = ""
    private var getTranslateHelper: GetTranslateHelper? = null
    private var offlineTranslateHelper: OfflineTranslateHelper? = null

    private var captureCallback: PictureTakenCallback? = null
    private var checkInternetCallback: VoidCallback? = null

    /**
     * Only a host activity that implements PictureTakenCallback gets back presses; otherwise
     * btn_back does nothing.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is PictureTakenCallback) {
            captureCallback = context
        }
    }

    override fun onDetach() {
        captureCallback = null
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without arguments the method returns before any click listener is set or initUI runs, so
        // the screen stays inert.
        val arguments = arguments ?: return
        imagePath = arguments.getString("PATH") ?: ""
        checkInternetCallback = object : VoidCallback {
            override fun execute() {
                // Acts only when there is no connection and the fragment is still usable: it shows
                // a toast and stops the scan animation.
                if (NetworkHelper.isInternet(context) || !isSafe()) return
                Toast.makeText(context, getString(R.string.cant_download_data), LENGTH_SHORT).show()
                stopScanAnimation()
            }
        }

        binding?.btnBack?.setOnClickListener(this)
        binding?.btnSelectAll?.setOnClickListener(this)
        binding?.btnRotate?.setOnClickListener(this)
        binding?.btnDetailMean?.setOnClickListener(this)
        binding?.btnScan?.setOnClickListener(this)
        binding?.btnSpeakWord?.setOnClickListener(this)
        initUI()
        activity?.let {
            // Ads are shown unless the profile's isSuperr is exactly true, so a missing profile
            // also gets ads.
            if (pref?.profile?.isSuperr != true) {
                AdsInterval(it, childFragmentManager).showIntervalAds()
            }
        }
    }

    /**
     * Replaces bitmap with the result of rotate(90F) and pushes it to both views, so crop mode and
     * full-image mode keep showing the same orientation.
     */
    private fun rotateImage() {
        context ?: return
        bitmap ?: return

        bitmap = bitmap!!.rotate(90F)
        binding?.cropView?.setImageBitmap(bitmap)
        binding?.markView?.setImageBitmap(bitmap)

    }

    private fun initUI() {
        // decodeFile yields null for an unreadable path; in that case only a toast is shown, and
        // the scan setup below is skipped.
        bitmap = BitmapFactory.decodeFile(imagePath)
        if (context == null || bitmap == null) {
            Toast.makeText(context, R.string.something_went_wrong, LENGTH_SHORT).show()
            return
        }

        activity ?: return
        if (!isSafe()) return
        // Holds the subscriptions from getBaseString and offlineScanImage; onDestroy clears it.
        compositeDisposable = CompositeDisposable()
        size = Point()
        // Fills size with the full display size in pixels. size.y makes the scan overlay as tall
        // as the screen, and size.x later sets markView's width and the ratio.
        activity?.windowManager?.defaultDisplay?.getRealSize(size)
        binding?.viewScan?.layoutParams?.height = size.y
        scanAnimation = AnimationUtils.loadAnimation(context, R.anim.scan)

        binding?.cropView?.setImageBitmap(bitmap)
        binding?.markView?.setImageBitmap(bitmap)

        // The edit dialog's done handler asks for a new lookup only when the typed text differs
        // from the current searchText. It returns true in every case.
        binding?.tvEdit?.setOnClickListener { v ->
            AnimationHelper.scaleAnimation(v, object : VoidCallback {
                override fun execute() {
                    if (!isSafe()) return
                    context ?: return
                    val df = SimpleEditTextDF.newInstance(context!!)
                    df.setDialogTitle(SpannableString(getString(R.string.edit_scan)))
                    df.setDoneClickListener { query ->
                        if (query != searchViewModel?.searchText) {
                            searchViewModel?.getWordOCR(query)
                        }
                        true
                    }
                    df.setEditText(searchViewModel?.searchText ?: "")
                    df.show()
                }
            }, 0.96f)

        }
        binding?.tvCopy?.setOnClickListener { v ->
            AnimationHelper.scaleAnimation(v, object : VoidCallback {
                override fun execute() {
                    if (!isSafe() || context == null) return
                    StringHelper.setClipboard(context!!, searchViewModel?.searchText ?: "")
                }
            }, 0.96f)
        }

        binding?.imgClose?.setOnClickListener { v ->
            AnimationHelper.scaleAnimation(v, object : VoidCallback {
                override fun execute() {
                    if (!isSafe()) return
                    binding?.linearBottom?.visibility = GONE
                }
            }, 0.96f)
        }

        // Crop mode defaults to on when there are no preferences.
        var cameraCrop = pref?.isCameraCrop ?: true
        binding?.switchCrop?.isChecked = cameraCrop
        showHideCropView(cameraCrop)
        // Toggles the stored preference and mirrors it on the switch. Setting isChecked also fires
        // the switch listener, which writes the same value and calls showHideCropView again with
        // the same result.
        binding?.layoutCrop?.setOnClickListener {
            pref ?: return@setOnClickListener
            pref!!.isCameraCrop = !pref!!.isCameraCrop
            binding?.switchCrop?.apply {
                isChecked = pref!!.isCameraCrop
            }
            showHideCropView(pref!!.isCameraCrop)
        }
        binding?.switchCrop?.setOnCheckedChangeListener { _, isChecked ->
            pref!!.isCameraCrop = isChecked
            showHideCropView(pref!!.isCameraCrop)
        }

    }

    private fun startScanAnimation() {
        if (!isSafe()) return
        // INVISIBLE rather than GONE, so the bottom panel keeps its space while the scan runs.
        binding?.linearBottom?.visibility = INVISIBLE
        binding?.viewScan?.visibility = VISIBLE
        binding?.viewScan?.startAnimation(scanAnimation)
    }

    private fun stopScanAnimation() {
        if (!isSafe()) return
        binding?.viewScan?.visibility = GONE
        binding?.viewScan?.clearAnimation()
    }


    /**
     * With a connection the scan goes online. Offline, it runs only for premium profiles; others
     * get a toast. showScanView has already switched the screen to mark mode in every branch.
     */
    private fun scan(tempBitmap: Bitmap, isInternet: Boolean) {
        showScanView(tempBitmap)

        if (isInternet) {
            onlineScanImage(tempBitmap)
        } else {
            if (pref?.profile?.isSuperr == true) {
                offlineScanImage(tempBitmap)
            } else {
                Toast.makeText(context,getString(R.string.update_premium_to_scan_offline), LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Hides the scan, rotate and crop controls, shows select-all, and sizes markView to the screen
     * width with a height that keeps the image's aspect ratio. Example: screen width 1080 and a
     * 2160×1440 image give height 1440*1080/2160 = 720 and ratio 0.5.
     */
    private fun showScanView(tempBitmap: Bitmap) {
        binding?.btnSelectAll?.visibility = VISIBLE
        binding?.btnScan?.visibility = GONE
        binding?.btnRotate?.visibility = GONE
        binding?.layoutCrop?.visibility = GONE
        showHideCropView(false)

        binding?.markView?.apply {
            setImageBitmap(tempBitmap)
            layoutParams.width = size.x
            layoutParams.height = tempBitmap.height * size.x / tempBitmap.width
            setOnMarkChangeListener(this@DetectFragment)
            this@DetectFragment.ratio = size.x.toFloat() / tempBitmap.width
        }
    }

    /**
     * Exactly one of the two image views is visible: cropView in crop mode, markView otherwise.
     */
    private fun showHideCropView(isShow: Boolean) {
        binding?.cropView?.visibility = if (isShow) VISIBLE else GONE
        binding?.markView?.visibility = if (!isShow) VISIBLE else GONE
    }

    /**
     * Scale from bitmap pixels to markView pixels, passed to reDraw so the marks line up with the
     * shown image. It stays 0 until showScanView runs.
     */
    private var ratio = 0F
    private fun onlineScanImage(tempBitmap: Bitmap) {
        startScanAnimation()
        getBaseString(tempBitmap)
    }

    private var compositeDisposable: CompositeDisposable? = null
    /**
     * Runs the image lookup on the io scheduler and handles the result on the main thread. Empty
     * results, a missing markView and errors all fall through to offlineScanImage. On success,
     * stopScanAnimation runs right after any offline fallback starts.
     */
    private fun getBaseString(tempBitmap: Bitmap) {
        GetWordByImageHelper.getData(tempBitmap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<List<TextAnnotations?>> {
                    override fun onSubscribe(d: Disposable) {
                        compositeDisposable?.add(d)
                    }

                    override fun onSuccess(textAnnotations: List<TextAnnotations?>) {
                        // binding is null after onDestroyView, so this drops results that arrive
                        // after the view is gone.
                        if (binding?.viewScan == null || !isSafe()) return

                        binding?.markView?.let {
                            if (textAnnotations.isNotEmpty()) {
                                binding?.markView?.reDraw(textAnnotations, ratio)
                                Toast.makeText(context, getString(R.string.hint_use_vision), LENGTH_LONG).show()
                            }else{
                                offlineScanImage(tempBitmap)
                            }
                        } ?: run {
                            offlineScanImage(tempBitmap)
                        }
                        stopScanAnimation()
                    }

                    override fun onError(e: Throwable) {
                        stopScanAnimation()
                        offlineScanImage(tempBitmap)
                    }
                })
    }

    /**
     * Built on first use, so online-only sessions never create it.
     */
    private val textRecognition by lazy {
        OfflineTextRecognition()
    }
    /**
     * Last stage of a scan: an empty result or an error shows a "no result" snackbar whose action
     * scans the same bitmap again.
     */
    private fun offlineScanImage(tempBitmap: Bitmap) {
        compositeDisposable?.add(textRecognition.processBitmap(tempBitmap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ textAnnotations ->
                    if (binding?.viewScan == null || !isSafe()) return@subscribe

                    binding?.markView?.let {
                        if (textAnnotations.isNotEmpty()) {
                            binding?.markView?.reDraw(textAnnotations, ratio)
                            Toast.makeText(context, getString(R.string.hint_use_vision), LENGTH_LONG).show()
                        } else {
                            showSnackbar(tempBitmap,resources.getString(R.string.no_result))
                        }
                    } ?: run {
                        showSnackbar(tempBitmap,resources.getString(R.string.no_result))
                    }
                    stopScanAnimation()
                }, {
                    stopScanAnimation()
                    showSnackbar(tempBitmap,resources.getString(R.string.no_result))
                }))
    }


    /**
     * onMarkChange, onGetFullTextSuccess and onMarkSelected all ignore null and pass the text to
     * selectText.
     */
    override fun onMarkChange(text: String?) {
        text ?: return
        selectText(text)
    }


    override fun onGetFullTextSuccess(text: String?) {
        text ?: return
        selectText(text)
    }

    override fun onMarkSelected(text: String?) {
        text ?: return
        selectText(text)
    }

    /**
     * searchText is set before getWordOCR because the wordResult observer and
     * googleTranslateDetect both read it back to render and translate. An empty selection hides
     * the panel instead.
     */
    private fun selectText(text: String) {
        if (text.isNotEmpty()) {
            binding?.textMean?.text = "..."
            binding?.textWord?.text = text
            searchViewModel?.apply {
                searchText = text
            }
            searchViewModel!!.getWordOCR(text)
            binding?.linearBottom?.visibility = VISIBLE
        } else {
            binding?.linearBottom?.visibility = GONE
        }
    }

    /**
     * Returns early when the view or binding is gone. The snackbar stays up for 10000 ms, and its
     * rescan action checks connectivity again at the moment it is tapped.
     */
    private fun showSnackbar(bitmap: Bitmap?, mes: String) {
        view ?: return
        bitmap ?: return
        snackbar = Snackbar.make(binding?.relaHeader ?: return, mes, 10000).setAction(resources.getString(R.string.rescan)) { scan(bitmap, NetworkHelper.isInternet(context)) }
        snackbar?.view?.setBackgroundColor(resources.getColor(R.color.mColorDarkRed))
        snackbar?.show()
    }

    override fun onClick(v: View?) {
        // For btn_scan, the cropped image is used when crop mode is on or there are no
        // preferences; otherwise the full bitmap is used. A null cropped image stops the scan.
        val id = v!!.id
        when (id) {
            R.id.btn_select_all -> {
                binding?.markView?.markFullText()
            }
            R.id.btn_rotate -> rotateImage()
            R.id.btn_scan -> {
                val tempBitmap =
                        if (pref?.isCameraCrop != false) {
                            binding?.cropView?.croppedImage
                        } else {
                            bitmap
                        }
                if (context == null || tempBitmap == null) return
                scan(tempBitmap, NetworkHelper.isNetWork(context))
            }
            R.id.btn_back -> captureCallback?.onBack()
            R.id.btn_detail_mean -> {
                var word = searchViewModel?.searchText
                // "..." is the placeholder selectText writes while a lookup is pending, so it is
                // never sent as a query.
                if (!word.isNullOrEmpty() && word != "...") {
                    startActivity(Intent(context, DetailSearchActivity::class.java)
                            .apply {
                                putExtra("QUERY", word)
                                putExtra("PAGE", 0)
                            })
                }
            }
            R.id.btn_speak_word -> {
                var word = searchViewModel?.searchText
                if (word != null) {
                    // For non-Chinese text whose translation is Chinese, the Chinese meaning is
                    // spoken instead. Chinese text has its spaces removed before speaking.
                    word = if (!StringHelper.containChinese(word) && StringHelper.containChinese(mean)) {
                        mean
                    } else {
                        word
                    }
                    if (word.isEmpty() || word == "...") return
                    speakTextHelper?.apply {
                        // The same button toggles: a tap while playing stops playback and restores
                        // the speaker icon.
                        if (isPlaying()) {
                            stop()
                            binding?.btnSpeakWord?.setImageResource(R.drawable.speaker)
                        } else {
                            speakText(if (StringHelper.containChinese(word!!)) word.replace(" ", "") else word, null, binding?.btnSpeakWord)
                        }
                    }
                }
            }
            else -> {
            }
        }
    }

   
    /**
     * Created in onCreate and scoped to this fragment; every lookup and the current searchText go
     * through it.
     */
    var searchViewModel: SearchViewModel? = null
    /**
     * Creates the speech, view-model and offline-translation helpers, and observes wordResult for
     * the fragment's lifetime, so results can arrive while the view is absent and binding is null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.also { context ->
            speakTextHelper = SpeakTextHelper.newInstance(context)
            // Its own: the camera screen's shared one would replay the previous picture's word.
            searchViewModel = ViewModelProvider(this@DetectFragment)[SearchViewModel::class.java]
            offlineTranslateHelper = OfflineTranslateHelper(context)

            // Each result first calls clearDisposable on the translate helper and resets the
            // headline to the bold search text. null shows the dot3 placeholder, an empty list
            // triggers translation, and otherwise the first entry supplies the short meaning and
            // pinyin.
            searchViewModel?.wordResult?.observe(this@DetectFragment, { word ->
                getTranslateHelper?.clearDisposable()
                textTranslate = "<b>${searchViewModel?.searchText ?: ""}</b>";
                textMean = ""
                mean = ""
                binding?.textWord?.text = StringHelper.formatSpanned(textTranslate)
                binding?.textWord?.invalidate()
                if(word == null){
                    binding?.textMean?.text = resources.getString(R.string.dot3)
                } else {
                    when {
                        word.isEmpty() -> {
                            googleTranslateDetect()
                        }
                        else -> {
                            val shortMean = word.first().getShortMeanLimit()
                            textTranslate += "<font color=\"gray\">【" + word.first().pinyin + "】</font>"
                            binding?.textWord?.text = StringHelper.formatSpanned(textTranslate)
                            binding?.textMean?.text = shortMean
                            binding?.textMean?.invalidate()
                            binding?.textWord?.invalidate()
                            stopScanAnimation()
                        }
                    }
                }
            })
        }
    }

    /**
     * Example: with dbLanguage "en" and search text "apple", the text has no Chinese, so sl
     * becomes "en" and tl becomes "zh-CN".
     */
    private fun googleTranslateDetect() {
        val searchText = searchViewModel?.searchText ?: return
        sl = "zh-CN"
        tl = pref?.dbLanguage ?: "en"
        // Non-Chinese text is translated into Chinese instead of from it
        if (!StringHelper.containChinese(searchText)) {
            // Swaps sl and tl: tl.also evaluates to the old tl, the block sets tl to the old sl,
            // and the old tl is then assigned to sl.
            sl = tl.also {
                tl = sl
            }
        }

        // Offline translation needs a downloaded model for the sl/tl pair; without one, a red
        // notice replaces the meaning.
        if (!NetworkHelper.isInternet(context)) {
            offlineTranslateHelper?.setLanguage(sl, tl)
            if (offlineTranslateHelper?.isModelExist() != true) {
                binding?.textMean?.text = StringHelper.formatSpanned("<font color=\"red\">" + resources.getString(R.string.you_need_download_gg_trans_offline) + "</font>")
                return
            }
            offlineTranslateHelper?.translate(searchText) {
                mean = it ?: ""
                binding?.textMean?.text = it
            }
            return
        }

        // Created once and reused for later translations. Its callback returns early when
        // StringHelper.isMatch reports that the returned query does not match the current
        // searchText.
        if (getTranslateHelper == null) {
            getTranslateHelper = GetTranslateHelper(object :
                    GoogleCallback {
                override fun execute(query: String, pinyin: String?, mean: String?) {
                    if (!StringHelper.isMatch(context, searchViewModel?.searchText, query)) return
                    this@DetectFragment.mean = mean ?: ""
                    stopScanAnimation()
                    try {
                        // A mean of "error" shows something_went_wrong while online and no_result
                        // while offline; a null or empty mean shows no_result.
                        textMean = "<b>${if (mean == "error") {
                            if (NetworkHelper.isInternet(context)) {
                                resources.getString(R.string.something_went_wrong)
                            } else {
                                stopScanAnimation()
                                resources.getString(R.string.no_result)
                            }
                        } else {
                            if (mean.isNullOrEmpty()) {
                                resources.getString(R.string.no_result)
                            } else {
                                mean
                            }
                        }}</b>"
                    } catch (e: java.lang.Exception) {
                    }
                    textTranslate = "<b>${query}</b>"
                    // Pinyin goes after the word when the query is Chinese, and after the meaning
                    // otherwise.
                    if (!pinyin.isNullOrEmpty()) {
                        if (StringHelper.containChinese(query)) {
                            textTranslate += "<font color=\"gray\">【$pinyin】</font>"
                        } else {
                            textMean += "<font color=\"gray\">【$pinyin】</font>"
                        }
                    }
                    binding?.let {
                        it.textMean.text = StringHelper.formatSpanned(textMean)
                        it.textWord.text = StringHelper.formatSpanned(textTranslate)
                        it.textWord.invalidate()
                        it.textMean.invalidate()
                    }
                    canRequery = true
                }
            }, true)
        }
        getTranslateHelper?.translate(sl, tl, searchText)
    }

    /**
     * Set in onCreateView and cleared in onDestroyView; every view access goes through it with
     * safe calls for that reason.
     */
    var binding: FragmentDetectBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentDetectBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Dismisses the rescan snackbar, clears pending scan subscriptions and stops speech before the
     * fragment goes away.
     */
    override fun onDestroy() {
        snackbar?.dismiss()
        compositeDisposable?.clear()
        speakTextHelper?.stop()
        super.onDestroy()
    }

    companion object {

        /**
         * Stores the image path under "PATH", which onViewCreated reads back.
         */
        fun newInstance(path: String): DetectFragment {
            return DetectFragment().apply {
                arguments = Bundle().apply {
                    putString("PATH", path)
                }
            }
        }
    }


}
