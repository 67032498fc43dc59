/*
 * Robolectric tests of CategoryActivity, the notebook list, together with its search screen. Rows
 * are seeded straight into the category table, and a list is opened for a given TYPE_KEY. The
 * tests drive it with tap(), long presses and answer() on its dialogs, and read it back through
 * names() and row(). names() lays out the RecyclerView at a fixed pixel size, so row() only finds
 * rows that names() (or another layout) has just created. Every controller built goes into
 * `screens` and is destroyed in reverse order before the history is put back.
 */
package com.belmevex.zendevo.notebook

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.drawnAtPhoneSize
import com.belmevex.zendevo.activity.notebook.CategoryActivity
import com.belmevex.zendevo.activity.notebook.EntryActivity
import com.belmevex.zendevo.activity.notebook.SearchCategoryActivity
import com.belmevex.zendevo.databases.history_database.model.Category
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.dictionary.NewProcess
import com.belmevex.zendevo.fragment.dialog.PremiumBSDF
import com.belmevex.zendevo.api.ServerSupport
import com.belmevex.zendevo.view.dialog.LoginDialog
import com.belmevex.zendevo.utils_helper.async.ImportNotebookService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import dialog.NotebookFilterDialog
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The notebook list (CategoryActivity) and its search (SearchCategoryActivity). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
class NotebookListTest {
    /**
     * Getters, so each use reads the current application and the database instance it owns.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Reached through the current database instance, so it reads the rows this test owns.
     */
    private val categories get() = HistorySQLiteDatabase.getInstance(app).handleCategory

    @get:Rule
    val newProcess = NewProcess()

    /**
     * setAside runs before each test and putBack after the screens are destroyed.
     */
    private val history = OwnHistory()
    /**
     * Every controller a test builds, in the order built.
     */
    private val screens = mutableListOf<ActivityController<*>>()

    @Before
    fun ownHistory() {
        history.setAside()
        // The flag is set on the class rather than on an instance, so a value left by an earlier
        // test is cleared.
        ImportNotebookService.isRunning = false
    }

    @After
    fun closeScreens() {
        // The newest screen is closed first, such as a search opened over the list.
        screens.reversed().forEach { it.pause().stop().destroy() }
        history.putBack()
    }

    /**
     * Writes the row directly with the current time, skipping the app's name checks.
     */
    private fun store(name: String, entries: String, type: Int) {
        HistorySQLiteDatabase.getInstance(app).write()
            .insert("category", null, Category(name, System.currentTimeMillis(), entries, type = type).toContentValue())
    }

    private fun notebooks(type: Int): CategoryActivity =
        Robolectric.buildActivity(CategoryActivity::class.java, Intent(app, CategoryActivity::class.java).putExtra("TYPE_KEY", type))
            .setup().also { screens.add(it) }.get()

