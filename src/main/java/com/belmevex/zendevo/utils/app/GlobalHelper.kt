package com.belmevex.zendevo.utils.app

import java.util.Locale

object GlobalHelper {
    val ARC_COUNT_WORD_DAY = "ArcCountWordDay"

    val BASE_BAIDU_URL_DICT_SEARCH = "https://baike.baidu.com/item/"
    val PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=com.belmevex.zendevo"
    /**
     * Format arguments are the query (%s), then width and height (%d, %d). For example,
     * format(BING_THUMB_URL, "猫", 200, 150) sets w=200 and h=150.
     */
    val BING_THUMB_URL = "https://th.bing.com/th?q=%s&w=%d&h=%d&c=7&rs=1&p=0&o=5&dpr=2&pid=1.7&mkt=zh-WW&cc=VN&setlang=zh-CN&adlt=moderate&t=1"
    /**
     * Takes one %s, which fills the part of the file name before "_h.jpg".
     */
    val ZENDEVO_THUMB_URL = "https://assets.dictapp.example/img_word/%s_h.jpg"

    /** The text that MainActivity searches when it opens (its ACTION_PROCESS_TEXT extra). */
    const val SEND_DATA_TO_SEARCH = "ACTION_PROCESS_TEXT"

    const val DB_NAME_VI = "cnvi.db"
    const val DB_NAME_EN = "cnen.db"
    const val DB_NAME_JP = "cnjp.db"
    const val DB_NAME_KO = "cnko.db"

    const val LANGUAGE_VIE = "vi"
    const val LANGUAGE_ENG = "en"
    const val LANGUAGE_JP = "ja"
    const val LANGUAGE_KO = "ko"

    /**
     * Keys are the LANGUAGE_* codes. getDbName reads this map, and getLangByDbName must mirror it
     * by hand.
     */
    val DB_NAME_MAP = hashMapOf(
        LANGUAGE_VIE to DB_NAME_VI,
        LANGUAGE_ENG to DB_NAME_EN,
        LANGUAGE_JP to DB_NAME_JP,
        LANGUAGE_KO to DB_NAME_KO
    )

    val BASE_URL_ZENDEVO_NET = "http://data.dictapp.example/"
    const val CONFIG_URL = "http://data.dictapp.example/data/config_android.json"

    val BASE_URL_ADS_INHOUSE = "https://product.vendor.example/resapi/ads/"
    val ZENDEVO_API_BASE_URL_OLD = "https://api.dictapp.example/api/"
    /**
     * Takes one %s followed by two %d. The integers must be passed as numbers, since %d rejects a
     * String.
     */
    val AUDIO_URL = "http://audio.dictapp.example/audios/%s/%d/%d.mp3"

    const val URL_SYNC_CATEGORY =
        "https://api.dictapp.example/api/sync/category"
    const val URL_SYNC_ENTRY =
        "https://api.dictapp.example/api/sync/note"
    const val URL_FANPAGE = "https://m.me/dictapp"
    /**
     * The one %s receives the language code.
     */
    const val SALE_OFF_URL =
        "https://api.dictapp.example/api/saleoff?version=android&lang=%s"

    /**
     * These are the request codes matched against permission results, so each one must stay
     * distinct.
     */
    const val PMSN_REQ_CAMERA = 1
    const val PMSN_REQ_VOICE_RECORD = 2
    const val PMSN_REQ_READ_EXTERNAL_STORAGE = 3
    const val PMSN_REQ_VOICE_CONVERSATION = 4

    const val PREFERENCE_NAME_ZENDEVO = "PREF_ZENDEVO"
    const val BADGE_NOTES = "BADGE_NOTES"
    const val BADGE_COMMUNITY = "BADGE_COMMUNITY"
    const val BADGE_HSK = "BADGE_HSK"
    const val TIMESTAMP_CATEGORY = "TIMESTAMP_CATEGORY"
    const val TIMESTAMP_ENTRY = "TIMESTAMP_ENTRY"
    const val PACKAGE_NAME = "com.belmevex.zendevo"

