/*
 * Runs a floating search panel that looks up a typed query in an on-device dictionary under four
 * tabs (words, svg characters, examples, grammar) and shows each tab's hits in its own paged list.
 * Every change to the search box goes to doSearch, which resets QuickSearchHelper, shows a loading
 * placeholder and asks the helper to search only the current tab. The helper answers through one
 * of four list callbacks built in the constructor: the first answer creates that tab's adapter,
 * and later answers replace the list for a new query or append a page. One allowLoadmore flag is
 * shared by all four lists; the callbacks set it and the scroll listeners clear it. Placeholder
 * views switch between a hint state with trending tags, a loading state and a no-result state, and
 * detaching from the window stops the background handler threads, the history subscription, speech
 * and the ad banner.
 */
package com.belmevex.zendevo.new_chathead.content;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.AndroidRuntimeException;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belmevex.zendevo.R;
import com.belmevex.zendevo.adapter.dictionary.ExampleAdapter;
import com.belmevex.zendevo.adapter.dictionary.grammar.GrammarAdapter;
import com.belmevex.zendevo.adapter.dictionary.hantu.HanTuAdapter;
import com.belmevex.zendevo.adapter.dictionary.word_old.WordAdapter;
import com.belmevex.zendevo.adapter.history.HistoryMainAdapter;
import com.belmevex.zendevo.api.ClientAPI;
import com.belmevex.zendevo.api.model.TopTrends;
import com.belmevex.zendevo.custom.MyCenteredTagView;
import com.belmevex.zendevo.view.custom.WrapLinearLayoutManager;
import com.belmevex.zendevo.databases.dictionary.DictionaryDatabase;
import com.belmevex.zendevo.databases.dictionary.model.Example;
import com.belmevex.zendevo.databases.dictionary.model.Grammar;
import com.belmevex.zendevo.databases.dictionary.model.Svg;
import com.belmevex.zendevo.databases.dictionary.model.Word;
import com.belmevex.zendevo.databases.history_database.model.History;
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase;
import com.belmevex.zendevo.databases.top_trend.TopTrendOfflineDatabase;
import com.belmevex.zendevo.fragment.dialog.SimpleAlert;
import com.belmevex.zendevo.google.admob.AdsBanner;
import com.belmevex.zendevo.google.admob.EventMessage;
import com.belmevex.zendevo.google.admob.EventState;
import com.belmevex.zendevo.listener.AnyCallback;
import com.belmevex.zendevo.listener.HandWriteEventDialogListener;
import com.belmevex.zendevo.listener.ItemClickCallback;
import com.belmevex.zendevo.listener.StringCallback;
import com.belmevex.zendevo.new_chathead.helper.QuickSearchHelper;
import com.belmevex.zendevo.chathead.hover.Content;
import com.belmevex.zendevo.view.svg_view.SvgCanvasView;
import com.belmevex.zendevo.utils.Converter;
import com.belmevex.zendevo.utils.EventSettingsHelper;
import com.belmevex.zendevo.utils.NetworkHelper;
import com.belmevex.zendevo.utils.SpeakTextHelper;
import com.belmevex.zendevo.utils.StringHelper;
import com.belmevex.zendevo.utils.app.AnimationHelper;
import com.belmevex.zendevo.utils.app.ApplicationUtils;
import com.belmevex.zendevo.utils.app.BottomSheetHelper;
import com.belmevex.zendevo.utils.app.CoroutineHelper;
import com.belmevex.zendevo.utils.app.GlobalHelper;
import com.belmevex.zendevo.utils.app.PrefHelper;
import com.belmevex.zendevo.utils.async.GetTranslateHelper;
import com.belmevex.zendevo.utils.async.HandlerThreadComponents;
import com.belmevex.zendevo.utils.async.HandlerThreadExamples;
import com.belmevex.zendevo.utils.async.HandlerThreadHSKLevel;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Works as a hover Content page and as the single click listener for the pen, mic, history and
 * dimmed-background views, telling them apart by view id in onClick.
 */
public class QuickSearchContent extends FrameLayout implements Content, View.OnClickListener {

    /**
     * Page size threshold. A callback allows further loading only when it received at least this
     * many rows, and a scroll listener asks for a page only once the list's last index reaches
     * this value.
     */
    private static final int DEFAULT_LIMIT = 25;
    /**
     * Tab indexes follow the order in which setupTabHost adds the tabs, so they match what
     * tabHost.getCurrentTab() returns.
     */
    private static final int TAB_WORD = 0;
    private static final int TAB_SVG = 1;
    private static final int TAB_EXAMPLE = 2;
    private static final int TAB_GRAMMAR = 3;

    /**
     * Static, so bindView overwrites it each time an instance is built, and every callback in this
     * class reaches the search box through it.
     */
    public static SearchView searchView;
    public static EditText edtSearch;

    /**
     * Only used to cancel work in onDestroy.
     */
    private final CoroutineHelper coroutineHelper = new CoroutineHelper(null);
    /**
     * Holds the history list subscription from setupHistoryDialog and is cleared in onDestroy.
     */
    private final CompositeDisposable disposable;
    private final PrefHelper pref;
    private final TopTrendOfflineDatabase topTrendOfflineDatabase;
    private final QuickSearchHelper quickSearchHelper;
    private final HistorySQLiteDatabase historySQLiteDatabase;

    /**
     * Each adapter stays null until its tab's first result arrives. The list callbacks use null to
     * mean that no page has been shown yet for that tab.
     */
    private WordAdapter wordAdapter;
    private HanTuAdapter hanTuAdapter;
    private ExampleAdapter exampleAdapter;
    private GrammarAdapter grammarAdapter;
    private BottomSheetDialog historyDialog;
    private HistoryMainAdapter historyAdapter;
    /**
     * Built lazily by the first autoTranslate call and reused for every later translation.
     */
    private GetTranslateHelper getTranslateHelper;
    private DictionaryDatabase dictionarySQLiteDatabase;
    /**
     * These background workers are created together with their adapter on a tab's first result and
     * are stopped in onDestroy.
     */
    private HandlerThreadComponents<HanTuAdapter.DetailViewHolder> svgHandlerComponents;
    private HandlerThreadExamples<HanTuAdapter.DetailViewHolder> svgHandlerExample;
    private HandlerThreadHSKLevel<WordAdapter.DetailViewHolder> wordHandlerHSKLevel;

    /**
     * Shared by all four lists. A callback sets it true only for a full page, and a scroll
     * listener sets it false before it asks for the next page, so one scroll cannot request the
     * same page twice before the answer arrives.
     */
    private boolean allowLoadmore = true;
    /**
     * Keeps the detail setting chosen by search box focus while wordAdapter does not exist yet, so
     * the adapter starts in the right mode.
     */
    private boolean isWordsDetail = true;

