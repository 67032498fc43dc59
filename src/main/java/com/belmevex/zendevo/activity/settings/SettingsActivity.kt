/*
 * Runs the settings screen. Each option group (reminders, search mode, transcription, language,
 * guide voice, font family) is a Groupie Section inside an expandable view, filled from getPref().
 * Its click handler marks the chosen row and updates the header. Most choices are written to
 * preferences at once, some through debouncer. Theme, language, font size and font family are
 * instead staged in fields and in changeTracker, which controls the save button; saveChanges
 * writes them and then restarts the home screen on a fresh task, downloading a missing dictionary
 * through DownloadDbService first. initConfig fixes the call order, reminder permission prompts
 * appear at most once per instance, and onStop reschedules reminders.
 */
package com.belmevex.zendevo.activity.settings

import com.belmevex.zendevo.adapter.NativeAdsAdapter
import android.content.Intent
import android.widget.Toast
import com.belmevex.zendevo.data.download_db.DownloadListener
import com.belmevex.zendevo.data.download_db.service.DownloadDbService
import com.belmevex.zendevo.databases.dictionary.DictionaryDatabase
import com.belmevex.zendevo.utils.app.GlobalHelper
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.belmevex.zendevo.base.BaseActivity
import com.belmevex.zendevo.utils.app.BillingRepository as BillingManager
import com.belmevex.zendevo.fragment.dialog.PremiumBottomSheet
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.home.MainActivity
import com.belmevex.zendevo.activity.settings.change_layer.ChangeLayerActivity
import com.belmevex.zendevo.activity.settings.change_theme.ChangeThemeActivity
import com.belmevex.zendevo.adapter.settings.content.ItemSettingCheckContent
import com.belmevex.zendevo.adapter.settings.content.ItemSettingImageTextContent
import com.belmevex.zendevo.adapter.settings.content.ItemSettingLanguageContent
import com.belmevex.zendevo.adapter.settings.content.ItemSettingTextContent
import com.belmevex.zendevo.utils_helper.alarm.AlarmHelper
import com.belmevex.zendevo.utils.SpeakTextHelper
import com.belmevex.zendevo.utils_helper.work_manager.NotificationWorker
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.belmevex.zendevo.google.admob.AdsBanner
import com.belmevex.zendevo.google.admob.EventState
import dagger.hilt.android.EntryPointAccessors
import com.belmevex.zendevo.databases.AppDatabase
import com.belmevex.zendevo.databinding.ActivitySettingsBinding
import com.belmevex.zendevo.base.getPref
import com.belmevex.zendevo.di.DictionaryEntryPoint
import com.belmevex.zendevo.view.dialog.AppDialog
import eightbitlab.com.blurview.RenderScriptBlur
import com.belmevex.zendevo.extensions.gone
import com.belmevex.zendevo.extensions.setOnClick
import com.belmevex.zendevo.extensions.visible
import com.xwray.groupie.GroupieAdapter
import com.xwray.groupie.Section
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.belmevex.zendevo.layer.DefaultLayerConfig
import com.belmevex.zendevo.listener.OnDialogCheckListener
import com.belmevex.zendevo.listener.OnDialogClickListener
import com.belmevex.zendevo.utils_helper.chat_head.QuickLookupManager
import com.belmevex.zendevo.utils.NotificationHelper
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import com.belmevex.zendevo.new_chathead.OverlayPermission
import com.belmevex.zendevo.premium.PremiumHelper
import com.belmevex.zendevo.premium.PremiumNavigator
import com.belmevex.zendevo.adapter.settings.reminder.ItemReminderList
import com.belmevex.zendevo.adapter.settings.reminder.ItemReminderSeek
import com.belmevex.zendevo.adapter.settings.reminder.ItemReminderTime
import com.belmevex.zendevo.adapter.settings.content.Selectable
import com.belmevex.zendevo.view.custom.CustomSnackbar
import com.belmevex.zendevo.utils.canScheduleExactAlarms
import com.belmevex.zendevo.utils.runAfterHideKeyboard
import com.belmevex.zendevo.utils.setAppLocale
import com.belmevex.zendevo.utils.shouldUseExactAlarm
import com.belmevex.zendevo.utils.toJson
import com.belmevex.zendevo.viewmodel.ThemeViewModel
import com.belmevex.zendevo.adapter.settings.content.ItemSettingRadioContent
import com.belmevex.zendevo.listener.DialogCallback
import kotlinx.coroutines.CoroutineScope
import com.belmevex.zendevo.model.ItemData

/**
 * Each option group follows one pattern: a Section is filled with items, added to its own adapter
 * and attached to the group's recycler view, then a select* call marks the saved item.
 */
class SettingsActivity : BaseActivity<ActivitySettingsBinding>() {
    /**
     * GroupieAdapter.add appends, so each setup* method adds its Section once and runs once, from
     * setupViews.
     */
    val transcriptionAdapter by lazy { GroupieAdapter() }
    val searchModeAdapter by lazy { GroupieAdapter() }
    val languageAdapter by lazy { GroupieAdapter() }
    val guideVoiceAdapter by lazy { GroupieAdapter() }
    val fontFamilyAdapter by lazy { GroupieAdapter() }
    val reminderAdapter by lazy { GroupieAdapter() }
    val searchModeSection by lazy { Section() }
    val transcriptionSection by lazy { Section() }
    val languageSection by lazy { Section() }
    val guideVoiceSection by lazy { Section() }
    val fontFamilySection by lazy { Section() }
    val reminderSection by lazy { Section() }
    /**
     * These two sections are the nested lists shown inside the folder row and the day row of
     * reminderSection; they are never added to an adapter directly.
     */
    val reminderFolderSection by lazy { Section() }
    val reminderDaySection by lazy { Section() }

    /**
     * Rows of the reminder list. They are null until setupReminder's create calls run, and the !!
     * in setupReminder depends on those calls coming first.
     */
    private var reminderFolderItem: ItemReminderList? = null
    private var reminderDayItem: ItemReminderList? = null
    private var reminderStartItem: ItemReminderTime? = null
    private var reminderEndItem: ItemReminderTime? = null
    private var reminderTimesItem: ItemReminderSeek? = null

    /**
     * Selected position in each list, -1 for none. The select* methods and click handlers update
     * them, and the font family and guide voice handlers compare against them to ignore a tap on
     * the current row.
     */
    private var searchModeIndex = -1
    private var transcriptionIndex = -1
    private var guideVoiceIndex = -1
    private var fontFamilyIndex = -1

    /**
     * Names of the folders checked for reminders. loadReminderFolders fills it,
     * onItemReminderFolderSelected toggles it by name, and it is saved as an array.
     */
    private var selectedFolders = mutableListOf<String>()
    /**
     * Day names with their checked flags. updateDayChecked changes the CheckData objects in place,
     * and they are read back in this order when the flags are saved.
     */
    private var reminderDays: List<ItemSettingCheckContent.CheckData> = ArrayList()

    /**
     * Languages left after the dictionary filter in createLanguageItems; indexes into it are
     * visible positions, not the ids given to each item.
     */
    private var languages: List<ItemSettingLanguageContent> = emptyList()

    /**
     * Assigned by registerOverlayPermissionLauncher from initHelpers, because the Activity Result
     * API needs registration before the activity starts; onFloatingWindowChanged launches it.
     */
    private lateinit var overlayPermissionLauncher: ActivityResultLauncher<Intent>

    val quickLookupManager by lazy { QuickLookupManager.getInstance(this) }
    private var billingManager: BillingManager? = null

    private var premiumHelper: PremiumHelper? = null

    val themeViewModel: ThemeViewModel by viewModels()
    private val database by lazy { AppDatabase.getInstance(this) }

    private var permissionDialog: AppDialog? = null
    /**
     * Baseline language, set only by the first successful selectLanguage call in setupLanguage and
     * left unchanged by later calls; selectedLanguage is the user's pick, and isLanguageChanged
     * compares their codes.
     */
    private var currentLanguage: ItemSettingLanguageContent? = null
    /**
     * Staged values where null means untouched; saveChanges writes each one only when it differs
     * from its initial* baseline.
     */
    private var darkTheme: Boolean? = null
    private var selectedLanguage: ItemSettingLanguageContent? = null
    private var fontSize: Int? = null
    private var fontFamily: Int? = null

    /**
     * Makes checkReminderPermission prompt at most once per activity instance, however many
     * reminder controls are touched.
     */
    private var reminderPermissionChecked = false
    /**
     * Kept so that a second invalid time pick made while the warning is still visible does not
     * stack another snackbar.
     */
    private var timeSnackbar: CustomSnackbar? = null
    private var speakHelper: SpeakTextHelper? = null

    private val debouncer by lazy { Debouncer() }
    val changeTracker by lazy { SettingsChangeTracker() }
    /**
     * Header text used whenever no item could be selected in a list.
     */
    val notSetText: String by lazy { getString(R.string.not_selected) }

