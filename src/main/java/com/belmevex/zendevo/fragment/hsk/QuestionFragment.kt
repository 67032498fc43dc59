/*
 * Displays a single exam question and collects or reviews its answer. It picks a layout for the
 * answer choices, adds a list of child answers when the question has children, and offers speech
 * recording for types above 200 or a typed draft for writing questions. When the host activity is
 * ExplainHSKExamActivity it instead shows explanations, correct answers and other users' answers.
 * attachProps and onNextQuestionCallback must be set before the view is created, because
 * onViewCreated builds the coroutine scope, word helper and view model and then runs initUI, which
 * reads them. initUI sets isAlive last, and setupView waits for that flag before calling
 * checkAnswers. Pause, destroy and view destruction stop media and recognition, cancel both scopes
 * and drop the binding.
 */
package com.belmevex.zendevo.fragment.hsk

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.speech.SpeechRecognizer
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.hsk.ExplainHSKExamActivity
import com.belmevex.zendevo.adapter.hsk_exam.HSKAnswerAdapter
import com.belmevex.zendevo.adapter.hsk_exam.HSKMiniAnswerAdapter
import com.belmevex.zendevo.api.hsk.model.HSKExam
import com.belmevex.zendevo.base.BaseFragment
import com.belmevex.zendevo.custom.CustomRecognitionListener
import com.belmevex.zendevo.databases.dictionary.DictionaryDatabase
import com.belmevex.zendevo.databases.dictionary.utils.GetWordHelper
import com.belmevex.zendevo.databinding.FragmentHskQuestionBinding
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.utils.app.BottomSheetHelper
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.viewmodel.HSKViewModel
import com.ibm.icu.text.NumberFormat
import java.util.Locale
import java.util.regex.Matcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Also acts as the touch listener for the drag handle that resizes the split between the question
 * content and the child answer list.
 */
class QuestionFragment : BaseFragment(), View.OnTouchListener {

    /**
     * Countdown tied to a recording session; updateStopMic cancels it and clears it to null.
     */
    var timer : CountDownTimer? = null
    var timeRecording = 0
    /**
     * Set by attachProps and read by initUI; speech results and writing-field edits write
     * userAnswer back into it.
     */
    internal var question: HSKExam.Questions? = null
    private var parts : HSKExam.Parts? = null
    private var skills: HSKExam.Skills? = null
    private var indexQuestion : Int = 0

    private var hskAnswerAdapter : HSKAnswerAdapter?= null
    var hskMiniAnswerAdapter : HSKMiniAnswerAdapter?= null

    var getWordHelper: GetWordHelper? = null
    var hskViewModel : HSKViewModel?= null
    /**
     * Passed by value into the adapters and the question view when initUI runs, so it must be
     * assigned before the view is created to reach them.
     */
    var onNextQuestionCallback : (()-> Unit)?= null
    var customRecognitionListener: CustomRecognitionListener? = null
    var speechRecognizer: SpeechRecognizer? = null
    var binding : FragmentHskQuestionBinding?= null
    /**
     * Records whether the first ACTION_DOWN on the drag handle has already rewired the
     * constraints, so the rewiring happens only once per initUI.
     */
    private var isApplyConstraint : Boolean = false
    /**
     * Lower bound for the drag handle's bottom margin; on the first drag it is replaced by the
     * child list's height.
     */
    private var minOffsetSplit : Int = 500
    /**
     * Height from preferences, falling back to 1000 in initUI; used for the 20% upper limit on
     * dragging.
     */
    private var screenHeight: Int = 0

    /**
     * IO scope created in onViewCreated and handed to the adapters, translation lookup and word
     * analytics; it is cancelled in onDestroy.
     */
    private var scope : CoroutineScope?= null
    /**
     * Holds only the wait-then-checkAnswers job from setupView; it is replaced on each call.
     */
    private var secondScope : CoroutineScope?= null

