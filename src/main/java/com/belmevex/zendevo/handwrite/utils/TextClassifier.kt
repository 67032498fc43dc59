/*
 * Loads a TensorFlow Lite model and a JSON label list from assets, then turns lists of Ink into
 * ranked label strings. initialize() must finish first, because classify checks isInitialized.
 * Both steps run on a cached thread pool and report back through Play services Tasks.
 * Feature.getData builds the model input, and getOutputString keeps the eleven best labels.
 */
package com.belmevex.zendevo.handwrite.utils

import android.content.Context
import android.content.res.AssetManager
import com.belmevex.zendevo.handwrite.Ink
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.tensorflow.lite.Interpreter
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.Reader
import java.nio.ByteBuffer
import java.nio.channels.FileChannel
import java.util.Collections
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class TextClassifier(private val context: Context) {

    /**
     * Stays null until initializeInterpreter succeeds, and it is stored before isInitialized is
     * raised.
     */
    private var interpreter: Interpreter? = null
    var isInitialized = false
        private set

    /** Executor to run inference task in the background. */
    private val executorService: ExecutorService = Executors.newCachedThreadPool()

    private var inputImageWidth: Int = 0 // will be inferred from TF Lite model.
    private var inputImageHeight: Int = 0 // will be inferred from TF Lite model.
    private var modelInputSize: Int = 0 // will be inferred from TF Lite model.
    private var labels = mutableListOf<String>()
    private var feature = Feature()

    /**
     * Loads in the background; the task fails only with an IOException from loading, and otherwise
     * succeeds with null.
     */
    fun initialize(): Task<Void> {
        val task = TaskCompletionSource<Void>()
        executorService.execute {
            try {
                initializeInterpreter()
                task.setResult(null)
            } catch (e: IOException) {
                task.setException(e)
            }
        }
        return task.task
    }

    @Throws(IOException::class)
    private fun initializeInterpreter() {
        val assetManager = context.assets
        val model = loadModelFile(assetManager)

        loadLabels(assetManager)

        // These options are built but not passed to the interpreter.
        val options = Interpreter.Options()
        options.setUseNNAPI(true)

        val interpreter = Interpreter(model)

        // Read input shape from model file
        val inputShape = interpreter.getInputTensor(0).shape()
        // Shape index 0 is not read: a shape of [1, 28, 28, 1] gives width 28, height 28 and
        // modelInputSize 784.
        inputImageWidth = inputShape[1]
        inputImageHeight = inputShape[2]
        modelInputSize = inputImageWidth * inputImageHeight

        this.interpreter = interpreter

        isInitialized = true
    }

    @Throws(IOException::class)
    private fun loadLabels(assetManager: AssetManager) {
        // Expects a JSON array of strings; a label's position in it is the class index that
        // getOutputString looks up.
        val inputStream: InputStream = assetManager.open(LABEL_FILE)
        val reader: Reader = inputStream.reader()
        val data = reader.buffered().use { it.readText() }
        val type = object : TypeToken<List<String>>() {}.type
        // Labels are appended, so running initialization twice doubles the list.
        labels.addAll(Gson().fromJson(data, type))
    }

    @Throws(IOException::class)
    private fun loadModelFile(assetManager: AssetManager): ByteBuffer {
        // Only the asset's slice, declaredLength bytes from startOffset, is mapped; the mapping
        // stays valid after the stream and channel are closed.
        assetManager.openFd(MODEL_FILE).use { fileDescriptor ->
            FileInputStream(fileDescriptor.fileDescriptor).use { inputStream ->
                val fileChannel = inputStream.channel
                val startOffset = fileDescriptor.startOffset
                val declaredLength = fileDescriptor.declaredLength
                return fileChannel.map(FileChannel.MapMode.READ_ONLY, startOffset, declaredLength)
            }
        }
    }

    /** Classifies the given inks.  */
    @Synchronized
    private fun classify(inks: List<Ink>): List<String> {
        // Throws IllegalStateException before initialization completes; classifyAsync turns that
        // into a failed task.
        check(isInitialized) { "TF Lite Interpreter is not initialized yet." }

        val byteBuffer = feature.getData(inks)

        val output = arrayOf(FloatArray(OUTPUT_CLASSES_COUNT))
        interpreter?.run(byteBuffer, output)
        return getOutputString(output[0])
    }

    /**
     * Create call to Classifier.classify().
     */
    fun classifyAsync(inks: List<Ink>): Task<List<String>> {
        val task = TaskCompletionSource<List<String>>()
        executorService.execute {
            try {
                // Any exception from classify, including the initialization check, fails the
                // returned task.
                task.setResult(classify(inks))
            } catch (e: Exception) {
                task.setException(e)
            }
        }
        return task.task
    }

    /** Closes tflite to release resources.  */
    fun close() {
        executorService.execute {
            interpreter?.close()
        }
    }

    companion object {
        private const val MODEL_FILE = "handwrite/zendevo_model.tflite"
        private const val LABEL_FILE = "handwrite/zendevo_character.json"
        /**
         * Must equal the model's output length; labels needs an entry for every top-ranked index.
         */
        private const val OUTPUT_CLASSES_COUNT = 10578
    }

    /**
     * Pairs each score with its class index and sorts in descending order; for scores [0.1, 0.7,
     * 0.2] the order is 1, 2, 0. Collections.sort is stable, so ties keep ascending index order.
     * The inclusive range 0..10 takes eleven labels, so output needs at least eleven entries.
     */
    private fun getOutputString(output: FloatArray): List<String> {
        val listData: MutableList<MySort> = ArrayList()
        for (i in output.indices) {
            val mySort = MySort(output[i], i)
            listData.add(mySort)
        }
        // Sort by score, highest first
        Collections.sort(listData) { o1: MySort?, o2: MySort? ->
            if (o1!!.value == o2!!.value) 0 else if (o1.value < o2!!.value) 1 else -1
        }
        val list = arrayListOf<String>()
        for (i in 0..10) {
            val res: MySort = listData[i]
            val label = labels[res.index]
            list.add(label)
        }
        return list
    }
}
