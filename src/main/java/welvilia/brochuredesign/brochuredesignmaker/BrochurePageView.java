package welvilia.brochuredesign.brochuredesignmaker;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import activity.tasks.RotatableView;
import activity.tasks.TouchState;
import app.text.BrochureText;
import app.undo.UndoHistory;
import images.ImageSource;
import shapes.ShapeComponent;

/**
 * The page: a FrameLayout whose children are the text and shape layers, in stacking order. Texts
 * and shapes are kept by id (their layerIndex) in textMap and shapeMap; at most one layer is
 * selected, a text (selectedTextId) or a shape (selectedShapeId), -1 meaning none.
 */
public class BrochurePageView extends FrameLayout implements ShapeComponent.TouchEventListener, ShapeComponent.TouchEventListenerNew {

    public interface SelectionListener {
        void onComponentAction(UndoHistory.EditKind componentType);

        /** The selection changed: the tools show the selected layer's options. */
        void refreshOptions();
    }

    public interface LayersListener {
        void refreshLayers();
    }

    public HashMap<Integer, BrochureText> textMap = new HashMap<>();
    public HashMap<Integer, ShapeComponent> shapeMap = new HashMap<>();
    public int textCounter;
    public int shapeCounter;
    public int selectedTextId = -1;
    public int selectedShapeId = -1;
    public SelectionListener selectionListener;
    public LayersListener layersListener;
    /** Set before a layout pass that must refit every layer, cleared by it. */
    public boolean forceFull;
    public final TouchState touchState = new TouchState();
    /** The layer that took the touch going on, or null. */
    public RotatableView touchedLayer;

    public BrochurePageView(Context context) {
        super(context);
        setClipChildren(true);
    }