    /**
     * True while initConfig runs; onFloatingWindowChanged reads it so that setting the switch
     * during setup does not open the overlay permission screen.
     */
    private var isInitializing: Boolean = true

    /**
     * The dictionary provider comes from the application's Hilt component through an entry point;
     * saveChanges points it at the new dictionary file.
     */
    private val databaseProvider by lazy {
        EntryPointAccessors.fromApplication(this, DictionaryEntryPoint::class.java).dictionaryDatabaseProvider()
    }

    /**
     * Read once on first access and kept for the activity's life. Without preferences it stays
     * null, and then the theme never counts as changed.
     */
    val initialDarkTheme: Boolean? by lazy { getPref()?.isDarkTheme() }

    /**
     * The fallbacks 8 and 1 equal the font size and family that resetSettings writes.
     */
    val initialFontSize by lazy { getPref()?.getFontSize() ?: 8 }
    val initialFontFamily by lazy { getPref()?.getFontFamily() ?: 1 }

    override fun getViewBinding(): ActivitySettingsBinding = ActivitySettingsBinding.inflate(layoutInflater)

    /**
     * Order matters. initHelpers must run before setupViews because setupAdsList passes
     * premiumHelper on. setupViews must run before registerInitialValues because currentLanguage
     * is only set inside setupLanguage. Listeners are attached after setupSwitches has given the
     * switches their saved states.
     */
    override fun ActivitySettingsBinding.initConfig(savedInstanceState: Bundle?) {
        isInitializing = true
        initHelpers()
        setupViews()
        registerInitialValues()
        setupListeners()
        observeViewModel()
        // Banner ads load only for non-premium users; onEventBus reloads or hides them when the
        // profile changes.
        if (getPref()?.getUser()?.isPremium() != true) initAds()
        isInitializing = false
    }

    override fun onBackPressed() {
        // A visible save button means updateSetting found staged edits, so back asks whether to
        // save instead of leaving.
        if (binding.tvSave.isVisible) askSaveChanges()
        else super.onBackPressed()
    }

    override fun onEventBus(event: EventState) {
        super.onEventBus(event)
        // EVENT_PROFILE is handled here because the user's premium state may have changed.
        if (event == EventState.EVENT_PROFILE) {
            if (getPref()?.getUser()?.isPremium() == true) adsBanner?.hide() else initAds()
        }
    }

    override fun onResume() {
        super.onResume()
        refreshPermissionDialog()
    }

    override fun onStop() {
        super.onStop()
        // Reminders are rescheduled each time the screen stops so that edited reminder settings
        // take effect. An exact alarm is used only when both checks pass; otherwise the work goes
        // through NotificationWorker.enqueue.
        if (NotificationWorker.isExactAlarmEnabled() && shouldUseExactAlarm(this)) AlarmHelper.scheduleReminder(this)
        else NotificationWorker.enqueue(this)
    }

    private fun setupViews() {
        setupBlurView()
        setupHanVietVisibility()
        setupSwitches()
        setupReminder()
        setupSearchMode()
        setupTranscription()
        setupLanguage()
        setupGuideVoice()
        setupFontFamily()
        setupFontSize()
        setupAudioSpeed()
        setupAdsList()
    }

    private fun setupBlurView() {
        // Blurs the window's root view behind blurView with radius 6. Auto update keeps the blur
        // redrawn, and the window background is used to clear the frame.
        val rootView = window.decorView.rootView as ViewGroup
        val windowBackground = window.decorView.background
        binding.blurView.setupWith(rootView, RenderScriptBlur(this))
            .setFrameClearDrawable(windowBackground)
            .setBlurRadius(6f)
            .setBlurAutoUpdate(true)
    }

    private fun initAds() {
        // Each call creates a new AdsBanner bound to the activity lifecycle and loads it into the
        // banner layout.
        adsBanner = AdsBanner(this, lifecycle)
        adsBanner?.load(binding.layoutAdsBanner.root, false)
    }

    fun initHelpers() {
        // Runs first in initConfig so the launcher is registered before start and premiumHelper
        // exists before setupAdsList hands it to NativeAdsAdapter.
        registerOverlayPermissionLauncher()
        billingManager = BillingManager.getInstance(this)
        premiumHelper = PremiumHelper(this, billingManager)
        speakHelper = SpeakTextHelper.getInstance(this)
    }

    /**
     * Passes each staged setting's starting value to changeTracker twice, as the base that later
     * updateSetting calls are measured against. Theme and language are skipped when their baseline
     * is null, so those keys are never registered.
     */
    fun registerInitialValues() {
        initialDarkTheme?.let {
            changeTracker.register(
                "THEME_KEY",
                it,
                it
            )
        }
        currentLanguage?.let {
            changeTracker.register("LANGUAGE_KEY", it.languageCode, it.languageCode)
        }
        val size = initialFontSize
        changeTracker.register(
            "FONT_SIZE_KEY",
            size,
            size
        )
        val family = initialFontFamily
        changeTracker.register(
            "FONT_FAMILY_KEY",
            family,
            family
        )
    }

    private fun setupListeners() {
        // Each switch and click is routed to one handler method. The two expand listeners scroll
        // the opened list to the selected row.
        binding.apply {
            switchDarkTheme.setOnSwitchChangeListener { _, isChecked -> onDarkThemeChanged(isChecked) }
            switchFloatingWindow.setOnSwitchChangeListener { _, isChecked ->
                onFloatingWindowSwitchChanged(binding, isChecked)
            }
            showHanViet.setOnSwitchChangeListener { _, isChecked -> onShowHanVietChanged(isChecked) }
            switchQuickLookup.setOnSwitchChangeListener { _, isChecked ->
                onQuickLookupSwitchChanged(isChecked)
            }
            switchBlurBackground.setOnSwitchChangeListener { _, isChecked ->
                onBlurBackgroundChanged(isChecked)
            }
            switchSmartPosition.setOnSwitchChangeListener { _, isChecked -> onSmartPositionChanged(isChecked) }
            switchReminder.setOnSwitchChangeListener { _, isChecked -> onReminderSwitchChanged(isChecked) }
            btnBack.setOnClick { onBackClick() }
            resetToFactorySettings.setOnClick { showResetDialog() }
            tvSave.setOnClick { onSaveClick() }
            viewLayerSetting.setOnClick { onLayerSettingClick() }
            viewThemeSetting.setOnClick { onThemeSettingClick() }
            // Opening the voice list scrolls to the selected voice and plays its sample, but only
            // when findSelectedIndex returns a position inside the list.
            viewGuideVoice.setOnListExpandedListener { expanded ->
                if (expanded && getPref() != null) {
                    val voices = guideVoiceSection.getGroups() as? MutableList<ItemSettingImageTextContent>
                    if (!voices.isNullOrEmpty()) {
                        val currentVoiceIndex = findSelectedIndex(voices)
                        if (currentVoiceIndex in 0 until voices.size) {
                            viewGuideVoice.recyclerView.scrollToPosition(currentVoiceIndex)
                            previewGuideVoice(voices[currentVoiceIndex].value)
                        }
                    }
                }
            }
            // The language list is only scrolled to the selection; nothing is previewed.
            viewLanguage.setOnListExpandedListener { expanded ->
                if (expanded && getPref() != null && languages.isNotEmpty()) {
                    val currentLanguageIndex = findSelectedIndex(languages)
                    if (currentLanguageIndex in 0 until languages.size) {
                        viewLanguage.recyclerView.scrollToPosition(currentLanguageIndex)
                    }
                }
            }
        }
    }


    /**
     * Builds the times-per-day seek row, starting at the saved count or 1, with a maximum of 50.
     * Touching it triggers the one-time permission prompt. Moving it updates the description at
     * once and hands the write to debouncer under REMINDER_TIMES_PER_DAY_KEY.
     */
    fun createReminderTimesItem() {
        val reminderNumber = getPref()?.getReminderTimesPerDay() ?: 1
        reminderTimesItem = ItemReminderSeek(
            ItemReminderSeek.Type.Seek(
                getString(R.string.reminder_times_per_day),
                reminderNumber.toString(),
                reminderNumber,
                50,
                true,
            ),
            {
                checkReminderPermission()
            },
            { _, progress, _ ->
                reminderTimesItem?.setDescription(progress.toString())
                debouncer.debounce("REMINDER_TIMES_PER_DAY_KEY", lifecycleScope) {
                    getPref()?.setReminderTimesPerDay(progress)
                }
            })
    }

