/*
 * Builds the intro page shown before one exam skill: it chooses the intro text and animation for
 * the skill, fills a one-row summary table from the skill's parts, wires the start button to a
 * caller-supplied callback, and can play the first part's audio. Data flows one way: applyProps
 * stores the skill and callback, onCreateView inflates the binding, and onViewCreated runs
 * setupView. setupView reads the skill to fill the views, then calls setupTable and, when
 * firstSkill is set, playIntroAudio. The MediaPlayer in mp is shared by playAudio, onPause and
 * onDestroyView, and playAudio releases any earlier player before it creates a new one. The
 * binding lives only from onCreateView to onDestroyView, so view work goes through null-safe
 * binding calls.
 */
package com.belmevex.zendevo.fragment.hsk

import android.graphics.drawable.ColorDrawable
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.belmevex.zendevo.R
import com.belmevex.zendevo.api.Backend
import com.belmevex.zendevo.api.hsk.model.HSKExam
import com.belmevex.zendevo.base.BaseFragment
import com.belmevex.zendevo.databinding.FragmentIntroSkillHskBinding
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.NetworkHelper
import com.belmevex.zendevo.utils.app.AnimationHelper

/**
 * Shows the intro screen for one exam skill. applyProps must run before the view is created,
 * because setupView reads skill only once. firstSkill decides whether the intro audio plays
 * automatically. Its default gives the system a no-argument constructor to rebuild the page,
 * which comes back without skill or callback (DoExamActivity drops it).
 */
class IntroHSKFragment(var firstSkill: Boolean = false) : BaseFragment() {
    /**
     * Holds the inflated layout between onCreateView and onDestroyView and is null outside that
     * span, which is why setupView and setupTable reach it through binding?.
     */
    private var binding: FragmentIntroSkillHskBinding? = null

    /**
     * Run when the start button's press is handled; while it is still null a tap does nothing.
     */
    private var onNextClicked: (() -> Unit)? = null
    /**
     * Its id selects the fixed intro text in setupView, its name selects the text for the other
     * skills, and its parts, time and name feed the summary table.
     */
    private var skill: HSKExam.Skills? = null
    /**
     * The single live player, or null when none is loaded; playAudio replaces it, and onPause and
     * onDestroyView release it.
     */
    private var mp: MediaPlayer? = null

    /**
     * Only stores the values and touches no view. A later call still changes which callback the
     * start button invokes and which skill playIntroAudio reads, because both are looked up at use
     * time, but it does not redraw the text or the table.
     */
    fun applyProps(skill: HSKExam.Skills, onNextClicked: () -> Unit) {
        this.skill = skill
        this.onNextClicked = onNextClicked
    }