    /**
     * The string values below are the keys read and written by the app. Renaming a value orphans
     * what users have already saved.
     */
    val AUTO_SPEAK = "AUTO_SPEAK"            // Tự động đọc nghĩa của từ (Khi click Checkbox)
    val RANDOM_FLASHCARD = "RANDOM_FLASHCARD"
    val DISPLAY_FLASHCARD = "DISPLAY_FLASHCARD"     // Hiển thị nghĩa khi vào flashcard (Khi click Checkbox)
    val GG_IMG_PATTERN = "GG_IMG_PATTERN"
    val FONT_SIZE = "font_size"              // Kích cỡ của font
    val FONT_FAMILY = "font_family"            // Font chữ sử dụng
    val SCREEN_HEIGHT = "screen_height"          // Chiều cao màn hình điện thoại
    val SCREEN_WIDTH = "screen_width"           // Chiều rộng màn hình điện thoại
    val FOLLOWED_CATEGORY_DATA = "followed_category_data"    // Thư mục đã theo dõi
    val NOTEBOOK_PAGING_DATA = "notebook_paging_data"     // Lưu lại những thu mục đã tải trước đó để cho khi tải lại sách nhanh hơn
    val LAST_KEYWORD_SEARCH = "LAST_KEYWORD_SEARCH"      // Keyword cuối cùng đã nhập vào để lưu
    val AUTO_SEARCH_WHEN_OPEN_APP =
        "AUTO_SEARCH_WHEN_OPEN_APP"
    val AUTO_SEARCH_WHEN_OPEN_APP_HINT =
        "AUTO_SEARCH_WHEN_OPEN_APP_HINT"
    val AUDIO_SPEED = "AUDIO_SPEED"           // Lưu tốc độ đọc của loa phát âm
    val ADD_TOCFL = "ADD_TOCFL"              // Có thêm cấp độ TOCFL cho Flashcard
    val ADD_NEW_HSK = "ADD_NEW_HSK"            // Có thêm cấp độ HSK mới cho Flashcard
    val ADD_PREMIUM_NOTEBOOK = "ADD_PREMIUM_NOTEBOOK"
    val LAST_ID_ENTRY = "LAST_ID_ENTRY"          // Id của từ được học cuối cùng
    val AUTO_NEXT_PLASH_CARD = "AUTO_NEXT_PLASH_CARD"    // Tự nhảy sang thẻ mới
    val AUTO_BACK_FLIP = "AUTO_BACK_FLIP"          // Flip thẻ sau vài giây
    /**
     * The stored key is "AUTO_NEXT_SPEED_NEW", not the constant's name. Changing the string leaves
     * values saved under the old key unread.
     */
    val AUTO_NEXT_SPEED = "AUTO_NEXT_SPEED_NEW"         // Tốc độ chuyển thẻ của Flashcard
    val WORD_DIS_PLAY_MODE = "WORD_DIS_PLAY_MODE"       // Hiển thị từ
    val CURRENT_HSK_ID = "CURRENT_HSK_ID"           // ID HSK đang học
    val POSITION_FLASH_CARD = "POSITION_FLASH_CARD"      // Position cuối cùng của Flashcard
    val IS_SPEAK_MEAN_FLASH_CARD = "IS_SPEAK_MEAN_FLASH_CARD"   // Đọc nghia hay không
    val REMINDER_TIME_OUT = "REMINDER_TIME_OUT"         // Khoảng thời gian lặp lại Alert dialog
    val REMINDER_FOLDER = "REMINDER_FOLDER"           // Id của Folder thông báo
    val REMINDER_NUMBER = "REMINDER_NUMBER"           // Số từ thông báo
    val REMINDER_TIME = "REMINDER_TIME"             // Thời gian thông báo
    val REMINDER_DAYWEEK = "REMINDER_DAYWEEK"          // Thứ trong tuần thông báo
    val SHOW_TIP_MAIN = "SHOW_TIP_MAIN"
    val USER_PROFILE = "USER_PROFILE"              // Thông tin người dùng
    val FLASH_CARD_SETTING = "FLASH_CARD_SETTING"       // Cài đặt của Flashcard
    val DEVICE_ID = "DEVICE_ID"                  // Id thiet bi
    val PREMIUM_PROB = "PREMIUM_PROB"
    val EXAM_TAB_INDEX = "EXAM_TAB_INDEX"            // Lưu phần gần nhất mà học sinh vào thi
    val MODEL_EXIST = "MODEL_EXIST"               // Kiểm tra xem đã tải model về xong chưa
    val IS_SHOW_WORD_NOTEBOOK = "IS_SHOW_WORD_NOTEBOOK"        // Hiện thị word trong notebook
    val IS_SHOW_PINYIN_NOTEBOOK = "IS_SHOW_PINYIN_NOTEBOOK"      // Hiện thị pinyin trong notebook
    val IS_SHOW_MEAN_NOTEBOOK = "IS_SHOW_MEAN_NOTEBOOK"        // Hiện thị mean trong notebook
    val IS_SIMPLIED = "IS_SIMPLIED"               // Có phải là chữ giản thể hay không
    /**
     * The stored key is "PINYIN_ZHUYIN". Its values follow PhoneticMode.
     */
    val PHONETIC_MODE = "PINYIN_ZHUYIN"
    val IS_CHINESETRAD_OR_CHINESESIMP =
        "IS_CHINESETRAD_OR_CHINESESIMP"   // Phải là giản thể hay phồn thể khi click fragment
    val NUM_AUTO_SALE = "NUM_AUTO_SALE"
    val NUM_SHOW_FULL_ADS = "NUM_SHOW_FULL_ADS"
    val IS_SHOW_IMAGE = "IS_SHOW_IMAGE"                          // Trạng thái hiện ảnh ở tất cả tab
    val SHOW_QUICK_SETTING = "SHOW_QUICK_SETTING"
    val DISPLAY_PINYIN_PRACTICE_MODE = "DISPLAY_PINYIN_PRACTICE_MODE"
    val SORTING_MODE_NOTEBOOK = "SORTING_MODE_NOTEBOOK"
    val SORTING_MODE_NOTEBOOK_OWNER = "SORTING_MODE_NOTEBOOK_OWNER"
    val NIGHT_MODE = "NIGHT_MODE"
    val SPEAK_WHEN_LOOKUP = "SPEAK_WHEN_LOOKUP"
    val PRACTICE_SETTING = "PRACTICE_SETTING"
    val SHOW_NOTIFICATION_PERMISSION = "SHOW_NOTIFICATION_PERMISSION"
    val FCM_TOKEN = "FCM_TOKEN"

