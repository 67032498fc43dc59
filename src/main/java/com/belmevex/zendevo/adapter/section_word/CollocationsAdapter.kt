/*
 * Shows the collocation groups for a keyword. Each row has a heading with its entry count and a
 * nested list of example entries. Every outer bind builds a new CollocationsAdapter1 for that
 * group's contents, and it shows at most three entries until the group's isShowMore flag is true.
 * The see more/see less button flips isShowMore on the group object, so the state lasts across
 * rebinds. It does so only when the saved profile's isSuperr is true; otherwise a premium alert is
 * shown. Highlighted words, selected text and row taps in the entries all open
 * DetailSearchActivity.
 */
package com.belmevex.zendevo.adapter.section_word

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.others.DetailSearchActivity
import com.belmevex.zendevo.api.model.Collocation
import com.belmevex.zendevo.api.model.CollocationResult
import com.belmevex.zendevo.fragment.dialog.PremiumBSDF
import com.belmevex.zendevo.fragment.dialog.SimpleAlert
import com.belmevex.zendevo.listener.StringCallback
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.utils.app.ApplicationUtils
import com.belmevex.zendevo.utils.app.PrefHelper

class CollocationsAdapter(
    var context: Context,
    var keyword: String,
    var result: Collocation
) : RecyclerView.Adapter<CollocationsAdapter.ViewHolder>() {
    /**
     * Assigned in onCreateViewHolder, so it is set before any row, and therefore any click
     * handler, exists.
     */
    var pref: PrefHelper? = null
    override fun getItemCount(): Int {
        // Counts groups, not entries, since each row holds one whole group.
        return result.result.coll.size
    }

    // Inflate the layout when ViewHolder created
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_collocation, parent, false)
        pref = PrefHelper(context, "PREF_ZENDEVO")
        return ViewHolder(view)
    }

    // Bind the item data to the ViewHolder
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        val coll = result.result.coll[position]
        // coll.name is looked up as a string resource name. If the text has a %s, the keyword is
        // placed there.
        var collName = StringHelper.getStringResourceByName(context, coll.name)
        if(collName.contains("%s"))
            collName = String.format(collName, keyword)
        // The count is the full contents size even while only three entries show, for example
        // "Name (7)" above three visible rows.
        holder.collName.text = "$collName (${coll.contents.size})"
        // A fresh nested adapter is built on every bind and follows the group's isShowMore.
        holder.setupAdapter(context, keyword, coll.contents)
        holder.adapter?.toggleSeeMore(coll.isShowMore)

        // The button appears only above three entries. A group of exactly three already shows
        // everything.
        if (coll.contents.size > 3) {
            holder.collMore.visibility = View.VISIBLE
            holder.collMore.text = holder.itemView.context?.getString(if (coll.isShowMore) R.string.see_less else R.string.see_more)
            holder.collMore.setOnClickListener {
                AnimationHelper.scaleAnimation(it, object : VoidCallback {
                    override fun execute() {
                        // A null pref or profile fails this check and leads to the upgrade path.
                        if(pref?.profile?.isSuperr == true) {
                            // The flag is flipped on the shared model object, so later binds of
                            // this position read the same state.
                            coll.isShowMore = !coll.isShowMore
                            holder.collMore.text = holder.itemView.context?.getString(if (coll.isShowMore) R.string.see_less else R.string.see_more)
                            holder.adapter?.toggleSeeMore(coll.isShowMore)
                        } else {
                            // With a context that is not a FragmentActivity, the tap does nothing
                            // for non-premium users.
                            if(context is FragmentActivity) {
                                showAlertNeedUpgrade(context as FragmentActivity)
                            }
                        }
                    }
                }, 0.96f)
            }
        } else {
            holder.collMore.visibility = View.GONE
        }
    }

    /**
     * The callback given to SimpleAlert.showAlert opens PremiumBSDF with showFull set, using this
     * activity's supportFragmentManager.
     */
    fun showAlertNeedUpgrade(context: FragmentActivity) {
        val title = context.getString(R.string.premium_only)
        SimpleAlert.showAlert(
            context,
            title,
            context.getString(R.string.update_premium_to_use_this_feature),
            context.getString(R.string.ok),
            context.getString(R.string.cancel),
            null, object: VoidCallback {
                override fun execute() {
                    val premiumFragment = PremiumBSDF.newInstance()
                    premiumFragment.showFull = true
                    premiumFragment.show(context.supportFragmentManager, premiumFragment.tag)
                }
            })
    }

    // Define a ViewHolder class
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val collName: TextView = itemView.findViewById(R.id.coll_name)
        val collMore: TextView = itemView.findViewById(R.id.coll_more)
        val collRv: RecyclerView = itemView.findViewById(R.id.coll_rv)
        /**
         * Replaced on every setupAdapter call, so it always points to the nested adapter of the
         * group bound last.
         */
        var adapter: CollocationsAdapter1? = null

        fun setupAdapter(
            context: Context,
            keyword: String,
            contents: ArrayList<CollocationResult.Contents>
        ) {
            adapter = CollocationsAdapter1(context, keyword, contents)
            collRv.adapter = adapter
            // A new LinearLayoutManager is attached on every bind, together with the new adapter.
            collRv.layoutManager = LinearLayoutManager(itemView.context)
        }
    }

    class CollocationsAdapter1(
        var context: Context,
        var keyword: String,
        var result: ArrayList<CollocationResult.Contents>
    ) : RecyclerView.Adapter<CollocationsAdapter1.ViewHolder>() {
        /**
         * Starts collapsed: no more than three rows until toggleSeeMore(true) is called.
         */
        var isSeeMore = false
        fun toggleSeeMore(isSeeMore: Boolean) {
            this.isSeeMore = isSeeMore
            // The whole data set is refreshed because the item count itself changes between
            // collapsed and expanded.
            notifyDataSetChanged()
        }
        override fun getItemCount(): Int {
            // For example, 5 entries give 3 rows when collapsed and 5 when expanded, while 2
            // entries give 2 either way.
            if(!isSeeMore && result.size > 3) {
                return 3
            }
            return result.size
        }

        // Inflate the layout when ViewHolder created
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ViewHolder {
            val view =
                LayoutInflater.from(context).inflate(R.layout.item_collocation_1, parent, false)
            return ViewHolder(view)
        }

        /**
         * Shared by highlighted words, the custom selection menu and row taps. Each opens
         * DetailSearchActivity with the string as QUERY on page 0.
         */
        var stringCallback: StringCallback = object : StringCallback {
            override fun execute(str: String) {
                val intent = Intent(context, DetailSearchActivity::class.java)
                intent.putExtra("QUERY", str)
                intent.putExtra("PAGE", 0)
                context.startActivity(intent)
            }
        }

        // Bind the item data to the ViewHolder
        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(
            holder: ViewHolder,
            position: Int
        ) {
            val content = result[position]
            // Numbering is one-based from the adapter position.
            holder.collNumer1.text = "${position + 1}."
            holder.collPinyin1.text = content.p
            // Called before the text is set. The posted re-enable runs after this bind returns, so
            // it acts on the new highlighted text.
            setSelectable(holder.collText1)
            // Words matching keyword are highlighted in the colorTextBlack hex colour, and their
            // clicks go to stringCallback.
            holder.collText1.text = StringHelper.highlightChinese(
                context,
                content.cm,
                stringCallback,
                keyword,
                StringHelper.getColorHexa(context, R.color.colorTextBlack)
            )
            ApplicationUtils.setCustomSelectTextMenu(context, holder.collText1, stringCallback)
            holder.itemView.setOnClickListener {
                AnimationHelper.scaleAnimation(holder.itemView, object : VoidCallback {
                    override fun execute() {
                        // A row tap searches the entry's whole cm text, not the single word
                        // touched.
                        stringCallback.execute(content.cm)
                    }
                }, 0.96f)
            }
        }

        private fun setSelectable(textView: TextView) {
            // Reset text selectable attribute
            textView.setTextIsSelectable(false)
            // setTextIsSelectable installs its own movement method, so LinkMovementMethod is
            // assigned after it to keep the highlighted spans clickable.
            textView.post {
                textView.setTextIsSelectable(true)
                textView.movementMethod = LinkMovementMethod.getInstance()
            }
        }

        // Define a ViewHolder class
        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val collText1: TextView = itemView.findViewById(R.id.coll_text1)
            val collPinyin1: TextView = itemView.findViewById(R.id.coll_pinyin1)
            val collNumer1: TextView = itemView.findViewById(R.id.coll_number1)
        }
    }
}
