package welvilia.brochuredesign.brochuredesignmaker.layers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;
import welvilia.brochuredesign.brochuredesignmaker.BrochurePageView;
import welvilia.brochuredesign.brochuredesignmaker.R;

import shapes.ShapeComponent;

import app.text.BrochureText;

import app.undo.ActionKeys;
import app.undo.UndoHistory;

import java.util.ArrayList;

/**
 * One row of the layers panel, for one text or shape of the page: a thumbnail of the element on
 * the left, lock, hide and delete buttons on the right. A tap selects the element on the page;
 * dragging the thumbnail moves the element up or down the page's z-order. In selection mode a tap
 * checks or unchecks the row instead and a check circle takes the buttons' place.
 * BrochureLayersHolder builds the row and sets its paints, drawables and element.
 */
public class LayerView extends View implements ShapeComponent.LayersListener {

    public enum TouchMode {
        none,
        click,
        drag
    }

    /**
     * The panel that lays the rows out: after a drag every row is moved to the slot of its
     * element's place on the page.
     */
    public interface LayerActionListener {
        void layoutLayers(boolean animated);
    }

    public Paint bitmapPaint;
    public Paint borderPaint;
    public Paint backgroundPaint;
    public Paint pressedPaint;
    public Paint fillPaint;
    public Paint linePaint;
    public Paint highlightPaint;
    public Paint selectionPaint;
    public Paint accentStrokePaint;
    public int iconPadding;
    public int itemPadding;
    public float iconScale;
    public TouchMode touchMode;
    // checked in selection mode
    public boolean selectedLayer;
    public boolean selectionMode;
    // rows of a locked panel are not dragged
    public boolean locked;
    public Path path;
    public boolean firstLayout;
    // size of one button; the buttons are laid out from it on the first draw
    public RectF iconRect;
    public RectF thumbRect = new RectF();
    public RectF[] iconSlots = new RectF[3];
    public Context layerContext;
    public BrochureText textLayer;
    public ShapeComponent shapeLayer;
    public String idReference;
    public UndoHistory.EditKind layerKind;
    public Drawable checkeredDrawable;
    public Drawable deleteDrawable;
    public Drawable lockDrawable;
    public Drawable hideDrawable;
    public LayerActionListener layerActionListener;
    public float downX;
    public float downRawY;
    public float startY;

    public LayerView(Context context) {
        super(context);
    }

    public void setLayerActionListener(LayerActionListener listener) {
        this.layerActionListener = listener;
    }

    /**
     * Leaving selection mode unchecks the row.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        if (!selectionMode) {
            selectedLayer = false;
        }
        invalidate();
    }

    /**
     * Whether the row's element is the one selected on the page.
     */
    public boolean isElementSelected() {
        return textLayer != null ? textLayer.editing : shapeLayer != null && shapeLayer.selected;
    }

    public final boolean isElementLocked() {
        return textLayer != null ? textLayer.locked : shapeLayer.locked;
    }