    /**
     * Lays the list out at 1080 by 1800 pixels so its rows are created without a window. Only rows
     * that fit that height are returned.
     */
    private fun names(list: RecyclerView): List<String> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1800)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_name).text.toString() }
    }

    /**
     * Only looks among the currently laid-out children. first() throws when no row has that name.
     */
    private fun row(list: RecyclerView, name: String): View =
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tv_name).text == name }

    /** Past the safe-click interval and the press animation. */
    private fun tap(view: View) {
        // Idles a second on each side of the click so it falls outside the safe-click interval and
        // any animation it starts finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** Types [text] into the open name dialog and confirms it (or only confirms it). */
    private fun answer(text: String?) {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Depth-first search of the view tree for the first EditText; null if there is none.
        fun input(v: View): EditText? = v as? EditText ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { input(g.getChildAt(it)) } }
        // With null nothing is typed, which suits confirmation dialogs such as delete.
        text?.let { input(dialog.window!!.decorView)!!.setText(it) }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun aUsersNotebooksAreListedCreatedRenamedDeletedAndSearched() {
        // Travel refers to one entry and Food to none.
        store("Travel", "[{\"id\":1,\"type\":\"w\"}]", 0)
        store("Food", "[]", 0)
        val screen = notebooks(0)
        val list = screen.findViewById<RecyclerView>(R.id.rv_category)
        eventually { names(list).toSet() == setOf("Travel", "Food") }
        // Type 0 is titled "My notebooks".
        assertEquals("My notebooks", screen.findViewById<TextView>(R.id.tv_title).text.toString())

        // Opens the name dialog that answer() fills.
        tap(screen.findViewById(R.id.create_container_layout))
        answer("Verbs")
        eventually { names(list).toSet() == setOf("Travel", "Food", "Verbs") }

        // A long press selects the notebook; the bar offers rename and delete.
        row(list, "Food").performLongClick()
        // Gives the selection bar half a second to appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.edit_layout).visibility)
        tap(screen.findViewById(R.id.edit_layout))
        answer("Snacks")
        eventually { names(list).toSet() == setOf("Travel", "Snacks", "Verbs") }

        row(list, "Travel").performLongClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        tap(screen.findViewById(R.id.remove_layout))
        // Confirms the delete without typing anything.
        answer(null)
        eventually { names(list).toSet() == setOf("Snacks", "Verbs") }
        // Checks the stored rows too, not only what the list shows.
        assertEquals(listOf("Snacks", "Verbs"), categories.getAllCategorySync(0).map { it.name }.sorted())

        // A notebook opens its words.
        tap(row(list, "Verbs"))
        // The tap opens the notebook's words in EntryActivity.
        assertEquals(EntryActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)

        tap(screen.findViewById(R.id.btn_search))
        // The search screen is only recorded here, then built by hand from this intent.
        val intent = shadowOf(screen).nextStartedActivity
        assertEquals(SearchCategoryActivity::class.java.name, intent.component!!.className)
        val search = Robolectric.buildActivity(SearchCategoryActivity::class.java, intent).setup().also { screens.add(it) }.get()
        // "snack" should match only "Snacks".
        search.findViewById<SearchView>(R.id.search_view).setQuery("snack", false)
        var results: RecyclerView? = null
        eventually {
            // The results fragment may attach later, so the RecyclerView, the first child of that
            // fragment's root, is looked up anew each round.
            results = search.supportFragmentManager.fragments.firstNotNullOfOrNull { it.view as? ViewGroup }?.getChildAt(0) as? RecyclerView
            results?.let { names(it) } == listOf("Snacks")
        }

        // Select all, then delete: every notebook goes.
        row(list, "Verbs").performLongClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        tap(screen.findViewById(R.id.tv_select))
        tap(screen.findViewById(R.id.remove_layout))
        answer(null)
        // With every notebook gone the list is hidden as well as empty.
        eventually { categories.getAllCategorySync(0).isEmpty() && list.visibility == View.GONE }
    }

    @Test
    fun notebooksUncheckedByLeavingTheSelectionAreNotDeletedWithALaterOne() {
        store("Travel", "[]", 0)
        store("Food", "[]", 0)
        store("Verbs", "[]", 0)
        val screen = notebooks(0)
        val list = screen.findViewById<RecyclerView>(R.id.rv_category)
        eventually { names(list).toSet() == setOf("Travel", "Food", "Verbs") }
        // Food and Travel are checked; a long press leaves the selection and unchecks them both.
        row(list, "Food").performLongClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        tap(row(list, "Travel"))
        // A long press while selecting leaves the selection, per the comment above.
        row(list, "Food").performLongClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // Only Verbs is checked now, and only Verbs goes.
        row(list, "Verbs").performLongClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        tap(screen.findViewById(R.id.remove_layout))
        answer(null)
        // Waits on the list; the database is checked after.
        eventually { "Verbs" !in names(list) }
        assertEquals(listOf("Food", "Travel"), categories.getAllCategorySync(0).map { it.name }.sorted())
        // The shown list must match the stored rows.
        assertEquals(setOf("Travel", "Food"), names(list).toSet())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aRefusedNameIsToldAndNoNotebookMade() {
        val screen = notebooks(0)
        val root = screen.window.decorView
        assertTrue(drawnAtPhoneSize(root, R.id.create_container_layout))
        tap(screen.findViewById(R.id.create_container_layout))
        // The name holds "TOCFL", which the app refuses.
        answer("TOCFL band A")
        eventually { screen.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text == app.getString(R.string.note_book_invalid_name) }
        drawnAtPhoneSize(root, root)
        // 360 by 720 dp at xxhdpi (3 px per dp) is 1080 by 2160 px. The picture is written under
        // target/ and is not asserted on.
        val shot = Bitmap.createBitmap(1080, 2160, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
        File("target/notebook-name-refused.png").outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // No category row was stored for the refused name.
        assertTrue(categories.getAllCategorySync(0).isEmpty())
    }

    @Test
    fun theSortSheetsChosenOrderReadsOnItsOwnFill() {
        val screen = notebooks(0)
        tap(screen.findViewById(R.id.btn_filter))
        // single() fails if the sheet is missing or shown twice.
        val sheet = screen.supportFragmentManager.fragments.filterIsInstance<NotebookFilterDialog>().single().requireDialog()
        val (chosen, other) = listOf(R.id.tv_first_option, R.id.tv_second_option).map { sheet.findViewById<TextView>(it)!! }
        // Reads the solid colour of each option's GradientDrawable background.
        val fill = { v: TextView -> (v.background as GradientDrawable).color!!.defaultColor }
        // The two options must differ in fill, so the chosen one stands out.
        assertTrue(fill(chosen) != fill(other))
        // The chosen option's text must reach a contrast ratio of at least 4.5 against its own
        // fill.
        assertTrue(ColorUtils.calculateContrast(chosen.currentTextColor, fill(chosen)) >= 4.5)
    }

    @Test
    fun syncAsksASignedOutUserToSignInAndOffersAFreeUserPremium() {
        // Built before any sign-in.
        val signedOut = notebooks(0)
        tap(signedOut.findViewById(R.id.sync_date_layout))
        eventually { signedOut.supportFragmentManager.fragments.any { it is LoginDialog } }

        // A new screen is built after sign-in and tapped there.
        ServerSupport.signUpAndIn(app)
        val free = notebooks(0)
        tap(free.findViewById(R.id.sync_date_layout))
        // A signed-in user who is not premium is offered PremiumBSDF.
        eventually { free.supportFragmentManager.fragments.any { it is PremiumBSDF } }
    }

    @Test
    fun aNewUsersListHoldsTheOfferedNotebooksTheyDownloadOnTheirFirstOpeningAndAdvancedOnesAskAFreeUserForPremium() {
        // Type 3 is the list that holds the offered notebooks.
        val suggested = notebooks(3)
        val list = suggested.findViewById<RecyclerView>(R.id.rv_category)
        // The first load inserts the offered notebooks (the notebook tab was never opened).
        eventually { "Vocabulary HSK1" in names(list) }
        // Each level's name reads clearly on its white card (HSK 3 and 4, 7-9, TOCFL 3 and 4 among them).
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 6000)
        for (name in listOf("HSK3", "HSK4", "HSK7-9", "TOCFL 3", "TOCFL 4"))
            // Each name's text colour must reach a 4.5 contrast ratio against white. The failing
            // name is the assertion's message.
            assertTrue(name, ColorUtils.calculateContrast(row(list, "Vocabulary $name").findViewById<TextView>(R.id.tv_name).currentTextColor, Color.WHITE) >= 4.5)
        assertEquals(View.VISIBLE, row(list, "Vocabulary HSK1").findViewById<View>(R.id.tv_tag).visibility)
        tap(row(list, "Vocabulary HSK1"))
        // Services started by the app are recorded on its shadow; the tap should start
        // ImportNotebookService.
        eventually { shadowOf(app).nextStartedService?.component?.className == ImportNotebookService::class.java.name }

        // Type 2 lists the advanced notebooks.
        val advanced = notebooks(2)
        val cards = advanced.findViewById<RecyclerView>(R.id.rv_category)
        eventually { names(cards).isNotEmpty() }
        // No sign-in was made in this test, so the first advanced notebook asks for premium.
        tap(row(cards, names(cards).first()))
        eventually { advanced.supportFragmentManager.fragments.any { it is PremiumBSDF } }
    }
}
