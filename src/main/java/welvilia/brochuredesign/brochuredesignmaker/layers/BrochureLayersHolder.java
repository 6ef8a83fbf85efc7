/*
 * Shows a vertical panel of LayerView rows, one per text or shape element on the page held by
 * BrochureMainActivity.instance. refreshLayers rebuilds every row and links each row to its
 * element in both directions: the element gets the row as its layers listener, and the row reports
 * actions back to this holder. It then calls layoutLayers(false), which places rows by absolute Y
 * from each element's index in the page, topmost element first. onMeasure grows the panel to fit
 * all rows. The page is looked up afresh on each call rather than stored.
 */
package welvilia.brochuredesign.brochuredesignmaker.layers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;
import welvilia.brochuredesign.brochuredesignmaker.R;
import welvilia.brochuredesign.brochuredesignmaker.BrochurePageView;

import shapes.ShapeComponent;

import app.text.BrochureText;

import app.undo.UndoHistory;

import activity.tasks.BrochureUtils;

import java.util.ArrayList;

/**
 * Layers panel
 * */
public class BrochureLayersHolder extends FrameLayout implements LayerView.LayerActionListener, BrochurePageView.LayersListener{
    public static final int itemSize = (int) BrochureUtils.dpToPx(70);       // height of a layer view
    public static final int itemGap = (int) BrochureUtils.dpToPx(4);         // gap between layer views
    public static final int sideMargin = (int) BrochureUtils.dpToPx(15);     // side margin of a layer view
    public boolean editable;
    /**
     * Copied into each row's locked field when rows are built, so a change reaches the panel only
     * on the next refreshLayers.
     */
    public boolean locked = false;
    // the next refresh scrolls the panel to the row of the selected element
    public boolean autoScroll;
    /**
     * Turning willNotDraw off makes Android call onDraw for this FrameLayout, which as a ViewGroup
     * skips drawing by default.
     */
    public BrochureLayersHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /**
     * Rebuilds every row from the page's current children. Only BrochureText and ShapeComponent
     * children with a non-null reference get a row, and any other child is skipped. If the page is
     * null, the panel is left empty.
     */
    public final void refreshLayers() {

        // All old rows are dropped first, so rows never duplicate across refreshes, and each row's
        // element links are set up again below.
        removeAllViews();

        BrochurePageView page = BrochureMainActivity.instance.pageView;

        if(page != null) {
            // Rows are added in page child order, bottom element first; their on-screen order
            // comes only from the Y values set in layoutLayers.
            for (int i = 0; i < page.getChildCount(); i++) {

                UndoHistory.EditKind kind = null;
                String reference = null;
                if (page.getChildAt(i) instanceof BrochureText) {
                    kind = UndoHistory.EditKind.text;
                    reference = ((BrochureText) page.getChildAt(i)).textReference;
                } else if (page.getChildAt(i) instanceof ShapeComponent) {
                    kind = UndoHistory.EditKind.shape;
                    reference = ((ShapeComponent) page.getChildAt(i)).shapeReference;
                }

                if (reference != null) {
                    // create a layer view for the element
                    Context context = getContext();
                    LayerView item = new LayerView(context);

                    // set up the layer view's paints, state and linked element
                    item.bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    item.borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    item.iconPadding = (int) BrochureUtils.dpToPx(3);
                    item.itemPadding = (int) BrochureUtils.dpToPx(4);
                    item.iconScale = 1.0f;
                    item.touchMode = LayerView.TouchMode.none;
                    item.backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    item.pressedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    item.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    item.linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    item.highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    item.selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    item.accentStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    new PorterDuffColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_ATOP);
                    new PorterDuffColorFilter(Color.parseColor("#4CB9F6"), PorterDuff.Mode.SRC_ATOP);
                    item.selectedLayer = false;
                    item.path = new Path();
                    item.firstLayout = true;
                    // Icon bounds start as a 30dp square at the origin.
                    item.iconRect = new RectF(0.0f, 0.0f, (int) BrochureUtils.dpToPx(30), (int) BrochureUtils.dpToPx(30));
                    item.layerContext = context;
                    item.textLayer = null;
                    item.shapeLayer = null;
                    item.idReference = reference;
                    item.layerKind = kind;
                    item.locked = locked;

                    // The element is looked up by its reference and given this row as its layers
                    // listener, so it can report changes to the row. The stored textLayer or
                    // shapeLayer is what layoutLayers later uses to place the row.
                    BrochurePageView currentPage = BrochureMainActivity.instance.pageView;
                    if (currentPage != null) {
                        if (kind == UndoHistory.EditKind.shape) {
                            item.shapeLayer = currentPage.findShapeByRef(reference);
                            item.shapeLayer.setLayersListener(item);
                        } else if (kind == UndoHistory.EditKind.text) {
                            item.textLayer = currentPage.findTextByRef(reference);
                            item.textLayer.setLayersListener(item);
                        }
                    }

                    item.bitmapPaint.setFilterBitmap(true);
                    item.bitmapPaint.setDither(true);
                    // Alpha 230 out of 255 draws the row's bitmap at about 90 percent opacity.
                    item.bitmapPaint.setAlpha(230);
                    item.borderPaint.setColor(Color.parseColor("#aa000000"));
                    item.borderPaint.setStyle(Paint.Style.STROKE);
                    item.borderPaint.setStrokeWidth(BrochureUtils.dpToPx(1));

                    // Checkered and delete icons are the same for every row, while the lock and
                    // hide icons below depend on the element's state.
                    item.checkeredDrawable = ContextCompat.getDrawable(item.getContext(), R.drawable.checkered_bg);
                    item.deleteDrawable = ContextCompat.getDrawable(item.getContext(), R.drawable.layers_delete_);

                    // lock icon follows the element's locked state
                    boolean elementLocked;
                    if (item.layerKind == UndoHistory.EditKind.text) {
                        elementLocked = item.textLayer.locked;
                    } else if (item.layerKind == UndoHistory.EditKind.shape) {
                        elementLocked = item.shapeLayer.locked;
                    } else {
                        elementLocked = false;
                    }
                    item.lockDrawable = ContextCompat.getDrawable(item.getContext(),
                            elementLocked ? R.drawable.layers_lock_ : R.drawable.layers_lock__);

                    // hide icon follows the element's hidden state
                    boolean elementHidden;
                    if (item.layerKind == UndoHistory.EditKind.text) {
                        elementHidden = item.textLayer.hidden;
                    } else if (item.layerKind == UndoHistory.EditKind.shape) {
                        elementHidden = item.shapeLayer.hidden;
                    } else {
                        elementHidden = false;
                    }
                    item.hideDrawable = ContextCompat.getDrawable(item.getContext(),
                            elementHidden ? R.drawable.layers_hide__ : R.drawable.layers_hide_);

                    item.backgroundPaint.setColor(context.getResources().getColor(R.color.screen_bg));
                    item.pressedPaint.setColor(context.getResources().getColor(R.color.tool_icon_press));
                    item.fillPaint.setColor(Color.parseColor("#D9D9D9"));
                    item.linePaint.setColor(Color.parseColor("#00d1d1d1"));
                    item.linePaint.setStrokeWidth(BrochureUtils.dpToPx(1));
                    item.selectionPaint.setStrokeWidth(BrochureUtils.dpToPx(3));
                    item.selectionPaint.setColor(Color.parseColor("#4CB9F6"));
                    item.selectionPaint.setStyle(Paint.Style.STROKE);
                    item.highlightPaint.setColor(Color.parseColor("#dddddd"));
                    item.accentStrokePaint.setColor(Color.parseColor("#2d939c"));
                    item.accentStrokePaint.setStrokeWidth(BrochureUtils.dpToPx(3));
                    item.accentStrokePaint.setStyle(Paint.Style.STROKE);

                    // add to layout
                    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, itemSize);
                    params.gravity = Gravity.CENTER_HORIZONTAL;
                    params.leftMargin = sideMargin;
                    params.rightMargin = sideMargin;

                    // Actions the row reports come back to this holder.
                    item.setLayerActionListener(this);

                    addView(item, params);
                }
            }