    /**
     * These are stored under IS_CHINESETRAD_OR_CHINESESIMP and related settings. They are a
     * separate numbering from PhoneticMode.
     */
    const val TRADITIONAL_MODE = 0
    const val SIMPLIFIED_MODE = 1
    const val BOTH_MODE = 2

    const val PRODUCT_ID = "com.belmevex.zendevo.premium"
    const val SUB12_ID = "com.belmevex.zendevo.sub12"
    const val SUB3_ID = "com.belmevex.zendevo.sub3"

    /**
     * The value is in milliseconds: 1000 * 60 * 60 = 3,600,000, which still fits in Int.
     */
    const val AD_PRESS_DEFAULT = 1000 * 60 * 60 // 1h

    const val TERM = "https://dictapp.example/other/term"

    const val COPY_LOOKUP = "COPY_LOOKUP"
    const val COPY_LOOKUP_TIP = "COPY_LOOKUP_TIP"
    const val CURRENT_LANG_SPEECH_POSITION = "current_lang_speech_position"

    const val appLanguageCode = "app_language_code"


    const val idBanner = "idBanner"
    const val probBanner = "probBanner"
    const val idInters = "idInters"
    const val probInters = "probInters"

    const val ID_BANNER_DEFAULT = "<BANNER_AD_UNIT_ID>"
    const val ID_INTERS_DEFAULT = "<INTERSTITIAL_AD_UNIT_ID>"

    /**
     * The value is in milliseconds: 1000 * 60 * 5 = 300,000.
     */
    const val INTERVAL_ADS_DEFAULT = 1000 * 60 * 5 // 5 phut
    const val intervalAds = "intervalAds"
    const val lastTimeShowAdsInter = "lastTimeShowAdsInter"
    const val adPress = "adPress"
    const val lastTimeClickAds = "lastTimeClickAds"

    const val orgTransLang = "orgTransLang"
    const val dstTransLang = "dstTransLang"

    const val talkId = "talkId"

    const val isShowScreenTranslation = "isShowScreenTranslation"
    const val isShowChathead = "isShowChathead"
    const val askForChathead = "askForChathead"
    const val timeStartAutoShare = "timeStartAutoShare"
    const val timeTriggerAutoSale = "timeTriggerAutoSale"
    const val ratingApp = "ratingApp"
    /**
     * The key strings do not follow one pattern: Vi and En use "current…", while Jp and Ko use
     * "crrnt…". Saved values depend on these exact strings.
     */
    const val crrntViVer = "currentViVer"
    const val crrntEnVer = "currentEnVer"
    const val crrntJpVer = "crrntJpVer"
    const val crrntKoVer = "crrntKoVer"