    /**
     * Inflates without attaching to the container, because the fragment manager attaches the
     * returned root itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentIntroSkillHskBinding.inflate(inflater, container, false)
        // The !! cannot fail here, since binding was assigned on the line above.
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the view exists, so the text, listeners and table rows are applied to a fully
        // created hierarchy.
        setupView()
    }

    /**
     * Works in three steps: the when block sets the intro text, animation and alignment; the start
     * button gets its listener; then the table is either built or hidden. showTable starts true,
     * and only the branch matched by the literal name "D4" turns it off, so every id-matched skill
     * also shows the table. A null skill gives a null id, which sends it to the else branch.
     */
    private fun setupView() {
        binding?.let { b ->
            var showTable = true
            // Ids 46 through 54 each get a fixed inline string, the same intro_qa animation and
            // start-aligned text, so these branches differ only in their text. All of these ids
            // are at least 46, so setupTable draws them in its compact three-cell layout.
            when(skill?.id) {
                46 -> {
                    b.tvIntroduction.text = "\nTh\u00ed sinh nghe v\u00e0 l\u1eb7p l\u1ea1i c\u00e2u \u0111\u00f3 sau khi nghe.\nH\u00e3y \u0111i\u1ec1u ch\u1ec9nh thi\u1ebft b\u1ecb nghe tr\u01b0\u1edbc, ph\u1ea7n thi s\u1eafp b\u1eaft \u0111\u1ea7u.\n\n\u0110a\u0301nh gia\u0301, cho \u0111i\u00ea\u0309m thi\u0301 sinh d\u01b0\u0323a theo ti\u00eau chi\u0301 d\u01b0\u01a1\u0301i \u0111\u00e2y:\n- Thi sinh se\u0303 \u0111a\u0323t \u0111i\u00ea\u0309m s\u00f4\u0301 cao khi co\u0301 th\u00ea\u0309 nh\u0103\u0301c la\u0323i chi\u0301nh xa\u0301c c\u00e2u v\u01b0\u0300a \u0111\u01b0\u01a1\u0323c nghe.\n- Thi\u0301 sinh se\u0303 \u0111a\u0323t \u0111i\u00ea\u0309m s\u00f4\u0301 trung bi\u0300nh khi kh\u00f4ng th\u00ea\u0309 nh\u0103\u0301c la\u0323i hoa\u0300n chi\u0309nh c\u00e2u v\u01b0\u0300a \u0111\u01b0\u01a1\u0323c nghe.\n- Thi\u0301 sinh se\u0303 \u0111a\u0323t \u0111i\u00ea\u0309m s\u00f4\u0301 th\u00e2\u0301p khi n\u00f4\u0323i dung nh\u0103\u0301c la\u0323i cu\u0309a thi\u0301 sinh i\u0301t li\u00ean quan \u0111\u00ea\u0301n n\u00f4\u0323i dung c\u00e2u v\u01b0\u0300a \u0111\u01b0\u01a1\u0323c nghe.\n"
                    b.lottieAnim.setAnimation(R.raw.intro_qa)
                    b.tvIntroduction.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
                }
                49 -> {
                    b.tvIntroduction.text = "\nTh\u00ed sinh s\u1ebd \u0111\u01b0\u1ee3c nghe l\u1ea7n l\u01b0\u1ee3t 10 c\u00e2u kh\u00e1c nhau v\u00e0 ph\u1ea3i nh\u1eafc l\u1ea1i nh\u1eefng g\u00ec m\u00ecnh nghe \u0111\u01b0\u1ee3c m\u1ed9t c\u00e1ch ch\u00ednh x\u00e1c nh\u1ea5t.\n\n\u0110a\u0301nh gia\u0301, cho \u0111i\u00ea\u0309m thi\u0301 sinh d\u01b0\u0323a theo ti\u00eau chi\u0301 d\u01b0\u01a1\u0301i \u0111\u00e2y:\n- Thi sinh se\u0303 \u0111a\u0323t \u0111i\u00ea\u0309m s\u00f4\u0301 cao khi co\u0301 th\u00ea\u0309 nh\u0103\u0301c la\u0323i chi\u0301nh xa\u0301c c\u00e2u v\u01b0\u0300a \u0111\u01b0\u01a1\u0323c nghe.\n- Thi\u0301 sinh se\u0303 \u0111a\u0323t \u0111i\u00ea\u0309m s\u00f4\u0301 trung bi\u0300nh khi kh\u00f4ng th\u00ea\u0309 nh\u0103\u0301c la\u0323i hoa\u0300n chi\u0309nh c\u00e2u v\u01b0\u0300a \u0111\u01b0\u01a1\u0323c nghe.\n- Thi\u0301 sinh se\u0303 \u0111a\u0323t \u0111i\u00ea\u0309m s\u00f4\u0301 th\u00e2\u0301p khi n\u00f4\u0323i dung nh\u0103\u0301c la\u0323i cu\u0309a thi\u0301 sinh i\u0301t li\u00ean quan \u0111\u00ea\u0301n n\u00f4\u0323i dung c\u00e2u v\u01b0\u0300a \u0111\u01b0\u01a1\u0323c nghe.\n"
                    b.lottieAnim.setAnimation(R.raw.intro_qa)
                    b.tvIntroduction.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
                }
                52 -> {
                    b.tvIntroduction.text = "\nT\u1ed5ng c\u1ed9ng c\u00f3 3 \u0111o\u1ea1n v\u0103n ng\u1eafn, m\u1ed7i \u0111o\u1ea1n k\u00e9o d\u00e0i kho\u1ea3ng 2 ph\u00fat.\nM\u00e1y s\u1ebd \u0111\u1ecdc t\u1eebng \u0111o\u1ea1n v\u0103n m\u1eabu cho b\u1ea1n nghe.\nSau khi h\u1ebft \u0111o\u1ea1n \u0111\u1ecdc m\u1eabu c\u00f3 ti\u1ebfng \u201cTing\u201d th\u00ec b\u1ea1n s\u1ebd b\u1eaft \u0111\u1ea7u n\u00f3i l\u1ea1i n\u1ed9i dung \u0111\u00e3 nghe \u0111\u01b0\u1ee3c\n\n\u0110a\u0301nh gia\u0301, cho \u0111i\u00ea\u0309m thi\u0301 sinh d\u01b0\u0323a theo ti\u00eau chi\u0301 d\u01b0\u01a1\u0301i \u0111\u00e2y:\n- Thi sinh se\u0303 \u0111a\u0323t \u0111i\u00ea\u0309m s\u00f4\u0301 cao khi co\u0301 th\u00ea\u0309 nh\u0103\u0301c la\u0323i chi\u0301nh xa\u0301c c\u00e2u v\u01b0\u0300a \u0111\u01b0\u01a1\u0323c nghe.\n- Thi\u0301 sinh se\u0303 \u0111a\u0323t \u0111i\u00ea\u0309m s\u00f4\u0301 trung bi\u0300nh khi kh\u00f4ng th\u00ea\u0309 nh\u0103\u0301c la\u0323i hoa\u0300n chi\u0309nh c\u00e2u v\u01b0\u0300a \u0111\u01b0\u01a1\u0323c nghe.\n- Thi\u0301 sinh se\u0303 \u0111a\u0323t \u0111i\u00ea\u0309m s\u00f4\u0301 th\u00e2\u0301p khi n\u00f4\u0323i dung nh\u0103\u0301c la\u0323i cu\u0309a thi\u0301 sinh i\u0301t li\u00ean quan \u0111\u00ea\u0301n n\u00f4\u0323i dung c\u00e2u v\u01b0\u0300a \u0111\u01b0\u01a1\u0323c nghe.\n"
                    b.lottieAnim.setAnimation(R.raw.intro_qa)
                    b.tvIntroduction.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
                }
                47 -> {
                    b.tvIntroduction.text = "\nTh\u00ed sinh tr\u1ea3 l\u1eddi c\u00e2u h\u1ecfi sau khi nghe \u0111o\u1ea1n ghi \u00e2m.\n\n\u0110a\u0301nh gia\u0301, cho \u0111i\u00ea\u0309m thi\u0301 sinh d\u01b0\u0323a theo ti\u00eau chi\u0301 d\u01b0\u01a1\u0301i \u0111\u00e2y:\n- Thi sinh se\u0303 \u0111a\u0323t \u0111i\u00ea\u0309m s\u00f4\u0301 cao khi co\u0301 th\u00ea\u0309 tra\u0309 l\u01a1\u0300i c\u00e2u ho\u0309i chi\u0301nh xa\u0301c, su\u0301c ti\u0301ch.\n- Thi\u0301 sinh se\u0303 \u0111a\u0323t \u0111i\u00ea\u0309m s\u00f4\u0301 trung bi\u0300nh khi co\u0301 th\u00ea\u0309 tra\u0309 l\u01a1\u0300i c\u00e2u ho\u0309i chi\u0301nh xa\u0301c nh\u01b0ng bi\u0323 ng\u0103\u0301t qua\u0303ng, l\u0103\u0323p la\u0323i ho\u0103\u0323c sai ng\u01b0\u0303 pha\u0301p.\n- Thi\u0301 sinh se\u0303 \u0111a\u0323t \u0111i\u00ea\u0309m s\u00f4\u0301 th\u00e2\u0301p khi n\u00f4\u0323i dung tra\u0309 l\u01a1\u0300i kh\u00f4ng ro\u0303 ra\u0300ng, kh\u00f4ng \u0111u\u0301ng tro\u0323ng t\u00e2m.\n"
                    b.lottieAnim.setAnimation(R.raw.intro_qa)
                    b.tvIntroduction.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
                }
                50 -> {
                    b.tvIntroduction.text = "\n\u0110\u1ec1 thi g\u1ed3m 2 b\u1ee9c tranh. C\u00e1c b\u1ea1n d\u1ef1a v\u00e0o h\u00ecnh \u1ea3nh v\u00e0 tr\u00ed t\u01b0\u1edfng t\u01b0\u1ee3ng \u0111\u1ec3 s\u00e1ng t\u1ea1o m\u1ed9t c\u00e2u chuy\u1ec7n li\u00ean quan \u0111\u1ebfn n\u1ed9i dung c\u1ee7a b\u1ee9c tranh \u0111\u00f3.\n\n\u0110a\u0301nh gia\u0301, cho \u0111i\u00ea\u0309m thi\u0301 sinh d\u01b0\u0323a theo ti\u00eau chi\u0301 d\u01b0\u01a1\u0301i \u0111\u00e2y:\n- Thi sinh se\u0303 \u0111a\u0323t \u0111i\u00ea\u0309m s\u00f4\u0301 cao khi co\u0301 th\u00ea\u0309 di\u00ea\u0303n \u0111a\u0323t l\u01b0u loa\u0301t, ma\u0323ch la\u0323c, ng\u0103\u0301t nghi\u0309 h\u01a1\u0323p ly\u0301, i\u0301t tru\u0300ng l\u0103\u0323p t\u01b0\u0300 va\u0300 n\u00f4\u0323i dung pha\u0309i phu\u0300 h\u01a1\u0323p, li\u00ean quan t\u01a1\u0301i b\u01b0\u0301c tranh.\n- Thi\u0301 sinh se\u0303 \u0111a\u0323t \u0111i\u00ea\u0309m s\u00f4\u0301 trung bi\u0300nh khi c\u00e2u tra\u0309 l\u01a1\u0300i v\u00ea\u0300 c\u01a1 ba\u0309n li\u00ean quan t\u01a1\u0301i b\u01b0\u0301c tranh. Khi tra\u0309 l\u01a1\u0300i co\u0300n m\u0103\u0301c l\u00f4\u0303i ng\u01b0\u0303 pha\u0301p, \u00e2\u0301p u\u0301ng, tru\u0300ng l\u0103\u0323p c\u00e2u t\u01b0\u0300.\n- Thi\u0301 sinh se\u0303 \u0111a\u0323t \u0111i\u00ea\u0309m s\u00f4\u0301 th\u00e2\u0301p khi n\u00f4\u0323i dung kh\u00f4ng li\u00ean quan \u0111\u00ea\u0301n b\u01b0\u0301c tranh. Ca\u0301c y\u0301 di\u00ea\u0303n \u0111a\u0323t co\u0300n ha\u0323n ch\u00ea\u0301, r\u01a1\u0300i ra\u0323c, kh\u00f4ng ma\u0323ch la\u0323c, logic.\n"
                    b.lottieAnim.setAnimation(R.raw.intro_qa)
                    b.tvIntroduction.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
                }
                53 -> {
                    b.tvIntroduction.text = "\nT\u1ed5ng c\u1ed9ng c\u00f3 3 \u0111o\u1ea1n v\u0103n ng\u1eafn, m\u1ed7i \u0111o\u1ea1n k\u00e9o d\u00e0i kho\u1ea3ng 2 ph\u00fat.\nM\u00e1y s\u1ebd \u0111\u1ecdc t\u1eebng \u0111o\u1ea1n v\u0103n m\u1eabu cho b\u1ea1n nghe.\nSau khi h\u1ebft \u0111o\u1ea1n \u0111\u1ecdc m\u1eabu c\u00f3 ti\u1ebfng \u201cTing\u201d th\u00ec b\u1ea1n s\u1ebd b\u1eaft \u0111\u1ea7u n\u00f3i l\u1ea1i n\u1ed9i dung \u0111\u00e3 nghe \u0111\u01b0\u1ee3c\n\n\u0110a\u0301nh gia\u0301, cho \u0111i\u00ea\u0309m thi\u0301 sinh d\u01b0\u0323a theo ti\u00eau chi\u0301 d\u01b0\u01a1\u0301i \u0111\u00e2y:\n- Thi sinh se\u0303 \u0111a\u0323t \u0111i\u00ea\u0309m s\u00f4\u0301 cao khi \u0111o\u0323c to ro\u0303 ra\u0300ng, l\u01b0u loa\u0301t kh\u00f4ng v\u00e2\u0301p va\u0300 kh\u00f4ng \u0111o\u0323c sai thanh \u0111i\u00ea\u0323u.\n- Thi\u0301 sinh se\u0303 \u0111a\u0323t \u0111i\u00ea\u0309m s\u00f4\u0301 trung bi\u0300nh khi \u0111o\u0323c co\u0300n v\u00e2\u0301p, kh\u00f4ng \u0111u\u0301ng thanh \u0111i\u00ea\u0323u, ng\u0103\u0301t nghi\u0309 kh\u00f4ng \u0111u\u0301ng ch\u00f4\u0303.\n- Thi\u0301 sinh se\u0303 \u0111a\u0323t \u0111i\u00ea\u0309m s\u00f4\u0301 th\u00e2\u0301p khi kh\u00f4ng \u0111o\u0323c h\u00ea\u0301t ba\u0300i thi, ng\u0103\u0301c ng\u01b0\u0301, v\u00e2\u0301p nhi\u00ea\u0300u, \u0111o\u0323c sai thanh \u0111i\u00ea\u0323u, ng\u0103\u0301t nghi\u0309 kh\u00f4ng \u0111u\u0301ng ch\u00f4\u0303.\n"
                    b.lottieAnim.setAnimation(R.raw.intro_qa)
                    b.tvIntroduction.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
                }
                48 -> {
                    b.tvIntroduction.text = "\nTh\u00ed sinh tr\u1ea3 l\u1eddi c\u00e2u h\u1ecfi tr\u00ean gi\u1ea5y k\u00e8m pinyin.\n\n\u0110a\u0301nh gia\u0301, cho \u0111i\u00ea\u0309m thi\u0301 sinh d\u01b0\u0323a theo ti\u00eau chi\u0301 d\u01b0\u01a1\u0301i \u0111\u00e2y:\n- Ph\u00e2\u0300n thi chu\u0309 y\u00ea\u0301u ki\u00ea\u0309m tra kha\u0309 n\u0103ng di\u00ea\u0303n \u0111a\u0323t \u0111oa\u0323n v\u0103n, vi\u0300 v\u00e2\u0323y ph\u00e2\u0300n tra\u0309 l\u01a1\u0300i c\u00e2\u0300n pha\u0309i co\u0301 i\u0301t nh\u00e2\u0301t n\u0103m c\u00e2u va\u0300 xoay quanh chu\u0309 \u0111\u00ea\u0300 c\u00e2u ho\u0309i.\n- Thi sinh se\u0303 \u0111a\u0323t \u0111i\u00ea\u0309m s\u00f4\u0301 cao khi co\u0301 th\u00ea\u0309 tra\u0309 l\u01a1\u0300i c\u00e2u ho\u0309i v\u01a1\u0301i n\u00f4\u0323i dung phong phu\u0301, di\u00ea\u0303n \u0111a\u0323t l\u01b0u loa\u0301t, i\u0301t ng\u0103\u0301t qua\u0303ng, l\u0103\u0323p la\u0323i, sai ng\u01b0\u0303 pha\u0301p.\n- Thi\u0301 sinh se\u0303 \u0111a\u0323t \u0111i\u00ea\u0309m s\u00f4\u0301 trung bi\u0300nh khi co\u0301 th\u00ea\u0309 tra\u0309 l\u01a1\u0300i c\u00e2u ho\u0309i nh\u01b0ng l\u01b0\u01a1\u0323ng th\u00f4ng tin kha\u0301 i\u0301t, ng\u0103\u0301t qua\u0303ng, l\u0103\u0323p la\u0323i, sai ng\u01b0\u0303 pha\u0301p kha\u0301 nhi\u00ea\u0300u.\n- Thi\u0301 sinh se\u0303 \u0111a\u0323t \u0111i\u00ea\u0309m s\u00f4\u0301 th\u00e2\u0301p khi n\u00f4\u0323i dung tra\u0309 l\u01a1\u0300i kh\u00f4ng li\u00ean quan t\u01a1\u0301i c\u00e2u ho\u0309i, l\u01b0\u01a1\u0323ng th\u00f4ng tin r\u00e2\u0301t i\u0301t.\n- Thi\u0301 sinh kh\u00f4ng tra\u0309 l\u01a1\u0300i, xem nh\u01b0 kh\u00f4ng \u0111i\u00ea\u0309m.\n"
                    b.lottieAnim.setAnimation(R.raw.intro_qa)
                    b.tvIntroduction.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
                }
                51 -> {
                    b.tvIntroduction.text = "\nPh\u1ea7n n\u00e0y c\u00f3 2 c\u00e2u h\u1ecfi l\u00e0 c\u00e2u 13 v\u00e0 c\u00e2u 14. M\u1ed9t quan \u0111i\u1ec3m n\u00e0o \u0111\u00f3 \u0111\u01b0\u1ee3c \u0111\u01b0a ra v\u00e0 b\u1ea1n c\u1ea7n \u0111\u00e1nh gi\u00e1, \u0111\u01b0a ra nh\u1eadn \u0111\u1ecbnh v\u00e0 gi\u1ea3i th\u00edch.\n\n\u0110a\u0301nh gia\u0301, cho \u0111i\u00ea\u0309m thi\u0301 sinh d\u01b0\u0323a theo ti\u00eau chi\u0301 d\u01b0\u01a1\u0301i \u0111\u00e2y:\n- Thi sinh se\u0303 \u0111a\u0323t \u0111i\u00ea\u0309m s\u00f4\u0301 cao khi \u0111\u01b0a ra \u0111a\u0301p a\u0301n \u0111u\u0301ng, n\u00f4\u0323i dung phong phu\u0301, di\u00ea\u0303n \u0111a\u0323t l\u01b0u loa\u0301t, i\u0301t khi ng\u0103\u0301c ng\u01b0\u0301, l\u0103\u0323p la\u0323i va\u0300 i\u0301t l\u00f4\u0303i ng\u01b0\u0303 pha\u0301p.\n- Thi\u0301 sinh se\u0303 \u0111a\u0323t \u0111i\u00ea\u0309m s\u00f4\u0301 trung bi\u0300nh khi \u0111\u01b0a ra c\u00e2u tra\u0309 l\u01a1\u0300i phu\u0300 h\u01a1\u0323p tuy nhi\u00ean l\u01b0\u01a1\u0323ng th\u00f4ng tin i\u0301t, co\u0300n ng\u0103\u0301c ng\u01b0\u0301, l\u0103\u0323p la\u0323i va\u0300 l\u00f4\u0303i ng\u01b0\u0303 pha\u0301p kha\u0301 nhi\u00ea\u0300u.\n- Thi\u0301 sinh se\u0303 \u0111a\u0323t \u0111i\u00ea\u0309m s\u00f4\u0301 th\u00e2\u0301p khi n\u00f4\u0323i dung c\u00e2u tra\u0309 l\u01a1\u0300i la\u0323c \u0111\u00ea\u0300, th\u00f4ng tin kh\u00f4ng li\u00ean quan t\u01a1\u0301i c\u00e2u ho\u0309i.\n"
                    b.lottieAnim.setAnimation(R.raw.intro_qa)
                    b.tvIntroduction.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
                }
                54 -> {
                    b.tvIntroduction.text = "\nThi sinh d\u1ef1a v\u00e0o c\u00e2u h\u1ecfi \u0111\u1ec3 tr\u1ea3 l\u1eddi.\n\n\u0110a\u0301nh gia\u0301, cho \u0111i\u00ea\u0309m thi\u0301 sinh d\u01b0\u0323a theo ti\u00eau chi\u0301 d\u01b0\u01a1\u0301i \u0111\u00e2y:\n- Thi sinh se\u0303 \u0111a\u0323t \u0111i\u00ea\u0309m s\u00f4\u0301 cao khi n\u00f4\u0323i dung tra\u0309 l\u01a1\u0300i phong phu\u0301, di\u00ea\u0303n \u0111a\u0323t l\u01b0u loa\u0301t, i\u0301t khi ng\u0103\u0301c ng\u01b0\u0301, l\u0103\u0323p la\u0323i va\u0300 i\u0301t l\u00f4\u0303i ng\u01b0\u0303 pha\u0301p.\n- Thi\u0301 sinh se\u0303 \u0111a\u0323t \u0111i\u00ea\u0309m s\u00f4\u0301 trung bi\u0300nh khi tra\u0309 l\u01a1\u0300i \u0111u\u0301ng c\u00e2u ho\u0309i, tuy nhi\u00ean th\u00f4ng tin i\u0301t, nhi\u00ea\u0300u l\u00f4\u0303i ng\u01b0\u0303 pha\u0301p nhi\u00ea\u0300u ng\u0103\u0301c ng\u01b0\u0303 va\u0300 l\u0103\u0323p la\u0323i.\n- Thi\u0301 sinh se\u0303 \u0111a\u0323t \u0111i\u00ea\u0309m s\u00f4\u0301 th\u00e2\u0301p khi n\u00f4\u0323i dung tra\u0309 l\u01a1\u0300i la\u0323c \u0111\u00ea\u0300, th\u00f4ng tin i\u0301t ho\u0103\u0323c kh\u00f4ng li\u00ean quan t\u01a1\u0301i c\u00e2u ho\u0309i.\n"
                    b.lottieAnim.setAnimation(R.raw.intro_qa)
                    b.tvIntroduction.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
                }
                else -> {
                    // Other skills are recognised by their name
                    when(skill?.name) {
                        "\u9605\u8bfb" -> {
                            // The reading and writing branches take their text from string
                            // resources and keep the layout's own alignment. A name that matches
                            // none of the three literals sets nothing, so the text and animation
                            // stay as the layout defines them.
                            b.tvIntroduction.text = getString(R.string.introduction_skill_reading)
                            b.lottieAnim.setAnimation(R.raw.intro_read)
                        }

                        "\u4e66\u5199" -> {
                            b.tvIntroduction.text = getString(R.string.introduction_skill_writing)
                            b.lottieAnim.setAnimation(R.raw.intro_pencil)
                        }

                        "D4" -> {
                            // The only inline text in the name-matched group, shown start-aligned
                            // with the reading animation.
                            b.tvIntroduction.text = "Ph\u1ea7n 1:\n- Th\u01b0\u1eddng khuy\u1ebft v\u1eadn m\u1eabu, thanh m\u1eabu v\u00e0 c\u1ea3 hai.\n- H\u1ecdc t\u00edch l\u0169y t\u1eeb v\u1ef1ng.\n- D\u1ef1a v\u00e0o ph\u00e1n \u0111o\u00e1n ch\u1eef, g\u1ed1c t\u1eeb quen thu\u1ed9c.\n\nPh\u1ea7n 2:\n- D\u1ef1a v\u00e0o nh\u1eefng th\u00f4ng tin c\u1ee7a c\u00e2u \u0111\u01b0a ra ph\u00e1n \u0111o\u00e1n, suy lu\u1eadn.\n- D\u1ef1a v\u00e0o ch\u1ee9c n\u0103ng t\u1eeb \u0111\u1ec3 ph\u00e1n \u0111o\u00e1n.\n\nPh\u1ea7n 3:\n- Ch\u1ecdn v\u1ecb tr\u00ed \u0111\u00fang v\u1edbi t\u1eeb c\u1ee7a t\u1eeb/c\u1ee5m t\u1eeb trong ngo\u1eb7c \u0111\u1ec3 ho\u00e0n th\u00e0nh c\u00e1c c\u00e2u.\n- Ch\u00fa \u00fd c\u00e1c c\u1ee5m c\u1ed1 \u0111\u1ecbnh, ch\u1ee9c n\u0103ng ng\u1eef ph\u00e1p c\u1ee7a t\u1eeb \u0111\u1ec3 \u0111\u01b0a ra ph\u00e1n \u0111o\u00e1n.\n\nPh\u1ea7n 4:\n- D\u1ef1a v\u00e0o c\u00e1c th\u00f4ng tin gi\u1eefa c\u00e2u tr\u01b0\u1edbc c\u00e2u sau, t\u1eeb t\u00ednh c\u1ee7a t\u1eeb ... \u0111\u1ec3 ch\u1ecdn t\u1eeb \u0111i\u1ec1n v\u00e0o ch\u1ed7 tr\u1ed1ng.\n\nPh\u1ea7n 5:\n- \u0110\u1ecdc l\u01b0\u1edbt c\u00e1c c\u00e2u h\u1ecfi v\u00e0 \u0111\u00e1p \u00e1n \u0111\u1ec3 t\u00ecm keyword.\n- S\u1eed d\u1ee5ng ph\u01b0\u01a1ng ph\u00e1p lo\u1ea1i tr\u1eeb."
                            b.tvIntroduction.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
                            b.lottieAnim.setAnimation(R.raw.intro_read)
                            // Clearing the flag makes the step below hide tableIntro and skip
                            // setupTable entirely.
                            showTable = false
                        }
                    }
                }
                    
            }
            // The tap does not call onNextClicked itself. It hands a VoidCallback and the factor
            // 0.96f to AnimationHelper.scaleAnimation, and onNextClicked is read only when that
            // callback's execute runs.
            b.tvStart.setOnClickListener {
                AnimationHelper.scaleAnimation(it, object : VoidCallback {
                    override fun execute() {
                        onNextClicked?.invoke()
                    }
                }, 0.96f)
            }
            // setupTable only appends rows to tableIntro. Each onCreateView inflates a fresh
            // layout, so rows do not pile up when the view is recreated.
            if(showTable){
                setupTable()
                b.tableIntro.visibility = View.VISIBLE
            } else {
                b.tableIntro.visibility = View.GONE
            }
            // Audio starts on its own only on the page flagged firstSkill; on any other page,
            // playIntroAudio, which is public, has to be called for the audio to play.
            if(firstSkill) playIntroAudio()
        }
    }

