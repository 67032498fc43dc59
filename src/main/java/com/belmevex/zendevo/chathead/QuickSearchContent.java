/*
 * Runs a full-screen floating search panel with four tabs (word, kanji, example, grammar). Each
 * tab has its own list, filled page by page through a shared QuickSearchHelper. Typing in the
 * search view calls doSearch, which resets the helper, shows a loading placeholder and searches
 * only the current tab. The helper answers through one of the four success callbacks built in the
 * constructor; the first page creates that tab's adapter, and later pages replace or append rows.
 * All four lists share one allowLoadmore flag: each callback sets it from its page size against
 * DEFAULT_LIMIT, and each list's scroll listener clears it before asking for the next page.
 * onDestroy releases the databases, worker threads and adapters the panel owns.
 */
package com.belmevex.zendevo.chathead;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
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
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belmevex.zendevo.R;
import com.belmevex.zendevo.adapter.ExampleAdapter;
import com.belmevex.zendevo.adapter.GrammarAdapter;
import com.belmevex.zendevo.adapter.HanTuAdapter;
import com.belmevex.zendevo.adapter.HistoryMainAdapter;
import com.belmevex.zendevo.adapter.WordAdapter;
import com.belmevex.zendevo.api.ClientAPI;
import com.belmevex.zendevo.databases.top_trend.TopTrendOfflineDatabase;
import com.belmevex.zendevo.api.model.TopTrends;
import com.belmevex.zendevo.chathead.hover.Content;
import com.belmevex.zendevo.custom.MyCenteredTagView;
import com.belmevex.zendevo.view.custom.WrapLinearLayoutManager;
import com.belmevex.zendevo.databases.dictionary.DictionarySQLiteDatabase;
import com.belmevex.zendevo.databases.dictionary.model.Svg;
import com.belmevex.zendevo.databases.dictionary.model.Word;
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase;
import com.belmevex.zendevo.fragment.dialog.SimpleAlert;
import com.belmevex.zendevo.google.admob.AdsNative;
import com.belmevex.zendevo.google.admob.EventState;
import com.belmevex.zendevo.listener.AnyCallback;
import com.belmevex.zendevo.listener.HandWriteEventDialogListener;
import com.belmevex.zendevo.listener.StringCallback;
import com.belmevex.zendevo.listener.VoidCallback;
import com.belmevex.zendevo.svgview.SVGCanvasView;
import com.belmevex.zendevo.utils.Converter;
import com.belmevex.zendevo.utils.EventSettingsHelper;
import com.belmevex.zendevo.utils.HomeWatcher;
import com.belmevex.zendevo.utils.LanguageHelper;
import com.belmevex.zendevo.utils.NetworkHelper;
import com.belmevex.zendevo.utils.StringHelper;
import com.belmevex.zendevo.utils.app.AnimationHelper;
import com.belmevex.zendevo.utils.app.ApplicationUtils;
import com.belmevex.zendevo.utils.app.BottomSheetHelper;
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

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as hover Content whose view is the panel itself. It handles clicks on the pen, mic, history
 * and dimming views, and turns Home presses into a collapse request posted on EventBus.
 */
