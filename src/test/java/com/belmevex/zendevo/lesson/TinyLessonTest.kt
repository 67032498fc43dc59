/*
 * Robolectric tests of TinyLessonActivity and LessonHistoryActivity. Lessons are opened by name at
 * level 1 through createIntent, and each is awaited until its practice section is visible. The
 * history screen is then built and its rows are read through view bindings. One test takes two
 * lessons and checks their order, selection by long press and deletion through a confirmation
 * dialog. The other recreates the lesson screen while the practice picker is open.
 */
package com.belmevex.zendevo.lesson

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.belmevex.zendevo.ServerAccount.waitUntil
import com.belmevex.zendevo.activity.tiny_lesson.LessonHistoryActivity
import com.belmevex.zendevo.activity.tiny_lesson.TinyLessonActivity
import com.belmevex.zendevo.databinding.ItemLessonHistoryBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Tiny lessons of the stand-in server and the history of those taken. */
@RunWith(RobolectricTestRunner::class)
class TinyLessonTest {
    /**
     * Collects every TextView's text depth-first in child order; views that are neither a TextView
     * nor a ViewGroup add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun take(name: String): TinyLessonActivity {
        val app = RuntimeEnvironment.getApplication()
        val lesson = Robolectric.buildActivity(TinyLessonActivity::class.java, TinyLessonActivity.createIntent(app, name, 1)).setup().get()
        // The content loads asynchronously, and the practice section turning visible is taken as
        // the end of loading.
        waitUntil { lesson.binding.constraintPractice.visibility == View.VISIBLE }
        return lesson
    }

    private fun titles(history: LessonHistoryActivity): List<String> {
        // The list is measured and laid out at 1080 by 20000 pixels so that every row gets a bound
        // holder. At screen height, rows past the bottom would not be bound and the !! below would
        // throw.
        val list = history.binding.recyclerView.apply { measure(1080, 20000); layout(0, 0, 1080, 20000) }
        return (0 until list.adapter!!.itemCount).map {
            ItemLessonHistoryBinding.bind(list.findViewHolderForAdapterPosition(it)!!.itemView).tvLessonTitle.text.toString()
        }
    }

    @Test
    fun aLessonTakenShowsInTheHistoryWhereItIsSelectedAndDeleted() {
        val lesson = take("打招呼")
        assertEquals("打招呼", lesson.binding.tvLessonNamme.text.toString())
        assertEquals("Level 1", lesson.binding.tvLevel.text.toString())
        // containsAll ignores order, so the characters and their pinyin need only appear somewhere
        // among the pager's texts.
        assertTrue(texts(lesson.binding.viewPager).containsAll(listOf("你好", "nǐ hǎo")))
        // The second lesson is taken later, which makes it the newer history entry.
        take("数字")

        val app = RuntimeEnvironment.getApplication()
        val history = Robolectric.buildActivity(LessonHistoryActivity::class.java, LessonHistoryActivity.createIntent(app)).setup().get()
        waitUntil { history.binding.recyclerView.adapter!!.itemCount == 2 }
        // The newest first.
        assertEquals(listOf("数字", "打招呼"), titles(history))

        // A long press selects the lesson; delete asks first.
        history.binding.recyclerView.findViewHolderForAdapterPosition(1)!!.itemView.performLongClick()
        // The long press was on position 1, the older lesson 打招呼, so deleting it leaves only 数字.
        assertEquals(View.VISIBLE, history.binding.bottomDeleteBar.visibility)
        history.binding.btnDelete.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { history.binding.recyclerView.adapter!!.itemCount == 1 }
        assertEquals(listOf("数字"), titles(history))
        // Once the selection is deleted, the delete bar is gone again.
        assertEquals(View.GONE, history.binding.bottomDeleteBar.visibility)
    }

    @Test
    fun aPracticePickerOpenWhenTheScreenIsRecreatedLeavesNoPickThatDoesNothing() {
        val app = RuntimeEnvironment.getApplication()
        // The controller is kept rather than only the activity, because recreate() is called on
        // it.
        val screen = Robolectric.buildActivity(TinyLessonActivity::class.java, TinyLessonActivity.createIntent(app, "打招呼", 1)).setup()
        waitUntil { screen.get().binding.constraintPractice.visibility == View.VISIBLE }
        screen.get().binding.constraintPracticeBtn.performClick()
        waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        // recreate() destroys the activity and builds a new one from its saved state, as a
        // configuration change does. The new instance is the one whose starts are checked.
        val lesson = screen.recreate().get()
        // A picker still shown after the recreation starts the practice: none is left whose button does nothing.
        val left = (ShadowDialog.getLatestDialog() as AlertDialog).takeIf { it.isShowing }
        left?.getButton(DialogInterface.BUTTON_POSITIVE)?.performClick()
        // The test passes either when the recreation dismissed the picker or when the picker's
        // positive button started an activity from the new instance.
        assertTrue(left == null || shadowOf(lesson).nextStartedActivity != null)
    }
}