    /**
     * Takes the audio path of the skill's first part, appends it to a fixed base address, passes
     * the result through Backend.url and plays it. Nothing plays when the skill, its parts or the
     * path is null, when the path is empty, or when it equals the literal "0".
     */
    fun playIntroAudio(){
        val attachment = skill?.parts?.first()?.attachmentAudio
        attachment?.let { attachmentPath ->
            if(attachmentPath.isNotEmpty() && attachmentPath != "0") {
                playAudio(Backend.url("https://data.dictionary.example$attachmentPath"))
            }
        }
    }

    /**
     * Builds one TableRow and appends it to tableIntro. For ids of 46 and up the row has three
     * cells weighted 5, 4 and 5: name, total question count and time. Below 46 it has six cells
     * weighted 1.5, 3.5, 2, 2, 1.5 and 3.5: name, a nested table of part names, the total count, a
     * nested table of per-part counts, the time, and a nested table of per-part scores. Both
     * layouts add up to a weight of 14, so their columns span the same total width.
     */
    private fun setupTable() {
        // With no skill, no row is added; setupView still makes tableIntro visible afterwards, so
        // only the layout's own content shows.
        if(skill == null) return
        // context is null once the fragment is detached, and then no row is built.
        context?.let { context ->
            val row = TableRow(context).apply {
                // The outer row gets dividers between its cells, so the columns are separated by
                // lines of the black text color.
                addDivider(this)
            }
            // SKILL
            if (skill!!.id!! >= 46) {
                addTextView(row, skill!!.name, 5f)
                // Sums amount over every part; for example, parts with amounts 10 and 5 show a
                // total of 15.
                var amount = 0
                skill!!.parts.onEach {
                    amount += it.amount
                }
                addTextView(row, "$amount", 4f)
                // The time gets a trailing apostrophe, so a time of 25 is shown as 25'.
                addTextView(row, "${skill!!.time}'", 5f)
            } else {
                // Here a null name becomes an empty string, while the compact branch passes the
                // name on unchanged; addTextView accepts null as well.
                addTextView(row,skill!!.name ?: "", 1.5f)
                // QUESTION
                val tbQuestions = TableLayout(context).apply {
                    addTableLayoutParams(this, 3.5f)
                    addDivider(this)
                }
                // AMOUNT QUESTIONS
                val tbAmountQuestions = TableLayout(context).apply {
                    addDivider(this)
                    addTableLayoutParams(this, 2f)
                }
                // SCORES
                val tbScores = TableLayout(context).apply {
                    addDivider(this)
                    addTableLayoutParams(this, 3.5f)
                }
                var amountQuestionsSkill = 0
                // One pass over the parts both totals the question count and adds one row to each
                // nested table, in part order.
                skill!!.parts.onEach {
                    amountQuestionsSkill += it.amount
                    val scorePerQuestion = it.point
                    // A part's score is its per-question point times its amount; for example, a
                    // point of 2.5 with an amount of 8 gives 20.
                    val scorePart = scorePerQuestion * it.amount
                    val rowQuestion = TableRow(context).apply {
                        addDivider(this)
                        addTextView(this, it.name)
                    }
                    tbQuestions.addView(rowQuestion)
                    val rowAmountQuestions = TableRow(context).apply {
                        addDivider(this)
                        addTextView(this, "${it.amount}")
                    }
                    tbAmountQuestions.addView(rowAmountQuestions)
                    val rowScores = TableRow(context).apply {
                        addDivider(this)
                        // The points label is joined into the format string, and %.1f then prints
                        // the score with one decimal, so the example above shows as 20.0 followed
                        // by the label.
                        addTextView(this, String.format("%.1f ${getString(R.string.points)}", scorePart))
                    }
                    tbScores.addView(rowScores)
                }
                // The order of these addView calls sets the column order, which has to match the
                // order of the header columns in the layout.
                row.addView(tbQuestions)
                addTextView(row, "$amountQuestionsSkill", 2f)
                row.addView(tbAmountQuestions)
                addTextView(row, "${skill!!.time}'", 1.5f)
                row.addView(tbScores)
            }
            // If the view has already been destroyed, binding is null and the row is dropped.
            binding?.tableIntro?.addView(row)
        }
    }