    public final boolean isElementHidden() {
        return textLayer != null ? textLayer.hidden : shapeLayer.hidden;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        firstLayout = true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (firstLayout) {
            // a rounded row, a square thumbnail on the left and the buttons from the right edge
            path.reset();
            path.addRoundRect(new RectF(0, 0, w, h), itemPadding * 2, itemPadding * 2, Path.Direction.CW);
            thumbRect.set(itemPadding, itemPadding, h - itemPadding, h - itemPadding);
            float size = iconRect.width();
            for (int i = 0; i < iconSlots.length; i++) {
                float right = w - itemPadding - i * (size + iconPadding);
                iconSlots[i] = new RectF(right - size, (h - size) / 2f, right, (h + size) / 2f);
            }
            firstLayout = false;
        }

        canvas.drawPath(path, touchMode == TouchMode.click ? pressedPaint : selectedLayer ? highlightPaint : backgroundPaint);

        // thumbnail of the element over a checkered ground
        canvas.drawRect(thumbRect, fillPaint);
        checkeredDrawable.setBounds((int) thumbRect.left, (int) thumbRect.top, (int) thumbRect.right, (int) thumbRect.bottom);
        checkeredDrawable.draw(canvas);
        Bitmap bitmap = shapeLayer != null ? shapeLayer.getCurrBitmap() : null;
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, null, fit(bitmap.getWidth(), bitmap.getHeight()), bitmapPaint);
        } else if (textLayer != null && textLayer.getWidth() > 0 && textLayer.getHeight() > 0) {
            RectF target = fit(textLayer.getWidth(), textLayer.getHeight());
            canvas.saveLayer(thumbRect, bitmapPaint);
            canvas.translate(target.left, target.top);
            canvas.scale(target.width() / textLayer.getWidth(), target.height() / textLayer.getHeight());
            textLayer.draw(canvas);
            canvas.restore();
        }
        canvas.drawRect(thumbRect, borderPaint);

        if (selectionMode) {
            RectF slot = iconSlots[0];
            float radius = slot.width() / 2f - iconPadding;
            canvas.drawCircle(slot.centerX(), slot.centerY(), radius, fillPaint);
            if (selectedLayer) {
                canvas.drawCircle(slot.centerX(), slot.centerY(), radius, accentStrokePaint);
            }
        } else {
            drawIcon(canvas, deleteDrawable, iconSlots[0]);
            drawIcon(canvas, hideDrawable, iconSlots[1]);
            drawIcon(canvas, lockDrawable, iconSlots[2]);
        }

        canvas.drawLine(0, h - linePaint.getStrokeWidth() / 2f, w, h - linePaint.getStrokeWidth() / 2f, linePaint);
        if (isElementSelected()) {
            canvas.drawPath(path, selectionPaint);
        }
    }

    /**
     * The largest rect of the given proportions centred in the thumbnail.
     */
    public final RectF fit(int width, int height) {
        float scale = Math.min(thumbRect.width() / width, thumbRect.height() / height);
        float halfW = width * scale / 2f;
        float halfH = height * scale / 2f;
        return new RectF(thumbRect.centerX() - halfW, thumbRect.centerY() - halfH, thumbRect.centerX() + halfW, thumbRect.centerY() + halfH);
    }

    public final void drawIcon(Canvas canvas, Drawable drawable, RectF slot) {
        int inset = (int) (slot.width() * (1 - iconScale) / 2f) + iconPadding;
        drawable.setBounds((int) slot.left + inset, (int) slot.top + inset, (int) slot.right - inset, (int) slot.bottom - inset);
        drawable.draw(canvas);
    }

    /**
     * Only a touch that starts on the thumbnail may drag, so the panel still scrolls when the
     * rest of a row is swiped.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downRawY = event.getRawY();
                startY = getY();
                touchMode = TouchMode.click;
                if (canDrag()) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == TouchMode.click && Math.abs(event.getRawY() - downRawY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    touchMode = canDrag() ? TouchMode.drag : TouchMode.none;
                    invalidate();
                }
                if (touchMode == TouchMode.drag) {
                    setY(startY + event.getRawY() - downRawY);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (touchMode == TouchMode.drag) {
                    moveElement();
                } else if (touchMode == TouchMode.click) {
                    onRowClicked(event.getX(), event.getY());
                }
                touchMode = TouchMode.none;
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (touchMode == TouchMode.drag && layerActionListener != null) {
                    layerActionListener.layoutLayers(true);
                }
                touchMode = TouchMode.none;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    public final boolean canDrag() {
        return !locked && !selectionMode && downX < thumbRect.right;
    }

    /**
     * The slot the row was dropped on becomes the element's place: the top row is the page's
     * last child.
     */
    public final void moveElement() {
        BrochurePageView page = BrochureMainActivity.instance.pageView;
        View element = textLayer != null ? textLayer : shapeLayer;
        int slot = Math.round((getY() - BrochureLayersHolder.itemGap) / (BrochureLayersHolder.itemSize + BrochureLayersHolder.itemGap));
        slot = Math.max(0, Math.min(page.getChildCount() - 1, slot));
        page.removeView(element);
        page.addView(element, page.getChildCount() - slot);
        page.invalidate();
        if (layerActionListener != null) {
            layerActionListener.layoutLayers(true);
        }
    }

    public final void onRowClicked(float x, float y) {
        if (selectionMode) {
            selectedLayer = !selectedLayer;
            return;
        }
        BrochurePageView page = BrochureMainActivity.instance.pageView;
        View element = textLayer != null ? textLayer : shapeLayer;
        if (iconSlots[0].contains(x, y)) {
            // deleted as the page's delete does it, recorded first so undo brings it back
            if (textLayer != null) {
                BrochureMainActivity.history.addAction(textLayer.toBundle(), ActionKeys.text_delete, idReference);
            } else {
                BrochureMainActivity.history.addAction(shapeLayer.toBundle(), ActionKeys.shape_delete, idReference);
            }
            ArrayList<String> references = new ArrayList<>();
            references.add(idReference);
            page.removeItems(references);
        } else if (iconSlots[1].contains(x, y)) {
            boolean hidden = !isElementHidden();
            if (textLayer != null) {
                textLayer.hidden = hidden;
            } else {
                shapeLayer.hidden = hidden;
            }
            hideDrawable = ContextCompat.getDrawable(layerContext, hidden ? R.drawable.layers_hide__ : R.drawable.layers_hide_);
            element.invalidate();
        } else if (iconSlots[2].contains(x, y)) {
            boolean elementLocked = !isElementLocked();
            if (textLayer != null) {
                textLayer.locked = elementLocked;
            } else {
                shapeLayer.locked = elementLocked;
            }
            lockDrawable = ContextCompat.getDrawable(layerContext, elementLocked ? R.drawable.layers_lock_ : R.drawable.layers_lock__);
        } else {
            if (textLayer != null) {
                page.selectTextById(textLayer.layerIndex);
            } else {
                page.selectShapeById(shapeLayer.layerIndex);
            }
            // every row redraws, so the frame moves from the old selection to this one
            ViewGroup parent = (ViewGroup) getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                parent.getChildAt(i).invalidate();
            }
        }
    }
}