            // New rows jump straight to their places without animation.
            layoutLayers(false);

            if (autoScroll) {
                // The flag is cleared before scanning, so it triggers scrolling for this one
                // refresh only.
                autoScroll = false;
                for (int i = 0; i < getChildCount(); i++) {
                    final LayerView row = (LayerView) getChildAt(i);
                    // Each selected row posts its own scroll, and the posts run in order. With
                    // several selected rows, the last one decides where the panel ends up.
                    if (row.isElementSelected()) {
                        // posted, so the scroll view has measured the new rows first
                        post(new Runnable() {
                            @Override
                            public void run() {
                                ((View) getParent()).scrollTo(0, (int) row.getY());
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Places each row at Y = itemPos × (itemSize + itemGap) + itemGap, where itemPos = (page child
     * count − 1) − the element's index, so the topmost element sits first. Example: with 3 page
     * children, the element at index 2 gets itemPos 0 and Y of 4dp; the one at index 0 gets
     * itemPos 2 and Y of 2 × 74dp + 4dp = 152dp. The index counts every page child, so a page
     * child with no row leaves an empty slot.
     */
    public final void layoutLayers(boolean animated) {
        // layout layers according to z order
        // if animated is true, layers transforms using animation to their positions

        BrochurePageView page = BrochureMainActivity.instance.pageView;

        if(page != null) {

            // With an empty page, the rows keep their current positions.
            if (page.getChildCount() != 0)
                for (int i = 0; i < getChildCount(); i++) {
                    if (getChildAt(i) instanceof LayerView) {

                        LayerView layerView = (LayerView) getChildAt(i);
                        BrochureText textBoxView = layerView.textLayer;
                        if (textBoxView != null) {
                            // textbox layer
                            int itemPos = (page.getChildCount() - 1) - page.indexOfChild(layerView.textLayer);
                            if (itemPos >= 0) {
                                // if current y does not match Y wanted, transform
                                float transformY = itemPos * (itemSize + itemGap) + itemGap;
                                // Rows already in place are left untouched, so an animated call
                                // does not restart animations for rows that did not move.
                                if (layerView.getY() != transformY) {
                                    if (animated)
                                        layerView.animate().y(transformY).setDuration(200).start();
                                    else layerView.setY(transformY);
                                }
                            }
                        } else {
                            // A row with neither a text nor a shape link is not moved.
                            ShapeComponent backgroundShapeView = layerView.shapeLayer;
                            if (backgroundShapeView != null) {
                                // background shape
                                int itemPos = (page.getChildCount() - 1) - page.indexOfChild(backgroundShapeView);
                                if (itemPos >= 0) {
                                    // if current y does not match Y wanted, transform
                                    float transformY = itemPos * (itemSize + itemGap) + itemGap;
                                    if (layerView.getY() != transformY) {
                                        if (animated)
                                            layerView.animate().y(transformY).setDuration(200).start();
                                        else layerView.setY(transformY);
                                    }
                                }
                            }
                        }
                    }

            }
        }
    }


    /**
     * Returns references in row child order, which is page child order rather than on-screen
     * order. The list is empty when no row is selected.
     */
    public ArrayList<String> getSelectedReferences() {
        // get list of selected layers' reference IDs
        ArrayList<String> references = new ArrayList<>();

        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof LayerView) {
                LayerView layerView = (LayerView) getChildAt(i);
                if (layerView.selectedLayer) {
                    references.add(layerView.idReference);
                }
            }
        }

        return references;
    }


    /**
     * Height is (itemSize + itemGap) × row count + itemGap, but never less than the height of the
     * activity's layers container, so the panel always fills it. Example: 3 rows need 3 × 74dp +
     * 4dp = 226dp.
     */
    @Override public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try { // measure view
            // first super measure
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // if in the xml editor mode, return
            if (isInEditMode()) {
                setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
                return;
            }

            // get the layers container view
            View parent = BrochureMainActivity.instance.layersLayout;

            // redefine measure according to the container view
            int guessedHeight = (itemSize + itemGap)* getChildCount()+ itemGap;

            // A null container counts as 0 height, leaving the row-based height alone.
            setMeasuredDimension(getMeasuredWidth(), Math.max(guessedHeight, parent != null ? parent.getHeight() : 0));

        } catch (Exception e) {
            // Any exception while measuring, such as from a null activity instance, falls back to
            // plain FrameLayout measuring.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Only FrameLayout's own drawing runs here; each row draws itself as a child view.
     */
    @Override public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public interface ButtonsListener{
    }

    public void setButtonsListener(ButtonsListener buttonsListener) {
    }
}