    private SvgCanvasView svgCanvasView;
    private TabHost tabHost;
    private LinearLayout adsContainer;
    private AdsBanner adsNative;
    private RecyclerView rvWord;
    private RecyclerView rvKanji;
    private RecyclerView rvExample;
    private RecyclerView rvGrammar;
    private ImageView ivPlaceHolder, ivPen, ivHistory, ivMic;
    private RelativeLayout layoutBottomSheet;
    private TextView tvTopTrend, tvPlaceHolder, tvTipsTitle, tvTipsDesc,tvHistory,tvHolderHint;
    private MyCenteredTagView tagView;
    private MyCenteredTagView tagViewHistory;
    private View blackView, placeHolder, layoutTrends;

    /**
     * The step order matters: bindView must fill the view fields before initUI touches them, and
     * initData must open the dictionary before the QuickSearchHelper at the end receives it. The
     * callbacks reach quickSearchHelper only when they run, which is after the constructor has
     * assigned it.
     */
    public QuickSearchContent(Context context) {
        // Wrapping the given context in AppTheme lets the inflated layout resolve theme attributes
        // even when the caller's context has no theme of its own.
        super(new ContextThemeWrapper(context, R.style.AppTheme));
        pref = new PrefHelper(context, "PREF_ZENDEVO");
        topTrendOfflineDatabase = new TopTrendOfflineDatabase(getContext());
        historySQLiteDatabase = HistorySQLiteDatabase.Companion.getInstance(getContext());
        disposable = new CompositeDisposable();
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_quick_search, this, true);