    fun setupAdsList() {
        // The list stays hidden unless loadAdsItems finds items. NativeAdsAdapter then gets the
        // two ids from the intent, premiumHelper and the fragment manager.
        binding.adsRecyclerView.gone()
        loadAdsItems({
            binding.adsRecyclerView.gone()
        }, { adsId, adsGroupId, items ->
            val recyclerView = binding.adsRecyclerView
            recyclerView.layoutManager = LinearLayoutManager(this)
            val adsAdapter = NativeAdsAdapter(this, adsId, adsGroupId, premiumHelper, supportFragmentManager)
            adsAdapter.setItems(items)
            recyclerView.adapter = adsAdapter
            binding.adsRecyclerView.visible()
        })
    }

    /**
     * Pairs each stored day name with its checked flag.
     */
    fun loadReminderDays() {
        val dayNames = getPref()?.getReminderDayNames()
        val dayValues = getPref()?.getReminderDays()

        // If either list is missing or empty, reminderDays stays empty and the day row shows
        // notSetText.
        if (dayNames.isNullOrEmpty() || dayValues.isNullOrEmpty()) {
            return
        }

        // zip stops at the shorter list, so 7 names with 5 flags give 5 rows.
        val days = dayNames
            .zip(dayValues) { name, checked -> ItemSettingCheckContent.CheckData(name, checked) }
            .toMutableList()
        reminderDays = days

        // Each row's click is bound to onItemReminderDaySelected, and initialDarkTheme is passed
        // to it as false when unknown.
        days
            .map { (content, isChecked) ->
                ItemSettingCheckContent.create(content, isChecked, initialDarkTheme ?: false, ::onItemReminderDaySelected)
            }
            .let {
                reminderDaySection.update(it)
            }
    }

