/*
 * Shows a row of text-editing tool icons registered through createDrawable, which appends to four
 * parallel lists (drawable, callback, color resource, checked flag) indexed by adapter position.
 * Behaviour is chosen by fixed position: 3 cycles through left, center and right alignment, 0..2
 * toggle on their own, and 4..11 form a one-of group with 4 preselected on its first bind. Each
 * click runs a scale animation and then calls that position's callback with the resulting state.
 * createDrawable never notifies the adapter, so items are expected to be registered before it is
 * attached.
 */
package com.belmevex.zendevo.adapter.forum

import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.utils.app.AnimationHelper

class EditTextToolAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Index i in each of these lists describes the item at adapter position i, and createDrawable
     * appends to all four together so their sizes stay equal.
     */
    private val drawableList = arrayListOf<Drawable>()
    private val callBackList = arrayListOf<((Boolean) -> Unit)>()
    private val colorList = arrayListOf<Int>()
    private val checkedList = arrayListOf<Boolean>()

    /**
     * Holder and position of the highlighted item in the 4..11 group, set on the first bind of
     * position 4; the click handler dereferences both with !!, so position 4 must have been bound
     * before any item in that group is clicked.
     */
    private var oldColorHolder: SingleChoiceHolder? = null
    private var oldPosition: Int? = null

    /**
     * Drives the icon at position 3; any value other than the three ALIGN constants leaves that
     * icon unset, and a click then only fires the callback.
     */
    var currentAlign = ALIGN_LEFT

    companion object {
        val SINGLE_CHOICE = 0
        val MULTIPLE_CHOICE = 1
        val ALIGN_LEFT = 2
        val ALIGN_CENTER = 3
        val ALIGN_RIGHT = 4
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == SINGLE_CHOICE) {
            val view =
                LayoutInflater.from(context).inflate(R.layout.item_tool_edit_text_single, parent, false)
            SingleChoiceHolder(view)
        } else {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_tool_edit_text_multiple, parent, false)
            MultipleChoiceHolder(view)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // onBindViewHolder relies on the same fixed index when it casts the holder.
        return if (position == 3) MULTIPLE_CHOICE else SINGLE_CHOICE
    }

    override fun getItemCount() = drawableList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position == 3) {
            val newHolder = holder as MultipleChoiceHolder
            when (currentAlign) {
                ALIGN_LEFT -> {
                    val drawable =
                        ContextCompat.getDrawable(context, R.drawable.ic_baseline_format_align_left_24)!!
                    setColor(drawable, R.color.colorTextGray)
                    newHolder.imgMultipleTool.setImageDrawable(drawable)
                }
                ALIGN_CENTER -> {
                    val drawable =
                        ContextCompat.getDrawable(context, R.drawable.ic_baseline_format_align_center_24)!!
                    setColor(drawable, R.color.colorTextGray)
                    newHolder.imgMultipleTool.setImageDrawable(drawable)
                }
                ALIGN_RIGHT -> {
                    val drawable =
                        ContextCompat.getDrawable(context, R.drawable.ic_baseline_format_align_right_24)!!
                    setColor(drawable, R.color.colorTextGray)
                    newHolder.imgMultipleTool.setImageDrawable(drawable)
                }
            }

            // Advances LEFT to CENTER to RIGHT and back to LEFT, e.g. a click while ALIGN_RIGHT
            // sets ALIGN_LEFT and shows the left icon. The callback always receives true rather
            // than a checked flag.
            newHolder.imgMultipleTool.setOnClickListener {
                AnimationHelper.scaleAnimation(it, {
                    when (currentAlign) {
                        ALIGN_LEFT -> {
                            currentAlign = ALIGN_CENTER
                            val drawable =
                                ContextCompat.getDrawable(context, R.drawable.ic_baseline_format_align_center_24)!!
                            setColor(drawable, R.color.colorTextGray)
                            holder.imgMultipleTool.setImageDrawable(
                                drawable
                            )
                        }
                        ALIGN_CENTER -> {
                            currentAlign = ALIGN_RIGHT
                            val drawable =
                                ContextCompat.getDrawable(context, R.drawable.ic_baseline_format_align_right_24)!!
                            setColor(drawable, R.color.colorTextGray)
                            holder.imgMultipleTool.setImageDrawable(
                                drawable
                            )
                        }
                        ALIGN_RIGHT -> {
                            currentAlign = ALIGN_LEFT
                            val drawable =
                                ContextCompat.getDrawable(context, R.drawable.ic_baseline_format_align_left_24)!!
                            setColor(drawable, R.color.colorTextGray)
                            holder.imgMultipleTool.setImageDrawable(
                                drawable
                            )
                        }
                    }
                    callBackList[position].invoke(true)
                }, 0.96f)
            }
        } else {
            val newHolder = holder as SingleChoiceHolder
            // The stored Drawable is reused on every bind, so setColor changes its bounds and tint
            // in place each time.
            val d = drawableList[position]
            setColor(d, colorList[position])
            newHolder.imgSingleTool.setImageDrawable(d)

            val drawable = newHolder.imgSingleTool.drawable
            setColor(drawable, colorList[position])

            // Only happens while nothing in the 4..11 group is selected yet.
            if (oldColorHolder == null && position == 4) {
                this.oldColorHolder = newHolder
                this.oldPosition = 4
                checkedList[4] = true
            }
            updateBackgroundSelected(position, newHolder)

            holder.itemView.setOnClickListener {
                AnimationHelper.scaleAnimation(it, {
                    // Items 4..11 act like radio buttons: the previous holder loses its background
                    // and flag before this one takes them, so clicking the current item keeps it
                    // checked. Items 0..2 flip; any other position keeps its flag and only
                    // re-fires its callback.
                    if (position in 4..11) {
                        this.oldColorHolder!!.containerItemSingle.setBackgroundResource(0)
                        checkedList[this.oldPosition!!] = false
                        checkedList[position] = true
                        this.oldColorHolder = newHolder
                        this.oldPosition = position
                    } else if (position in 0..2) {
                        checkedList[position] = !checkedList[position]
                    }
                    updateBackgroundSelected(position, newHolder)
                    callBackList[position].invoke(checkedList[position])
                }, 0.96f)
            }
        }
    }

    private fun updateBackgroundSelected(position: Int, newHolder: SingleChoiceHolder) {
        if (checkedList[position]) {
            newHolder.containerItemSingle.setBackgroundResource(R.drawable.bg_rounded_both_gray)
        } else {
            newHolder.containerItemSingle.setBackgroundResource(0)
        }
    }

    inner class SingleChoiceHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgSingleTool: ImageView = itemView.findViewById(R.id.imgSingleTool)
        val containerItemSingle: View = itemView.findViewById(R.id.containerItemSingle)
    }

    inner class MultipleChoiceHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgMultipleTool: ImageView = itemView.findViewById(R.id.imgMultipleTool)
    }

    /**
     * If the resource does not resolve nothing is added, so the callback and color are dropped and
     * later items move down one position.
     */
    fun createDrawable(res: Int, colorRes: Int, callBack: (Boolean) -> Unit) {
        val d = ContextCompat.getDrawable(context, res) ?: return
        drawableList.add(d)
        callBackList.add(callBack)
        colorList.add(colorRes)
        checkedList.add(false)
    }

    /**
     * Resizes as well as tints: bounds become 60% of the intrinsic size, truncated, e.g. a 24x24
     * icon gets 14x14 (24 × 0.6 = 14.4). SRC_ATOP paints the color over the icon's drawn pixels;
     * API 29+ uses BlendModeColorFilter, older versions the PorterDuff overload.
     */
    private fun setColor(drawable: Drawable, colorRes: Int) {
        val scaleW = drawable.intrinsicHeight * 0.6
        val scaleH = drawable.intrinsicWidth * 0.6
        drawable.setBounds(0, 0, scaleW.toInt(), scaleH.toInt())
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            drawable.colorFilter = BlendModeColorFilter(
                ContextCompat.getColor(context, colorRes),
                BlendMode.SRC_ATOP
            )
        } else {
            drawable.setColorFilter(
                ContextCompat.getColor(context, colorRes),
                PorterDuff.Mode.SRC_ATOP
            )
        }
    }

}