    /**
     * Lookups go by position, and the two arrays differ after index 3. "i" is at index 6 here but
     * at index 5 in historyTypeEn, so an index must be read from the array of the matching
     * language.
     */
    /** The comment types (word tables, characters, sentences, grammar) at the positions of their result tabs. */
    val topCommentType = listOf("cnvi", "svg", "example", "grammar")

    val historyTypeVi =
        arrayOf("w", "k", "e", "g", "w", "w", "i")
    val historyTypeEn =
        arrayOf("w", "k", "e", "g", "w", "i")

    val TopCommentType = arrayOf("word", "svg", "grammar")

    /**
     * A null or unmapped language falls back to the English database, so this always returns a
     * file name.
     */
    fun getDbName(lang: String?): String {
        if (lang == null) return DB_NAME_EN
        return DB_NAME_MAP.get(lang) ?: DB_NAME_EN
    }

    /**
     * This is the inverse of DB_NAME_MAP. Any name it does not list, including DB_NAME_EN and
     * unknown names, maps to "en". A new database needs an entry here, in DB_NAME_MAP and in
     * getLocale.
     */
    fun getLangByDbName(dbName: String): String {
        return when (dbName) {
            DB_NAME_VI -> LANGUAGE_VIE
            DB_NAME_JP -> LANGUAGE_JP
            DB_NAME_KO -> LANGUAGE_KO
            else -> LANGUAGE_ENG
        }
    }

    /**
     * Vietnamese is built by hand because Locale has no constant for it. "en" and any unlisted
     * code get Locale.US.
     */
    fun getLocale(lang: String): Locale {
        return when (lang) {
            LANGUAGE_VIE -> Locale(LANGUAGE_VIE, "VN")
            LANGUAGE_JP -> Locale.JAPAN
            LANGUAGE_KO -> Locale.KOREA
            else -> Locale.US
        }
    }

    //topic
    object TalkID {
        /**
         * The ids are not contiguous (0, 1, 204, 205), so they cannot serve as list indexes.
         */
        const val ROBOT = 0
        const val MEILI = 1
        const val RUSHI = 204
        const val QINGSHAN = 205
    }

    /**
     * These values do not line up with TRADITIONAL_MODE, SIMPLIFIED_MODE and BOTH_MODE: here BOTH
     * is 0, while BOTH_MODE is 2, so the two sets of mode ints must not be mixed.
     */
    object PhoneticMode {
        const val BOTH = 0
        const val PINYIN = 1
        const val ZHUYIN = 2
    }

    object FirebaseEvent {
        const val EVNT_TRANSLATE = "gg_translate"  // Sự kiện Trasnlate google
        const val EVNT_CAMERA = "camera"        // Sự kiện dùng camera
        const val EVNT_SPEECH = "speech"        // Sự kiện dùng nói để dịch
        const val EVNT_HISTORY = "history"       // Sự kiện dùng lịch sử để dịch
        const val EVNT_NOTE = "note"          // Sự kiện add vào note
        const val EVNT_HANDWRITE = "handwrite"     // Sự kiện dùng viết tay để dịch
        const val EVNT_SETTING = "settings"      // Sự kiện dùng cài đặt đã thay đổi

    }

    object GrammarChecker {
        const val INSERT = 0//add word
        const val REPLACE = 1//replace word
        const val DELETE = 2//remove word
        const val EMPTY = 3

    }