        bindView(rootView);
        initData();
        initUI(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point screenSize = new Point();
        display.getRealSize(screenSize);

        // Receives each page of word results. Item positions in the adapter follow the order of
        // the returned list.
        QuickSearchHelper.ListWordsCallback listWordsCallback = new QuickSearchHelper.ListWordsCallback() {
            @Override
            public void execute(List<Word> words) {
                // First result for this tab: the HSK-level worker, click callbacks and adapter are
                // created here and only here.
                if (wordAdapter == null) {
                    // The no-argument Handler binds to the looper of the thread that runs this
                    // callback, which is where the worker posts its results back.
                    Handler handlerHSKLevel = new Handler();
                    // Empties the cache and queue of any earlier worker before the field is
                    // replaced by a new one.
                    if (wordHandlerHSKLevel != null) {
                        wordHandlerHSKLevel.clearCached();
                        wordHandlerHSKLevel.clearQueue();
                    }
                    wordHandlerHSKLevel = new HandlerThreadHSKLevel<>(handlerHSKLevel, getContext());
                    wordHandlerHSKLevel.setHandlerHSKLevelListener(WordAdapter.DetailViewHolder::setHSKLevel);
                    wordHandlerHSKLevel.start();
                    wordHandlerHSKLevel.getLooper();

                    // Positions at or past the end of the word list are ignored. A valid tap
                    // submits the word as the new query and stores it in history with type "w".
                    ItemClickCallback wordClickCallback = position -> {
                        if (!(position < wordAdapter.getListWord().size())) {
                            return;
                        }
                        Word word = wordAdapter.getListWord().get(position);
                        searchView.setQuery(word.getWord(), true);
                        historySQLiteDatabase.getDbHelper().insertSingle(word.getWord(), "w");
                    };

                    // Has no bounds check. When the word has no TTS data nothing opens; otherwise
                    // the voice picker gets the TTS data, the audio path and the adapter's speech
                    // helper.
                    ItemClickCallback playWordClickCallback = position -> {
                        Word word = wordAdapter.getListWord().get(position);
                        String json = word.getTts();
                        if (json == null) {
                            return;
                        }
                        String url = word.getAudioPath(pref, null);
                        SpeakTextHelper speakTextHelper = wordAdapter.getSpeakTextHelper();
                        BottomSheetHelper.showSelectVoice(getContext(), json, url, pref, speakTextHelper, true, null);
                    };

                    wordAdapter = new WordAdapter(getContext(), words, wordHandlerHSKLevel, null, wordClickCallback,
                            textClickCallback, null, playWordClickCallback, onOpenNotebook, quickSearchHelper.getGetExampleHelper(),
                            true, false, false, historySQLiteDatabase);
                    wordAdapter.setSearchText(quickSearchHelper.getSearchText());
                    // Applies the detail mode that the focus listener saved before this adapter
                    // existed.
                    wordAdapter.setDetail(isWordsDetail);
                    hidePlaceHolder();
                    rvWord.setAdapter(wordAdapter);

                    // An empty first page of a new query falls back to online translation, and the
                    // loading state stays until the translation answers. Otherwise the tab shows
                    // no result.
                    if (words.size() == 0) {
                        if (dictionarySQLiteDatabase.getGetWordHelper().isNewQuery()) {
                            showLoadingPlaceHolder();
                            autoTranslate();
                        } else {
                            showNoResultPlaceHolder();
                        }
                    }
                } else {
                    // Later pages: an empty answer to a new query tries translation, while an
                    // empty load-more page leaves the list unchanged.
                    if (words.size() == 0) {
                        if (dictionarySQLiteDatabase.getGetWordHelper().isNewQuery()) {
                            showLoadingPlaceHolder();
                            autoTranslate();
                        }
                    } else {
                        hidePlaceHolder();
                        wordAdapter.setSearchText(quickSearchHelper.getSearchText());
                        // Adapter index of the first row of this page. A new query starts at 0; a
                        // page appended to 25 rows starts at 25, so its rows become positions 25
                        // to 49.
                        final int start = quickSearchHelper.getGetWordHelper().isNewQuery() ? 0 : wordAdapter.getListWord().size();
                        if (quickSearchHelper.getGetWordHelper().isNewQuery()) {
                            wordAdapter.replaceData(words);
                            if (rvWord.getLayoutManager() != null) {
                                rvWord.getLayoutManager().scrollToPosition(0);
                            }
                        } else {
                            wordAdapter.addData(words);
                        }
                        // Starts a Han-Viet lookup for each Chinese word, and each lookup
                        // refreshes only its own row when it finishes. The position is captured
                        // per row and assumes the list has not been replaced in the meantime.
                        for (int i = 0; i < words.size(); i++) {
                            Word word = words.get(i);
                            int position = start + i;
                            if (word.isChinese()) {
                                quickSearchHelper.getGetWordHelper().setHanVietTask(word, () -> {
                                    wordAdapter.notifyItemChanged(position);
                                });
                            }
                        }
                    }
                }
                // Example: a page of 25 rows sets the flag to true, and a page of 12 or 0 rows
                // sets it to false, which marks the end of the results.
                allowLoadmore = !words.isEmpty() && words.size() >= DEFAULT_LIMIT;
                wordAdapter.isShowLoadMore(allowLoadmore);
            }
        };

        // Receives each page of svg character results and follows the same first-page and
        // later-page pattern as the word callback, with no translation fallback.
        QuickSearchHelper.ListSvgsCallback listSvgsCallback = new QuickSearchHelper.ListSvgsCallback() {
            @Override
            public void execute(List<Svg> listSvg) {
                if (hanTuAdapter == null) {
                    if (svgHandlerExample != null) {
                        svgHandlerExample.clearCached();
                        svgHandlerExample.clearQueue();
                    }
                    // Starts a worker that loads example sentences for each character row and
                    // hands them to the row's holder.
                    Handler handlerAR = new Handler();
                    svgHandlerExample = new HandlerThreadExamples<>(handlerAR, quickSearchHelper.getGetExampleHelper());
                    svgHandlerExample.setHandlerExamplesListener(HanTuAdapter.DetailViewHolder::setExamples);
                    svgHandlerExample.start();
                    svgHandlerExample.getLooper();

                    if (svgHandlerComponents != null) {
                        svgHandlerComponents.clearQueue();
                    }
                    // Starts a second worker that fills each row's components. The url2x value it
                    // also delivers is not used here.
                    Handler handlerComponents = new Handler();
                    svgHandlerComponents = new HandlerThreadComponents<HanTuAdapter.DetailViewHolder>(handlerComponents, getContext());
                    svgHandlerComponents.setHandlerComponentsListener((holder, list, url2x) -> {
                        holder.setComponents(list);
                    });
                    svgHandlerComponents.start();
                    svgHandlerComponents.getLooper();

                    // Opens the detail sheet for the tapped character. There is no bounds check on
                    // the position.
                    ItemClickCallback hanTuClickCallback = position -> {
                        Svg svg = hanTuAdapter.getListSvg().get(position);
                        BottomSheetHelper.showSVGView(getContext(), svg);
                    };
                    hidePlaceHolder();
                    hanTuAdapter = new HanTuAdapter(getContext(), listSvg, null, svgHandlerExample, null, svgHandlerComponents, hanTuClickCallback, textClickCallback, null, onOpenNotebook, dictionarySQLiteDatabase, historySQLiteDatabase);
                    rvKanji.setAdapter(hanTuAdapter);

                    if (listSvg.size() == 0) {
                        showNoResultPlaceHolder();
                    }
                } else {
                    if (listSvg.size() == 0) {
                        if (dictionarySQLiteDatabase.getGetSvgHelper().isNewQuery()) {
                            showNoResultPlaceHolder();
                        }
                    } else {
                        hidePlaceHolder();
                        // Advances the svg helper's offset by the rows received. Example: offset
                        // 25 plus a page of 25 gives 50.
                        quickSearchHelper.getGetSvgHelper().setOffset(quickSearchHelper.getGetSvgHelper().getOffset() + listSvg.size());
                        hanTuAdapter.setSearchText(quickSearchHelper.getSearchText());
                        if (quickSearchHelper.getGetSvgHelper().isNewQuery()) {
                            hanTuAdapter.replaceData(listSvg);
                            if (rvKanji.getLayoutManager() != null) {
                                rvKanji.getLayoutManager().scrollToPosition(0);
                            }
                        } else {
                            hanTuAdapter.addData(listSvg);
                        }
                    }
                }
                allowLoadmore = !listSvg.isEmpty() && listSvg.size() >= DEFAULT_LIMIT;
                hanTuAdapter.isShowLoadMore(allowLoadmore);
            }
        };

        // Receives each page of example sentence results. Unlike the svg and grammar callbacks, it
        // leaves the helper's offset unchanged.
        QuickSearchHelper.ListExamplesCallback listExamplesCallback = new QuickSearchHelper.ListExamplesCallback() {
            @Override
            public void execute(List<Example> examples) {
                if (exampleAdapter == null) {
                    hidePlaceHolder();
                    exampleAdapter = new ExampleAdapter(getContext(), examples, textClickCallback, onOpenNotebook, historySQLiteDatabase);
                    rvExample.setAdapter(exampleAdapter);
                    if (examples.size() == 0) {
                        showNoResultPlaceHolder();
                    }
                } else {
                    if (examples.size() == 0) {
                        if (dictionarySQLiteDatabase.getGetExampleHelper().isNewQuery()) {
                            showNoResultPlaceHolder();
                        }
                    } else {
                        hidePlaceHolder();
                        exampleAdapter.setSearchText(quickSearchHelper.getSearchText());
                        if (quickSearchHelper.getGetExampleHelper().isNewQuery()) {
                            exampleAdapter.replaceData(examples);
                            if (rvExample.getLayoutManager() != null) {
                                rvExample.getLayoutManager().scrollToPosition(0);
                            }
                        } else {
                            exampleAdapter.addData(examples);
                        }
                    }
                }
                allowLoadmore = !examples.isEmpty() && examples.size() >= DEFAULT_LIMIT;
                exampleAdapter.isShowLoadMore(allowLoadmore);
            }
        };

        // Receives each page of grammar results. It advances the grammar helper's offset on the
        // first page as well as on later non-empty pages.
        QuickSearchHelper.ListGrammarsCallback listGrammarsCallback = new QuickSearchHelper.ListGrammarsCallback() {
            @Override
            public void execute(List<Grammar> grammars) {
                if (grammarAdapter == null) {
                    hidePlaceHolder();
                    grammarAdapter = new GrammarAdapter(getContext(), grammars, null, null, textClickCallback, null, onOpenNotebook, historySQLiteDatabase);
                    rvGrammar.setAdapter(grammarAdapter);
                    // Example: an offset of 0 and a first page of 25 rows give 25.
                    quickSearchHelper.getGetGrammarHelper().setOffset(quickSearchHelper.getGetGrammarHelper().getOffset() + grammars.size());
                    if (grammars.size() == 0) {
                        showNoResultPlaceHolder();
                    }
                } else {
                    if (grammars.size() == 0) {
                        if (dictionarySQLiteDatabase.getGetGrammarHelper().isNewQuery()) {
                            showNoResultPlaceHolder();
                        }
                    } else {
                        hidePlaceHolder();
                        quickSearchHelper.getGetGrammarHelper().setOffset(quickSearchHelper.getGetGrammarHelper().getOffset() + grammars.size());
                        grammarAdapter.setSearchText(quickSearchHelper.getSearchText());
                        if (quickSearchHelper.getGetGrammarHelper().isNewQuery()) {
                            grammarAdapter.replaceData(grammars);
                            if (rvGrammar.getLayoutManager() != null) {
                                rvGrammar.getLayoutManager().scrollToPosition(0);
                            }
                        } else {
                            grammarAdapter.addData(grammars);
                        }
                    }
                }
                // The shared flag then reflects only the size of this tab's latest page.
                allowLoadmore = !grammars.isEmpty() && grammars.size() >= DEFAULT_LIMIT;
                grammarAdapter.isShowLoadMore(allowLoadmore);
            }
        };

        // Built last because it needs the four callbacks above and the dictionary opened in
        // initData. It is final, so it can be assigned only once.
        quickSearchHelper = new QuickSearchHelper(getContext(), dictionarySQLiteDatabase, listWordsCallback, listSvgsCallback, listExamplesCallback, listGrammarsCallback);
    }