    /**
     * Adds a centered 12sp cell in the default gray color, padded on all sides by the R.dimen.dp4
     * size, and sized by the given weight. The cell uses rowTable's context, so it takes the same
     * theme as its parent. A null text leaves the cell empty.
     */
    private fun addTextView(
        rowTable: ViewGroup,
        text: String?,
        weightSum: Float = 1f,
        textColorRes: Int = R.color.colorTextGray
    ) {
        rowTable.context?.let { context ->
            val textView = TextView(context).apply {
                gravity = Gravity.CENTER
                // The weightSum argument is passed on as this cell's layout weight inside the row.
                addTableLayoutParams(this, weightSum)
                setText(text)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                // The padding is read in pixels from a dimension resource, so it scales with
                // screen density the same way the layout does.
                val padding = resources.getDimensionPixelSize(R.dimen.dp4)
                setPadding(padding, padding, padding, padding)
                setTextColor(
                    ContextCompat.getColor(
                        context,
                        textColorRes
                    )
                )
            }
            rowTable.addView(textView)
        }
    }

    /**
     * A width of 0 plus a weight makes the row share out its width by weight; for example, a cell
     * weighted 5 in a row whose weights total 14 gets 5/14 of it. A height that matches the parent
     * gives every cell in a row the same height.
     */
    private fun addTableLayoutParams(view: View, weightSum: Float = 1f) {
        val params = TableRow.LayoutParams(
            0,
            ViewGroup.LayoutParams.MATCH_PARENT,
            weightSum
        )
        view.layoutParams = params
    }