    /**
     * Gate between initUI and setupView; it becomes true only after initUI has run with a non-null
     * binding, and onDestroy resets it.
     */
    private var isAlive : Boolean = false
    var examId: Int = -1
    /**
     * Stores the question context; it needs no view, but initUI only sees these values if this
     * runs before onViewCreated.
     */
    fun attachProps(examId: Int, skills: HSKExam.Skills, parts: HSKExam.Parts, questions: HSKExam.Questions, indexQuestion: Int) {
        this.question = questions
        this.parts = parts
        this.skills = skills
        this.indexQuestion = indexQuestion
        this.examId = examId
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentHskQuestionBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * Cancelling the previous scope first keeps repeated calls from stacking several waiting jobs.
     * The callback runs straight away, but only when skills, parts and question are all non-null;
     * otherwise the function returns early, while the launched job still waits for isAlive.
     */
    fun setupView(onSetupCallback: (Int, HSKExam.Skills, HSKExam.Parts, HSKExam.Questions) -> Unit) {
        secondScope?.cancel()
        secondScope = CoroutineScope(Dispatchers.IO)
        secondScope?.launch secondScope@{
            // wait until initUI has finished
            while (!isAlive) delay(200L)
            // checkAnswers touches views, so it is moved to the main thread.
            withContext(Dispatchers.Main) {
                checkAnswers()
            }
        }

        // A local copy so the callback receives the index as it was when setupView was called.
        val indexQuestion = indexQuestion
        onSetupCallback.invoke(
            indexQuestion,
            skills ?: return,
            parts ?: return,
            question ?: return
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Created before super and initUI so that initUI can pass a live scope to the adapters; if
        // it were null, the whole question setup would be skipped.
        scope = CoroutineScope(Dispatchers.IO)
        super.onViewCreated(view, savedInstanceState)
        getWordHelper = context?.let { DictionaryDatabase(it, GlobalHelper.getDbName(pref?.dbLanguage)).getWordHelper }
        // The view model is scoped to this fragment, so each question page gets its own instance.
        hskViewModel = ViewModelProvider(this)[HSKViewModel::class.java]
        initUI()
    }

    /**
     * Pauses question and mini-list media and stops an active recognition before the fragment
     * leaves the foreground.
     */
    override fun onPause() {
        pauseCallback()
        if(customRecognitionListener?.isListening == true)
            speechRecognizer?.stopListening()
        binding?.questionHSKView?.pauseView(true)
        super.onPause()
    }

    private fun initUI() {
        binding?.apply {
            isApplyConstraint = false
            screenHeight = pref?.screenHeight?: 1000
            val type = question?.type?: 0
            // Result mode depends only on the host activity's class; it switches many branches
            // below from answering to reviewing.
            val isResultMode = activity is ExplainHSKExamActivity

            viewDivider.visibility = if (question?.children.isNullOrEmpty()) View.GONE else View.VISIBLE
            // A local snapshot of the nullable property, so the null check below lets it be passed
            // as non-null.
            val scope = scope
            imgDrag.setOnTouchListener(this@QuestionFragment)
            imgDrag.visibility = if (question?.children.isNullOrEmpty()) View.GONE else View.VISIBLE
            question?.let { question ->
                if (scope == null || context == null) return@let

                // Only questions with two or more choices, other than type 176, get this list. For
                // example, 2 answers give a 2-column grid, and 4 answers whose first item has no
                // content, text or image give a 3-column grid. Any other case gives a vertical
                // list.
                if (question.answers.size > 1 && type != 176) {
                    var isGridLayout = false
                    val layoutManager: RecyclerView.LayoutManager =
                        when {
                            question.answers.size == 2 -> {
                                isGridLayout = true
                                GridLayoutManager(context, 2)
                            }
                            question.answers.isNotEmpty() && question.answers.first().content.isNullOrEmpty()
                                && question.answers.first().textAnswer.isNullOrEmpty()
                                && question.answers.first().attachmentImage.isNullOrEmpty() -> {
                                GridLayoutManager(context, 3).also {
                                    isGridLayout = true
                                }
                            }
                            else -> LinearLayoutManager(context)
                        }
                    rvAnswer.layoutManager = layoutManager
                    rvAnswer.applyProps(NoNestedScrolling)
                    hskAnswerAdapter = HSKAnswerAdapter(
                        context ?: return@let,
                        scope,
                        type,
                        question,
                        isGridLayout,
                        onNextQuestionCallback
                    )
                    rvAnswer.adapter = hskAnswerAdapter
                    rvAnswer.replaceData(question.answers)
                }

                // For type 174, the content scroll view gets height 0 with its bottom tied to the
                // footer's top plus dp8, and the question view and lnQuestion fill their parent.
                // The scroll view therefore takes whatever space the header and footer leave.
                if(type == 174) {
                    questionHSKView.useHeader(lnHeader)
                    questionHSKView.useFooter(lnFooter)

                    val constraintSet = ConstraintSet()
                    constraintSet.clone(constraintContent)
                    constraintSet.clear(svContent.id, ConstraintSet.BOTTOM)
                    constraintSet.constrainHeight(svContent.id, 0)
                    questionHSKView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                    lnQuestion.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                    constraintSet.connect(
                        svContent.id, ConstraintSet.BOTTOM,
                        lnFooter.id, ConstraintSet.TOP, resources.getDimension(R.dimen.dp8).toInt()
                    )
                    constraintSet.applyTo(constraintContent)
                }
                questionHSKView.setupQuestion(question, indexQuestion, parts, isResultMode)
                if(onNextQuestionCallback != null) questionHSKView.setOnNextQuestions(onNextQuestionCallback ?: return@let)

                // Questions with children show a child answer list below the content, with the
                // content capped at half the screen height (2000 px gives 1000).
                if (!question.children.isNullOrEmpty()) {
                    val constraintSet = ConstraintSet()
                    constraintSet.clone(constraintContent)
                    constraintSet.constrainMaxHeight(svContent.id, (pref?.screenHeight?:0) * 5 / 10)
                    constraintSet.applyTo(constraintContent)
                    // The child count comes from the image group when that is non-empty; otherwise
                    // it is the number of question segments in the content when the content
                    // contains the {{CAU_HOI}} marker, and 0 otherwise.
                    val numQuestion = if(question.getImageGroup().isNotEmpty()) question.getImageGroup().size
                    else question.content?.let { content ->
                        if(content.contains("{{CAU_HOI}}")) StringHelper.textContentToArrQuestion(StringHelper.getFuriganaTextFromHtml(question.content ?: return@let 0)).size
                        else 0
                    }?: 0

                    hskMiniAnswerAdapter = HSKMiniAnswerAdapter(
                        context ?: return@let,
                        scope,
                        numQuestion,
                        indexQuestion,
                        onNextQuestionCallback
                    )

                    if (isResultMode) hskMiniAnswerAdapter?.positionFocus = -1

                    // A question with an attachment audio other than empty or "0" starts with the
                    // mini adapter's isAlive turned off.
                    if(question.attachmentAudio.isNullOrEmpty().not() && question.attachmentAudio != "0") {
                        hskMiniAnswerAdapter?.isAlive = false
                    }
                    hskMiniAnswerAdapter?.setOnRequestAudio(QuestionViewPauser(this@apply))

                    // When the question view asks to play audio, the mini adapter's isAlive is
                    // turned off.
                    questionHSKView.setOnRequestAudio {
                        hskMiniAnswerAdapter?.isAlive = false
                    }

                    rvMultipleAnswer.visibility = View.VISIBLE
                    rvMultipleAnswer.apply {
                        adapter = hskMiniAnswerAdapter
                        layoutManager = SpeedLayoutManager(this@QuestionFragment.context ?: return@let, 70f)
                        replaceData(question.children)
                        // The callbacks receive the recycler view itself, so that next-question
                        // requests from the adapter and multi-choice clicks from the question view
                        // can act on this list.
                        applyProps { recyclerView ->
                            hskMiniAnswerAdapter?.setOnRequestNextQuestion(MiniAnswerScrollCallback(recyclerView, this@QuestionFragment))
                            questionHSKView.setOnMultiChoiceClicked(MiniAnswerInputCallback(isResultMode, this@QuestionFragment, question, recyclerView))
                        }
                    }
                } else {
                    rvMultipleAnswer.visibility = View.GONE
                }

                // Types above 200 are spoken answers. Their content is capped at 60% of the screen
                // height (2000 px gives 1200), and the mic controls are hidden in result mode.
                if(type > 200) {
                    rippleSpeech.visibility = if (isResultMode) View.GONE else View.VISIBLE
                    tvMicDesc.visibility = if (isResultMode) View.GONE else View.VISIBLE
                    microDivider.visibility = if (isResultMode) View.GONE else View.VISIBLE

                    val constraintSet = ConstraintSet()
                    constraintSet.clone(constraintContent)
                    constraintSet.constrainMaxHeight(svContent.id, (pref?.screenHeight?:0) * 6 / 10)
                    constraintSet.applyTo(constraintContent)
                    if(isResultMode) {
                        viewDivider.visibility = View.VISIBLE
                        val userAnswer = question.userAnswer
                        val answerContent = question.userAnswer
                        // A null or empty stored answer shows the underlined "no answer" text
                        // instead of a score.
                        if(answerContent.isNullOrEmpty()) {
                            var answer = "<u><small>${getString(R.string.no_answer)}</small></u>"
                            tvMicAnswer.text = StringHelper.formatSpanned(answer)
                        } else {
                            // For type 201, the answer is scored position by position against the
                            // content after removing "。" and trimming. User characters beyond the
                            // target length are dropped, and missing ones count as wrong.
                            if (type == 201) {
                                val targetString = question.content?.replace("。", "")?.trim() ?: ""
                                val userAnswerLocal = userAnswer?.replace("。", "")?.trim() ?: ""
                                var correctWord = 0

                                // Initialize the result string to accumulate formatted characters
                                var formattedAnswer = ""

                                for (i in userAnswerLocal.indices) {
                                    val char = userAnswerLocal[i]
                                    val correctChar = if (i < targetString.length) {
                                        if (char == targetString[i]) {
                                            // Correct character, append to result with green color
                                            correctWord++
                                            "<font color='#4CAF50'>$char</font>"
                                        } else {
                                            // Incorrect character, append to result with red color
                                            "<font color='#F44336'>$char</font>"
                                        }
                                    } else ""

                                    formattedAnswer += correctChar
                                }

                                // Integer percentage of target characters matched. For example,
                                // target 你好吗 and answer 你们吗 match 2 of 3 characters, giving 200/3
                                // = 66, which falls in the 61 to 80 band. An empty target gives 0.
                                val percentage = if (targetString.isEmpty()) 0 else (correctWord * 100) / targetString.length
                                var quote = "\uD83D\uDD25"
                                // Picks one of five strings by 20-point band; 100, or any value
                                // outside 0 to 99, keeps the initial string.
                                when(percentage) {
                                    in (0 until 21) -> quote = "\uD83E\uDD21"
                                    in (21 until 41) -> quote = "\uD83E\uDD76"
                                    in (41 until 61) -> quote = "\uD83D\uDE22"
                                    in (61 until 81) -> quote = "\uD83D\uDE24"
                                    in (81 until 100) -> quote = "\uD83E\uDD70"
                                }
                                val percentageString  = "$quote <u><small>${getString(R.string.correct)}</small></u>: <b>$percentage%</b>"
                                var answer = """<u><small>${getString(R.string.your_answer)}</small></u>:<br><big>$formattedAnswer</big><br><br>$percentageString"""
                                tvMicAnswer.text = StringHelper.formatSpanned(answer)
                            }
                            else question.userAnswer?.let { updateUserHSKKAnswer(it) }
                        }
                    }
                    else {
                        // Shows an existing non-empty answer before a new recording replaces it.
                        question.userAnswer?.let { if(it.isEmpty()) null else it }?.let { updateUserHSKKAnswer(it) }
                        // A new listener and recognizer are built on every initUI; onDestroy
                        // destroys the recognizer.
                        customRecognitionListener = CustomRecognitionListener(requireContext())
                        customRecognitionListener?.onRms = RippleRestarter(this@apply)
                        customRecognitionListener?.onErrorCallBack = MicPermissionCallback(context ?: return@let, this@QuestionFragment)
                        customRecognitionListener?.onReadyFoSpeechCallBack = QuestionFragmentStartRecording(this@apply, this@QuestionFragment)

                        // Each recognized text has its digits converted, is shown, is stored as
                        // the question's answer, and then resets the mic UI and timer.
                        customRecognitionListener?.onTextResult = { text->
                            val textResult = convertNumberChinese(text, question.content ?: "")
                            updateUserHSKKAnswer(textResult)
                            question.userAnswer = textResult
                            updateStopMic()
                        }
                        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context)
                        speechRecognizer?.setRecognitionListener(customRecognitionListener)

                        imgMic.setOnClickListener { context?.let { ctx -> AnimationHelper.scaleAnimation(it, SpeechToggleCallback(this@QuestionFragment, ctx), 0.96f) } }
                    }
                    // The draft field is shown only outside result mode, and only for type 203 or
                    // for type 202 when the skill's rankId is 33.
                    val visibility = if (type!= 203 && ( type != 202 || skills?.rankId != 33)) false else if (isResultMode) false else true
                    edtMicDraf.visibility = if (visibility) View.VISIBLE else View.GONE
                    microView.visibility = View.VISIBLE
                } else {
                    microView.visibility = View.GONE
                    // A writing question (no answer choices, no children) is answered in the draft field.
                    val isWriting = question.answers.isNullOrEmpty() && question.children.isNullOrEmpty() && !isResultMode
                    edtMicDraf.visibility = if (isWriting) View.VISIBLE else View.GONE
                    if (isWriting) {
                        edtMicDraf.setText(question.userAnswer)
                        edtMicDraf.doAfterTextChanged { question.userAnswer = it?.toString()?.trim() }
                    }
                }

                // Review mode builds the explanation area from the explanation, the answer
                // analysis, an optional translation and the correct answers.
                if(isResultMode) {
                    val marginLeft = resources.getDimension(R.dimen.dp8).toInt()

                    // The analysis is appended with newlines turned into <br>. A separating <br>
                    // is added only when the explanation does not already end with a closing tag.
                    var explain = question.explain?: ""
                    val analysticAnswer = question.analysticAnswer(requireContext())
                    if(analysticAnswer.isNullOrEmpty().not())
                        explain = if(explain.isEmpty()) analysticAnswer.replace("\n", "<br>")
                        else explain + (if(Regex("</.+?>$").containsMatchIn(explain)) "" else "<br>") + analysticAnswer.replace("\n", "<br>")
                    // Formatting to Spanned and back to String keeps the text but drops its spans,
                    // so drawTextExplain receives plain text here.
                    explain = StringHelper.formatSpanned(explain).toString().trim()
                    explain = Regex("^(.*)(\\n*?)$").replace(explain, "$1")
                    if(explain.isNotEmpty()) drawTextExplain(explain)

                    // Premium profiles get an automatic translation for questions without
                    // children; the callback adds it as another explanation block.
                    if(pref?.profile?.isSuperr == true && question.children.isNullOrEmpty()) {
                        question.getTranslationExplain(scope, pref?.dbLanguage?: "en") { translation->
                            val autoTrans = "<u><b>" + getString(R.string.auto_trans) + "</b></u>:<br>" + translation
                            drawTextExplain(StringHelper.formatSpanned(autoTrans))
                        }
                    }

                    // Types 106 and 176 also list their correct answers under the explanation.
                    if(type == 106 || type == 176) {
                        drawAnswerOfQuestion(question, lnExplain, marginLeft)
                    }

                    // Only free-form questions (no choices and no children) observe other users'
                    // answers, tied to the view's lifecycle.
                    if(question.answers?.isNullOrEmpty() == true && question.children?.isNullOrEmpty() == true) {
                        hskViewModel?.getHskUserAnswerLiveData()?.observe(viewLifecycleOwner, Observer(OtherUsersAnswerCallback(this@apply)))
                    }
                }
            }

            // Outside the question block, so it is set even when question, scope or context is
            // null, but only when binding exists.
            isAlive = true
        }
    }

    // Converts Arabic digits to Chinese numerals unless the question itself contains digits
    private fun convertNumberChinese(text: String, content: String): String {
        // The ICU locale with numbers=hans formats integers as simplified Chinese numerals, so 3
        // becomes 三.
        val hansFormat = NumberFormat.getInstance(Locale("C@numbers=hans"))
        val regex = "\\d+".toPattern()
        val matcher: Matcher = regex.matcher(text)

        // If the question content has any digit, the spoken text is kept unchanged so that digits
        // compare as digits.
        val textResult: String = if(regex.matcher(content).find()) text
        else {
            val buffer = StringBuffer()
            while (matcher.find()) {
                val englishNumber = matcher.group()
                val chineseNumber = hansFormat.format(englishNumber.toInt())
                // quoteReplacement is needed because appendReplacement treats $ and \ in the
                // replacement specially.
                matcher.appendReplacement(buffer, Matcher.quoteReplacement(chineseNumber))
            }
            matcher.appendTail(buffer)
            buffer.toString()
        }

        return textResult
    }

    /**
     * Returns the mic button and its label to the idle state and stops the countdown; it is also
     * reachable by other classes in the module.
     */
    internal fun updateStopMic() {
        binding?.apply {
            imgMic.setImageResource(R.drawable.ic_mic)
            tvMicDesc.text = getString(R.string.start_record_audio)
        }

        timer?.cancel()
        timer = null
    }

    /**
     * Replaces, rather than appends to, the answer text under the mic.
     */
    private fun updateUserHSKKAnswer(text : String) {
        val answer = "<u><small>${getString(R.string.your_answer)}</small></u>:<br><big>${text}</big>"
        binding?.tvMicAnswer?.text = StringHelper.formatSpanned(answer)
    }

    /**
     * Each call adds a new selectable TextView to lnExplain. Non-premium profiles see the upgrade
     * message instead of the explanation. Nothing is added when context is null.
     */
    private fun drawTextExplain(explain: CharSequence) {
        val marginLeft = context?.resources?.getDimension(R.dimen.dp8)?.toInt()?: return
        val tvExplain =  TextView(context).apply {
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams = params
            setPadding(marginLeft, marginLeft, marginLeft, 0)
            setTextIsSelectable(true)

            text = if(pref?.profile?.isSuperr == true) explain
            else StringHelper.formatSpanned(getString(R.string.update_premium_to_see_explain))
        }

        binding?.lnExplain?.addView(tvExplain)
    }

    /**
     * Builds one tab-indented line per answer, using textAnswer or else content and skipping
     * answers where both are empty. With no lines it draws nothing.
     */
    private fun drawAnswerOfQuestion(question: HSKExam.Questions?, linearLayout: LinearLayout?, marginLeft: Int = 0) {
        var results = ""
        question?.answers?.forEach { result->
            var value = result.textAnswer?: ""
            if(value.isEmpty()) value = result.content ?: ""
            if(value.length > 0) {
                if(value.isNotEmpty()) results+="\t"+ value +"\n"
            }
        }
        if(results.isEmpty()) return
        // The header and answers form text like "header\n\tA\n\tB"; the next step removes the
        // trailing newline left by the last answer.
        results =  context?.getString(R.string.correct_answer) + "\n" + results
        results = results.removeRange(results.length.dec(), results.length)

        var tvResults : TextView = TextView(context)
        var layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.topMargin = resources.getDimension(R.dimen.dp16).toInt()
        layoutParams.leftMargin = marginLeft
        tvResults.let {
            it.layoutParams = layoutParams
            it.setTextIsSelectable(true)
            it.setTypeface(null, Typeface.BOLD)
            it.text = results
        }
        linearLayout?.addView(tvResults)
        // Word analytics run on the question content plus the answer text.
        drawAnalyticsWord(question?.content + results, linearLayout, marginLeft)
    }

    /**
     * Runs addAnalyticsWords on the IO scope, so it does nothing before onViewCreated or after
     * onDestroy has cancelled the scope.
     */
    private fun drawAnalyticsWord(query: String, viewParent : LinearLayout?, paddingSize : Int = 0) {
        scope?.launch scope@{
            addAnalyticsWords(query, paddingSize, viewParent)
        }
    }

    /**
     * Cancelling scope also stops any job still waiting in setupView, and resetting isAlive keeps
     * a later setupView from proceeding before initUI runs again.
     */
    override fun onDestroy() {
        scope?.cancel()
        secondScope?.cancel()
        hskMiniAnswerAdapter?.releaseMedia()
        isAlive = false
        speechRecognizer?.destroy()
        super.onDestroy()
    }

    /**
     * Also called from onPause; pauses both the question view and the child list media.
     */
    fun pauseCallback() {
        binding?.questionHSKView?.pauseView()
        hskMiniAnswerAdapter?.pauseMedia()
    }

    // Dragging imgDrag resizes the split between the question content and the child answer list
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        v ?: return false
        // Stops parent views, such as the scroll view, from taking over the gesture while the
        // handle is dragged.
        v.parent.requestDisallowInterceptTouchEvent(true)
        event ?: return false
        val eventY = event.rawY
        binding?.apply {
            if(v != imgDrag) return false
            when(event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // On the first press, the handle is anchored to the container's bottom with a
                    // margin equal to the child list's current height, and its top constraint is
                    // cleared. The content view is stretched down to the divider, so later moves
                    // only change the handle's bottom margin.
                    if(!isApplyConstraint) {
                        val constraintSet = ConstraintSet()
                        constraintSet.clone(constraintContent)
                        constraintSet.connect(
                            imgDrag.id,
                            ConstraintSet.BOTTOM,
                            constraintContent.id,
                            ConstraintSet.BOTTOM,
                            rvMultipleAnswer.height
                        )
                        minOffsetSplit = rvMultipleAnswer.height
                        constraintSet.clear(imgDrag.id, ConstraintSet.TOP)
                        constraintSet.connect(svContent.id, ConstraintSet.BOTTOM, viewDivider.id, ConstraintSet.TOP)
                        constraintSet.constrainHeight(svContent.id, 0)
                        constraintSet.constrainWidth(svContent.id, 0)
                        constraintSet.applyTo(constraintContent)
                        isApplyConstraint = true
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    val viewDragLayoutParam = v.layoutParams
                    if (viewDragLayoutParam is ConstraintLayout.LayoutParams) {
                        // The offset is the finger's distance from the bottom of the screen. For
                        // example, a screen height of 2000 and rawY of 1200 give 800.
                        val offsetY = ((pref?.screenHeight?: constraintContent.measuredHeight) - eventY).toInt()
                        // Clamps between the child list's starting height and a point 20% of the
                        // screen below the container's top. With a container of 1800 and a screen
                        // of 2000, offset 300 clamps to the minimum, offset 1900 clamps to 1400,
                        // and offset 800 is applied as is.
                        if (offsetY <= minOffsetSplit) {
                            viewDragLayoutParam.bottomMargin = minOffsetSplit
                            return false
                        } else if (constraintContent.measuredHeight - offsetY <= screenHeight * 2 / 10) {
                            viewDragLayoutParam.bottomMargin = constraintContent.measuredHeight - (screenHeight * 2 / 10)
                            return false
                        }

                        viewDragLayoutParam.bottomMargin = offsetY
                        // Reassigning layoutParams makes the margin change take effect in the
                        // layout.
                        v.layoutParams = viewDragLayoutParam
                    }
                }
            }
        }
        return true
    }

    /**
     * Request code shared by the permission result and the activity result handlers.
     */
    val PERMISSON_MIC_CODE = 8120

    /**
     * If the returning activity used the mic code and permission is now granted, Mandarin
     * recognition starts unless a session is already running.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PERMISSON_MIC_CODE && resultCode == Activity.RESULT_OK) {
            context?.let { ctx->
                if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    if(customRecognitionListener?.isListening != true)
                        speechRecognizer?.startListening(BottomSheetHelper.createRecognizeIntent("zh-CN"))
                }
            }
        }
    }

    /**
     * Same start condition as onActivityResult, applied after the permission dialog closes.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSON_MIC_CODE) {
            context?.let { ctx->
                if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    if(customRecognitionListener?.isListening != true)
                        speechRecognizer?.startListening(BottomSheetHelper.createRecognizeIntent("zh-CN"))
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the views; later binding-based calls, such as
        // updateStopMic and pauseCallback, then do nothing.
        binding = null
    }
}