    /**
     * Binds every view field from the inflated layout and must run before any other setup. It also
     * points the static search fields at this instance's SearchView and its inner text field.
     */
    private void bindView(View v) {
        tabHost = v.findViewById(R.id.tabHost);
        searchView = v.findViewById(R.id.quick_search_view);
        edtSearch = searchView.findViewById(R.id.search_src_text);
        rvWord = v.findViewById(R.id.rv_words);
        rvKanji = v.findViewById(R.id.rv_kanji);
        rvExample = v.findViewById(R.id.rv_example);
        rvGrammar = v.findViewById(R.id.rv_grammar);
        adsContainer = v.findViewById(R.id.adsView);
        ivPen = v.findViewById(R.id.quick_iv_pen);
        ivHistory = v.findViewById(R.id.quick_iv_history);
        ivMic = v.findViewById(R.id.quick_iv_mic);
        layoutBottomSheet = v.findViewById(R.id.layout_bottom_sheet);
        svgCanvasView = v.findViewById(R.id.quick_svg_view);
        blackView = v.findViewById(R.id.black_view);
        placeHolder = v.findViewById(R.id.ph_quick_search);
        ivPlaceHolder = v.findViewById(R.id.iv_place_holder);
        tvPlaceHolder = v.findViewById(R.id.tv_place_holder);
        tvHolderHint = v.findViewById(R.id.tv_holder_hint);
        layoutTrends = v.findViewById(R.id.layout_trends);
        tvTipsTitle = v.findViewById(R.id.tvTipsTitle);
        tvTipsDesc = v.findViewById(R.id.tvTipsDesc);
        tagView = v.findViewById(R.id.tag_view);
        tvTopTrend = v.findViewById(R.id.tv_top_trends);
        tagViewHistory = v.findViewById(R.id.tag_view_history);
        tvHistory = v.findViewById(R.id.tv_history);
    }

    /**
     * Opens the dictionary database named for the language saved in preferences.
     */
    private void initData() {
        String dbName = GlobalHelper.INSTANCE.getDbName(pref.getDBLanguage());
        dictionarySQLiteDatabase = DictionaryDatabase.Companion.initDB(getContext(), dbName);
    }

    /**
     * Wires the views and tabs, then loads an ad banner into the ads container.
     */
    private void initUI(Context context) {
        setupViews();
        setupTabHost();
        adsNative = new AdsBanner(context, null);
        adsNative.createBanner(adsContainer, false);
    }

    /**
     * Resets the trend area to show only the placeholder image, then, when online, asks for
     * trending items in the category of the current tab. The answer goes to onGetTopTrends. When
     * offline, only the image stays visible.
     */
    private void getTopTrend() {
        tvTopTrend.setVisibility(GONE);
        tagView.setVisibility(GONE);
        ivPlaceHolder.setVisibility(VISIBLE);
        if (NetworkHelper.Companion.isInternet(getContext())) {
            switch (tabHost.getCurrentTab()) {
                case TAB_WORD:
                    ClientAPI.Companion.getTopTrends("word", pref.getDBLanguage(), onGetTopTrends, topTrendOfflineDatabase, getContext());
                    break;
                case TAB_SVG:
                    ClientAPI.Companion.getTopTrends("kanji", pref.getDBLanguage(), onGetTopTrends, topTrendOfflineDatabase, getContext());
                    break;
                case TAB_EXAMPLE:
                    ClientAPI.Companion.getTopTrends("example", pref.getDBLanguage(), onGetTopTrends, topTrendOfflineDatabase, getContext());
                    break;
                case TAB_GRAMMAR:
                    ClientAPI.Companion.getTopTrends("grammar", pref.getDBLanguage(), onGetTopTrends, topTrendOfflineDatabase, getContext());
                    break;
            }
        } else {
            ivPlaceHolder.setVisibility(VISIBLE);
        }
    }

    /**
     * Opens the notebook sheet for the given text. It is passed to every adapter.
     */
    private final StringCallback onOpenNotebook = new StringCallback() {
        @Override
        public void execute(String string) {
            BottomSheetHelper.showNotebooks(getContext(), historySQLiteDatabase, string);
        }
    };