    /**
     * Turns on dividers between children, drawn as a solid color. It is used on the outer row, on
     * every nested table and on every inner row, so columns and stacked part rows are all split by
     * the same color.
     */
    private fun addDivider(linearLayout: LinearLayout, resColor: Int = R.color.colorTextBlack) {
        linearLayout.context?.let { context ->
            linearLayout.apply {
                showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
                dividerDrawable = ColorDrawable(
                    ContextCompat.getColor(
                        context,
                        resColor
                    )
                )
            }
        }
    }

    /**
     * Plays a remote URL and keeps at most one player in mp, releasing any earlier one first. With
     * no network or an empty URL it does nothing. Preparation runs asynchronously, and the
     * prepared listener starts playback only when isSafe() allows it. An exception thrown during
     * setup is caught and playback does not start.
     */
    fun playAudio(audioUrl: String) {
        if (NetworkHelper.isInternet(context) && audioUrl.isNotEmpty()) {
            try {
                if (mp != null) {
                    // stop, reset and release run in that order, so the old player's resources are
                    // freed before the new one is created.
                    mp!!.stop()
                    mp!!.reset()
                    mp!!.release()
                    mp = null
                }
                mp = MediaPlayer()
                mp!!.setDataSource(audioUrl)
                // The listener starts mp rather than the player passed in, and only when isSafe()
                // returns true, so playback is skipped when the page is no longer in a usable
                // state.
                mp!!.setOnPreparedListener { mediaPlayer: MediaPlayer? ->
                    if (isSafe()) {
                        mp?.start()
                    }
                }
                // Audio attributes replace stream types from API 21 onward; older versions fall
                // back to the music stream.
                if (Build.VERSION.SDK_INT >= 21) {
                    mp!!.setAudioAttributes(
                        AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build()
                    )
                } else {
                    mp!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
                }
                // prepareAsync returns at once, so buffering the network stream does not block the
                // main thread; start happens in the prepared listener.
                mp!!.prepareAsync()
            } catch (e: Exception) {

            }
        }
    }

    /**
     * Releases the player while it is playing, so the audio does not continue after the page is
     * paused.
     */
    override fun onPause() {
        super.onPause()
        if (mp?.isPlaying == true) {
            mp?.stop()
            mp?.release()
            mp = null
        }
    }

    /**
     * Frees any remaining player and drops the binding, so the destroyed view hierarchy is not
     * kept alive; setupTable then has nothing to add rows to.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mp?.release()
        mp = null
        binding = null
    }
}