public class QuickSearchContent extends FrameLayout implements Content, View.OnClickListener, HomeWatcher.OnHomePressedListener {
    /**
     * Page-size threshold. A page with fewer than 25 rows stops paging, and the scroll listeners
     * only ask for more once an adapter's last index reaches 25, that is, at least 26 items.
     */
    private static final int DEFAULT_LIMIT = 25;
    /**
     * Tab indices follow the order setupTabHost adds the tabs: word 0, kanji 1 (TAB_SVG), example
     * 2, grammar 3. Every switch on getCurrentTab relies on this order.
     */
    private static final int TAB_EXAMPLE = 2;
    private static final int TAB_GRAMMAR = 3;
    private static final int TAB_SVG = 1;
    private static final int TAB_WORD = 0;
    /**
     * Static so searchFromClipboard and hideKeyBoard can reach a panel without an instance; each
     * new panel overwrites both in bindView, so they point at the latest one built.
     */
    private static EditText edtSearch;
    private static SearchView searchView;
    /**
     * Holds the history subscription made in setupHistoryDialog; onDestroy disposes it.
     */
    private final CompositeDisposable disposable;
    /**
     * Opened on "history.db" and written whenever a row text or word is clicked, each entry tagged
     * with a one-letter tab type; the history dialog reads it back through an observable.
     */
    private final HistorySQLiteDatabase historySQLiteDatabase;
    private final PrefHelper preferenceHelper;
    private QuickSearchHelper quickSearchHelper;
    /**
     * Shared by the kanji, example and grammar lists. It hides the keyboard on any scroll state
     * change; the paging listeners added later hide it too, for all four lists.
     */
    private final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            ApplicationUtils.Companion.hideKeyboardFrom(QuickSearchContent.this.getContext(), QuickSearchContent.this);
        }
    };
    /**
     * Handed to every adapter. It reads historyDatabase when it runs, so the notebook sheet always
     * uses the database opened in initData.
     */
    private final StringCallback onOpenNotebook = text -> {
        BottomSheetHelper.Companion.showNotebooks(getContext(), this.historyDatabase, text);
    };
    /**
     * Runs when text inside any row is tapped. It submits that text as the query, which runs
     * doSearch through the text listener, then records it in history. The tag is taken from the
     * tab that is current at the time of the tap: w, k, e or g, the same letters the history
     * dialog maps back to tabs.
     */
    private final StringCallback textClickCallback = new StringCallback() {
        public void execute(String text) {
            // The "w" default covers any current tab index outside 0..3.
            String type = "w";
            if (QuickSearchContent.searchView != null) {
                QuickSearchContent.searchView.setQuery(text, true);
            }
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
            historySQLiteDatabase.getDbHelper().insertSingle(text, type);
        }
    };
    private AdsNative adsNative;
    /**
     * One flag for all four lists. The success callback that ran last sets it from its page size.
     * A scroll listener clears it before requesting the next page, so a second request can't start
     * until that page's callback sets it again.
     */
    private boolean allowLoadmore = true;
    private View blackView;
    private FrameLayout coordinator;
    private DictionarySQLiteDatabase dictionarySQLiteDatabase;
    private ExampleAdapter exampleAdapter;
    /**
     * Created on the first autoTranslate call and reused for every later fallback translation.
     */
    private GetTranslateHelper getTranslateHelper;
    private GrammarAdapter grammarAdapter;
    private HanTuAdapter hanTuAdapter;
    private HistoryMainAdapter historyAdapter;
    /**
     * A separate history database opened with the default constructor in initData; it backs the
     * notebook sheet and is closed in onDestroy.
     */
    private HistorySQLiteDatabase historyDatabase;
    private BottomSheetDialog historyDialog;
    private HomeWatcher homeWatcher;
    /**
     * Word detail mode chosen by search-box focus before wordAdapter exists: true while unfocused.
     * It is applied with setDetail when the first word page creates the adapter.
     */
    private boolean isWordsDetail = true;
    private ImageView ivHistory;
    private ImageView ivMic;
    private ImageView ivPen;
    private ImageView ivPlaceHolder;
    private LinearLayout adsContainer;
    private RelativeLayout layoutBottomSheet;
    private ScrollView placeHolder;
    private RecyclerView rvExample;
    private RecyclerView rvGrammar;
    private RecyclerView rvKanji;
    private RecyclerView rvWord;
    private SVGCanvasView svgCanvasView;
    /**
     * Started together with the first kanji adapter, handed to HanTuAdapter, and cleared and quit
     * in onDestroy.
     */
    private HandlerThreadComponents<HanTuAdapter.DetailViewHolder> svgHandlerComponents;
    private HandlerThreadExamples<HanTuAdapter.DetailViewHolder> svgHandlerExample;
    private TabHost tabHost;
    private MyCenteredTagView tagView;
    /**
     * Last trend list delivered to onGetTopTrends; its contents become the tags.
     */
    private List<TopTrends> trends;
    private TextView tvHolderHint;
    private TextView tvPlaceHolder;
    private TextView tvTopTrend;
    private WordAdapter wordAdapter;
    /**
     * Started with the first word adapter and handed to WordAdapter; onDestroy clears its queue
     * and quits it.
     */
    private HandlerThreadHSKLevel<WordAdapter.DetailViewHolder> wordHandlerHSKLevel;

    /**
     * The context is wrapped in AppTheme so the inflated widgets are styled by the app theme
     * whatever context is passed in. The order of steps matters: views are bound first, then the
     * dictionary database is opened (the callbacks read it), then listeners and tabs are set up,
     * and quickSearchHelper is assigned last because it takes the four callbacks.
     */
    public QuickSearchContent(Context context) {
        super(new ContextThemeWrapper(context, R.style.AppTheme));
        preferenceHelper = new PrefHelper(context, "PREF_ZENDEVO");
        historySQLiteDatabase = new HistorySQLiteDatabase(getContext(), "history.db");
        disposable = new CompositeDisposable();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_quick_search, this, true);
        bindView(view);
        initData();
        initUI(context);
        Point point = new Point();
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // getRealSize exists from API 17 and counts the full display, including system decoration
        // areas; older versions fall back to getSize.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(point);
        } else {
            display.getSize(point);
        }
        // Handles each kanji page. The first page ever starts the example and component workers
        // and creates the adapter. Later non-empty pages replace the rows and scroll to the top
        // for a new query, or append for a follow-up page. The offset grows by the page size so
        // the next searchSvg continues after what is shown: 0, then 25 after a full first page,
        // then 50.
        QuickSearchHelper.ListSvgsCallback onSuccessSvgs = list -> {
            if (hanTuAdapter == null) {
                // Clears the cache and queue of any earlier example worker before it is replaced.
                if (svgHandlerExample != null) {
                    svgHandlerExample.clearCached();
                    svgHandlerExample.clearQueue();
                }
                // new Handler() binds to the looper of the thread running this callback, and that
                // handler is passed to the worker.
                Handler handler = new Handler();
                svgHandlerExample = new HandlerThreadExamples<>(handler, quickSearchHelper.getGetExampleHelper());
                svgHandlerExample.setHandlerExamplesListener((text) -> {
                });

                svgHandlerExample.start();
                svgHandlerExample.getLooper();
                if (svgHandlerComponents != null) {
                    svgHandlerComponents.clearQueue();
                }
                Handler handler1 = new Handler();
                svgHandlerComponents = new HandlerThreadComponents<>(handler1, getContext());
                svgHandlerComponents.setHandlerComponentsListener((mean) -> {
                });
                svgHandlerComponents.start();
                svgHandlerComponents.getLooper();
                hidePlaceHolder();
                // A row click opens the drawing sheet for that kanji. The position is read against
                // the adapter's current list, so it follows replaceData and addData.
                hanTuAdapter = new HanTuAdapter(getContext(), list, svgHandlerExample, null, svgHandlerComponents, position -> {
                    Svg svg = hanTuAdapter.getListSvg().get(position);
                    BottomSheetHelper.Companion.showSVGView(getContext(), svg);
                }, textClickCallback, null, onOpenNotebook);
                rvKanji.setAdapter(hanTuAdapter);
                // On the first page the offset is advanced before the empty check, so an empty
                // first page adds 0.
                quickSearchHelper.getGetSvgHelper().setOffset(quickSearchHelper.getGetSvgHelper().getOffset() + list.size());
                if (list.size() == 0) {
                    showNoResultPlaceHolder();
                }
            } else if (list.size() == 0) {
                // An empty page on an existing adapter shows "no result" only for a new query. An
                // empty follow-up page just ends paging and keeps the rows already shown.
                if (dictionarySQLiteDatabase.getGetSvgHelper().isNewQuery()) {
                    showNoResultPlaceHolder();
                }
            } else {
                hidePlaceHolder();
                quickSearchHelper.getGetSvgHelper().setOffset(quickSearchHelper.getGetSvgHelper().getOffset() + list.size());
                hanTuAdapter.setSearchText(quickSearchHelper.getSearchText());
                if (quickSearchHelper.getGetSvgHelper().isNewQuery()) {
                    hanTuAdapter.replaceData(list);
                    if (rvKanji.getLayoutManager() != null) {
                        rvKanji.getLayoutManager().scrollToPosition(0);
                    }
                } else {
                    hanTuAdapter.addData(list);
                }
            }
            // Paging continues only after a full page: 25 rows keep it on, 24 or 0 turn it off.
            // Example: 60 matches arrive as 25, 25 and 10 rows, and the 10-row page turns the
            // load-more indicator off. hanTuAdapter is non-null here on every branch.
            allowLoadmore = !(list.isEmpty() || list.size() < DEFAULT_LIMIT);
            hanTuAdapter.isShowLoadMore(allowLoadmore);
        };
        // Same flow as the kanji callback, but with no worker threads. The offset moves through
        // updateOffset after the branches, with the adapter's current search text and the page
        // just received.
        QuickSearchHelper.ListExamplesCallback onSuccessExample = listExample -> {
            if (exampleAdapter == null) {
                hidePlaceHolder();
                exampleAdapter = new ExampleAdapter(getContext(), listExample, textClickCallback, onOpenNotebook);
                rvExample.setAdapter(exampleAdapter);
                if (listExample.size() == 0) {
                    showNoResultPlaceHolder();
                }
            } else if (listExample.size() == 0) {
                // An empty follow-up page leaves the shown examples alone; only a new query shows
                // "no result".
                if (dictionarySQLiteDatabase.getGetExampleHelper().isNewQuery()) {
                    showNoResultPlaceHolder();
                }
            } else {
                hidePlaceHolder();
                exampleAdapter.setSearchText(quickSearchHelper.getSearchText());
                if (quickSearchHelper.getGetExampleHelper().isNewQuery()) {
                    exampleAdapter.replaceData(listExample);
                    if (rvExample.getLayoutManager() != null) {
                        rvExample.getLayoutManager().scrollToPosition(0);
                    }
                } else {
                    exampleAdapter.addData(listExample);
                }
            }
            // Runs on every branch, including empty pages, so the helper always sees the page that
            // just arrived.
            quickSearchHelper.getGetExampleHelper().updateOffset(exampleAdapter.getSearchText(), listExample);
            allowLoadmore = !(listExample.isEmpty() || listExample.size() < DEFAULT_LIMIT);
            exampleAdapter.isShowLoadMore(allowLoadmore);
        };
        // Mirrors the kanji callback. The offset grows by the page size on the first page and on
        // non-empty later pages; empty later pages leave it unchanged.
        QuickSearchHelper.ListGrammarsCallback onSuccessGrammar = listGrammar -> {
            if (grammarAdapter == null) {
                hidePlaceHolder();
                grammarAdapter = new GrammarAdapter(getContext(), listGrammar, null, null, textClickCallback, null, onOpenNotebook);
                rvGrammar.setAdapter(grammarAdapter);
                quickSearchHelper.getGetGrammarHelper().setOffset(quickSearchHelper.getGetGrammarHelper().getOffset() + listGrammar.size());
                if (listGrammar.size() == 0) {
                    showNoResultPlaceHolder();
                }
            } else if (listGrammar.size() == 0) {
                // "No result" appears only when the empty page belongs to a new query.
                if (dictionarySQLiteDatabase.getGetGrammarHelper().isNewQuery()) {
                    showNoResultPlaceHolder();
                }
            } else {
                hidePlaceHolder();
                quickSearchHelper.getGetGrammarHelper().setOffset(quickSearchHelper.getGetGrammarHelper().getOffset() + listGrammar.size());
                grammarAdapter.setSearchText(quickSearchHelper.getSearchText());
                if (quickSearchHelper.getGetGrammarHelper().isNewQuery()) {
                    grammarAdapter.replaceData(listGrammar);
                    if (rvGrammar.getLayoutManager() != null) {
                        rvGrammar.getLayoutManager().scrollToPosition(0);
                    }
                } else {
                    grammarAdapter.addData(listGrammar);
                }
            }
            allowLoadmore = !(listGrammar.isEmpty() || listGrammar.size() < DEFAULT_LIMIT);
            grammarAdapter.isShowLoadMore(allowLoadmore);
        };
        // Word pages. The first page creates the HSK-level worker and the adapter, carrying over
        // the focus-based detail mode. An empty first page shows "no result". An empty new-query
        // page on an existing adapter instead shows loading and starts autoTranslate, which fills
        // the list with one translated row. Non-empty pages replace or append, then schedule a
        // per-row task for Chinese words.
        QuickSearchHelper.ListWordsCallback onSuccessWord = list -> {
            if (wordAdapter == null) {
                Handler handler = new Handler();
                if (wordHandlerHSKLevel != null) {
                    wordHandlerHSKLevel.clearCached();
                    wordHandlerHSKLevel.clearQueue();
                }
                wordHandlerHSKLevel = new HandlerThreadHSKLevel<>(handler, getContext());
                wordHandlerHSKLevel.setHandlerHSKLevelListener((mean) -> {
                });
                wordHandlerHSKLevel.start();
                wordHandlerHSKLevel.getLooper();
                wordAdapter = new WordAdapter(getContext(), list, wordHandlerHSKLevel, null, position -> {
                    // Ignores positions at or past the word list's size. Otherwise the word is
                    // searched and stored in history as a word-tab entry.
                    if (position >= wordAdapter.getListWord().size()) return;
                    Word word = wordAdapter.getListWord().get(position);
                    searchView.setQuery(word.getWord(), true);
                    historySQLiteDatabase.getDbHelper().insertSingle(word.getWord(), "w");
                }, textClickCallback, null, index -> {
                    // Speaker tap. A word without TTS JSON does nothing; otherwise the voice
                    // picker gets the TTS data, the word's audio path and the adapter's speech
                    // helper.
                    Word word = wordAdapter.getListWord().get(index);
                    String jsonTTS = word.getTTS();
                    if (jsonTTS == null) return;
                    BottomSheetHelper.Companion.showSelectVoice(getContext(), jsonTTS, word.getAudioPath(preferenceHelper, true), preferenceHelper, wordAdapter.getSpeakTextHelper(), true, null);
                }, onOpenNotebook, ChatHeadService.coroutineHelper.getScope(),quickSearchHelper.getGetExampleHelper(), true);
                wordAdapter.setSearchText(quickSearchHelper.getSearchText());
                wordAdapter.setDetail(isWordsDetail);
                hidePlaceHolder();
                rvWord.setAdapter(wordAdapter);
                if (list.size() == 0) {
                    showNoResultPlaceHolder();
                }
            } else if (list.size() == 0) {
                // Unlike the other tabs, an empty new word query falls back to translation instead
                // of showing "no result" straight away.
                if (dictionarySQLiteDatabase.getGetWordHelper().isNewQuery()) {
                    showLoadingPlaceHolder();
                    autoTranslate();
                }
            } else {
                hidePlaceHolder();
                wordAdapter.setSearchText(quickSearchHelper.getSearchText());
                // start is the adapter index of this page's first row: 0 when replacing, or the
                // old list size, read before addData, when appending. Example: 25 rows shown and a
                // next page of 25 makes rows 25..49, so a Chinese word at page index 3 refreshes
                // item 28.
                final int start = quickSearchHelper.getGetWordHelper().isNewQuery() ? 0 : wordAdapter.getListWord().size();
                if (quickSearchHelper.getGetWordHelper().isNewQuery()) {
                    wordAdapter.replaceData(list);
                    if (rvWord.getLayoutManager() != null) {
                        rvWord.getLayoutManager().scrollToPosition(0);
                    }
                } else {
                    wordAdapter.addData(list);
                }
                for (int i = 0; i < list.size(); i++) {
                    Word word = list.get(i);
                    if (word.isChinese()) {
                        final int position = start + i;
                        // When the task finishes, only that row is redrawn, using the position
                        // captured here.
                        quickSearchHelper.getGetWordHelper().setHanVietTask(word, () -> wordAdapter.notifyItemChanged(position));
                    }
                }
            }
            // Runs on every branch, including the translate fallback, with the adapter's search
            // text and this page.
            quickSearchHelper.getGetWordHelper().updateOffset(wordAdapter.getSearchText(), list);
            allowLoadmore = !(list.isEmpty() || list.size() < DEFAULT_LIMIT);
            wordAdapter.isShowLoadMore(allowLoadmore);
        };
        // Only from this point is quickSearchHelper non-null, and it is built with the four
        // callbacks above.
        quickSearchHelper = new QuickSearchHelper(getContext(), dictionarySQLiteDatabase, onSuccessWord, onSuccessSvgs, onSuccessExample, onSuccessGrammar);
    }

    /**
     * Entry point for outside callers with clipboard text. It does nothing until some panel has
     * bound searchView. Submitting goes through the same text listener as typing, so the current
     * tab is searched.
     */
    public static void searchFromClipboard(String query) {
        if (searchView != null) {
            searchView.setQuery(query, true);
        }
    }

    /**
     * Returns whether the helper hid the keyboard for the search field, and false when no panel
     * has been built yet.
     */
    public static boolean hideKeyBoard() {
        if (searchView != null) {
            return ApplicationUtils.Companion.hideSoftKeyboard(edtSearch.getContext(), edtSearch);
        }
        return false;
    }

    /**
     * Caches the children of layout_quick_search. edtSearch is found inside the SearchView by the
     * AppCompat text field id, not in the panel layout.
     */
    private void bindView(View view) {
        tabHost = (TabHost) view.findViewById(R.id.tabHost);
        rvWord = (RecyclerView) view.findViewById(R.id.list_word);
        rvKanji = (RecyclerView) view.findViewById(R.id.rv_kanji);
        rvExample = (RecyclerView) view.findViewById(R.id.rv_example);
        rvGrammar = (RecyclerView) view.findViewById(R.id.rv_grammar);
        searchView = (SearchView) view.findViewById(R.id.quick_search_view);
        edtSearch = (EditText) searchView.findViewById(R.id.search_src_text);
        adsContainer = (LinearLayout) view.findViewById(R.id.adsView);
        ivPen = (ImageView) view.findViewById(R.id.quick_iv_pen);
        ivHistory = (ImageView) view.findViewById(R.id.quick_iv_history);
        ivMic = (ImageView) view.findViewById(R.id.quick_iv_mic);
        placeHolder = (ScrollView) view.findViewById(R.id.sv_place_holder);
        ivPlaceHolder = (ImageView) view.findViewById(R.id.iv_place_holder);
        tvPlaceHolder = (TextView) view.findViewById(R.id.tv_place_holder);
        tvHolderHint = (TextView) view.findViewById(R.id.tv_holder_hint);
        layoutBottomSheet = (RelativeLayout) view.findViewById(R.id.layout_bottom_sheet);
        svgCanvasView = (SVGCanvasView) view.findViewById(R.id.quick_svg_view);
        blackView = view.findViewById(R.id.black_view);
        tagView = view.findViewById(R.id.tv_tags);
        tvTopTrend = view.findViewById(R.id.tv_place_top_tren);
        coordinator = view.findViewById(R.id.coordinator);
    }

    private void initData() {
        // The dictionary file name comes from the chosen database language, so searches run
        // against that language's dictionary. This must run before the constructor builds the
        // callbacks, which read dictionarySQLiteDatabase.
        String DB_NAME = GlobalHelper.INSTANCE.getDbName(preferenceHelper.getDBLanguage());
        dictionarySQLiteDatabase = new DictionarySQLiteDatabase(getContext(), DB_NAME);
        historyDatabase = new HistorySQLiteDatabase(getContext());
    }

    /**
     * Listeners and tabs are set up first, then the native ad is loaded into adsContainer.
     */
    private void initUI(Context context) {
        setupViews();
        setupTabHost();
        adsNative = new AdsNative(context, adsContainer, false);
    }

    /**
     * Resets the trend area to the plain image, then, when online, asks ClientAPI for trends of
     * the current tab's kind ("word", "kanji", "example" or "grammar") in the database language,
     * with onGetTopTrends as the callback. Offline, the image stays and no tags are shown.
     */
    private void getTopTrend() {
        tvTopTrend.setVisibility(View.GONE);
        tagView.setVisibility(GONE);
        ivPlaceHolder.setVisibility(VISIBLE);
        // Each request passes a new TopTrendOfflineDatabase along with the callback.
        if (NetworkHelper.Companion.isInternet(getContext())) {
            switch (tabHost.getCurrentTab()) {
                case TAB_WORD:
                    ClientAPI.Companion.getTopTrends("word", preferenceHelper.getDBLanguage(), onGetTopTrends, new TopTrendOfflineDatabase(getContext()), getContext());
                    break;
                case TAB_SVG:
                    ClientAPI.Companion.getTopTrends("kanji", preferenceHelper.getDBLanguage(), onGetTopTrends, new TopTrendOfflineDatabase(getContext()), getContext());
                    break;
                case TAB_EXAMPLE:
                    ClientAPI.Companion.getTopTrends("example", preferenceHelper.getDBLanguage(), onGetTopTrends, new TopTrendOfflineDatabase(getContext()), getContext());
                    break;
                case TAB_GRAMMAR:
                    ClientAPI.Companion.getTopTrends("grammar", preferenceHelper.getDBLanguage(), onGetTopTrends, new TopTrendOfflineDatabase(getContext()), getContext());
                    break;
            }
        } else {
            ivPlaceHolder.setVisibility(VISIBLE);
        }
    }

    /**
     * Adds the four tabs in the order the TAB_ constants expect, styling tab 0 as selected because
     * TabHost opens on the first tab. The selected tab gets a 13dp bold title and a visible
     * indicator; the others get 12dp normal text with the indicator gone. Both sizes are converted
     * to pixels once and applied with COMPLEX_UNIT_PX.
     */
    private void setupTabHost() {
        int textSize = Converter.Companion.dp2px(12, getContext());
        int textSizeChosen = Converter.Companion.dp2px(13, getContext());
        int colorTabSelected = getResources().getColor(R.color.colorTabSelected);
        int colorTabUnSelected = getResources().getColor(R.color.colorTabUnSelected);

        // The three arrays are indexed together: for tab i they give its tag, its content view id
        // and its title.
        String[] mapTabTag = new String[]{"Tab_Word", "Tab_Kanji", "Tab_Example", "Tab_Grammar"};
        int[] mapTabView = new int[]{R.id.tab_word, R.id.tab_kanji, R.id.tab_example, R.id.tab_grammar};
        int[] mapTabTitle = new int[]{R.string.tab_tu_vung, R.string.tab_han_tu, R.string.tab_mau_cau, R.string.tab_ngu_phap};

        // setup() must come before addTab when the TabHost is not hosted by a TabActivity; it
        // locates the tab widget and the content frame.
        tabHost.setup();
        for (int i = 0; i < 4; ++i) {
            View strip = LayoutInflater.from(getContext()).inflate(R.layout.quick_tab_view, null);
            TextView lbTab = strip.findViewById(R.id.tv_tab_title);
            lbTab.setText(getResources().getString(mapTabTitle[i]));
            TabHost.TabSpec spec = tabHost.newTabSpec(mapTabTag[i]);
            spec.setContent(mapTabView[i]);
            spec.setIndicator(strip);
            tabHost.addTab(spec);
            TextView tv = tabHost.getTabWidget().getChildAt(i).findViewById(R.id.tv_tab_title);
            // Pixel units are used because the dp values were already converted to pixels above.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, i == 0 ? textSizeChosen : textSize);
            tv.setMaxLines(1);
            tv.setTextColor(i == 0 ? colorTabSelected : colorTabUnSelected);
            tv.setTypeface(preferenceHelper.getFontFamily() == 0 ?
                            ResourcesCompat.getFont(getContext(), R.font.chalkboardseregular) : Typeface.SANS_SERIF,
                    i == 0 ? Typeface.BOLD : Typeface.NORMAL);
            tv.setAllCaps(false);
            tabHost.getTabWidget().getChildAt(i).findViewById(R.id.tab_indicator).setVisibility(i == 0 ? View.VISIBLE : View.GONE);
        }
        // Shows the word tab's hint before the change listener exists, so no search runs during
        // setup.
        showHintPlaceHolder();
        // On each switch, titles are restyled by comparing tag strings with the new tab id, and
        // the current query is rerun. Each list is filled only by its own tab's search, so
        // switching tabs has to search again.
        tabHost.setOnTabChangedListener(tabId -> {
            for (int i = 0; i < tabHost.getTabWidget().getChildCount(); ++i) {
                boolean isChosen = mapTabTag[i].equals(tabId);
                View strip = tabHost.getTabWidget().getChildAt(i);
                TextView tv = strip.findViewById(R.id.tv_tab_title);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, isChosen ? textSizeChosen : textSize);
                tv.setTextColor(isChosen ? colorTabSelected : colorTabUnSelected);
                tv.setTypeface(preferenceHelper.getFontFamily() == 0 ?
                        ResourcesCompat.getFont(getContext(), R.font.chalkboardseregular) : Typeface.SANS_SERIF, isChosen ?
                        Typeface.BOLD : Typeface.NORMAL);
                tabHost.getTabWidget().getChildAt(i).findViewById(R.id.tab_indicator).setVisibility
                        (isChosen ? View.VISIBLE : View.GONE);
                searchAgain();
            }
        });
    }

    /**
     * Reruns the search view's current text; an empty text shows the new tab's hint instead.
     */
    private void searchAgain() {
        doSearch(searchView.getQuery().toString());
    }

    /**
     * Each list gets its own vertical WrapLinearLayoutManager because a RecyclerView can't share a
     * layout manager. The paging listeners later cast to this type.
     */
    private void setupViews() {
        ivPen.setOnClickListener(this);
        ivMic.setOnClickListener(this);
        ivHistory.setOnClickListener(this);
        blackView.setOnClickListener(this);
        WrapLinearLayoutManager layoutManager = new WrapLinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvWord.setLayoutManager(layoutManager);
        rvWord.setHasFixedSize(true);
        WrapLinearLayoutManager layoutManagerSVG = new WrapLinearLayoutManager(getContext());
        layoutManagerSVG.setOrientation(RecyclerView.VERTICAL);
        rvKanji.setLayoutManager(layoutManagerSVG);
        rvKanji.setHasFixedSize(true);
        WrapLinearLayoutManager layoutManagerExample = new WrapLinearLayoutManager(getContext());
        layoutManagerExample.setOrientation(RecyclerView.VERTICAL);
        rvExample.setLayoutManager(layoutManagerExample);
        rvExample.setHasFixedSize(true);
        WrapLinearLayoutManager layoutManagerGrammar = new WrapLinearLayoutManager(getContext());
        layoutManagerGrammar.setOrientation(RecyclerView.VERTICAL);
        rvGrammar.setLayoutManager(layoutManagerGrammar);
        rvGrammar.setHasFixedSize(true);
        rvKanji.addOnScrollListener(mOnScrollListener);
        rvExample.addOnScrollListener(mOnScrollListener);
        rvGrammar.addOnScrollListener(mOnScrollListener);
        // Tapping a trend tag submits its text as the query; the listener must return a value, so
        // it returns null.
        tagView.setOnTagClickListener(position -> {
            searchView.setQuery(position, true);
            return null;
        });

        // Runs on every layout pass of the coordinator and publishes whether the soft keyboard is
        // up in ChatHeadService.isKeyBoardShowing.
        coordinator.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    Rect r = new Rect();
                    coordinator.getWindowVisibleDisplayFrame(r);

                    // Keyboard counts as shown when it covers more than a quarter of the root view
                    double heightDiff = Math.abs(coordinator.getRootView().getHeight() - r.bottom - r.top);
                    // Example: a root height of 2000 gives a threshold of 500. A visible frame
                    // with top 0 and bottom 1100 gives a difference of 900, so the keyboard counts
                    // as shown.
                    double heightDiffAllow = coordinator.getRootView().getHeight() * 0.25;
                    ChatHeadService.isKeyBoardShowing = heightDiff > heightDiffAllow;
                } catch (UnsupportedOperationException exception) {

                }
            }
        });
        // Paging, the search view and the history dialog are set up after the layout managers
        // exist, since the paging listeners cast them.
        setupLoadMore();
        setupSearchView();
        setupHistoryDialog();
    }

    /**
     * Builds the history sheet once; the history icon shows it later. The window type is an
     * overlay type (APPLICATION_OVERLAY from API 26, PHONE before that) so the dialog can appear
     * from this floating, non-activity context.
     */
    private void setupHistoryDialog() {
        historyDialog = new BottomSheetDialog(getContext());
        historyAdapter = new HistoryMainAdapter(getContext());
        historyDialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE);
        historyDialog.setCancelable(false);
        historyDialog.setCanceledOnTouchOutside(true);
        historyDialog.setContentView(R.layout.bs_history);
        // The sheet height is fixed at three fifths of the screen height: a 2400 px display gives
        // 1440 px. The sheet opens expanded and can't be hidden by swiping.
        int height = Resources.getSystem().getDisplayMetrics().heightPixels;
        height = (height * 3) / 5;
        FrameLayout bottomSheet = (FrameLayout) historyDialog.findViewById(R.id.design_bottom_sheet);
        bottomSheet.getLayoutParams().height = height;
        bottomSheet.requestLayout();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        if (behavior.getState() != BottomSheetBehavior.STATE_EXPANDED)
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setHideable(false);
        // Picking an entry resubmits its word, then switches to the tab named by its type letter;
        // the tab listener reruns the search there. Unknown types keep the current tab. The dialog
        // closes in every case, including a null entry.
        historyAdapter.setOnItemClick(s -> {
            if (s != null) {
                searchView.setQuery(s.getWord(), true);
                switch (s.getType()) {
                    case "w":
                        tabHost.setCurrentTab(TAB_WORD);
                        break;
                    case "e":
                        tabHost.setCurrentTab(TAB_EXAMPLE);
                        break;
                    case "g":
                        tabHost.setCurrentTab(TAB_GRAMMAR);
                        break;
                    case "k":
                        tabHost.setCurrentTab(TAB_SVG);
                        break;
                }
            }
            historyDialog.dismiss();
            return null;
        });
        RecyclerView listHistory = historyDialog.findViewById(R.id.list_history);
        listHistory.setHasFixedSize(true);
        listHistory.setAdapter(historyAdapter);
        // Queries on the io scheduler and delivers on the main thread. Each emission replaces all
        // history rows.
        disposable.add(historySQLiteDatabase.getDbHelper().getAllHistoryObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getHistory -> {
                    historyAdapter.replaceData(getHistory);
                }));
    }

    /**
     * Four listeners of the same shape, one per list. On any scroll state change, if the shared
     * flag allows it, the list is long enough and its last item is fully visible, the listener
     * clears the flag, turns on the adapter's load-more indicator, marks the query as not new so
     * the callback appends, and requests the next page.
     */
    private void setupLoadMore() {
        rvWord.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                ApplicationUtils.Companion.hideKeyboardFrom(QuickSearchContent.this.getContext(), QuickSearchContent.this);
                WrapLinearLayoutManager layoutManager = (WrapLinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    int lastPos = wordAdapter.getItemCount() - 1;
                    // Example: 26 items put the last index at 25, which meets DEFAULT_LIMIT; a
                    // list of 20 never pages.
                    if (allowLoadmore && lastPos >= DEFAULT_LIMIT) {
                        if (layoutManager.findLastCompletelyVisibleItemPosition() == lastPos) {
                            // Cleared before the request so further scroll events can't fire a
                            // second request for the same page.
                            allowLoadmore = false;
                            wordAdapter.isShowLoadMore(true);
                            // Marking the query as not new makes onSuccessWord append instead of
                            // replacing.
                            dictionarySQLiteDatabase.getGetWordHelper().setNewQuery(false);
                            quickSearchHelper.searchWord();
                        }
                    }
                }
            }
        });

        // Same paging rule for the kanji list, continued by searchSvg.
        rvKanji.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                ApplicationUtils.Companion.hideKeyboardFrom(QuickSearchContent.this.getContext(), QuickSearchContent.this);
                WrapLinearLayoutManager layoutManager = (WrapLinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    int lastPos = hanTuAdapter.getItemCount() - 1;
                    if (allowLoadmore && lastPos >= DEFAULT_LIMIT) {
                        if (layoutManager.findLastCompletelyVisibleItemPosition() == lastPos) {
                            allowLoadmore = false;
                            hanTuAdapter.isShowLoadMore(true);
                            dictionarySQLiteDatabase.getGetSvgHelper().setNewQuery(false);
                            quickSearchHelper.searchSvg();
                        }
                    }
                }
            }
        });

        // Same paging rule for the example list, continued by searchExample.
        rvExample.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                ApplicationUtils.Companion.hideKeyboardFrom(QuickSearchContent.this.getContext(), QuickSearchContent.this);
                WrapLinearLayoutManager layoutManager = (WrapLinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    int lastPos = exampleAdapter.getItemCount() - 1;
                    if (allowLoadmore && lastPos >= DEFAULT_LIMIT) {
                        if (layoutManager.findLastCompletelyVisibleItemPosition() == lastPos) {
                            allowLoadmore = false;
                            exampleAdapter.isShowLoadMore(true);
                            dictionarySQLiteDatabase.getGetExampleHelper().setNewQuery(false);
                            quickSearchHelper.searchExample();
                        }
                    }
                }
            }
        });

        // Same paging rule for the grammar list, continued by searchGrammar.
        rvGrammar.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                ApplicationUtils.Companion.hideKeyboardFrom(QuickSearchContent.this.getContext(), QuickSearchContent.this);
                WrapLinearLayoutManager layoutManager = (WrapLinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    int lastPos = grammarAdapter.getItemCount() - 1;
                    if (allowLoadmore && lastPos >= DEFAULT_LIMIT) {
                        if (layoutManager.findLastCompletelyVisibleItemPosition() == lastPos) {
                            allowLoadmore = false;
                            grammarAdapter.isShowLoadMore(true);
                            dictionarySQLiteDatabase.getGetGrammarHelper().setNewQuery(false);
                            quickSearchHelper.searchGrammar();
                        }
                    }
                }
            }
        });
    }

    /**
     * Every text change lands here, including programmatic setQuery calls. The return value is
     * handed back to SearchView as handled or not.
     */
    private boolean doSearch(String query) {
        // Resets the helper before anything else, including the empty-query case.
        quickSearchHelper.refreshAll();
        // Empty text shows the current tab's hint and returns false without searching.
        if (query.isEmpty()) {
            showHintPlaceHolder();
            return false;
        }

        showLoadingPlaceHolder();
        // Escape characters in the raw query are replaced before it becomes the helper's search
        // text.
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

    private void setupSearchView() {
        TextView searchText = (TextView) searchView.findViewById(R.id.search_src_text);
        // Font 0 selects the bundled chalkboard face; any other setting uses the system
        // sans-serif.
        Typeface font = preferenceHelper.getFontFamily() == 0 ? ResourcesCompat.getFont(getContext(), R.font.chalkboardseregular) : Typeface.SANS_SERIF;
        if (searchText != null) {
            searchText.setTypeface(font);
        }
        // Word rows are in detail mode only while the box is unfocused. If the adapter doesn't
        // exist yet, the choice waits in isWordsDetail. Losing focus also hides the keyboard.
        searchView.setOnQueryTextFocusChangeListener((v, hasFocus) -> {
            if (wordAdapter == null) {
                isWordsDetail = !hasFocus;
            } else {
                wordAdapter.setDetail(!hasFocus);
            }
            if (!hasFocus) {
                ApplicationUtils.Companion.hideKeyboardFrom(getContext(), QuickSearchContent.this);
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only drops focus, because the query already ran on text change; the
                // focus listener then hides the keyboard and turns word detail back on.
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Searches on every keystroke; there is no debounce between changes.
                return QuickSearchContent.this.doSearch(newText);
            }
        });
    }

    /**
     * Fallback when a new word query finds nothing: translates the query and shows the translation
     * as a single word row. The online and offline listeners both build a Word with id -1 that
     * replaces the list; "error" or empty text shows "no result". The Chinese side always goes in
     * the word field and the other language in the content.
     */
    private void autoTranslate() {
        wordAdapter.setSearchText(quickSearchHelper.getSearchText());
        // The helper is created once and its listeners are reused by later fallbacks; they read
        // the current search text when a result arrives.
        if (getTranslateHelper == null) {
            getTranslateHelper = new GetTranslateHelper(new GetTranslateHelper.GoogleTranslatePinYinListener() {
                @Override
                public void onPinYinReady(String vi) {
                    // An empty pinyin result is ignored and the row stays as it is.
                    if (vi.isEmpty()) return;
                    wordAdapter.addPinyinWordTranslate(vi);
                }
            }, new GetTranslateHelper.GoogleTranslateListener() {
                @Override
                public void onTranslate(String vi) {
                    if (vi.equals("error") || vi.isEmpty()) {
                        showNoResultPlaceHolder();
                    } else {
                        hidePlaceHolder();
                        boolean isChinese = StringHelper.Companion.containChinese(quickSearchHelper.getSearchText());
                        // For a Chinese query the query is the word and the translation is the
                        // content; for any other query the translation is the word and the query
                        // is the content.
                        Word word = new Word(-1, isChinese ? quickSearchHelper.getSearchText().toString() : vi, "");
                        word.setContentStr(Word.Companion.createContent(!isChinese ? quickSearchHelper.getSearchText().toString() : vi));
                        List<Word> list = Collections.singletonList(word);
                        wordAdapter.replaceData(list);
                    }
                }
            }, new GetTranslateHelper.GoogleTranslateOfflineListener() {
                @Override
                public void onOfflineTranslate(String mean) {
                    if (mean.equals("error") || mean.isEmpty()) {
                        showNoResultPlaceHolder();
                    } else {
                        hidePlaceHolder();
                        boolean isChinese = StringHelper.Companion.containChinese(quickSearchHelper.getSearchText());
                        Word word = new Word(-1, isChinese ? quickSearchHelper.getSearchText().toString() : mean, "");
                        word.setContentStr(Word.Companion.createContent(!isChinese ? quickSearchHelper.getSearchText().toString() : mean));
                        List<Word> list = Collections.singletonList(word);
                        wordAdapter.replaceData(list);
                    }
                }
            }, false);
        }
        // Indices into LIST_LANGUAGE: Chinese on one side, the database language on the other
        int source = StringHelper.Companion.containChinese(quickSearchHelper.getSearchText()) ?
                13 : preferenceHelper.getDBLanguage().equals("en") ?
                19 : 84;
        // The direction flips with the query: a Chinese query goes from Chinese into the database
        // language, any other query from the database language into Chinese. "en" selects one
        // index, and every other database language selects the other.
        int target = StringHelper.Companion.containChinese(quickSearchHelper.getSearchText()) ?
                preferenceHelper.getDBLanguage().equals("en") ?
                        19 : 84 :
                13;
        // Column 0 of each chosen LIST_LANGUAGE row is the code passed to translate.
        String code_source = LanguageHelper.Companion.getLIST_LANGUAGE()[source][0];
        String code_target = LanguageHelper.Companion.getLIST_LANGUAGE()[target][0];
        getTranslateHelper.translate(code_source, code_target, quickSearchHelper.getSearchText());
    }

    /**
     * Clears any sticky event stored under this object, then registers for events. The Home
     * watcher is created once and restarted on every attach.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().removeStickyEvent(this);
        EventBus.getDefault().register(this);
        if (homeWatcher == null) {
            homeWatcher = new HomeWatcher(getContext());
            homeWatcher.setOnHomePressedListener(this);
        }
        homeWatcher.startWatch();
    }

    /**
     * Mirrors attach: it unregisters from EventBus and stops the Home watcher so a detached panel
     * gets neither, and hides the keyboard.
     */
    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        if (homeWatcher != null) {
            homeWatcher.stopWatch();
        }
        ApplicationUtils.Companion.hideKeyboardFrom(getContext(), this);
        super.onDetachedFromWindow();
    }

    /**
     * Releases what the panel owns: the history subscription, both history databases, the ad, each
     * adapter's speech engine and the three worker threads. The panel can't search or show history
     * after this.
     */
    public void onDestroy() {
        disposable.dispose();
        historySQLiteDatabase.closeDB();
        historyDatabase.closeDB();
        if (adsNative != null) {
            adsNative.removeAds();
        }
        if (exampleAdapter != null) {
            exampleAdapter.shutDownSpeak();
        }
        if (wordAdapter != null) {
            wordAdapter.shutDownSpeak();
        }
        if (hanTuAdapter != null) {
            hanTuAdapter.shutDownSpeak();
        }
        if (grammarAdapter != null) {
            grammarAdapter.shutDownSpeak();
        }
        // Each worker's queue is cleared before quit, so pending jobs are dropped rather than run.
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
            RecyclerView listHistory = historyDialog.findViewById(R.id.list_history);
            listHistory.setAdapter(null);
        }
    }

    @Override
    public void onHidden() {

    }

    /**
     * Every time the hover panel is shown, it checks the clipboard for a query to search.
     */
    @Override
    public void onShown() {
        checkAutoSearchWhenOpen();
    }

    /**
     * The panel itself is the content view placed in the hover window.
     */
    @Override
    public View getView() {
        return this;
    }

    /**
     * Reports fullscreen, so the hover host gives the panel the whole area.
     */
    @Override
    public boolean isFullscreen() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventSettingsHelper event) {
        switch (event.getStateChange()) {
        }
    }

    /**
     * A posted REMOVE_ADS state removes the native ad. Delivery is on the main thread because
     * views are touched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventState state) {
        if (state == EventState.REMOVE_ADS) {
            if (adsNative != null) {
                adsNative.removeAds();
            }
        }
    }

    /**
     * Hides the placeholder and shows only the current tab's list; the other lists keep whatever
     * visibility they had.
     */
    private void hidePlaceHolder() {
        placeHolder.setVisibility(View.GONE);
        switch (tabHost.getCurrentTab()) {
            case TAB_WORD:
                rvWord.setVisibility(View.VISIBLE);
                break;
            case TAB_SVG:
                rvKanji.setVisibility(View.VISIBLE);
                break;
            case TAB_EXAMPLE:
                rvExample.setVisibility(View.VISIBLE);
                break;
            case TAB_GRAMMAR:
                rvGrammar.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Hint state: a static hint image plus the current tab's title and hint text, with that tab's
     * list hidden.
     */
    private void showHintPlaceHolder() {
        placeHolder.setVisibility(View.VISIBLE);
        tvPlaceHolder.setVisibility(VISIBLE);
        tvHolderHint.setVisibility(VISIBLE);
        // Glide is bound to placeHolder, so the load follows that view's lifecycle.
        Glide.with(placeHolder).load(R.drawable.hint).into(ivPlaceHolder);
        switch (tabHost.getCurrentTab()) {
            case TAB_WORD:
                rvWord.setVisibility(View.GONE);
                tvPlaceHolder.setText(getContext().getResources().getString(R.string.tra_cuu_tu_vung));
                tvHolderHint.setText(getContext().getResources().getString(R.string.hint_tu_vung));
                break;
            case TAB_SVG:
                rvKanji.setVisibility(View.GONE);
                tvPlaceHolder.setText(getContext().getResources().getString(R.string.tra_cuu_han_tu));
                tvHolderHint.setText(getContext().getResources().getString(R.string.hint_han_tu));
                break;
            case TAB_EXAMPLE:
                rvExample.setVisibility(View.GONE);
                tvPlaceHolder.setText(getContext().getResources().getString(R.string.tra_cuu_mau_cau));
                tvHolderHint.setText(getContext().getResources().getString(R.string.hint_mau_cau));
                break;
            case TAB_GRAMMAR:
                rvGrammar.setVisibility(View.GONE);
                tvPlaceHolder.setText(getContext().getResources().getString(R.string.tra_cuu_ngu_phap));
                tvHolderHint.setText(getContext().getResources().getString(R.string.hint_ngu_phap));
                break;
        }
        // Asks for trends last, so a trend answer can replace the hint image with tags.
        getTopTrend();
    }

    /**
     * Loading state: an animated GIF through asGif, the hint and trends hidden, and the current
     * tab's list hidden until a callback calls hidePlaceHolder.
     */
    private void showLoadingPlaceHolder() {
        placeHolder.setVisibility(View.VISIBLE);
        ivPlaceHolder.setVisibility(VISIBLE);
        tvPlaceHolder.setVisibility(VISIBLE);
        tvHolderHint.setVisibility(View.GONE);
        tagView.setVisibility(GONE);
        tvTopTrend.setVisibility(GONE);
        Glide.with(placeHolder).asGif().load(R.drawable.loading).into(ivPlaceHolder);
        tvPlaceHolder.setText(getContext().getResources().getString(R.string.searching));
        switch (tabHost.getCurrentTab()) {
            case TAB_WORD:
                rvWord.setVisibility(View.GONE);
                break;
            case TAB_SVG:
                rvKanji.setVisibility(View.GONE);
                break;
            case TAB_EXAMPLE:
                rvExample.setVisibility(View.GONE);
                break;
            case TAB_GRAMMAR:
                rvGrammar.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * No-result state: same layout as loading, but with a static empty image and the no-result
     * text.
     */
    private void showNoResultPlaceHolder() {
        placeHolder.setVisibility(View.VISIBLE);
        ivPlaceHolder.setVisibility(VISIBLE);
        tvPlaceHolder.setVisibility(VISIBLE);
        tvHolderHint.setVisibility(View.GONE);
        tagView.setVisibility(GONE);
        tvTopTrend.setVisibility(GONE);
        Glide.with(placeHolder).load(R.drawable.empty).into(ivPlaceHolder);
        tvPlaceHolder.setText(getContext().getResources().getString(R.string.no_result));
        switch (tabHost.getCurrentTab()) {
            case TAB_WORD:
                rvWord.setVisibility(View.GONE);
                break;
            case TAB_SVG:
                rvKanji.setVisibility(View.GONE);
                break;
            case TAB_EXAMPLE:
                rvExample.setVisibility(View.GONE);
                break;
            case TAB_GRAMMAR:
                rvGrammar.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Dispatches by view id for the four views registered in setupViews.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.quick_iv_pen:
                // Handwriting edits the query without submitting; the text change still runs
                // doSearch. Selected characters are appended to the end of the query.
                BottomSheetHelper.Companion.showHandWriting(getContext(), new HandWriteEventDialogListener() {
                    @Override
                    public void onBackspace() {
                        // Backspace removes the last character and does nothing when the query is
                        // empty.
                        String query = searchView.getQuery().toString();
                        if (!query.isEmpty()) {
                            searchView.setQuery(query.substring(0, query.length() - 1), false);
                        }
                    }

                    @Override
                    public void onSelectWord(String value, int index, String data, String results) {
                        String query = searchView.getQuery().toString();
                        searchView.setQuery(query + value, false);
                    }
                }, null);
                break;
            case R.id.quick_iv_history:
                if (historyDialog != null) {
                    historyDialog.show();
                }
                break;
            case R.id.quick_iv_mic:
                // Without RECORD_AUDIO, an alert is shown whose callback opens this app's details
                // screen in system settings. With the permission, the speech sheet's result is
                // submitted as the query.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    SimpleAlert.Companion.showAlert(getContext(), "",
                            getContext().getString(R.string.allow_audio_recor_permission_first),
                            getContext().getString(R.string.ok),
                            getContext().getString(R.string.cancel),
                            null,
                            new VoidCallback() {
                                @Override
                                public void execute() {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
                                    intent.setData(uri);
                                    // NEW_TASK is required because the activity is started from a
                                    // context that is not an activity; a start failure is
                                    // swallowed.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    try {
                                        getContext().startActivity(intent);
                                    } catch (AndroidRuntimeException e) {
                                    }
                                    // Collapses the hover view so the settings screen isn't
                                    // covered.
                                    ChatHeadService.collapsedHoverView();
                                }
                            }, null, true, true, true);
                    return;
                }
                BottomSheetHelper.Companion.showSpeechDialogOverLay(getContext(), new Function1<String, Unit>() {
                    @Override
                    public Unit invoke(String input) {
                        searchView.setQuery(input, true);
                        return null;
                    }
                });
                break;
            // Hides the dimming view and slides the bottom sheet down; when the animation ends,
            // the drawing canvas is cleared.
            case R.id.black_view:
                blackView.setVisibility(GONE);
                AnimationHelper.Companion.slideDown(layoutBottomSheet, () -> {
                    svgCanvasView.clear();
                    blackView.setVisibility(GONE);
                });
                break;
        }
    }

    /**
     * Both Home presses post COLLAPSE_QUICK_SEARCH on EventBus for whoever hosts the panel.
     */
    @Override
    public void onHomePressed() {
        EventBus.getDefault().post(new EventSettingsHelper(EventSettingsHelper.StateChange.COLLAPSE_QUICK_SEARCH));
    }

    @Override
    public void onHomeLongPressed() {
        EventBus.getDefault().post(new EventSettingsHelper(EventSettingsHelper.StateChange.COLLAPSE_QUICK_SEARCH));
    }

    /**
     * Decides on each show whether clipboard text should be searched automatically, asking once
     * before turning the behaviour on.
     */
    private void checkAutoSearchWhenOpen() {
        if (getContext() == null) return;
        String copyText = StringHelper.Companion.getClipboard(getContext());
        // The clipboard is skipped when it is empty, contains no Chinese, or equals the last saved
        // keyword.
        if (copyText.isEmpty() || !StringHelper.Companion.containChinese(copyText) || copyText.equals(preferenceHelper.getLastKeyWordSearch())) {
            return;
        }
        // While the hint flag is set, the user is asked. allowCallback enables auto search and
        // searches now; turnOffCallback disables it. Both clear the flag, so the question is asked
        // only once.
        if (preferenceHelper.isAutoSearchWhenOpenAppHint()) {
            VoidCallback turnOffCallback = new VoidCallback() {
                @Override
                public void execute() {
                    preferenceHelper.setIsAutoSearchWhenOpenAppHint(false);
                    preferenceHelper.setAutoSearchWhenOpenApp(false);
                }
            };
            VoidCallback allowCallback = new VoidCallback() {
                @Override
                public void execute() {
                    preferenceHelper.setIsAutoSearchWhenOpenAppHint(false);
                    preferenceHelper.setAutoSearchWhenOpenApp(true);
                    searchView.setQuery(copyText, true);
                }
            };
            SimpleAlert.Companion.showAlert(getContext(), getContext().getString(R.string.auto_paste_when_open),
                    getContext().getString(R.string.auto_paste_when_open_desc),
                    getContext().getString(R.string.ok),
                    getContext().getString(R.string.turn_off),
                    turnOffCallback,
                    allowCallback, null, false,
                    true, true);
        } else {
            // Once the question has been answered, later shows search silently, and only if auto
            // search was enabled.
            if (preferenceHelper.isAutoSearchWhenOpenApp()) {
                searchView.setQuery(copyText, true);
            }
        }
    }

    /**
     * Receives trend data from ClientAPI as an Object. The cast, a null list or a failing item all
     * throw inside the try; the catch restores the plain image and hides the trend views.
     */
    private final AnyCallback onGetTopTrends = new AnyCallback() {
        @Override
        public void execute(Object data) {
            try {
                trends = (List<TopTrends>) data;
                // An empty list hides the tags but leaves the trend title and image as they are.
                if (trends.isEmpty()) {
                    tagView.setVisibility(GONE);
                    return;
                }
                List<String> tags = new ArrayList<>();
                for (TopTrends trend : trends) {
                    tags.add(trend.getContent());
                }

                // The image gives way to the trend title and tags only when at least one trend
                // exists.
                ivPlaceHolder.setVisibility(GONE);
                tvTopTrend.setVisibility(VISIBLE);
                tagView.setVisibility(VISIBLE);
                tagView.setTags(tags);
            } catch (Exception e) {
                e.printStackTrace();
                ivPlaceHolder.setVisibility(VISIBLE);
                tvTopTrend.setVisibility(GONE);
                tagView.setVisibility(GONE);
            }
        }
    };
}