    /**
     * Builds the four tabs with custom title views and restyles them on each tab change. Titles
     * are 12dp, or 13dp and bold when selected, and they use the bundled font when the font
     * preference is 0 and sans-serif otherwise.
     */
    private void setupTabHost() {

        int textSizeUnselected = Converter.Companion.dp2px(12, getContext());
        int textSizeSelected = Converter.Companion.dp2px(13, getContext());
        int colorSelected = getResources().getColor(R.color.colorTabSelected);
        int colorUnselected = getResources().getColor(R.color.colorTabUnSelected);

        String[] tabTags = new String[]{
                "Tab_Word",
                "Tab_Kanji",
                "Tab_Example",
                "Tab_Grammar"
        };
        final int[] tabLayouts = {
                R.id.tab_word,
                R.id.tab_kanji,
                R.id.tab_example,
                R.id.tab_grammar
        };
        final int[] tabTitles = {
                R.string.tab_tu_vung,
                R.string.tab_han_tu,
                R.string.tab_mau_cau,
                R.string.tab_ngu_phap
        };
        // A TabHost found by id, rather than one owned by a TabActivity, must be set up before
        // tabs can be added.
        tabHost.setup();
        for (int i = 0; i < tabTags.length; i++) {
            View tv = LayoutInflater.from(getContext()).inflate(R.layout.quick_tab_view, null);
            ((TextView) tv.findViewById(R.id.tv_tab_title)).setText(getResources().getString(tabTitles[i]));

            TabHost.TabSpec spec = tabHost.newTabSpec(tabTags[i]);
            // The tab's content is an existing child view chosen by id, so tab switching only
            // shows and hides those views.
            spec.setContent(tabLayouts[i]);
            spec.setIndicator(tv);

            tabHost.addTab(spec);

            // Child i of the tab widget is the indicator view added in this pass, so its title can
            // be styled right away. Tab 0 starts in the selected style.
            TextView tvTabTitle = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(R.id.tv_tab_title);
            tvTabTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, i == 0 ? textSizeSelected : textSizeUnselected);
            tvTabTitle.setMaxLines(1);
            tvTabTitle.setTextColor(i == 0 ? colorSelected : colorUnselected);
            Typeface typeface = pref.getFontFamily() == 0 ?
                    ResourcesCompat.getFont(getContext(), R.font.chalkboardseregular) :
                    Typeface.SANS_SERIF;
            tvTabTitle.setTypeface(typeface, i == 0 ? Typeface.BOLD : Typeface.NORMAL);
            tvTabTitle.setAllCaps(false);

            View indicator = tabHost.getTabWidget().getChildAt(i).findViewById(R.id.tab_indicator);
            indicator.setVisibility(i == 0 ? VISIBLE : GONE);
        }
        // Shows the hint for the initial tab 0. The tab change listener is attached only after the
        // tabs exist.
        showHintPlaceHolder();
        // Restyles every title and indicator by comparing its tag with the selected one, and
        // reruns the text already in the box so the new tab shows its own results, or the hint
        // when the box is empty.
        tabHost.setOnTabChangedListener(tabTag -> {
            for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
                boolean current = tabTags[i].equals(tabTag);
                View view = tabHost.getTabWidget().getChildAt(i);
                TextView tvTabTitle = tabHost.getTabWidget().getChildAt(i).findViewById(R.id.tv_tab_title);
                tvTabTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, current ? textSizeSelected : textSizeUnselected);
                tvTabTitle.setTextColor(current ? colorSelected : colorUnselected);
                Typeface typeface = pref.getFontFamily() == 0 ?
                        ResourcesCompat.getFont(getContext(), R.font.chalkboardseregular) :
                        Typeface.SANS_SERIF;
                tvTabTitle.setTypeface(typeface, current ? Typeface.BOLD : Typeface.NORMAL);
                view.findViewById(R.id.tab_indicator).setVisibility(current ? VISIBLE : GONE);
                searchAgain();
            }
        });
    }

    /**
     * Searches the current tab again using whatever text the search box holds.
     */
    private void searchAgain() {
        doSearch(searchView.getQuery().toString());
    }

    /**
     * Each RecyclerView gets its own layout manager because a layout manager cannot be attached to
     * two lists at once.
     */
    private void setupViews() {
        ivPen.setOnClickListener(this);
        ivMic.setOnClickListener(this);
        ivHistory.setOnClickListener(this);
        blackView.setOnClickListener(this);
        WrapLinearLayoutManager linearLayoutManager = new WrapLinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvWord.setLayoutManager(linearLayoutManager);

        linearLayoutManager = new WrapLinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvKanji.setLayoutManager(linearLayoutManager);

        linearLayoutManager = new WrapLinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvExample.setLayoutManager(linearLayoutManager);

        linearLayoutManager = new WrapLinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvGrammar.setLayoutManager(linearLayoutManager);
        // This shared listener only hides the keyboard. rvWord gets the same behavior from its own
        // listener in setupLoadMore.
        rvKanji.addOnScrollListener(mOnScrollListener);
        rvExample.addOnScrollListener(mOnScrollListener);
        rvGrammar.addOnScrollListener(mOnScrollListener);
        // A tapped tag is submitted as the query. The null return satisfies the callback's return
        // type.
        tagView.setOnTagClickListener(s -> {
            searchView.setQuery(s, true);
            return null;
        });
        tagViewHistory.setOnTagClickListener(s -> {
            searchView.setQuery(s, true);
            return null;
        });
        setupLoadMore();
        setupSearchView();
        setupHistoryDialog();
    }

    /**
     * Builds the history bottom sheet once and keeps it live from the history database. Tapping an
     * entry reruns its word on the tab it was saved from.
     */
    private void setupHistoryDialog() {
        historyDialog = new BottomSheetDialog(getContext());
        historyAdapter = new HistoryMainAdapter(getContext(), null);

        // Shows the dialog as a system overlay window: TYPE_APPLICATION_OVERLAY from Android O on,
        // TYPE_PHONE before that.
        historyDialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE);
        // The back key does not close the sheet, but a touch outside it does.
        historyDialog.setCancelable(false);
        historyDialog.setCanceledOnTouchOutside(true);
        historyDialog.setContentView(R.layout.bs_history);
        // The sheet height is three fifths of the full screen height. Example: 2400 px gives 1440
        // px.
        int rsHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        int peekHeight = rsHeight * 3 / 5;

        // design_bottom_sheet is the Material container inside the dialog; resizing it sets the
        // sheet's height.
        FrameLayout bottomSheet = historyDialog.findViewById(R.id.design_bottom_sheet);
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
        layoutParams.height = peekHeight;
        bottomSheet.requestLayout();

        // Opens fully expanded, and dragging cannot hide it.
        BottomSheetBehavior<?> behavior = BottomSheetBehavior.from(bottomSheet);
        if (behavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        behavior.setHideable(false);

        // Submits the entry's word, then selects the tab for its type code: w, k, e or g for tabs
        // 0 to 3. The tab change listener then searches that tab again, and an unknown code keeps
        // the current tab. The dialog closes even when the entry is null.
        historyAdapter.setOnItemClick(history -> {
            if (history != null) {
                searchView.setQuery(history.getWord(), true);
                switch (history.getType()) {
                    case "w":
                        tabHost.setCurrentTab(0);
                        break;
                    case "k":
                        tabHost.setCurrentTab(1);
                        break;
                    case "e":
                        tabHost.setCurrentTab(2);
                        break;
                    case "g":
                        tabHost.setCurrentTab(3);
                        break;
                    default:
                        break;
                }
            }
            historyDialog.dismiss();
            return null;
        });

        RecyclerView rvHistory = historyDialog.findViewById(R.id.list_history);
        rvHistory.setAdapter(historyAdapter);

        // The query runs on the io scheduler and the UI updates on the main thread. Each emitted
        // list replaces the adapter data, scrolls to the newest entry and rebuilds the history
        // tags.
        disposable.add(
                historySQLiteDatabase.getDbHelper().getAllHistoryObservable()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(histories -> {
                            historyAdapter.replaceData(histories);
                            if (histories.size() > 0) {
                                rvHistory.scrollToPosition(0);
                            }
                            setupHistoryTagview(histories);
                        })
        );
    }

    /**
     * Shows at most the first 10 history words as tags; for example, 15 entries give 10 tags. An
     * empty history hides both the tags and their title.
     */
    private void setupHistoryTagview(List<History> histories) {
        if (!histories.isEmpty()) {
            List<String> tags = new ArrayList<>();
            for (History history : histories) {
                tags.add(history.getWord());
                if (tags.size() >= 10) break;
            }
            tagViewHistory.setTags(tags);
            tagViewHistory.setVisibility(VISIBLE);
            tvHistory.setVisibility(VISIBLE);
        } else {
            tagViewHistory.setVisibility(GONE);
            tvHistory.setVisibility(GONE);
        }
    }

    /**
     * Adds a load-more trigger to each list. A next page is requested only when loading is
     * allowed, the last index (item count minus 1) is at least 25, and that last item is fully
     * visible.
     */
    private void setupLoadMore() {
        rvWord.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                ApplicationUtils.Companion.hideKeyboardFrom(getContext(), QuickSearchContent.this);
                WrapLinearLayoutManager linearLayoutManager = (WrapLinearLayoutManager) recyclerView.getLayoutManager();
                if (linearLayoutManager != null) {
                    // Example: 26 items give a last index of 25, which passes the check, so a page
                    // loads once position 25 is fully visible.
                    int rvSize = wordAdapter.getItemCount() - 1;
                    if (allowLoadmore) {
                        if (rvSize >= DEFAULT_LIMIT) {
                            int lastPos = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                            if (lastPos == rvSize) {
                                // The flag is cleared before the request so further scroll events
                                // do nothing until the callback sets it again.
                                allowLoadmore = false;
                                wordAdapter.isShowLoadMore(true);
                                // Marking the query as not new makes the word callback append the
                                // page instead of replacing the list.
                                dictionarySQLiteDatabase.getGetWordHelper().setNewQuery(false);
                                quickSearchHelper.searchWord();
                            }
                        }
                    }
                }
            }
        });
        rvKanji.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                ApplicationUtils.Companion.hideKeyboardFrom(getContext(), QuickSearchContent.this);
                WrapLinearLayoutManager linearLayoutManager = (WrapLinearLayoutManager) recyclerView.getLayoutManager();
                if (linearLayoutManager != null) {
                    int rvSize = hanTuAdapter.getItemCount() - 1;
                    if (allowLoadmore) {
                        if (rvSize >= DEFAULT_LIMIT) {
                            int lastPos = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                            if (lastPos == rvSize) {
                                allowLoadmore = false;
                                hanTuAdapter.isShowLoadMore(true);
                                dictionarySQLiteDatabase.getGetSvgHelper().setNewQuery(false);
                                quickSearchHelper.searchSvg();
                            }
                        }
                    }
                }
            }
        });
        rvExample.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                ApplicationUtils.Companion.hideKeyboardFrom(getContext(), QuickSearchContent.this);
                WrapLinearLayoutManager linearLayoutManager = (WrapLinearLayoutManager) recyclerView.getLayoutManager();
                if (linearLayoutManager != null) {
                    int rvSize = exampleAdapter.getItemCount() - 1;
                    if (allowLoadmore) {
                        if (rvSize >= DEFAULT_LIMIT) {
                            int lastPos = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                            if (lastPos == rvSize) {
                                allowLoadmore = false;
                                exampleAdapter.isShowLoadMore(true);
                                dictionarySQLiteDatabase.getGetExampleHelper().setNewQuery(false);
                                quickSearchHelper.searchExample();
                            }
                        }
                    }
                }
            }
        });
        rvGrammar.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                ApplicationUtils.Companion.hideKeyboardFrom(getContext(), QuickSearchContent.this);
                WrapLinearLayoutManager linearLayoutManager = (WrapLinearLayoutManager) recyclerView.getLayoutManager();
                if (linearLayoutManager != null) {
                    int rvSize = grammarAdapter.getItemCount() - 1;
                    if (allowLoadmore) {
                        if (rvSize >= DEFAULT_LIMIT) {
                            int lastPos = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                            if (lastPos == rvSize) {
                                allowLoadmore = false;
                                grammarAdapter.isShowLoadMore(true);
                                dictionarySQLiteDatabase.getGetGrammarHelper().setNewQuery(false);
                                quickSearchHelper.searchGrammar();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Handles every change to the search text. The helper is reset even for empty text; empty text
     * shows the hint and returns false, and any other text is escaped and searched on the current
     * tab only. The other tabs are searched again when they are selected.
     */
    private boolean doSearch(String query) {
        quickSearchHelper.refreshAll();
        if (query.isEmpty()) {
            showHintPlaceHolder();
            return false;
        }
        showLoadingPlaceHolder();
        quickSearchHelper.setSearchText(StringHelper.Companion.replaceEscapeCharacter(query));
        switch (tabHost.getCurrentTab()) {
            case TAB_WORD:
                quickSearchHelper.searchWord();
                break;
            case TAB_SVG:
                quickSearchHelper.searchSvg();
                break;
            case TAB_EXAMPLE:
                quickSearchHelper.searchExample();
                break;
            case TAB_GRAMMAR:
                quickSearchHelper.searchGrammar();
                break;
        }
        return true;
    }

    /**
     * Sets the bundled font on the box when the font preference is 0, and wires focus and text
     * listeners. The local edtSearch hides the static field of the same name.
     */
    private void setupSearchView() {
        TextView edtSearch = searchView.findViewById(R.id.search_src_text);
        if (pref.getFontFamily() == 0) {
            Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.chalkboardseregular);
            if (edtSearch != null) {
                edtSearch.setTypeface(typeface);
            }
        }
        // While the box has focus the word list uses its non-detail mode, and it switches back
        // when focus leaves. The keyboard is hidden on focus loss.
        searchView.setOnQueryTextFocusChangeListener((v, hasFocus) -> {
            if (wordAdapter == null) {
                isWordsDetail = !hasFocus;
            } else {
                wordAdapter.setDetail(!hasFocus);
            }
            if (!hasFocus) ApplicationUtils.Companion.hideKeyboardFrom(getContext(), this);
        });

        // Submit does not search again, because the text change has already searched. It clears
        // focus, which restores detail mode and hides the keyboard, and records the query in
        // history.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                addHistory(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(final String newText) {
                return doSearch(newText);
            }
        });
    }

    /**
     * Called only from the word callback after wordAdapter has been set. It translates the current
     * query online and shows the answer as a single made-up word row.
     */
    private void autoTranslate() {
        String query = quickSearchHelper.getSearchText();
        wordAdapter.setSearchText(query);
        if (getTranslateHelper == null) {
            // Reads the search text when the answer arrives, not when it was requested. A null or
            // empty answer, or the text "error", counts as no result.
            getTranslateHelper = new GetTranslateHelper((originWord, originSpell, translateWord) -> {
                if (translateWord != null && !translateWord.isEmpty()
                        && !translateWord.equals("error")) {
                    hidePlaceHolder();
                    String queryTranslate = quickSearchHelper.getSearchText();
                    boolean isContainChinese = StringHelper.Companion.containChinese(queryTranslate);
                    // A query with Chinese becomes the word and the translation becomes its
                    // content. Example: the non-Chinese query "hello" gives a row whose word is
                    // the Chinese translation and whose content is "hello".
                    Word word = new Word(-1, isContainChinese ? queryTranslate : translateWord, originSpell);
                    word.setContentStr(Word.Companion.createContent(isContainChinese ? translateWord : queryTranslate));
                    wordAdapter.replaceData(Collections.singletonList(word));
                } else {
                    showNoResultPlaceHolder();
                }
            }, false);
        }
        // The source language is auto-detected. Chinese text is translated into the dictionary
        // language, and any other text into "zh-CN".
        String to = StringHelper.Companion.containChinese(query) ? pref.getDBLanguage() : "zh-CN";
        getTranslateHelper.translate("auto", to, query);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().removeStickyEvent(this);
        // Registering on attach and unregistering on detach keeps exactly one EventBus
        // registration while the view is in a window, because registering twice would throw.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering first stops events from reaching views that onDestroy is about to release.
        EventBus.getDefault().unregister(this);
        ApplicationUtils.Companion.hideKeyboardFrom(getContext(), this);
        onDestroy();
        super.onDetachedFromWindow();
    }

    /**
     * Releases everything this view started. Every adapter and worker is checked for null because
     * a tab that never got a result never created them.
     */
    public void onDestroy() {
        coroutineHelper.cancel(false);
        disposable.clear();
        if (adsNative != null) adsNative.removeAds();
        if (exampleAdapter != null) exampleAdapter.shutDownSpeak();
        if (wordAdapter != null) wordAdapter.shutDownSpeak();
        if (hanTuAdapter != null) hanTuAdapter.shutDownSpeak();
        if (grammarAdapter != null) grammarAdapter.shutDownSpeak();
        // Each worker's pending requests are dropped before the worker is told to quit.
        if (svgHandlerExample != null) {
            svgHandlerExample.clearQueue();
            svgHandlerExample.quit();
        }
        if (svgHandlerComponents != null) {
            svgHandlerComponents.clearQueue();
            svgHandlerComponents.quit();
        }
        if (wordHandlerHSKLevel != null) {
            wordHandlerHSKLevel.clearQueue();
            wordHandlerHSKLevel.quit();
        }
        // The word list lets its adapter go, which ends the adapter's content thread.
        if (rvWord != null) rvWord.setAdapter(null);
        // The history list lets its adapter go, which ends the adapter's translating thread.
        if (historyDialog != null) {
            // This has no null check, so it assumes the layout still contains list_history.
            RecyclerView rvHistory = historyDialog.findViewById(R.id.list_history);
            rvHistory.setAdapter(null);
        }
    }

    /**
     * Each time the panel is shown, the clipboard may trigger a search.
     */
    @Override
    public void onShown() {
        checkAutoSearchWhenOpen();
    }

    /**
     * Hiding keeps the lists, workers and subscriptions alive; they are only released on detach.
     */
    @Override
    public void onHidden() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventSettingsHelper eventSettingsHelper) {
        switch (eventSettingsHelper.getStateChange()) {
            case SHOW_SETTING:
                break;
            case BACK_QUICK_SEARCH:
                break;
        }
    }

    /**
     * When ads are removed, the banner is taken down at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(final EventState event) {
        if (event == EventState.REMOVE_ADS) {
            if (adsNative != null) adsNative.removeAds();
        }
    }

    /**
     * Hides the placeholder and shows the list of the tab that is current at call time. Other
     * lists keep their visibility.
     */
    private void hidePlaceHolder() {
        placeHolder.setVisibility(GONE);
        switch (tabHost.getCurrentTab()) {
            case TAB_WORD:
                rvWord.setVisibility(VISIBLE);
                break;
            case TAB_SVG:
                rvKanji.setVisibility(VISIBLE);
                break;
            case TAB_EXAMPLE:
                rvExample.setVisibility(VISIBLE);
                break;
            case TAB_GRAMMAR:
                rvGrammar.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * Shows the hint image, the tips for the current tab and the trend area, hides the current
     * tab's list, and then loads the trends for that tab.
     */
    private void showHintPlaceHolder() {
        placeHolder.setVisibility(VISIBLE);
        tvPlaceHolder.setVisibility(GONE);
        tvHolderHint.setVisibility(GONE);
        layoutTrends.setVisibility(VISIBLE);
        Glide.with(placeHolder).load(R.drawable.hint).into(ivPlaceHolder);
        switch (tabHost.getCurrentTab()) {
            case TAB_WORD:
                rvWord.setVisibility(GONE);
                tvTipsTitle.setText("\uD83C\uDF8B " + getContext().getResources().getString(R.string.tra_cuu_tu_vung));
                tvTipsDesc.setText(getContext().getResources().getString(R.string.hint_tu_vung));
                break;
            case TAB_SVG:
                rvKanji.setVisibility(GONE);
                tvTipsTitle.setText("\uD83C\uDF8B " + getContext().getResources().getString(R.string.tra_cuu_han_tu));
                tvTipsDesc.setText(getContext().getResources().getString(R.string.hint_han_tu));
                break;
            case TAB_EXAMPLE:
                rvExample.setVisibility(GONE);
                tvTipsTitle.setText("\uD83C\uDF8B " + getContext().getResources().getString(R.string.tra_cuu_mau_cau));
                tvTipsDesc.setText(getContext().getResources().getString(R.string.hint_mau_cau));
                break;
            case TAB_GRAMMAR:
                rvGrammar.setVisibility(GONE);
                tvTipsTitle.setText("\uD83C\uDF8B " + getContext().getResources().getString(R.string.tra_cuu_ngu_phap));
                tvTipsDesc.setText(getContext().getResources().getString(R.string.hint_ngu_phap));
                break;
        }
        getTopTrend();
    }

    /**
     * Shows the animated loading image with the searching text and hides the current tab's list
     * and the trend area.
     */
    private void showLoadingPlaceHolder() {
        placeHolder.setVisibility(VISIBLE);
        ivPlaceHolder.setVisibility(VISIBLE);
        tvPlaceHolder.setVisibility(VISIBLE);
        tvHolderHint.setVisibility(GONE);
        layoutTrends.setVisibility(GONE);
        Glide.with(placeHolder).asGif().load(R.drawable.loading).into(ivPlaceHolder);
        tvPlaceHolder.setText(getContext().getResources().getString(R.string.searching));
        switch (tabHost.getCurrentTab()) {
            case TAB_WORD:
                rvWord.setVisibility(GONE);
                break;
            case TAB_SVG:
                rvKanji.setVisibility(GONE);
                break;
            case TAB_EXAMPLE:
                rvExample.setVisibility(GONE);
                break;
            case TAB_GRAMMAR:
                rvGrammar.setVisibility(GONE);
                break;
        }
    }

    /**
     * Shows the empty image with the no-result text and hides the current tab's list and the trend
     * area.
     */
    private void showNoResultPlaceHolder() {
        placeHolder.setVisibility(VISIBLE);
        ivPlaceHolder.setVisibility(VISIBLE);
        tvPlaceHolder.setVisibility(VISIBLE);
        tvHolderHint.setVisibility(GONE);
        layoutTrends.setVisibility(GONE);
        Glide.with(placeHolder).load(R.drawable.empty).into(ivPlaceHolder);
        tvPlaceHolder.setText(getContext().getResources().getString(R.string.no_result));
        switch (tabHost.getCurrentTab()) {
            case TAB_WORD:
                rvWord.setVisibility(GONE);
                break;
            case TAB_SVG:
                rvKanji.setVisibility(GONE);
                break;
            case TAB_EXAMPLE:
                rvExample.setVisibility(GONE);
                break;
            case TAB_GRAMMAR:
                rvGrammar.setVisibility(GONE);
                break;
        }
    }

    /**
     * Dispatches taps on the pen, mic, history and dimmed-background views by view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.quick_iv_pen:
                // Handwriting edits the box without submitting, but setQuery still fires the text
                // listener, so each edit starts a new search.
                BottomSheetHelper.showHandWriting(getContext(), new HandWriteEventDialogListener() {
                    @Override
                    public void onBackspace() {
                        String keyword = searchView.getQuery().toString();
                        if (!keyword.isEmpty()) {
                            // Backspace drops the last char, so "abc" becomes "ab"; an empty box
                            // stays empty.
                            keyword = keyword.substring(0, keyword.length() - 1);
                            searchView.setQuery(keyword, false);
                        }
                    }

                    @Override
                    public void onSelectWord(String newWord, int index, String spelling, String meaning) {
                        String keyword = searchView.getQuery().toString();
                        keyword = keyword + newWord;
                        searchView.setQuery(keyword, false);
                    }
                });
                break;
            case R.id.quick_iv_mic:
                // Without the recording permission, an alert offers to open this app's settings
                // screen. Otherwise the speech dialog opens and its result is submitted as the
                // query.
                if (ContextCompat.checkSelfPermission(getContext(),
                        Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED) {
                    SimpleAlert.Companion.showAlert(getContext(), "",
                            getContext().getString(R.string.allow_audio_recor_permission_first),
                            getContext().getString(R.string.ok),
                            getContext().getString(R.string.cancel), null, () -> {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package",
                                        getContext().getPackageName(), null);
                                intent.setData(uri);
                                // NEW_TASK is needed because this context is not an activity. If
                                // starting the settings screen fails, the failure is swallowed and
                                // the collapse event is still posted.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                try {
                                    getContext().startActivity(intent);
                                } catch (AndroidRuntimeException e) {
                                }
                                EventBus.getDefault().post(EventState.COLLAPSE_QUICK_SEARCH);
                            }, null, true, true, true);
                } else {
                    BottomSheetHelper.showSpeechDialogOverLay(getContext(), stringResultSpeech -> {
                        searchView.setQuery(stringResultSpeech, true);
                        return null;
                    });
                }
                break;
            case R.id.quick_iv_history:
                if (historyDialog != null) {
                    historyDialog.show();
                }
                break;
            // Hides the dim layer and slides the bottom layout down, and the canvas is cleared
            // only when the slide has finished.
            case R.id.black_view:
                blackView.setVisibility(GONE);
                AnimationHelper.Companion.slideDown(layoutBottomSheet, () -> {
                    svgCanvasView.clearCanvas();
                    blackView.setVisibility(GONE);
                });
                break;
        }
    }

    /**
     * Auto-searches the clipboard only when it is non-empty, contains Chinese, differs from the
     * last saved keyword, and the auto-search preference is on.
     */
    private void checkAutoSearchWhenOpen() {
        Context mContext = getContext();
        if (mContext == null) return;
        String clipboard = StringHelper.Companion.getClipboard(getContext());
        if (!clipboard.isEmpty()) {
            if (StringHelper.Companion.containChinese(clipboard)) {
                if (!clipboard.equals(pref.getLastKeyWordSearch())) {
                    if (pref.isAutoSearchWhenOpenApp()) {
                        searchView.setQuery(clipboard, true);
                    }
                }
            }
        }
    }

    /**
     * Hides the keyboard whenever the scroll state of the character, example or grammar list
     * changes.
     */
    private final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            ApplicationUtils.Companion.hideKeyboardFrom(getContext(), QuickSearchContent.this);
        }
    };

    /**
     * Adapters call this when a text is tapped inside a row. The text is submitted as the new
     * query when the search box exists, and it is added to history either way.
     */
    private final StringCallback textClickCallback = new StringCallback() {
        @Override
        public void execute(String string) {
            if (searchView != null) {
                searchView.setQuery(string, true);
            }
            addHistory(string);
        }
    };

    /**
     * Saves the word to the history database with the current tab's type code, which defaults to
     * "w". The in-memory list gets the word at the top only when it is not already there; an
     * existing word keeps its place and the tags are not rebuilt.
     */
    private void addHistory(String word) {
        String type = "w";
        switch (tabHost.getCurrentTab()) {
            case TAB_WORD:
                type = "w";
                break;
            case TAB_SVG:
                type = "k";
                break;
            case TAB_EXAMPLE:
                type = "e";
                break;
            case TAB_GRAMMAR:
                type = "g";
                break;
        }
        historySQLiteDatabase.getDbHelper().insertSingle(word, type);
        if (historyAdapter != null) {
            // Works on a copy, and the adapter gets the copy with the new entry stamped with the
            // current time.
            List<History> histories = new ArrayList<>(historyAdapter.getDataList());
            for (History h : histories) {
                if (h.getWord().equals(word)) {
                    return;
                }
            }
            long time = System.currentTimeMillis();
            histories.add(0, new History(word, time, type, null, null));
            historyAdapter.replaceData(histories);
            historyAdapter.notifyDataSetChanged();
            setupHistoryTagview(histories);
        }
    }

    /**
     * Turns the trend answer into tags. An empty list hides the tags but keeps the placeholder
     * image, and a cast failure or any other exception falls back to showing only the image.
     */
    private final AnyCallback onGetTopTrends = new AnyCallback() {
        @Override
        public void execute(Object any) {
            try {
                List<TopTrends> topTrends = (List<TopTrends>) any;
                if (topTrends.isEmpty()) {
                    tagView.setVisibility(GONE);
                    return;
                }
                List<String> raws = new ArrayList<>();
                for (TopTrends topTrend : topTrends) {
                    raws.add(topTrend.getContent());
                }
                // Example: three trends give three tags, and the image is hidden so the tags take
                // its place.
                ivPlaceHolder.setVisibility(GONE);
                tvTopTrend.setVisibility(VISIBLE);
                tagView.setVisibility(VISIBLE);
                tagView.setTags(raws);
            } catch (Exception e) {
                e.printStackTrace();
                ivPlaceHolder.setVisibility(VISIBLE);
                tvTopTrend.setVisibility(GONE);
                tagView.setVisibility(GONE);
            }
        }
    };

    /**
     * Rebinds every existing list when a notebook is added, changed or deleted, so rows redraw
     * against the new notebook data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notebookEvent(EventMessage event) {
        if (event.getEvent() == EventState.EVENT_ADD_NOTE_BOOK || event.getEvent() == EventState.EVENT_CHANGE_NOTEBOOK || event.getEvent() == EventState.EVENT_DELETE_NOTEBOOK) {
            if (wordAdapter != null) {
                wordAdapter.notifyDataSetChanged();
            }
            if (hanTuAdapter != null) {
                hanTuAdapter.notifyDataSetChanged();
            }
            if (exampleAdapter != null) {
                exampleAdapter.notifyDataSetChanged();
            }
            if (grammarAdapter != null) {
                grammarAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean isFullscreen() {
        return true;
    }

    @Override
    public View getView() {
        return this;
    }
}