    /**
     * Creates all reminder rows first, then adds them in display order: folders, times per day,
     * start time, end time, days.
     */
    fun setupReminder() {
        createReminderFolderItem()
        createReminderDayItem()
        createReminderTimeItems()
        createReminderTimesItem()
        reminderSection.add(reminderFolderItem!!)
        reminderSection.add(reminderTimesItem!!)
        reminderSection.add(reminderStartItem!!)
        reminderSection.add(reminderEndItem!!)
        reminderSection.add(reminderDayItem!!)
        binding.switchReminder.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@SettingsActivity)
            adapter = reminderAdapter
            reminderAdapter.add(reminderSection)
        }
    }

    /**
     * Guide voices are matched by value, not position: a saved value of 3 sits at position 5, and
     * -1 selects the none row at 0. An unknown value gives -1, and the header then shows
     * notSetText.
     */
    fun setupGuideVoice() {
        if (getPref() == null) return
        val voiceList = createGuideVoiceItems()
        guideVoiceSection.update(voiceList)
        guideVoiceAdapter.add(guideVoiceSection)
        binding.viewGuideVoice.recyclerView.adapter = guideVoiceAdapter
        selectGuideVoice(voiceList.indexOfValue(getPref()!!.getGuideVoice()))
    }

    /**
     * Folders load before the row is built so that its nested section and description start
     * filled. The row's callback triggers the one-time permission prompt.
     */
    fun createReminderFolderItem() {
        loadReminderFolders()
        reminderFolderItem = ItemReminderList(
            getString(R.string.reminder_folders),
            reminderFolderSection,
            true,
        ) { checkReminderPermission() }
        updateReminderFolderDesc()
    }

    /**
     * Follows the same order as folders: days are loaded, then the row is built, then its
     * description is set.
     */
    fun createReminderDayItem() {
        loadReminderDays()
        reminderDayItem = ItemReminderList(
            getString(R.string.reminder_days),
            reminderDaySection,
            false,
        ) { checkReminderPermission() }
        updateReminderDayDesc()
    }

    /**
     * Without preferences the start and end rows fall back to 07:00 and 21:00, the same times
     * resetSettings writes. Each pick goes through onStartTimePicked or onEndTimePicked, which can
     * roll the picker back.
     */
    fun createReminderTimeItems() {
        val onSwitch: (Boolean) -> Unit = { checkReminderPermission() }
        reminderStartItem = ItemReminderTime(
            getString(R.string.reminder_start_time),
            getPref()?.getReminderTime(true) ?: "07:00",
            onSwitch,
            { hour, minute, onRollback ->
                onStartTimePicked(hour, minute, onRollback)
            }
        )
        reminderEndItem = ItemReminderTime(
            getString(R.string.reminder_end_time),
            getPref()?.getReminderTime(false) ?: "21:00",
            onSwitch,
            { hour, minute, onRollback ->
                onEndTimePicked(hour, minute, onRollback)
            }
        )
    }

    /**
     * Seek progress 0..15 maps to stored speeds 5..20, shown divided by 10. A stored 10 is
     * progress 5 and reads "1.0x"; progress 15 stores 20 and reads "2.0x". The write goes to
     * debouncer under AUDIO_SPEED_KEY.
     */
    fun setupAudioSpeed() {
        val pref = getPref() ?: return
        val audioSpeed = pref.getAudioSpeed()
        val playbackSpeed = "${getPref()?.getAudioSpeed()?.div(10f)}x"
        binding.seekAudioSpeed.apply {
            setSelected(playbackSpeed)
            setMax(15)
            setProgress(audioSpeed - 5)
            setOnSeekBarChangeListener { _, progress, _ ->
                setSelected("${(progress + 5) / 10f}x")
                debouncer.debounce("AUDIO_SPEED_KEY", lifecycleScope) {
                    getPref()?.setAudioSpeed(progress + 5)
                }
            }
        }
    }

    /**
     * Progress 0..16 is the stored size, and the label adds 10, so the fallback 8 reads "18".
     * Moves are only staged in fontSize and changeTracker; saveChanges writes them.
     */
    fun setupFontSize() {
        val fontSizeText = (initialFontSize + 10).toString()
        binding.seekFontSize.apply {
            setSelected(fontSizeText)
            setMax(16)
            setProgress(initialFontSize)
            setOnSeekBarChangeListener { _, progress, _ ->
                setSelected((progress + 10).toString())
                this@SettingsActivity.fontSize = progress
                updateSetting("FONT_SIZE_KEY", progress)
            }
        }
    }

    /**
     * The font items have values 0 and 1 at positions 0 and 1. indexOfValue and the position
     * stored by applyFontFamily agree only while that order holds.
     */
    fun setupFontFamily() {
        if (getPref() == null) return
        val listFontFamily = createFontFamilyItems()

        fontFamilySection.update(listFontFamily)
        fontFamilyAdapter.add(fontFamilySection)
        binding.viewFontFamily.recyclerView.adapter = fontFamilyAdapter
        selectFontFamily(listFontFamily.indexOfValue(getPref()!!.getFontFamily()))
    }


    /**
     * The saved language must be in the filtered list. Otherwise the header shows notSetText and
     * currentLanguage stays null, so isLanguageChanged always returns false.
     */
    fun setupLanguage() {
        languages = createLanguageItems()
        languageSection.update(languages)
        languageAdapter.add(languageSection)
        binding.viewLanguage.recyclerView.adapter = languageAdapter
        selectLanguage(getPref()!!.getLanguage())
    }

    /**
     * Search mode is stored as the list position 0..2 in the order added; a negative saved value
     * is raised to 0.
     */
    fun setupSearchMode() {
        if (getPref() == null) return
        val list = arrayListOf<ItemSettingTextContent>()

        list.add(ItemSettingTextContent(getString(R.string.search_mode_all), ::onSearchModeClick))
        list.add(ItemSettingTextContent(getString(R.string.search_mode_word), ::onSearchModeClick))
        list.add(ItemSettingTextContent(getString(R.string.search_mode_sentence), ::onSearchModeClick))
        searchModeSection.update(list)
        searchModeAdapter.add(searchModeSection)
        binding.viewSearchMode.recyclerView.adapter = searchModeAdapter
        selectSearchMode(getPref()!!.getSearchMode().coerceAtLeast(0))
    }

    /**
     * Transcription mode is stored as the position 0..3 in the order added; a negative saved value
     * is raised to 0.
     */
    fun setupTranscription() {
        if (getPref() == null) return
        val list = arrayListOf<ItemSettingTextContent>()

        list.add(
            ItemSettingTextContent(
                "${getString(R.string.pinyin)} + ${getString(R.string.zhuyin)}",
                ::onTranscriptionClick
            )
        )
        list.add(ItemSettingTextContent(getString(R.string.pinyin), ::onTranscriptionClick))
        list.add(ItemSettingTextContent(getString(R.string.zhuyin), ::onTranscriptionClick))
        list.add(ItemSettingTextContent(getString(R.string.hide), ::onTranscriptionClick))
        transcriptionSection.update(list)
        transcriptionAdapter.add(transcriptionSection)
        binding.viewTranscription.recyclerView.adapter = transcriptionAdapter
        selectTranscription(getPref()!!.getTranscriptionMode().coerceAtLeast(0))
    }

    /**
     * Without a saved folder array this returns before building anything, leaving the section
     * empty.
     */
    fun loadReminderFolders() {
        val pref = getPref() ?: return
        val savedFolders = pref.getReminderFolders() ?: return

        val list = arrayListOf<ItemSettingCheckContent>()
        // The default folder always comes first, then each folder from folderDao in the order
        // returned.
        list.add(
            ItemSettingCheckContent.create(
                getString(R.string.default_folder),
                false,
                initialDarkTheme ?: false,
                ::onItemReminderFolderSelected
            )
        )

        for (folder in database.folderDao().getAll()) {
            val name = folder.name
            list.add(
                ItemSettingCheckContent.create(
                    name,
                    false,
                    initialDarkTheme ?: false,
                    ::onItemReminderFolderSelected
                )
            )
        }
        // Rows whose name is in the saved array start checked and are added to selectedFolders;
        // matching is by folder name.
        list.forEach {
            val folderName = it.data.content
            if (folderName in savedFolders) {
                it.data.isChecked = true
                selectedFolders.add(folderName)
            }
        }
        reminderFolderSection.update(list)
    }

    fun createFontFamilyItems(): List<ItemSettingImageTextContent> =
        mutableListOf<ItemSettingImageTextContent>().apply {
            add(
                ItemSettingImageTextContent(
                    R.drawable.ic_font_default,
                    0,
                    getString(R.string.font_default),
                    ::onFontFamilyClick
                )
            )
            add(
                ItemSettingImageTextContent(
                    R.drawable.ic_font_handwriting,
                    1,
                    getString(R.string.font_handwriting),
                    ::onFontFamilyClick
                )
            )
        }


    /**
     * Each item carries an id, a language code, a dictionary file name, a boolean, an icon and a
     * label. The list is then filtered to codes that are keys of GlobalHelper.DB_NAME_MAP, so
     * positions after filtering can differ from the ids.
     */
    fun createLanguageItems(): List<ItemSettingLanguageContent> =
        mutableListOf<ItemSettingLanguageContent>().apply {
            add(
                ItemSettingLanguageContent(
                    0,
                    "en",
                    "cnen.db",
                    true,
                    R.drawable.ic_flag_english,
                    getString(R.string.english),
                    ::onItemLanguageSelected
                )
            )
            add(
                ItemSettingLanguageContent(
                    1,
                    "vi",
                    "cnvi.db",
                    false,
                    R.drawable.ic_flag_vietnamese,
                    getString(R.string.vietnamese),
                    ::onItemLanguageSelected
                )
            )
            add(
                ItemSettingLanguageContent(
                    2,
                    "ru",
                    "cnru.db",
                    false,
                    R.drawable.ic_flag_russian,
                    getString(R.string.russian),
                    ::onItemLanguageSelected
                )
            )
            add(
                ItemSettingLanguageContent(
                    3,
                    "ja",
                    "cnjp.db",
                    true,
                    R.drawable.ic_flag_japanese,
                    getString(R.string.japanese),
                    ::onItemLanguageSelected
                )
            )
            add(
                ItemSettingLanguageContent(
                    4,
                    "ko",
                    "cnko.db",
                    true,
                    R.drawable.ic_flag_korean,
                    getString(R.string.korean),
                    ::onItemLanguageSelected
                )
            )
            add(
                ItemSettingLanguageContent(
                    5,
                    "th",
                    "cnth.db",
                    true,
                    R.drawable.ic_flag_thai,
                    getString(R.string.thai),
                    ::onItemLanguageSelected
                )
            )
            add(
                ItemSettingLanguageContent(
                    6,
                    "id",
                    "cnid.db",
                    true,
                    R.drawable.ic_flag_indonesian,
                    getString(R.string.indonesian),
                    ::onItemLanguageSelected
                )
            )
            add(
                ItemSettingLanguageContent(
                    7,
                    "ms",
                    "cnms.db",
                    true,
                    R.drawable.ic_flag_malay,
                    getString(R.string.malay),
                    ::onItemLanguageSelected
                )
            )
        }.filter { GlobalHelper.DB_NAME_MAP.containsKey(it.languageCode) } // only the languages that have a dictionary

    /**
     * Display order differs from value order (-1, 0, 1, 4, 5, 3, 2), so lookups go through
     * indexOfValue. Values 4 and 5 are the ones onItemVoiceSelected checks for premium.
     */
    fun createGuideVoiceItems(): List<ItemSettingImageTextContent> =
        mutableListOf<ItemSettingImageTextContent>().apply {
            add(
                ItemSettingImageTextContent(
                    R.drawable.ic_voice_none,
                    -1,
                    getString(R.string.none),
                    ::onItemVoiceSelected
                )
            )

            add(
                ItemSettingImageTextContent(
                    R.drawable.ic_voice_female,
                    0,
                    getString(R.string.voice_female),
                    ::onItemVoiceSelected
                )
            )

            add(
                ItemSettingImageTextContent(
                    R.drawable.ic_voice_male,
                    1,
                    getString(R.string.voice_male),
                    ::onItemVoiceSelected
                )
            )

            // Voices 4 and 5 are premium only
            add(
                ItemSettingImageTextContent(
                    R.drawable.ic_voice_female_premium,
                    4,
                    getString(R.string.voice_female_premium),
                    ::onItemVoiceSelected
                ).apply { setPremium(true) }
            )

            add(
                ItemSettingImageTextContent(
                    R.drawable.ic_voice_male_premium,
                    5,
                    getString(R.string.voice_male_premium),
                    ::onItemVoiceSelected
                ).apply { setPremium(true) }
            )


            add(
                ItemSettingImageTextContent(
                    R.drawable.ic_voice_child,
                    3,
                    getString(R.string.voice_child),
                    ::onItemVoiceSelected
                )
            )

            add(
                ItemSettingImageTextContent(
                    R.drawable.ic_voice_elder,
                    2,
                    getString(R.string.voice_elder),
                    ::onItemVoiceSelected
                )
            )
        }

    /**
     * Linear search that returns the first position whose value matches, or -1. In the voice list,
     * a value of 4 gives position 3.
     */
    fun List<ItemSettingImageTextContent>.indexOfValue(value: Int): Int {
        forEachIndexed { index, item ->
            if (item.value == value) return index
        }
        return -1
    }

    fun registerOverlayPermissionLauncher() {
        // On return from the system overlay screen the switch is set to the real permission state,
        // so backing out without granting turns it off and shows a warning.
        overlayPermissionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (OverlayPermission.hasRuntimePermissionToDrawOverlay(this)) {
                binding.switchFloatingWindow.setChecked(true)
            } else {
                binding.switchFloatingWindow.setChecked(false)
                showWarningSnackbar(binding.root, getString(R.string.overlay_permission_denied))
            }
        }
    }

    /**
     * Returns the position in the filtered list, or -1 for a blank code, an empty list or a code
     * that was filtered out.
     */
    fun indexOfLanguage(language: String): Int {
        if (!language.isBlank() && languages.isNotEmpty()) {
            languages.forEachIndexed { index, item ->
                if (item.languageCode == language) return index
            }
        }
        return -1
    }

    /**
     * A staged value counts only when it is set and differs from its baseline, so moving it back
     * to the start value is not a change.
     */
    fun isFontFamilyChanged(): Boolean {
        if (fontFamily != null && initialFontFamily != fontFamily) return true
        return false
    }

    fun isFontSizeChanged(): Boolean {
        if (fontSize != null && initialFontSize != fontSize) return true
        return false
    }

    /**
     * Needs both a baseline and a pick with a non-blank code; picking the saved language again is
     * not a change.
     */
    fun isLanguageChanged(): Boolean {
        if (currentLanguage != null && selectedLanguage != null &&
            selectedLanguage?.languageCode?.isBlank() == false &&
            currentLanguage?.languageCode != selectedLanguage?.languageCode
        ) return true
        return false
    }

    /**
     * Recomputed from the staged fields, whereas tvSave's visibility follows changeTracker.
     */
    fun hasChanges(): Boolean {
        return isThemeChanged() || isLanguageChanged() || isFontSizeChanged() || isFontFamilyChanged()
    }

    fun isThemeChanged(): Boolean {
        // With no initialDarkTheme the theme never counts as changed.
        if (initialDarkTheme != null && darkTheme != null && initialDarkTheme != darkTheme) return true
        return false
    }

    private fun isPremiumUser(): Boolean = getPref()?.getUser()?.isPremium() == true

    fun isOverlayPermissionGranted(): Boolean = OverlayPermission.hasRuntimePermissionToDrawOverlay(this)

    // Reads the promoted items passed in the intent as JSON, off the main thread
    fun loadAdsItems(onEmpty: () -> Unit, onLoaded: (adsId: Int, adsGroupId: Int, items: List<Any>) -> Unit) {
        lifecycleScope.launch(Dispatchers.IO) {
            val adsId = intent.getIntExtra("ADS_ID_KEY", -1)
            val adsGroupId = intent.getIntExtra("ADS_GROUP_ID_KEY", -1)
            val json = intent.getStringExtra("TOP_ANDROID_ITEMS_JSON_KEY")
            // An absent or empty extra returns without calling either callback; the list stays
            // hidden because setupAdsList already hid it.
            if (json.isNullOrEmpty()) return@launch
            val items: List<Any>? = try {
                // Gson fills a List<Any> with maps and primitives. The list is shuffled, so the
                // order differs each time the screen opens.
                Gson().fromJson<MutableList<Any>>(json, object : TypeToken<MutableList<Any>>() {}.type)
                    .also { it.shuffle() }
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
                null
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }
            // Both callbacks run on Main because they touch views; a parse error is treated like
            // an empty list.
            withContext(Dispatchers.Main) {
                if (items.isNullOrEmpty()) onEmpty() else onLoaded(adsId, adsGroupId, items)
            }
        }
    }

    fun onItemLanguageSelected(item: ItemSettingImageTextContent, position: Int) {
        // Any item that is not a language item is ignored. A valid pick clears and marks the rows,
        // updates the header and stages the code under LANGUAGE_KEY; nothing is written until
        // saveChanges.
        selectedLanguage = item as? ItemSettingLanguageContent
        if (selectedLanguage == null) return
        updateSelection(languageSection, position)
        selectLanguage(selectedLanguage!!.languageCode)
        updateSetting(
            "LANGUAGE_KEY",
            selectedLanguage!!.languageCode
        )
    }

    fun onItemReminderDaySelected(day: ItemSettingCheckContent.CheckData, onDone: () -> Unit) {
        // Copies the clicked flag into the matching entry of reminderDays, then saves every day's
        // flag as one array through debouncer under REMINDER_DAY_KEY.
        updateDayChecked(reminderDays, Pair(day.content, day.isChecked))
        updateReminderDayDesc()
        debouncer.debounce("REMINDER_DAY_KEY", lifecycleScope) {
            val days = reminderDays.map { it.isChecked }.toTypedArray()
            getPref()?.setReminderDays(days)
        }
        checkReminderPermission()
    }

    fun onItemReminderFolderSelected(folder: ItemSettingCheckContent.CheckData, onDone: () -> Unit) {
        // Toggles by name: a folder already in selectedFolders is removed, otherwise it is added.
        if (folder.content in selectedFolders) {
            selectedFolders.remove(folder.content)
        } else {
            selectedFolders.add(folder.content)
        }
        updateReminderFolderDesc()
        debouncer.debounce("REMINDER_FOLDER_KEY", lifecycleScope) {
            getPref()?.setReminderFolders(selectedFolders.toTypedArray())
        }
        checkReminderPermission()
    }

    fun onTranscriptionClick(item: ItemSettingTextContent, position: Int) {
        // The value returned by selectItem becomes the stored index. applyTranscription writes the
        // mode at once, so transcription needs no save.
        transcriptionIndex = selectItem(item, position, transcriptionIndex, transcriptionSection) { content ->
            applyTranscription(position, content)
        }
    }

    fun onSearchModeClick(item: ItemSettingTextContent, position: Int) {
        // Handled like transcription; the mode is written at once.
        searchModeIndex = selectItem(item, position, searchModeIndex, searchModeSection) { content ->
            applySearchMode(position, content)
        }
    }

    fun checkReminderPermission() {
        if (reminderPermissionChecked) return
        reminderPermissionChecked = true
        // In exact-alarm mode the prompt covers notifications and exact alarms together; otherwise
        // it covers notifications only.
        if (NotificationWorker.isExactAlarmEnabled()) {
            requestReminderPermissions()
        } else {
            requestNotificationPermission()
        }
    }

    fun updateReminderDayDesc() {
        // Joins the checked day names with ", ", so two checked days A and B read "A, B". With
        // none checked it shows notSetText.
        if (reminderDays.any { it.isChecked }) {
            reminderDays.filter {
                it.isChecked
            }.joinToString(", ") {
                it.content
            }.let { description ->
                reminderDayItem?.setDescription(description)
            }
        } else {
            reminderDayItem?.setDescription(notSetText)
        }
    }

    fun updateReminderFolderDesc() {
        // An empty folder selection shows the none string, not notSetText.
        reminderFolderItem?.setDescription(
            if (selectedFolders.isEmpty()) getString(R.string.none) else selectedFolders.joinToString(", ")
        )
    }

    fun resetSettings(
        onDone: () -> Unit
    ) {
        lifecycleScope.launch(Dispatchers.IO) {
            // Uses getPref()!! on the IO dispatcher; resetAllSuccessfully checks getPref() before
            // calling this. The values match this screen's defaults: reminder mode 24 is what the
            // switch stores when on, font size 8 and family 1 equal the initialFontSize and
            // initialFontFamily fallbacks, guide voice -1 is the "none" item and audio speed 10
            // shows as "1.0x". onDone runs on the main thread.
            val pref = getPref()!!
            pref.setBlurBackground(true)
            pref.setSmartPosition(false)
            // Remind throughout the day
            pref.setReminderMode(24)
            pref.setReminderFolders(arrayOf(getString(R.string.default_folder)))
            pref.setReminderTimesPerDay(1)
            pref.setReminderTime("07:00", true)
            pref.setReminderTime("21:00", false)
            // Turns on all seven days.
            pref.setReminderDays(Array(7) { true })

            // Search and transcription modes are list positions, so 1 is the second row of each.
            pref.setSearchMode(1)
            pref.setTranscriptionMode(1)
            pref.setFontFamily(1)
            pref.setFontSize(8)
            pref.setGuideVoice(-1)
            pref.setAudioSpeed(10)
            pref.resetExtraSettings()

            withContext(Dispatchers.Main) {
                onDone.invoke()
            }
        }
    }

    /**
     * Changes only the first day whose name matches; an unknown name changes nothing.
     */
    fun updateDayChecked(list: List<ItemSettingCheckContent.CheckData>, item: Pair<String, Boolean>) {
        for (day in list) {
            if (day.content == item.first) {
                day.isChecked = item.second
                break
            }
        }
    }

    /**
     * Returns null when the section is empty or the index is negative, and callers then show
     * notSetText. If the item at the index is not an image item, the first item is selected
     * instead. Only setSelected is called here, with no notifyChanged.
     */
    fun selectImageItem(index: Int, section: Section): ItemSettingImageTextContent? {
        return if (section.getItemCount() > 0 && index >= 0) {
            var result = section.getItem(index) as? ItemSettingImageTextContent
            if (result != null) {
                result.setSelected(true)
                result
            } else {
                result = section.getItem(0) as ItemSettingImageTextContent
                result.setSelected(true)
                result
            }
        } else null
    }

    /**
     * Follows the same rules for text items. The pair holds the requested index and the text of
     * the item that was selected.
     */
    fun selectTextItem(index: Int, section: Section): Pair<Int, String>? {
        return if (section.getItemCount() > 0 && index >= 0) {
            var result: Pair<Int, String>? = null
            var item = section.getItem(index) as? ItemSettingTextContent
            if (item != null) {
                result = Pair(index, item.content)
                item.setSelected(true)
            } else {
                item = section.getItem(0) as ItemSettingTextContent
                result = Pair(index, item.content)
                item.setSelected(true)
            }
            return result
        } else null
    }

    /**
     * Marks only the row at position and clears every other Selectable row, then notifies the
     * section once. A position outside the section clears all rows.
     */
    fun updateSelection(section: Section, position: Int) {
        val count = section.getItemCount()
        var needRefresh = false
        for (i in 0 until count) {
            val checked = i == position
            val item = section.getItem(i)
            if (item is Selectable) {
                item.setSelected(checked)
                needRefresh = true
            }
        }
        if (needRefresh) {
            section.notifyChanged()
        }
    }

    fun selectFontFamily(position: Int) {
        // fontFamilyIndex changes only when an item was selected; otherwise it keeps its value and
        // the header shows notSetText.
        selectImageItem(position, fontFamilySection)?.let {
            fontFamilyIndex = position

            binding.viewFontFamily.setSelected(it.content)
            binding.viewFontFamily.setImageResource(it.iconRes)
        } ?: binding.viewFontFamily.setSelected(notSetText)
    }

    fun selectLanguage(language: String) {
        // Marks the row without clearing the others; onItemLanguageSelected calls updateSelection
        // first to clear them.
        selectImageItem(indexOfLanguage(language), languageSection)?.let {
            if (currentLanguage == null) {
                currentLanguage = it as ItemSettingLanguageContent
            }

            binding.viewLanguage.setSelected(it.content)
            binding.viewLanguage.setImageResource(it.iconRes)
        } ?: binding.viewLanguage.setSelected(notSetText)
    }

    fun selectSearchMode(position: Int) {
        // The index is taken from the returned pair, not from the raw argument.
        selectTextItem(position, searchModeSection)?.let {
            searchModeIndex = it.first
            binding.viewSearchMode.setSelected(it.second)
        } ?: binding.viewSearchMode.setSelected(notSetText)
    }

    fun selectTranscription(position: Int) {
        selectTextItem(position, transcriptionSection)?.let {
            transcriptionIndex = it.first
            binding.viewTranscription.setSelected(it.second)
        } ?: binding.viewTranscription.setSelected(notSetText)
    }

    fun selectGuideVoice(position: Int) {
        selectImageItem(position, guideVoiceSection)?.let {
            guideVoiceIndex = position

            binding.viewGuideVoice.setSelected(it.content)
            binding.viewGuideVoice.setImageResource(it.iconRes)
        } ?: binding.viewGuideVoice.setSelected(notSetText)
    }

    fun onFontFamilyClick(item: ItemSettingImageTextContent, position: Int) {
        if (getPref() != null) {
            // A tap on the current font is ignored; any other choice is staged through
            // applyFontFamily.
            if (position != fontFamilyIndex) {
                fontFamilyIndex = selectItem(
                    item,
                    position,
                    fontFamilyIndex,
                    fontFamilySection
                ) { content ->
                    applyFontFamily(
                        item,
                        position,
                        content
                    )
                }
            }
        }
    }

    fun onItemVoiceSelected(item: ItemSettingImageTextContent, position: Int) {
        if (getPref() != null && position != guideVoiceIndex) {
            // Values 4 and 5 require the talk premium flag. Without it the premium screen opens
            // and the selection stays as it was.
            val isPremiumVoice = item.value == 4 || item.value == 5
            if (getPref()?.getUser()?.isTalkPremium() != true && isPremiumVoice) {
                PremiumNavigator.open(this, PremiumNavigator.Feature.TALK)
                return
            }
            guideVoiceIndex = selectItem(item, position, guideVoiceIndex, guideVoiceSection) { content ->
                applyGuideVoice(item, content)
            }
        }
    }

    // Plays a short sample of the chosen guide voice
    fun previewGuideVoice(guideVoiceService: Int?) {
        // A null argument falls back to the saved voice; if there is none either, nothing is
        // spoken.
        val newGuideVoiceService = guideVoiceService ?: getPref()?.getGuideVoice() ?: return
        // getVoiceInfo supplies the sample text and the voice code used for speaking.
        val (guideVoiceDesc, guideVoiceCode) = SpeakTextHelper.getVoiceInfo(newGuideVoiceService)
        speakHelper?.let {
            it.speak(
                guideVoiceDesc,
                guideVoiceCode,
                null,
                voiceService = newGuideVoiceService,
                onDone = null
            )
        }
    }

    private fun applyFontFamily(
        item: ItemSettingImageTextContent,
        position: Int,
        content: String
    ) {
        binding.viewFontFamily.setSelected(content)
        binding.viewFontFamily.setImageResource(item.iconRes)
        // fontFamily stores the position, and it is staged under FONT_FAMILY_KEY for saveChanges.
        fontFamily = position
        updateSetting(
            "FONT_FAMILY_KEY",
            position
        )
    }

    private fun applyTranscription(
        position: Int,
        content: String
    ) {
        binding.viewTranscription.setSelected(content)
        // Written straight to preferences, with no save step.
        getPref()?.setTranscriptionMode(position)
    }

    private fun applySearchMode(
        position: Int,
        content: String
    ) {
        binding.viewSearchMode.setSelected(content)
        // Written straight to preferences, with no save step.
        getPref()?.setSearchMode(position)
    }

    fun askSaveChanges() {
        // showSaveChangesDialog receives finish as its first choice and saveChanges as its second.
        showSaveChangesDialog(this, { finish() }, { saveChanges() })
    }

    fun saveChanges() {
        val dbName = selectedLanguage?.databaseName
        // If the language changed and its dictionary file is missing, this stops and downloads it.
        // onFinished then calls saveChanges again, and with the file present the rest runs.
        if (isLanguageChanged() && !DictionaryDatabase(this, dbName!!).isExistDb()) return downloadDictionary(dbName)
        // Each staged value is written only when it differs from its baseline.
        if (isFontSizeChanged()) {
            getPref()?.setFontSize(fontSize!!)
        }
        if (isFontFamilyChanged()) {
            getPref()!!.setFontFamily(fontFamily!!)
        }
        if (isThemeChanged()) {
            getPref()?.setDarkTheme(darkTheme!!)
        }
        if (isLanguageChanged()) {
            // A new language sets the app locale, stores the code, points the dictionary provider
            // at the new file and clears the word cache.
            setAppLocale(this, selectedLanguage!!.languageCode)
            getPref()?.setLanguage(selectedLanguage!!.languageCode)

            databaseProvider.setDatabaseName(selectedLanguage!!.databaseName)
            database.wordCache().clear()
        }
        binding.tvSave.gone()
        restartApp()
    }

    /** The chosen language's dictionary is downloaded as the language step does; the save goes on once it is there. */
    private fun downloadDictionary(dbName: String) {
        // If a download is already running, this returns without any message.
        if (DownloadDbService.isRunning) return
        val snackbar = showLoadingSnackbar(binding.root, getString(R.string.downloading))
        // Progress callbacks are ignored; only the loading snackbar shows that work is going on.
        DownloadDbService.setup(dbName, object : DownloadListener {
            override fun onCheckStarted() {}
            override fun onProgress(progress: Float) {}
            override fun onExtracting(progress: Int) {}
            override fun onFinished() {
                snackbar?.dismiss()
                // The save is retried only if the activity is not finishing.
                if (!isFinishing) saveChanges()
            }

            override fun onError(title: String, message: String) {
                snackbar?.dismiss()
                // The database file named dbName is deleted and the message is shown. The staged
                // edits remain, so saving again starts the download again.
                deleteDatabase(dbName)
                Toast.makeText(this@SettingsActivity, message, Toast.LENGTH_LONG).show()
            }

            // A missing network is reported like any other error, with an empty title.
            override fun onNetworkUnavailable() = onError("", getString(R.string.err_internet_unavailable))
        })
        // The listener and file name are handed to DownloadDbService before the service is
        // started.
        startService(Intent(this, DownloadDbService::class.java))
    }

    fun confirmSaveChanges() {
        // The dialog appears only when the staged fields differ from their baselines; declining
        // keeps the edits staged and the screen open.
        if (hasChanges()) {
            AppDialog.Builder(this)
                .setTitle(getString(R.string.save_changes_title))
                .setPositiveText(getString(R.string.agree))
                .setNegativeText(getString(R.string.not_now))
                .setCancelable(true)
                .setMessage(getString(R.string.save_changes_desc))
                .setOnPositiveClick(object : OnDialogClickListener {
                    override fun onPositiveClick() {
                        saveChanges()
                    }
                })
                .setIcon(R.drawable.img_dialog_save)
                .build().show()
        }
    }

    //region Time
    private fun onStartTimePicked(
        hour: Int,
        minute: Int,
        onRollback: (Int, Int) -> Unit
    ) {
        // Each pick first triggers the one-time permission prompt, then is checked against the
        // stored end time.
        checkReminderPermission()
        onReminderTimeChanged(true, hour, minute, onRollback)
    }

    private fun onEndTimePicked(
        hour: Int,
        minute: Int,
        onRollback: (Int, Int) -> Unit
    ) {
        // Checked against the stored start time after the one-time permission prompt.
        checkReminderPermission()
        onReminderTimeChanged(false, hour, minute, onRollback)
    }

    // The start time must stay before the end time; otherwise the picker is rolled back
    fun onReminderTimeChanged(
        isStartTime: Boolean,
        hour: Int,
        minute: Int,
        onRollback: (Int, Int) -> Unit
    ) {
        // Times are compared as minutes since midnight: 07:30 is 450 and 21:00 is 1260.
        val pickedMinutes = hour * 60 + minute
        // The other bound is read from preferences as "HH:mm", the format written below.
        val otherTime = getPref()!!.getReminderTime(!isStartTime).split(":")

        val otherMinutes = (otherTime[0].toInt() * 60) + otherTime[1].toInt()

        // A start equal to the end is rejected too: start 21:00 against end 21:00 gives 1260 >=
        // 1260.
        if (isStartTime && pickedMinutes >= otherMinutes) {
            val snackbar = timeSnackbar
            // A warning still on screen is kept rather than stacked.
            if (snackbar == null || !snackbar.isShown())
                timeSnackbar = showSnackbar(binding.root, getString(R.string.start_time_invalid))
            onRollback(hour, minute)
            return
        }

        // An end equal to the start is rejected, mirroring the start check.
        if (!isStartTime && pickedMinutes <= otherMinutes) {
            val snackbar = timeSnackbar
            if (snackbar == null || !snackbar.isShown())
                timeSnackbar = showSnackbar(binding.root, getString(R.string.end_time_invalid))
            onRollback(hour, minute)
            return
        }

        lifecycleScope.launch(Dispatchers.IO) {
            // Locale.US keeps ASCII digits, so 7 and 5 become "07:05", which the split above can
            // parse later.
            val time = String.format(Locale.US, "%02d:%02d", hour, minute)
            getPref()?.setReminderTime(time, isStartTime)
        }
    }
    //endregion

    private fun applyGuideVoice(
        item: ItemSettingImageTextContent,
        content: String
    ) {
        // Unlike font and language, the voice is written at once and its sample is played.
        binding.viewGuideVoice.setSelected(content)
        binding.viewGuideVoice.setImageResource(item.iconRes)
        getPref()!!.setGuideVoice(item.value)
        previewGuideVoice(item.value)
    }

    // Records the new value and shows the save button while anything differs from the initial values
    fun updateSetting(
        key: String,
        value: Any
    ) {
        // The tracker is updated off the main thread; only the button visibility change returns to
        // Main.
        lifecycleScope.launch(Dispatchers.Default) {
            changeTracker.update(key, value)
            val changed = changeTracker.hasChanges()
            withContext(Dispatchers.Main) {
                if (changed) binding.tvSave.visible() else binding.tvSave.gone()
            }
        }
    }

    fun onQuickLookupChanged(enable: Boolean) {
        // For non-premium users the switch is forced off and a dialog is shown whose positive
        // button opens PremiumBottomSheet.
        if (!isPremiumUser()) {
            binding.switchQuickLookup.setChecked(false)

            AppDialog.Builder(this)
                .setTitle(getString(R.string.premium_feature_title))
                .setMessage(getString(R.string.premium_feature_desc))
                .setPositiveText(getString(R.string.agree))
                .setNegativeText(getString(R.string.cancel))
                .setOnPositiveClick(object : OnDialogClickListener {
                    override fun onPositiveClick() {
                        PremiumBottomSheet.show(supportFragmentManager)
                    }
                })
                .setIcon(R.drawable.img_dialog_premium)
                .build().show()
            return
        }

        // For premium users the manager is set first. Turning it on without overlay permission
        // opens the system screen through startActivity, so no result returns here, unlike the
        // floating window launcher.
        quickLookupManager.setEnabled(enable)
        if (enable && !isOverlayPermissionGranted()) {
            startActivity(OverlayPermission.requestOverlayPermission(applicationContext))
        }
    }

    fun onFloatingWindowChanged(
        isChecked: Boolean,
        onRollback: () -> Unit
    ) {
        // Without preferences a snackbar is shown and onRollback flips the switch back.
        if (getPref() == null) {
            showSnackbar(binding.root)
            getPref()?.setFloatingWindowEnabled(!isChecked)
            onRollback.invoke()
            return
        }
        getPref()?.setFloatingWindowEnabled(isChecked)
        // Turning it on also marks the feature as used. A missing permission starts the launcher,
        // whose result sets the switch to the real state.
        if (isChecked) getPref()?.setFloatingWindowUsed(true)
        if (isChecked && !isOverlayPermissionGranted() && !isInitializing) {
            val intent = OverlayPermission.requestOverlayPermission(applicationContext)
            overlayPermissionLauncher.launch(intent)
        }
    }

    fun resetAllSuccessfully() {
        // Preferences are checked here on the main thread before resetSettings uses getPref()!! on
        // IO. The loading snackbar stays up until onResetDone.
        if (getPref() == null) {
            showSnackbar(binding.root)
            return
        }
        val snackbar = showLoadingSnackbar(binding.root, getString(R.string.resetting))
        resetSettings {
            onResetDone(snackbar)
        }
    }

    private fun onResetDone(snackbar: CustomSnackbar?) {
        snackbar?.dismiss()
        restartApp()
    }

    // Reopens the home screen on a fresh task so the new settings take effect
    fun restartApp() {
        // EVENT_CHANGE_LANGUAGE is posted only when the pick differs from the baseline language.
        if (isLanguageChanged()) {
            EventBus.getDefault().post(EventState.EVENT_CHANGE_LANGUAGE)
        }
        val intent = MainActivity.newIntent(this, true).apply {
            // NEW_TASK with CLEAR_TASK starts MainActivity in a cleared task, so no screen built
            // with the old settings remains. SHOW_PREMIUM_BSDF is passed as false.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            putExtra("SHOW_PREMIUM_BSDF", false)
        }
        startActivity(intent)
        finish()
    }

    fun refreshPermissionDialog() {
        // Called from onResume so the checkboxes match what the user changed in system settings. A
        // missing or closed dialog is left alone.
        permissionDialog?.takeIf { it.isOpen() }?.apply {
            // The same channel id, "Zendevo Remind Learning", is checked here, in
            // requestNotificationPermission and in requestReminderPermissions; all three must name
            // the same channel.
            setNotificationChecked(NotificationHelper.isChannelEnabled(this@SettingsActivity, "Zendevo Remind Learning"))
            setAlarmChecked(canScheduleExactAlarms(this@SettingsActivity))
        }
    }

    fun requestNotificationPermission() {
        // Shown only while the channel is disabled. On API 26 and later it opens the app's
        // notification settings; earlier versions get the app details screen.
        if (!NotificationHelper.isChannelEnabled(this, "Zendevo Remind Learning")) {
            AppDialog.Builder(this)
                .setTitle(getString(R.string.notification_permission_title))
                .setMessage(getString(R.string.notification_permission_desc))
                .setPositiveText(getString(R.string.open_settings))
                .setNegativeText(getString(R.string.later))
                .setOnPositiveClick(object : OnDialogClickListener {
                    override fun onPositiveClick() {
                        val intent =
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                                    putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                }
                            } else {
                                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                                    data = Uri.parse("package:$packageName")
                                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                }
                            }
                        startActivity(intent)
                    }
                })
                .build().show()
        }
    }

    fun requestReminderPermissions() {
        val isNotificationEnable = NotificationHelper.isChannelEnabled(this, "Zendevo Remind Learning")
        val isAlarmEnable = canScheduleExactAlarms(this)
        // No dialog appears when both are already allowed. The dialog is kept in permissionDialog
        // so onResume can refresh its checkboxes.
        if (!isNotificationEnable || !isAlarmEnable) {
            val notificationListener =
                object : OnDialogCheckListener {
                    override fun onChecked(isChecked: Boolean) {
                        // Unchecking is undone at once. Checking while the channel is off opens
                        // the same settings screens as requestNotificationPermission.
                        if (!isChecked) {
                            permissionDialog?.setNotificationChecked(true)
                        } else if (!NotificationHelper.isChannelEnabled(
                                this@SettingsActivity,
                                "Zendevo Remind Learning"
                            )
                        ) {
                            val intent =
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                                        putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    }
                                } else {
                                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                                        data = Uri.parse("package:$packageName")
                                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    }
                                }
                            startActivity(intent)
                        }
                    }
                }

            val alarmListener =
                object : OnDialogCheckListener {
                    override fun onChecked(isChecked: Boolean) {
                        // Unchecking is undone. Checking without permission leaves the box
                        // unchecked and opens the system exact-alarm screen; onResume checks the
                        // box once the permission is granted.
                        if (!isChecked) {
                            permissionDialog?.setAlarmChecked(true)
                        } else if (!canScheduleExactAlarms(this@SettingsActivity)) {
                            permissionDialog?.setAlarmChecked(false)
                            startActivity(Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM))
                        }
                    }
                }

            permissionDialog =
                AppDialog.Builder(this)
                    .setTitle(getString(R.string.reminder_permission_title))
                    .addNotificationCheck(getString(R.string.allow_notification), isNotificationEnable)
                    .addAlarmCheck(getString(R.string.exact_alarm), isAlarmEnable)
                    .setPositiveText(getString(R.string.open_settings))
                    .setNegativeText(getString(R.string.cancel))
                    .setNotificationListener(notificationListener)
                    .setAlarmListener(alarmListener)
                    .build()
            permissionDialog?.show()
        }
    }

    private fun onBackClick() {
        // The keyboard is hidden first, then the same rule as onBackPressed applies.
        runAfterHideKeyboard(this) {
            if (binding.tvSave.isVisible)
                askSaveChanges()
            else {
                finish()
            }
        }
    }

    private fun showResetDialog() {
        AppDialog.Builder(this)
            .setTitle(getString(R.string.reset_settings_title))
            .setMessage(getString(R.string.reset_settings_desc))
            .setPositiveText(getString(R.string.agree))
            .setCancelable(true)
            .setNegativeText(getString(R.string.cancel))
            .setOnPositiveClick(object : OnDialogClickListener {
                override fun onPositiveClick() {
                    resetAllSuccessfully()
                }
            })
            .setIcon(R.drawable.img_dialog_reset)
            .build().show()
    }

    private fun onSaveClick() {
        confirmSaveChanges()
    }

    private fun onLayerSettingClick() {
        openChangeLayer()
    }

    private fun onThemeSettingClick() {
        openChangeTheme()
    }

    private fun openChangeLayer() {
        startActivity(ChangeLayerActivity.createIntent(this))
    }

    private fun openChangeTheme() {
        startActivity(ChangeThemeActivity.createIntent(this))
    }

    private fun onDarkThemeChanged(isChecked: Boolean) {
        // Staged only; saveChanges stores it.
        darkTheme = isChecked
        updateSetting("THEME_KEY", isChecked)
    }

    private fun onBlurBackgroundChanged(isChecked: Boolean) {
        // Blur and smart position are written at once.
        getPref()?.setBlurBackground(isChecked)
    }

    private fun onSmartPositionChanged(isChecked: Boolean) {
        getPref()?.setSmartPosition(isChecked)
    }

    private fun onShowHanVietChanged(isChecked: Boolean) {
        getPref()?.setShowHanViet(isChecked)
        // Posted after the value is stored, so listeners read the new setting.
        EventBus.getDefault().post(EventState.EVENT_SHOW_HAN_VIET)
    }

    private fun onQuickLookupSwitchChanged(isChecked: Boolean) {
        onQuickLookupChanged(isChecked)
    }

    private fun onReminderSwitchChanged(isChecked: Boolean) {
        // The else belongs to the inner if, so permissions are requested only when turning the
        // switch on. Mode 24 means on and 0 means off, which matches the != 0 check in
        // setupSwitches and the value resetSettings writes.
        if (isChecked) if (NotificationWorker.isExactAlarmEnabled()) {
            requestReminderPermissions()
        } else {
            requestNotificationPermission()
        }

        getPref()?.setReminderMode(if (isChecked) 24 else 0)
    }

    private fun onFloatingWindowSwitchChanged(
        binding: ActivitySettingsBinding,
        isChecked: Boolean
    ) {
        // The rollback closure sets the switch opposite to the requested state.
        onFloatingWindowChanged(isChecked) { binding.switchFloatingWindow.setChecked(!isChecked) }
    }

    fun setupHanVietVisibility() {
        // Only "vi" and "ja" show the toggle. Without preferences the code is taken as "en", so
        // the toggle is hidden.
        val language = getPref()?.getLanguage() ?: "en"
        if (listOf("vi", "ja").contains(language)) {
            binding.showHanViet.visible()
        } else {
            binding.showHanViet.gone()
        }
    }

    /**
     * Runs before setupListeners, so these calls only set starting states. Floating window and
     * quick lookup show as on only when both the stored flag and overlay permission hold, and
     * quick lookup is marked denied for non-premium users.
     */
    fun setupSwitches(): ActivitySettingsBinding = binding.apply {
        getPref()?.let { switchReminder.setChecked(it.getReminderMode() != 0) }
        getPref()?.let { switchBlurBackground.setChecked(it.isBlurBackground()) }
        getPref()?.let { switchSmartPosition.setChecked(it.isSmartPosition()) }
        getPref()?.let { showHanViet.setChecked(it.isShowHanViet()) }
        switchFloatingWindow.setChecked(getPref()?.isFloatingWindowEnabled() == true && isOverlayPermissionGranted())
        initialDarkTheme?.let { switchDarkTheme.setChecked(it) }
        switchQuickLookup.setChecked(quickLookupManager.isEnabled() && isOverlayPermissionGranted())
        switchQuickLookup.setDenied(!isPremiumUser())
    }

    private fun onLayersChanged(layers: List<*>) {
        // Compares the JSON form of the layers with the defaults, so only equal content in the
        // same order reads as default.
        if (toJson(layers) == toJson(DefaultLayerConfig.getLayers())) {
            binding.viewLayerSetting.desc = getString(R.string.default_setting)
        } else {
            binding.viewLayerSetting.desc = getString(R.string.customized)
        }
    }

    private fun onThemeChanged() {
        // Shows default only when the current theme has type 1 and the selected theme uses
        // bg_theme_default; any other type counts as customized.
        if (themeViewModel.currentTheme?.type == 1) {
            if (themeViewModel.selectedTheme?.backgroundRes == R.drawable.bg_theme_default) {
                binding.viewThemeSetting.desc = getString(R.string.default_setting)
            } else {
                binding.viewThemeSetting.desc = getString(R.string.customized)
            }
        } else binding.viewThemeSetting.desc = getString(R.string.customized)
    }

    private fun observeViewModel() {
        // Both observers are bound to this activity's lifecycle. The theme observer ignores the
        // emitted id and reads the view model's current and selected themes.
        themeViewModel.layers.observe(this, Observer {
            onLayersChanged(it)
        })

        themeViewModel.themeId.observe(this, Observer {
            onThemeChanged()
        })
    }

    companion object
}