    /** A random reference of letters and digits, e.g. "a8Xk2" for length 5. */
    public static String generateReference(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    public void setSelectionListener(SelectionListener listener) {
        selectionListener = listener;
    }

    public void setLayersListener(LayersListener listener) {
        layersListener = listener;
    }

    public final void notifyLayers() {
        if (layersListener != null) {
            layersListener.refreshLayers();
        }
    }

    public void selectTextById(int id) {
        BrochureText old = textMap.get(selectedTextId);
        if (old != null) {
            old.editing = false;
            old.invalidate();
        }
        selectedTextId = textMap.containsKey(id) ? id : -1;
        BrochureText item = textMap.get(selectedTextId);
        if (item != null) {
            selectShapeById(-1);
            item.editing = true;
            item.invalidate();
        }
        if (selectionListener != null) {
            selectionListener.refreshOptions();
        }
    }

    public void selectShapeById(int id) {
        ShapeComponent old = shapeMap.get(selectedShapeId);
        if (old != null) {
            old.setSelectedState(false);
        }
        selectedShapeId = shapeMap.containsKey(id) ? id : -1;
        ShapeComponent shape = shapeMap.get(selectedShapeId);
        if (shape != null) {
            selectTextById(-1);
            shape.setSelectedState(true);
        }
        if (selectionListener != null) {
            selectionListener.refreshOptions();
        }
    }

    /** A shape reports a touch: an unselected one becomes selected, the selected one is released. */
    public void onLayerTouched(int id) {
        selectShapeById(id == selectedShapeId ? -1 : id);
    }

    /**
     * A touch goes down to the layers from the top one; the first that takes it gets the rest of
     * the gesture. A touch that no layer takes clears the selection.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchedLayer = null;
            for (int i = getChildCount() - 1; i >= 0 && touchedLayer == null; i--) {
                touchState.recordTouch(getChildAt(i), event);
                if (((RotatableView) getChildAt(i)).handleTouch(touchState)) touchedLayer = (RotatableView) getChildAt(i);
            }
            if (touchedLayer == null) {
                selectTextById(-1);
                selectShapeById(-1);
            }
        } else if (touchedLayer != null) {
            touchState.recordTouch(touchedLayer, event);
            touchedLayer.handleTouch(touchState);
        }
        return touchedLayer != null;
    }

    public BrochureText findTextByRef(String ref) {
        for (BrochureText item : textMap.values()) {
            if (item.textReference.equals(ref)) {
                return item;
            }
        }
        return null;
    }

    public ShapeComponent findShapeByRef(String ref) {
        for (ShapeComponent shape : shapeMap.values()) {
            if (shape.shapeReference.equals(ref)) {
                return shape;
            }
        }
        return null;
    }

    public BrochureText getCurrentText() {
        return textMap.get(selectedTextId);
    }

    public ShapeComponent getCurrentShape() {
        return shapeMap.get(selectedShapeId);
    }

    public RotatableView getSelectedComponent() {
        if (selectedTextId != -1) {
            return getCurrentText();
        }
        return getCurrentShape();
    }

    public String getSelectedReference() {
        if (selectedTextId != -1) {
            return getCurrentText().textReference;
        }
        if (selectedShapeId != -1) {
            return getCurrentShape().shapeReference;
        }
        return null;
    }

    /**
     * Adds an image layer of the given shape type at (x, y), width by height, selected when select
     * is true.
     */
    public ShapeComponent addImage(int type, ImageSource imageSource, boolean select, float x, float y, float width, float height) {
        shapeCounter++;
        // A new layer starts from a geometry-only state (8PDnq): its size, no rotation, and the
        // style fields the constructor sets.
        Bundle state = new Bundle();
        state.putBoolean("8PDnq", true);
        state.putString("shapeWidth", String.valueOf(width));
        state.putString("shapeHeight", String.valueOf(height));
        state.putString("shapeRotation", "0");
        state.putInt("shapeOldContainerWidth", BrochureMainActivity.sharedDrawing.getContentWidth());
        state.putInt("shapeOldContainerHeight", BrochureMainActivity.sharedDrawing.getContentHeight());
        ShapeComponent shape = new ShapeComponent(getContext(), state, false, generateReference(5));
        shape.setImage(type, imageSource, true, (int) width, (int) height);
        shape.layerIndex = shapeCounter;
        shapeMap.put(shapeCounter, shape);
        shape.setTouchEventListener(this);
        shape.setTouchEventListenerNew(this);
        shape.setX(x);
        shape.setY(y);
        addView(shape);
        if (selectionListener != null) {
            ((BrochureMainActivity) selectionListener).history.recordAdded(shape.shapeReference, UndoHistory.EditKind.shape);
        }
        if (select) {
            selectShapeById(shapeCounter);
        } else {
            shape.setSelectedState(false);
        }
        notifyLayers();
        return shape;
    }

    /** Puts a new image into the selected shape, resized to width by height when resize is true. */
    public void replaceImage(int type, ImageSource imageSource, boolean resize, int width, int height) {
        ShapeComponent shape = getCurrentShape();
        if (shape != null) {
            shape.setImage(type, imageSource, resize, width, height);
            shape.requestLayout();
            shape.invalidate();
        }
    }

    /**
     * Shows the layers whose references are listed and hides the others while isolate is true,
     * so the page draws only them; isolate false shows every layer again.
     */
    public void isolateItems(ArrayList<String> refs, boolean isolate) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            String ref = referenceOf(child);
            if (ref != null) {
                child.setVisibility(!isolate || refs.contains(ref) ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    public final String referenceOf(View child) {
        if (child instanceof BrochureText) {
            return ((BrochureText) child).textReference;
        }
        if (child instanceof ShapeComponent) {
            return ((ShapeComponent) child).shapeReference;
        }
        return null;
    }

    /** Removes the layers whose references are listed. */
    public void removeItems(ArrayList<String> refs) {
        for (String ref : refs) {
            BrochureText item = findTextByRef(ref);
            if (item != null) {
                removeText(item);
            }
            ShapeComponent shape = findShapeByRef(ref);
            if (shape != null) {
                removeShape(shape);
            }
        }
        notifyLayers();
    }

    public final void removeText(BrochureText item) {
        if (item.layerIndex == selectedTextId) {
            selectTextById(-1);
        }
        textMap.remove(item.layerIndex);
        removeView(item);
    }

    public final void removeShape(ShapeComponent shape) {
        if (shape.layerIndex == selectedShapeId) {
            selectShapeById(-1);
        }
        shapeMap.remove(shape.layerIndex);
        removeView(shape);
    }

    /** Removes the selected layer, recording it first so undo brings it back. */
    public void deleteSelected() {
        BrochureText item = getCurrentText();
        if (item != null) {
            BrochureMainActivity.history.addAction(item.toBundle(), app.undo.ActionKeys.text_delete, item.textReference);
            removeText(item);
        }
        ShapeComponent shape = getCurrentShape();
        if (shape != null) {
            BrochureMainActivity.history.addAction(shape.toBundle(), app.undo.ActionKeys.shape_delete, shape.shapeReference);
            removeShape(shape);
        }
        notifyLayers();
    }

    /** Removes every layer and resets the ids. */
    public void clearAll() {
        selectTextById(-1);
        selectShapeById(-1);
        removeAllViews();
        textMap.clear();
        shapeMap.clear();
        textCounter = 0;
        shapeCounter = 0;
        notifyLayers();
    }

    /**
     * Orders the layers as the references are listed (bottom first); a null list keeps the order.
     * Then every layer is locked (lock true) or unlocked.
     */
    public void arrangeLayers(ArrayList<String> refs, boolean lock) {
        if (refs != null) {
            for (String ref : refs) {
                View child = findTextByRef(ref);
                if (child == null) {
                    child = findShapeByRef(ref);
                }
                if (child != null) {
                    child.bringToFront();
                }
            }
        }
        for (BrochureText item : textMap.values()) {
            item.locked = lock;
        }
        for (ShapeComponent shape : shapeMap.values()) {
            shape.locked = lock;
        }
        notifyLayers();
        invalidate();
    }

    public void sendShapeToBack() {
        sendToBack(getCurrentShape());
    }

    public void sendTextToBack() {
        sendToBack(getCurrentText());
    }

    public final void sendToBack(View child) {
        if (child != null) {
            removeView(child);
            addView(child, 0);
            notifyLayers();
            invalidate();
        }
    }

    /**
     * While export is true the layers draw without their handles at the given scale, for a bitmap
     * of the page; false returns them to the screen.
     */
    public void setExportScale(boolean export, float scale) {
        for (ShapeComponent shape : shapeMap.values()) {
            shape.renderScaled = export;
            shape.renderScale = scale;
            shape.invalidateRedraw();
        }
        for (BrochureText item : textMap.values()) {
            item.editing = !export && item.layerIndex == selectedTextId;
            item.invalidate();
        }
    }

    /** After an export: layers drawn at screen scale again and the selection shown again. */
    public void restoreAfterExport() {
        setExportScale(false, 1.0f);
        if (selectedShapeId != -1) {
            getCurrentShape().setSelectedState(true);
        }
        invalidate();
    }
}
