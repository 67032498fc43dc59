/*
 * Shows a full-screen bottom sheet that scans device storage for CSV files and lets the user pick
 * one. onViewCreated sets up a four-column grid backed by a CSVAdapter and shows a loading GIF. It
 * then walks the directory tree from the storage root on an IO coroutine through lookupCSV, which
 * appends each match to listCSV. Back on the main thread it either shows the empty placeholder or
 * hands the list to the adapter. A picked file goes to onCSVFilePicked, and the shared IO scope is
 * cancelled in onDestroy.
 */
package com.belmevex.zendevo.fragment.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager

import com.bumptech.glide.Glide
import com.belmevex.zendevo.R
import com.belmevex.zendevo.adapter.CSVAdapter
import com.belmevex.zendevo.base.BaseFullScreenBSDF
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.model.CSVFile
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.AnimationHelper

import java.io.File

import kotlinx.android.synthetic.main.bsdf_pickup_csv.view.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PickupCSVBSDF : BaseFullScreenBSDF() {

    private val CSV_EXSTENSION = ".csv"

    /**
     * Invoked by the adapter when a file is tapped; if it is still null, taps do nothing.
     */
    var onCSVFilePicked: ((CSVFile) -> Unit)? = null

    /**
     * Shared with the adapter and alive until onDestroy cancels it, so no work launched here
     * outlives the fragment.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    private var csvAdapter: CSVAdapter? = null

    /**
     * Filled only by the IO coroutine and read on Main after the scan ends; nothing here clears
     * it.
     */
    private val listCSV = ArrayList<CSVFile>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bsdf_pickup_csv, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no context, csvAdapter stays null and the grid is left without an adapter.
        csvAdapter = context?.let {
            CSVAdapter(it, scope) { csvFile ->
                onCSVFilePicked?.invoke(csvFile)
            }
        }
        requireView().rvCSV.adapter = csvAdapter
        requireView().rvCSV.layoutManager = GridLayoutManager(context, 4)
        showLoading()
        scope.launch {

            // Storage root: the part of the external files dir before "Android"
            val file = context
                ?.getExternalFilesDir(null)
                ?.absolutePath
                ?.split("Android")
                ?.let { if(it.isNotEmpty()) File(it.first()) else  null }

            // For /storage/emulated/0/Android/data/x/files the first split piece is
            // /storage/emulated/0/, so the whole shared storage tree is scanned.
            if (file != null && file.exists()){
                lookupCSV(file)
            }

            // View changes must happen on the main thread, after the whole scan has finished.
            withContext(Dispatchers.Main){
                if (listCSV.isEmpty()) showPlaceHolder() else {
                    hidePlaceholder()
                    csvAdapter?.replaceData(listCSV)
                }
            }
        }

        requireView().imgBack.setOnClickListener { v ->
            AnimationHelper.scaleAnimation(v, VoidCallback {
                dismiss()
            }, scale = .95f)
        }
    }

    /**
     * Depth-first recursion in listFiles order; a directory whose listing is null or empty is
     * skipped, and the suffix match is case-sensitive, so data.CSV is not collected.
     */
    private fun lookupCSV(file: File) {
        if (file.isDirectory) {
            val listFile = file.listFiles()
            if (!listFile.isNullOrEmpty()) {
                listFile.forEach {
                    lookupCSV(it)
                }
            }
        } else {
            if (file.absolutePath.endsWith(CSV_EXSTENSION)) {
                // Size uses integer division, so 1500 bytes gives 1KB and anything under 1024
                // gives 0KB; the name is the text after the last slash.
                listCSV.add(
                    CSVFile(
                        path = file.absolutePath,
                        size = "${file.length() / 1024L}KB",
                        date = StringHelper.timeToDate(file.lastModified()),
                        name = file.absolutePath.split("/").let {
                            if(it.isNotEmpty()) {
                                it.last()
                            } else file.absolutePath
                        }
                    )
                )
            }
        }
    }

    /**
     * Uses the same placeholder area as showLoading but with a static image and a title that
     * defaults to no_data.
     */
    private fun showPlaceHolder(title: String = getString(R.string.no_data)) {
        requireView().placeHolder.visibility = View.VISIBLE
        requireView().relaContent.visibility = View.GONE
        context?.let {
            Glide
                .with(it)
                .load(R.drawable.empty)
                .into(requireView().iv_place_holder)
        }
        requireView().tv_place_holder.text = title
    }

    private fun hidePlaceholder() {
        requireView().placeHolder.visibility = View.GONE
        requireView().relaContent.visibility = View.VISIBLE
    }

    private fun showLoading() {
        requireView().placeHolder.visibility = View.VISIBLE
        requireView().relaContent.visibility = View.GONE
        context?.let {
            Glide
                .with(it)
                .asGif()
                .load(R.drawable.loading)
                .into(requireView().iv_place_holder)
        }
        requireView().tv_place_holder.text = getString(R.string.loading)
    }

    override fun onDestroy() {
        // Stops an unfinished storage walk before the fragment goes away.
        scope.cancel()
        super.onDestroy()
    }
}