    /**
     * "J" is absent, so index 8 is "I" and index 9 is "K". There are 20 labels, so index 20 or
     * higher is out of range.
     */
    val answersName =
        arrayListOf(
            "A",
            "B",
            "C",
            "D",
            "E",
            "F",
            "G",
            "H",
            "I",
            "K",
            "L",
            "M",
            "N",
            "O",
            "P",
            "Q",
            "R",
            "S",
            "T",
            "U"
        )
    /**
     * Each string lists tones 1 to 4 in order, so the marked vowel for tone t is at index t - 1.
     * For example, "a" with tone 3 gives "ǎ". No entry covers the neutral tone, and the map has no
     * key for "v".
     */
    val pinyinToneMarks = hashMapOf(
        "a" to "āáǎà",
        "e" to "ēéěè",
        "i" to "īíǐì",
        "o" to "ōóǒò",
        "u" to "ūúǔù",
        "ü" to "ǖǘǚǜ",
        "A" to "ĀÁǍÀ",
        "E" to "ĒÉĚÈ",
        "I" to "ĪÍǏÌ",
        "O" to "ŌÓǑÒ",
        "U" to "ŪÚǓÙ",
        "Ü" to "ǕǗǙǛ"
    )
    /**
     * Outer keys are part-of-speech codes and inner keys are LANGUAGE_* codes. An unknown code or
     * language yields null from get.
     */
    val kindsMap = hashMapOf(
        "numb" to mapOf(
            LANGUAGE_VIE to "Số từ",
            LANGUAGE_ENG to "numeral",
            LANGUAGE_KO to "단어의 수",
            LANGUAGE_JP to "言葉の数"
        ),
        "n" to mapOf(
            LANGUAGE_VIE to "Danh từ",
            LANGUAGE_ENG to "noun",
            LANGUAGE_KO to "명사",
            LANGUAGE_JP to "名詞"
        ),
        "dist" to mapOf(
            LANGUAGE_VIE to "Từ phân loại",
            LANGUAGE_ENG to "distinguishing word",
            LANGUAGE_KO to "분류에서",
            LANGUAGE_JP to "分類から"
        ),
        "measure" to mapOf(
            LANGUAGE_VIE to "Lượng từ",
            LANGUAGE_ENG to "Measure",
            LANGUAGE_KO to "측정하다",
            LANGUAGE_JP to "測定"
        ),
        "v" to mapOf(
            LANGUAGE_VIE to "Động từ",
            LANGUAGE_ENG to "verb",
            LANGUAGE_KO to "동사",
            LANGUAGE_JP to "動詞"
        ),
        "part" to mapOf(
            LANGUAGE_VIE to "Tiểu/Trợ từ",
            LANGUAGE_ENG to "particle",
            LANGUAGE_KO to "에서 하위 / 보조",
            LANGUAGE_JP to "から小/アシスタント"
        ),
        "adj" to mapOf(
            LANGUAGE_VIE to "Tính từ",
            LANGUAGE_ENG to "adjective",
            LANGUAGE_KO to "형용사",
            LANGUAGE_JP to "形容詞"
        ),
        "onom" to mapOf(
            LANGUAGE_VIE to "Từ tượng thanh",
            LANGUAGE_ENG to "onomatopoeia",
            LANGUAGE_KO to "의성",
            LANGUAGE_JP to "オノマトペー"
        ),
        "time" to mapOf(
            LANGUAGE_VIE to "Từ chỉ thời gian",
            LANGUAGE_ENG to "time word",
            LANGUAGE_KO to "시간 만",
            LANGUAGE_JP to "時間からのみ"
        ),
        "punct" to mapOf(
            LANGUAGE_VIE to "Dấu câu",
            LANGUAGE_ENG to "punctuation mark",
            LANGUAGE_KO to "교두보",
            LANGUAGE_JP to "橋頭堡"
        ),
        "intj" to mapOf(
            LANGUAGE_VIE to "Thán từ",
            LANGUAGE_ENG to "interjection",
            LANGUAGE_KO to "감탄사",
            LANGUAGE_JP to "間投詞"
        ),
        "mpart" to mapOf(
            LANGUAGE_VIE to "Trợ/tiểu từ thuộc trạng/lối, trợ/tiểu từ ngữ khí",
            LANGUAGE_ENG to "modal particle",
            LANGUAGE_KO to "지원 / 상태 / 경로 아래 입자, 보조 하위 문구 가스",
            LANGUAGE_JP to "アシスタント/条件/パスの下の粒子、アシスタントサブ文言ガス"
        ),
        "conj" to mapOf(
            LANGUAGE_VIE to "Liên Từ",
            LANGUAGE_ENG to "conjunction",
            LANGUAGE_KO to "접속사",
            LANGUAGE_JP to "接続詞"
        ),
        "adv" to mapOf(
            LANGUAGE_VIE to "Phó từ",
            LANGUAGE_ENG to "adverb",
            LANGUAGE_KO to "부사",
            LANGUAGE_JP to "副詞"
        ),
        "suff" to mapOf(
            LANGUAGE_VIE to "Hậu tố",
            LANGUAGE_ENG to "suffix",
            LANGUAGE_KO to "접미사",
            LANGUAGE_JP to "サフィックス"
        ),
        "stt" to mapOf(
            LANGUAGE_VIE to "Từ trạng thái",
            LANGUAGE_ENG to "status word",
            LANGUAGE_KO to "상태에서",
            LANGUAGE_JP to "状態から"
        ),
        "pro" to mapOf(
            LANGUAGE_VIE to "Đại từ",
            LANGUAGE_ENG to "pronoun",
            LANGUAGE_KO to "대명사",
            LANGUAGE_JP to "代名詞"
        ),
        "prep" to mapOf(
            LANGUAGE_VIE to "Giới từ",
            LANGUAGE_ENG to "preposition",
            LANGUAGE_KO to "전치사",
            LANGUAGE_JP to "前置詞"
        ),
        "nlocal" to mapOf(
            LANGUAGE_VIE to "Danh từ chỉ vị trí",
            LANGUAGE_ENG to "noun of locality",
            LANGUAGE_KO to "명사의 위치 만",
            LANGUAGE_JP to "名詞の場所のみ"
        ),
        "locativ" to mapOf(
            LANGUAGE_VIE to "Từ mượn",
            LANGUAGE_ENG to "locative word",
            LANGUAGE_KO to "빌린",
            LANGUAGE_JP to "借りました"
        ),
        "pref" to mapOf(
            LANGUAGE_VIE to "Tiền tố",
            LANGUAGE_ENG to "prefix",
            LANGUAGE_KO to "접두사",
            LANGUAGE_JP to "接頭辞"
        ),
        "class" to mapOf(
            LANGUAGE_VIE to "Từ chỉ số lượng",
            LANGUAGE_ENG to "Classifier",
            LANGUAGE_KO to "측정하다",
            LANGUAGE_JP to "測定"
        ),
        "idioms" to mapOf(
            LANGUAGE_VIE to "Thành ngữ",
            LANGUAGE_ENG to "Idioms",
            LANGUAGE_KO to "숙어",
            LANGUAGE_JP to "イディオム"
        ),
        "proverb" to mapOf(
            LANGUAGE_VIE to "Tục ngữ",
            LANGUAGE_ENG to "Proverb",
            LANGUAGE_KO to "속담",
            LANGUAGE_JP to "ことわざ"
        ),
        "sv" to mapOf(
            LANGUAGE_VIE to "Động từ li hợp",
            LANGUAGE_ENG to "Separable verb",
            LANGUAGE_KO to "분리 동사",
            LANGUAGE_JP to "分離動詞"
        ),
        "locution" to mapOf(
            LANGUAGE_VIE to "Qua\u0301n du\u0323ng ng\u01b0\u0303",
            LANGUAGE_ENG to "Chinese Locution",
            LANGUAGE_KO to "중국어 관용어",
            LANGUAGE_JP to "中国の慣用句"
        ),
        "allegorical" to mapOf(
            LANGUAGE_VIE to "Yết hậu ngữ",
            LANGUAGE_ENG to "Allegorical sayings",
            LANGUAGE_KO to "야화여음",
            LANGUAGE_JP to "夜話の余韻"
        ),
        "av" to mapOf(
            LANGUAGE_VIE to "Trợ động từ",
            LANGUAGE_ENG to "Auxiliary verbs",
            LANGUAGE_KO to "보조 동사",
            LANGUAGE_JP to "助動詞"
        )
    )

    /**
     * This is the exact inverse of mapLevelsGrammar. An edit here needs the matching edit there,
     * or a round trip returns null.
     */
    val mapGrammarLevels = hashMapOf(
        "A1" to "HSK1",
        "A2" to "HSK2",
        "B1" to "HSK3",
        "B2" to "HSK4",
        "C1" to "HSK5",
        "C2" to "HSK6",
        "高等" to "HSK7-9"
    )
    /**
     * This is the inverse of mapGrammarLevels. "HSK7-9" maps back to "高等".
     */
    val mapLevelsGrammar = hashMapOf(
        "HSK1" to "A1",
        "HSK2" to "A2",
        "HSK3" to "B1",
        "HSK4" to "B2",
        "HSK5" to "C1",
        "HSK6" to "C2",
        "HSK7-9" to "高等"
    )

    /** The text the app is shared with: where to get it. */
    fun getShareAppText(): String = PLAY_STORE_URL
}
