/*
 * Shows text with two draggable bitmap handles that mark a highlighted range, and lets fonts be
 * applied to that range. setSelectableText installs spannable text, selects all of it and
 * registers a global-layout listener. Each layout pass then runs reapplySpans, which rebuilds the
 * TypefaceSpans from fontsIds, puts the selection bounds in order and calls applySelectionSpan to
 * place the highlight. onTouchEvent picks a handle on press, moves it with the finger, snaps it to
 * a character boundary and updates the selection, while onDraw paints the handles in the same
 * shifted frame. setFontToSelected records a font range over the current selection in fontsIds and
 * reapplies the spans.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatTextView;

import welvilia.brochuredesign.brochuredesignmaker.R;
import fontranges.ColorSet;
import fontranges.FontRange;
import android.text.style.TypefaceSpan;
import app.brochure.widgets.LayoutRefresher;
import app.brochure.widgets.SelectionBackground;
import typefaces.TypefaceHolder;

public class BrochureTextSelector extends AppCompatTextView {
    public final int startHandleId = 1;
    public final int endHandleId = 2;
    /**
     * -1 means no handle is being dragged; otherwise it holds startHandleId or endHandleId, set on
     * ACTION_DOWN and cleared on ACTION_UP.
     */
    public int dragTarget = -1;
    /**
     * Anchor of the handle drawn with rightHandleBitmap, kept at the bottom of a text line in
     * layout coordinates; dragging it moves selectionEnd.
     */
    public final PointF startHandlePos = new PointF(0, 0);
    public PointF startHandleCenter = new PointF(0, 0);
    /**
     * Anchor of the handle drawn with leftHandleBitmap, whose image sits to the left of this
     * point; dragging it moves selectionStart.
     */
    public final PointF endHandlePos = new PointF(0, 0);
    public PointF endHandleCenter = new PointF(0, 0);
    /**
     * Finger position the next move delta is measured from, in the same frame as touchPoint and
     * shifted by each snap of the handle.
     */
    public PointF dragStartTouch = null;
    /**
     * Size of one handle image, 25 dp square; its width is also the side padding and the
     * horizontal shift applied to drawing and to touches.
     */
    public final Rect handleBounds = new Rect(0, 0, dpToPx(25), dpToPx(25));

    public Bitmap leftHandleBitmap;
    public Bitmap rightHandleBitmap;

    public int selectionStart = 0;
    public int selectionEnd = 1;
    public boolean backgroundEnabled = false;

    public ScrollView parentScroll = null;
    public ColorSet fontsIds = new ColorSet();


    /**
     * Converts a dp count to whole pixels with the display density, truncating the result; at
     * density 2, an input of 25 gives 50.
     */
    public final int dpToPx(int px) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px, displayMetrics);
    }

    public BrochureTextSelector(Context context, AttributeSet attr) {
        super(context, attr);
        initView();
    }

    public BrochureTextSelector(Context context) {
        super(context, null);
        initView();
    }

    public final void initView() {

        setGravity(Gravity.CENTER);
        // The side padding leaves room for a handle beyond each text edge, and the bottom padding
        // leaves room for handles hanging below the last line.
        setPadding(handleBounds.width(), 0, handleBounds.width(), handleBounds.height());
        Resources resources = getResources();
        setTextColor(resources.getColor(R.color.text_color));

        rightHandleBitmap = BitmapFactory.decodeResource(resources, R.drawable.handle_r_blue_);
        leftHandleBitmap = BitmapFactory.decodeResource(resources, R.drawable.handle_blue_);
    }

    public final void applySelectionSpan(){
        // The cast holds only once the text was set with BufferType.SPANNABLE, as
        // setSelectableText does.
        SpannableString str = (SpannableString) getText();
        BackgroundColorSpan[] spans = str.getSpans(0, getText().length(), BackgroundColorSpan.class);

        // from and to clamp the bounds into 0..length and order them: with start 4, end 20 and
        // length 12 they become 4 and 12.
        int from = Math.min(Math.max(selectionStart,0), Math.min(selectionEnd, getText().length()));
        int to = Math.max(Math.max(selectionStart,0), Math.min(selectionEnd, getText().length()));
        // A highlight already standing over these bounds is kept: setting a span asks for another
        // layout, whose reapplySpans would call this again.
        if (spans.length == 1 && str.getSpanStart(spans[0]) == from && str.getSpanEnd(spans[0]) == to)
            return;

        // Every other highlight is dropped, so at most one stands at a time.
        for(BackgroundColorSpan span: spans) {
            str.removeSpan(span);
        }

        str.setSpan(new BackgroundColorSpan(getResources().getColor(R.color.text_selector_color)),
                from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public final void setSelectableText(String text) {

        setText(text, BufferType.SPANNABLE);

        // The background is attached only here, so setShowBackground must be called before the
        // text is set for it to take effect.
        if (backgroundEnabled) {
            setBackgroundDrawable(new SelectionBackground(this));
        }

        // New text starts with all of it selected.
        selectionStart = 0;
        selectionEnd = getText().length();

        ViewTreeObserver vto = getViewTreeObserver();
        // Removing the listener first keeps repeated calls from stacking listeners, so each layout
        // pass runs reapplySpans once.
        vto.removeOnGlobalLayoutListener(spansLayoutListener);
        vto.addOnGlobalLayoutListener(spansLayoutListener);
    }

    private final ViewTreeObserver.OnGlobalLayoutListener spansLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            reapplySpans();
        }
    };

    public void setShowBackground(boolean showBackground) {
        this.backgroundEnabled = showBackground;
    }

    public void setParentTouchInterceptor(ScrollView scroll) {
        this.parentScroll = scroll;
    }

    /**
     * These overrides only delegate to the superclass; being final, they can't be replaced by
     * subclasses.
     */
    @Override
    public final void invalidate() {
        super.invalidate();
    }

    @Override
    public final void invalidate(Rect dirty) {
        super.invalidate(dirty);
    }

    @Override
    public final void invalidate(int l, int t, int r, int b) {
        super.invalidate(l, t, r, b);
    }

    @Override
    public final void postInvalidate() {
        super.postInvalidate();
    }

    @Override
    public final void postInvalidate(int left, int top, int right, int bottom) {
        super.postInvalidate(left, top, right, bottom);
    }

    @Override
    public final void requestLayout() {
        super.requestLayout();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // Shifting by the handle width lines up the handle coordinates, which are in layout space,
        // horizontally with the text drawn after the left padding.
        canvas.save();
        canvas.translate(handleBounds.width(), 0);

        Paint bPaint = new Paint();
        bPaint.setDither(true);
        bPaint.setAntiAlias(true);
        bPaint.setFilterBitmap(true);

        // With empty text no handles are painted.
        if(getText().length() != 0) {
            // Paint the left handle, drawn to the left of its anchor point
            RectF leftBounds = new RectF(handleBounds);
            leftBounds.offsetTo(endHandlePos.x - handleBounds.width(), endHandlePos.y);
            canvas.drawBitmap(leftHandleBitmap,null, leftBounds, bPaint);

            // Paint the right handle
            RectF rightBounds = new RectF(handleBounds);
            rightBounds.offsetTo(startHandlePos.x, startHandlePos.y);
            canvas.drawBitmap(rightHandleBitmap,null, rightBounds, bPaint);
        }
        canvas.restore();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        // Touches are shifted by the same handle width that onDraw translates by, so they compare
        // directly with the handle positions.
        PointF touchPoint = new PointF(ev.getX() - handleBounds.width(),ev.getY());

        // Handle each type of touch action
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        // Each hit area is the handle image grown one line height upward and 10 dp on each side,
        // so a finger on the text just above a handle also grabs it. The start handle is tested
        // last and wins when both areas overlap.
        if(action == MotionEvent.ACTION_DOWN) {
            RectF startBounds = new RectF(handleBounds);
            startBounds.offsetTo(startHandlePos.x, startHandlePos.y);
            startBounds.top -= getLineHeight();
            startBounds.right += dpToPx(10);
            startBounds.left -= dpToPx(10);

            RectF endBounds = new RectF(handleBounds);
            endBounds.offsetTo(endHandlePos.x - handleBounds.width(), endHandlePos.y);
            endBounds.top -= getLineHeight();
            endBounds.left -= dpToPx(10);
            endBounds.right += dpToPx(10);

            if(endBounds.contains(touchPoint.x, touchPoint.y)) {
                dragTarget = endHandleId;
                dragStartTouch = new PointF(touchPoint.x, touchPoint.y);

                // While a handle is held, the parent scroll view stops taking the gesture as a
                // scroll.
                if(parentScroll != null) parentScroll.requestDisallowInterceptTouchEvent(true);
            }

            if(startBounds.contains(touchPoint.x, touchPoint.y)) {
                dragTarget = startHandleId;
                dragStartTouch = new PointF(touchPoint.x, touchPoint.y);

                if(parentScroll != null) parentScroll.requestDisallowInterceptTouchEvent(true);
            }
        }
        else if(action == MotionEvent.ACTION_UP) {
            dragTarget = -1;
            dragStartTouch = null;

        }
        else if(action == MotionEvent.ACTION_MOVE) {
            // The handle moves by the finger delta. It is then mapped to the line through its
            // middle (the anchor sits at a line bottom) and snapped to the nearest character
            // offset on that line.
            if(dragTarget == startHandleId) {
                PointF startTouchDiff = new PointF(touchPoint.x-dragStartTouch.x,touchPoint.y-dragStartTouch.y);
                startHandlePos.offset(startTouchDiff.x, startTouchDiff.y);
                startHandleCenter = new PointF(startHandlePos.x, startHandlePos.y - 0 - getLineHeight() / 2);
                int line = getLayout().getLineForVertical((int) startHandleCenter.y);
                float endY = getLayout().getLineBottom(line);
                float endX = getLayout().getPrimaryHorizontal(getLayout().getOffsetForHorizontal(line, startHandleCenter.x));

                selectionEnd = getLayout().getOffsetForHorizontal(line, endX);
                // When the new end offset lies past selectionStart, the handle takes the snapped
                // point, and dragStartTouch moves by the snap distance so the next delta continues
                // from the unsnapped position. For example, a handle at 110 snaps to 106; the
                // finger then moves 5 more, the delta is 9, and the handle lands at 115.
                if(selectionEnd > selectionStart){
                    applySelectionSpan();
                    PointF diff = new PointF(endX-startHandlePos.x, endY-startHandlePos.y);
                    startHandlePos.set(endX, endY);
                    dragStartTouch = new PointF(touchPoint.x, touchPoint.y);
                    dragStartTouch.offset(diff.x, diff.y);
                } else {
                    // Otherwise the handle would cross the other one, so it is held on the lower
                    // of the two lines and at the larger x. If that still gives selectionStart's
                    // offset, the end is pushed one character on, keeping at least one character
                    // selected.
                    int endLine = getLayout().getLineForVertical((int) endHandlePos.y - getLineHeight() / 2);
                    line = Math.max(line,endLine);

                    float startY = getLayout().getLineBottom(line);
                    float startX = Math.max(endHandlePos.x,startHandlePos.x);

                    selectionEnd = getLayout().getOffsetForHorizontal(line, startX);
                    if(selectionEnd == selectionStart){
                        selectionEnd+=1;
                        startX = getLayout().getPrimaryHorizontal(selectionEnd);
                    }

                    applySelectionSpan();
                    PointF diff = new PointF(startX-startHandlePos.x, startY-startHandlePos.y);
                    startHandlePos.set(startX, startY);
                    dragStartTouch = new PointF(touchPoint.x, touchPoint.y);
                    dragStartTouch.offset(diff.x, diff.y);
                }

            }
            else if(dragTarget == endHandleId) {
                // Mirror of the branch above for the other handle: it sets selectionStart, is held
                // on the upper line and at the smaller x when it would cross, and steps back one
                // character if the offsets meet.
                PointF endTouchDiff = new PointF(touchPoint.x-dragStartTouch.x, touchPoint.y-dragStartTouch.y);
                endHandlePos.offset(endTouchDiff.x, endTouchDiff.y);
                endHandleCenter = new PointF(endHandlePos.x, endHandlePos.y - 0 - getLineHeight() / 2);
                int line = getLayout().getLineForVertical((int) endHandleCenter.y);
                float endY = getLayout().getLineBottom(line);
                float endX = getLayout().getPrimaryHorizontal(getLayout().getOffsetForHorizontal(line, endHandleCenter.x));

                selectionStart = getLayout().getOffsetForHorizontal(line, endX);
                if(selectionStart < selectionEnd){
                    applySelectionSpan();
                    PointF diff = new PointF(endX-endHandlePos.x, endY-endHandlePos.y);
                    endHandlePos.set(endX, endY);
                    dragStartTouch = new PointF(touchPoint.x, touchPoint.y);
                    dragStartTouch.offset(diff.x, diff.y);
                } else {
                    int startLine = getLayout().getLineForVertical((int) startHandlePos.y - getLineHeight() / 2);
                    line = Math.min(line,startLine);

                    float startY = getLayout().getLineBottom(line);
                    float startX = Math.min(endHandlePos.x,startHandlePos.x);

                    selectionStart = getLayout().getOffsetForHorizontal(line, startX);
                    if(selectionStart == selectionEnd){
                        selectionStart-=1;
                        startX = getLayout().getPrimaryHorizontal(selectionStart);
                    }

                    applySelectionSpan();
                    PointF diff = new PointF(startX-endHandlePos.x, startY-endHandlePos.y);
                    endHandlePos.set(startX, startY);
                    dragStartTouch = new PointF(touchPoint.x, touchPoint.y);
                    dragStartTouch.offset(diff.x, diff.y);
                }
            }
        }

        // Every event redraws the view and is consumed, so the view keeps receiving the rest of
        // the gesture.
        super.invalidate();
        return true;
    }

    public void setFontToSelected(String font) {
        // Try the app assets first, then fall back to a file path
        Typeface typeface = Typeface.DEFAULT;
        try {
            typeface = Typeface.createFromAsset(getContext().getAssets(), font);
        } catch (Exception e) {
            try {
                typeface = Typeface.createFromFile(font);
            } catch (Exception ignored) {
                // keep the default typeface
            }
        }
        // The new range covers the current selection and keeps the font string alongside the
        // typeface.
        fontsIds.add(new FontRange(selectionStart, selectionEnd, new TypefaceHolder(typeface, font)));
        reapplySpans();
    }

    public void setFonts(ColorSet fontIds) {
        // A null set becomes an empty one so reapplySpans can iterate it; spans are not rebuilt
        // here but change on the next reapplySpans.
        if (fontIds == null) {
            fontIds = new ColorSet();
        }
        this.fontsIds = fontIds;
    }

    public ColorSet getFontsIds() {
        return fontsIds;
    }

    public final void reapplySpans(){
        SpannableString str = (SpannableString) getText();
        TypefaceSpan[] fontSpans = str.getSpans(0, getText().length(), TypefaceSpan.class);
        // Spans already standing as the first ranges would set them are kept, the rest are set anew
        // and the old ones after them removed: a layout pass that would change nothing then sets
        // no span (a span set asks for another layout, which calls this again).
        int kept = 0;
        // kept counts the existing spans that already match the ranges in order. Once one differs,
        // same stays false and every later range gets a new span.
        boolean same = true;

        for (FontRange range: fontsIds.ranges) {
            // Bounds are clipped to the text, and ranges starting at or past its end are skipped:
            // with length 10, 3..15 becomes 3..10 and 12..20 sets nothing.
            int start = Math.max(0, range.bounds.start);
            int end = Math.min(range.bounds.end, getText().length());

            if (start < getText().length()) {
                same = same && kept < fontSpans.length && str.getSpanStart(fontSpans[kept]) == start && str.getSpanEnd(fontSpans[kept]) == end && fontSpans[kept].getTypeface() == range.font.typeface;
                if (same)
                    kept++;
                else
                    str.setSpan(new TypefaceSpan(range.font.typeface),
                        start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }

        // Only spans from the earlier snapshot past the matched prefix are removed; spans set in
        // the loop above are not in that array.
        for (int i = kept; i < fontSpans.length; i++) {
            str.removeSpan(fontSpans[i]);
        }

        // The bounds are put in order before highlighting, so selectionStart is never greater than
        // selectionEnd afterwards.
        int minimum = Math.min(selectionStart, selectionEnd);
        int maximum = Math.max(selectionStart, selectionEnd);

        selectionStart = minimum;
        selectionEnd = maximum;

        applySelectionSpan();

        // LayoutRefresher is posted to run later on the UI thread's queue, after this layout pass.
        post(new LayoutRefresher(this));
    }
}
