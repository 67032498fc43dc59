/*
 * Draws a box over each recognised word of an image and lets taps mark or unmark the boxes. Three
 * parallel lists, words, boxes and marked, hold one entry per word at the same index. reDraw
 * appends to all three together and clear empties all three, so onDraw, onTouchEvent and
 * markedText can index them alike. A tap inside a box flips its mark, redraws, and tells the
 * listener the tapped word and then the marked words joined in list order, while markFullText
 * marks every box and reports the whole text.
 */
package com.belmevex.zendevo.camera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.belmevex.zendevo.camera.model.BoundingPoly;
import com.belmevex.zendevo.camera.model.TextAnnotations;

import java.util.ArrayList;
import java.util.List;

/**
 * Image of a scanned page with a box drawn over each recognised word. Tapping a box marks or
 * unmarks it; the listener hears the tapped word and the marked words read in order.
 */
public class MarkWordImageView extends AppCompatImageView {

    public interface MarkListener {
        void onMarkChange(String text);

        void onMarkSelected(String text);

        void onGetFullTextSuccess(String text);
    }

    private final List<String> words = new ArrayList<>();
    private final List<RectF> boxes = new ArrayList<>();
    private final List<Boolean> marked = new ArrayList<>();
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private MarkListener listener;

    public MarkWordImageView(Context context) {
        this(context, null);
    }

    public MarkWordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The outline is 2 dp wide, converted to pixels with the screen density, and marked boxes
        // also get a translucent fill.
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        boxPaint.setColor(Color.rgb(255, 193, 7));
        markPaint.setStyle(Paint.Style.FILL);
        markPaint.setColor(Color.argb(110, 33, 150, 243));
    }

    public void setOnMarkChangeListener(MarkListener listener) {
        this.listener = listener;
    }

    /** Shows the given boxes; ratio scales image pixels to view pixels. */
    public void reDraw(List<? extends TextAnnotations> annotations, Number ratio) {
        // Earlier boxes are dropped first, so each call replaces the whole set.
        clear();
        float scale = ratio.floatValue();
        for (TextAnnotations annotation : annotations) {
            // An entry lacking text or a polygon adds nothing to any list, which keeps the three
            // lists aligned.
            if (annotation == null || annotation.getDescription() == null || annotation.getBoundingPoly() == null) {
                continue;
            }
            List<BoundingPoly.Vertex> vertices = annotation.getBoundingPoly().getVertices();
            if (vertices.isEmpty()) continue;
            // The box starts inverted and the scaled vertices set its edges: vertices (10,20),
            // (40,20) and (40,35) at ratio 2 give left 20, top 40, right 80 and bottom 70.
            RectF box = new RectF(Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE);
            for (BoundingPoly.Vertex v : vertices) {
                box.union(v.getX() * scale, v.getY() * scale);
            }
            words.add(annotation.getDescription());
            boxes.add(box);
            marked.add(false);
        }
        invalidate();
    }

    public void markFullText() {
        for (int i = 0; i < marked.size(); i++) marked.set(i, true);
        invalidate();
        if (listener != null) listener.onGetFullTextSuccess(markedText());
    }

    public void clear() {
        words.clear();
        boxes.clear();
        marked.clear();
        invalidate();
    }

    private String markedText() {
        StringBuilder text = new StringBuilder();
        // Marked words are joined in list order with no separator between them.
        for (int i = 0; i < words.size(); i++) {
            if (marked.get(i)) text.append(words.get(i));
        }
        return text.toString();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Claiming ACTION_DOWN while boxes exist lets the view receive the ACTION_UP that does the
        // toggling; with no boxes, the image view's default handling decides.
        if (event.getAction() == MotionEvent.ACTION_DOWN) return !boxes.isEmpty() || super.onTouchEvent(event);
        if (event.getAction() != MotionEvent.ACTION_UP) return super.onTouchEvent(event);
        // Only the first box in list order that contains the point flips, so overlapping boxes
        // change one per tap.
        for (int i = 0; i < boxes.size(); i++) {
            if (boxes.get(i).contains(event.getX(), event.getY())) {
                marked.set(i, !marked.get(i));
                invalidate();
                if (listener != null) {
                    listener.onMarkSelected(words.get(i));
                    listener.onMarkChange(markedText());
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < boxes.size(); i++) {
            if (marked.get(i)) canvas.drawRect(boxes.get(i), markPaint);
            canvas.drawRect(boxes.get(i), boxPaint);
        }
    }
}