/**
 * Wraps onItemLanguageSelected as a function object through interface delegation, so invoking it
 * calls that method on receiver. The numbered variants below are identical.
 */
class LanguageSelectedHandler5(receiver: SettingsActivity) :
            Function2<ItemSettingImageTextContent, Int, Unit> by receiver::onItemLanguageSelected

class LanguageSelectedHandler4(receiver: SettingsActivity) :
            Function2<ItemSettingImageTextContent, Int, Unit> by receiver::onItemLanguageSelected

class LanguageSelectedHandler3(receiver: SettingsActivity) :
            Function2<ItemSettingImageTextContent, Int, Unit> by receiver::onItemLanguageSelected

class LanguageSelectedHandler2(receiver: SettingsActivity) :
            Function2<ItemSettingImageTextContent, Int, Unit> by receiver::onItemLanguageSelected

class LanguageSelectedHandler(receiver: SettingsActivity) :
            Function2<ItemSettingImageTextContent, Int, Unit> by receiver::onItemLanguageSelected

// Calls the three-argument callback only when both ids are set and the list has items; otherwise the fallback.
class SelectionCoroutine(
        private val type: Int,
        private val folderId: Int,
        private val folders: List<ItemData.Entry>?,
        private val moveWordOnNoteToFolder: () -> Unit,
        private val moveWordOnNoteToFolder2: (Int, Int, List<ItemData.Entry>) -> Unit
    ) :
            suspend (CoroutineScope) -> Unit {
                override suspend fun invoke(scope: CoroutineScope) {
                    // -1 marks an unset type or folder id, and a null list counts as empty.
                    if (type != -1 && folderId != -1 && !folders.isNullOrEmpty()) {
                        moveWordOnNoteToFolder2.invoke(type, folderId, folders)
                    } else moveWordOnNoteToFolder.invoke()
                }
            }

