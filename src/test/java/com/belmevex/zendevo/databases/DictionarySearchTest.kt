/*
 * Opens the English dictionary database copied from target/dictionaries, with the zhuyin database
 * from assets beside it. It checks the database's helpers: words found by characters, pinyin and
 * meaning, with zhuyin and measure word. It also checks a character's strokes and components, an
 * example sentence, and grammar looked up by Chinese and by Latin text.
 */
package com.belmevex.zendevo.databases

import com.belmevex.zendevo.databases.dictionary.DictionaryDatabase
import com.belmevex.zendevo.databases.zhuyin.ZhuYinDatabase
import com.belmevex.zendevo.utils.app.GlobalHelper
import java.io.File
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Search of the shipped English dictionary (built by build/data.py) through its helpers. */
@RunWith(RobolectricTestRunner::class)
class DictionarySearchTest {
    private lateinit var db: DictionaryDatabase

    @Before
    fun setUp() {
        val context = RuntimeEnvironment.getApplication()
        // Both files must sit at the app's database paths before initDB; overwrite gives every
        // test a fresh copy.
        val file = context.getDatabasePath(GlobalHelper.DB_NAME_EN)
        file.parentFile?.mkdirs()
        File("target/dictionaries/cnen.db").copyTo(file, overwrite = true)
        // The zhuyin database is copied byte for byte from assets, so the zhuyin assertions have
        // their file in place.
        context.assets.open(ZhuYinDatabase.DB_NAME).use { input ->
            context.getDatabasePath(ZhuYinDatabase.DB_NAME).outputStream().use { input.copyTo(it) }
        }
        // Called in every setUp before initDB, which then opens the copy just made.
        DictionaryDatabase.clearAll()
        db = DictionaryDatabase.initDB(context, GlobalHelper.DB_NAME_EN)
    }

    @Test
    fun wordsByChinesePinyinAndMeaning() {
        val helper = db.getWordHelper
        // In these MATCH patterns, ^ anchors to the start of the column and * is a prefix match,
        // so '^学*' can return several words. LIMIT 0, 25 takes the first 25.
        val byChinese = helper.getWordsByQuery("SELECT * FROM cnvi WHERE cnvi MATCH '^学*' LIMIT 0, 25").map { it.word }
        assertTrue(byChinese.containsAll(listOf("学生", "学习", "学校")))
        val byPinyin = helper.getWordsByQuery("SELECT * FROM cnvi WHERE phonetic MATCH '^xuesheng*' LIMIT 0, 25")
        assertEquals(listOf("学生"), byPinyin.map { it.word })
        // Looks a word up by its meaning; first() takes the top hit, which must carry the short
        // meaning, zhuyin and measure word checked below.
        val byMeaning = helper.getWordContentObservable("cnvi", "teacher").blockingFirst().first()
        assertEquals("老师", byMeaning.word)
        assertEquals("teacher", byMeaning.getShortMeanLimit())
        assertEquals("ㄌㄠˇㄕ", byMeaning.zhuyin)
        // A one-character headword has its zhuyin too.
        assertEquals("ㄌㄧˇ", helper.getWordsByQuery("SELECT * FROM cnvi WHERE word = '李'").single().zhuyin)
        assertEquals("位", byMeaning.measureWord?.measure)
    }

    @Test
    fun characterExampleAndGrammar() {
        // Both count and the strokes JSON array give 6 for this character. detail_2 may be null,
        // hence the ?. before comp.
        val svg = db.getSvgHelper.getSVGByWord("好").single()
        assertEquals(6, svg.count)
        assertEquals(6, JSONArray(svg.strokes).length())
        assertEquals(listOf("女", "子"), svg.detail_2?.comp)

        val example = db.getExampleHelper.getExampleObservable("e_cnvi", "学生").blockingFirst().single()
        assertEquals("I am a student.", example.mean)

        val grammar = db.getGrammarHelper.getGrammarByChineseObservable("不", 0, 20).blockingFirst().single()
        assertEquals("Negation with 不", grammar.use)
        assertEquals("我<em>不</em>喝茶。", grammar.listExample.first().example)
        assertTrue(db.getGrammarHelper.getGrammarByLatinObservable("Negation", 0, 20).blockingFirst().isNotEmpty())
    }
}