class ReminderDaySelectedHandler(receiver: SettingsActivity) : Function2<ItemSettingRadioContent.RadioItem, () -> Unit, Unit> by receiver::onItemReminderDaySelected

/**
 * Gson type token for a mutable list of nullable entries; subclassing keeps the generic type
 * available at runtime.
 */
class ItemListTypeToken : TypeToken<MutableList<ItemData.Entry?>?>()

class ReminderFolderSelectedHandler(receiver: SettingsActivity) : Function2<ItemSettingRadioContent.RadioItem, () -> Unit, Unit> by receiver::onItemReminderFolderSelected

/**
 * Dialog callback whose confirm runs resetAllSuccessfully on the given activity.
 */
class ActivityCallback(val activity: SettingsActivity) : DialogCallback {
        override fun onConfirm() {
            activity.resetAllSuccessfully()
        }
    }

/**
 * Uses the same delegation as the language handlers, for onItemVoiceSelected; all the numbered
 * variants are identical.
 */
class VoiceSelectedHandler6(receiver: SettingsActivity) :
            Function2<ItemSettingImageTextContent, Int, Unit> by receiver::onItemVoiceSelected

class VoiceSelectedHandler5(receiver: SettingsActivity) :
            Function2<ItemSettingImageTextContent, Int, Unit> by receiver::onItemVoiceSelected

class VoiceSelectedHandler4(receiver: SettingsActivity) :
            Function2<ItemSettingImageTextContent, Int, Unit> by receiver::onItemVoiceSelected

class VoiceSelectedHandler3(receiver: SettingsActivity) :
            Function2<ItemSettingImageTextContent, Int, Unit> by receiver::onItemVoiceSelected

class VoiceSelectedHandler2(receiver: SettingsActivity) :
            Function2<ItemSettingImageTextContent, Int, Unit> by receiver::onItemVoiceSelected

class VoiceSelectedHandler(receiver: SettingsActivity) :
            Function2<ItemSettingImageTextContent, Int, Unit> by receiver::onItemVoiceSelected

class VoiceSelectedHandler7(receiver: SettingsActivity) :
            Function2<ItemSettingImageTextContent, Int, Unit> by receiver::onItemVoiceSelected
