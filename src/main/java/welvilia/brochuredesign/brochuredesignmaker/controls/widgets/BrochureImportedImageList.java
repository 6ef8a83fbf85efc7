/*
 * Shows a strip of square thumbnails, one for the page background and one for each shape on the
 * page, and lets the user pick one. The constructor reads the orientation, then defers filling
 * items until the view has a size. Slot 0 takes the background as a color, gradient or bitmap, and
 * each entry of the page view's shape map adds that shape's current bitmap. onMeasure sizes the
 * strip from items.length, onDraw has each ImageItem draw itself, and a tap runs selectItem, which
 * leaves one item selected and posts the choice to the listener.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import shapes.ShapeComponent;

import activity.tasks.BrochureUtils;
import activity.tasks.ResourceAttrIds;

import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;
import welvilia.brochuredesign.brochuredesignmaker.GradientModel;
import welvilia.brochuredesign.brochuredesignmaker.Image.BrochureBackgroundImageHolder;
import welvilia.brochuredesign.brochuredesignmaker.R;
import welvilia.brochuredesign.brochuredesignmaker.BrochurePageView;

import welvilia.brochuredesign.brochuredesignmaker.BackgroundSpec;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class BrochureImportedImageList extends View {

    public BrochureImportedImageList(Context context, AttributeSet attrs) {
        super(context, attrs);

        final TypedArray typedArr = context.obtainStyledAttributes(attrs, ResourceAttrIds.sliderAttrs);

        // Index 0 of the styled attributes is the orientation flag; when it is absent the strip is
        // horizontal.
        horizontal = typedArr.getBoolean(0, true);

        typedArr.recycle();

        // Building items needs the view's size and the activity's page view, so it is posted to
        // run later on the UI thread instead of running in the constructor.
        post(new Runnable() {
            @Override
            public void run() {
                // The cross-axis size becomes each slot's side, so every slot is square; a
                // horizontal strip 120 px tall gets 120 px slots.
                float itemLength = (horizontal) ? getHeight() : getWidth();
                final BrochurePageView pageView = BrochureMainActivity.instance.pageView;

                if (pageView != null) {
                    HashMap<Integer,ShapeComponent> shPntViews = pageView.shapeMap;
                    // One slot for the background plus one for each shape.
                    items = new ImageItem[1 + shPntViews.size()];

                    BrochureBackgroundImageHolder bgImageHolder = BrochureMainActivity.instance.backgroundHolder;
                    BackgroundSpec rSettings = (bgImageHolder != null) ? bgImageHolder.getUsedImage() : null;

                    // fill types: 1 = color, 2 = gradient, 4 = image
                    if (rSettings != null) {
                        if (rSettings.type == 1) {
                            items[0] = new ImageItem(rSettings.color, computeItemRect(0, itemLength));
                        }
                        else if (rSettings.type == 2) {
                            items[0] = new ImageItem(rSettings.gradient, computeItemRect(0, itemLength));
                        }
                        else if (rSettings.type == 4) {
                            // An image background is shown from the holder's current bitmap, not
                            // from anything stored in rSettings.
                            BrochureBackgroundImageHolder currHolder = BrochureMainActivity.instance.backgroundHolder;
                            Bitmap currBmp = (currHolder != null) ? currHolder.getCurrentBitmap() : null;
                            items[0] = new ImageItem(currBmp, computeItemRect(0, itemLength));
                        }
                    }
                    items[0].selected = true;

                    // Shape thumbnails fill slots 1 onward in the map's iteration order, which
                    // HashMap does not tie to key order.
                    int counter = 1;
                    for (Map.Entry<Integer,ShapeComponent> entry : shPntViews.entrySet()) {
                        Integer key = entry.getKey();
                        Objects.requireNonNull(key);

                        ShapeComponent target = shPntViews.get(key);
                        Bitmap currBmp = target.getCurrBitmap();

                        items[counter] = new ImageItem(currBmp, computeItemRect(counter, itemLength));
                        counter++;
                    }

                    // The measured size depends on items.length, so a new layout pass is requested
                    // as well as a redraw.
                    requestLayout();
                    invalidate();

                    // The background slot starts selected and is also passed on to the listener.
                    if (items != null && items.length != 0)
                        selectItem(items[0]);
                }
            }
        });
    }

    public void setSelectListener(SelectListener listener) {
        this.selectListener = listener;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!isInEditMode() && items != null) {
            for (ImageItem item : items)
                item.draw(canvas);
        }
    }

    /**
     * Drawn behind every thumbnail so that transparent areas show a checker pattern.
     */
    public final Drawable checkeredDrawable = getResources().getDrawable( R.drawable.checkered_bg );
    /**
     * Insets each slot on all sides, which leaves a gap between neighbouring thumbnails.
     */
    public static final float PADDING = BrochureUtils.dpToPx(8);
    public final boolean horizontal;
    public ImageItem[] items;
    public SelectListener selectListener;

    /**
     * Places slot i along the strip, then shrinks it by PADDING. With itemLength 100 and i = 2 in
     * a horizontal strip, the square 0..100 moves to 200..300 and ends as 200+PADDING..300-PADDING
     * on both axes.
     */
    public final RectF computeItemRect(int i, float itemLength) {
        RectF rect = new RectF(0F, 0F, itemLength, itemLength);
        float dL = i * itemLength;
        rect.offset((horizontal) ? dL : 0F, (!horizontal) ? dL : 0F);
        rect.inset(PADDING, PADDING);
        return rect;
    }

    public interface SelectListener {}

    /**
     * Clears every flag before setting the chosen one, so only one item is selected. The listener
     * must be a BrochureImageShowPick, and a PickCommitRunnable carrying the item is posted to it.
     */
    public final void selectItem(ImageItem item) {
        for (ImageItem i : items)
            i.selected = false;
        item.selected = true;

        if (selectListener != null) {
            BrochureImageShowPick obj = (BrochureImageShowPick)selectListener;
            obj.post(new PickCommitRunnable(obj, item));
        }

        invalidate();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed, so the view keeps receiving the gesture through to ACTION_UP.
        // On release, the first item whose inset bounds hold the point is selected, so a tap in
        // the padding selects nothing.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
                float x = event.getX();
                float y = event.getY();
                for (ImageItem i : items) {
                    if (i.bounds.contains(x, y)) {
                        selectItem(i);
                        break;
                    }
                }
                break;
        }

        return true;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The strip's length is the cross size times the item count; a horizontal strip measured
        // 120 px tall with 3 items is 360 px wide. Before items exist it measures 1 px.
        if (horizontal)
            setMeasuredDimension((items != null) ? (getMeasuredHeight() * items.length) : 1, getMeasuredHeight());
        else
            setMeasuredDimension(getMeasuredWidth(), (items != null) ? getMeasuredWidth() * items.length : 1);
    }

    /**
     * One thumbnail. bounds is its padded slot, dstRect is the fitted drawing area inside it, and
     * paint is the fill that prepare builds for the mode.
     */
    public final class ImageItem {
        public final BrochureImportedImageList list = BrochureImportedImageList.this;
        public Bitmap bitmap;
        public Bitmap sourceBitmap;
        public GradientModel.GradientFill shaderSource;
        public final RectF bounds;
        public Rect dstRect;
        public Paint paint;
        public final float cornerRadius;
        public final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public boolean selected;
        public boolean outlined;
        public int color;
        // 1 = color, 2 = gradient, 4 = image
        public int mode;

        public final void draw(Canvas canvas) {
            // paint stays null when a bitmap item was built without a usable bitmap, because
            // prepare was skipped, so such an item draws nothing.
            if (paint == null) return;
            if ((mode == 4 && !BrochureUtils.isValidBitmap(sourceBitmap)) || !BrochureUtils.isValidRect(bounds)) return;

            checkeredDrawable.setBounds(dstRect);
            checkeredDrawable.draw(canvas);

            // The thick selection outline is drawn before the content, so the thumbnail covers its
            // inner half; the thin outline of an unselected item is drawn on top.
            if (outlined && selected) {
                canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, selectedPaint);
            }

            if (mode == 4)
                canvas.drawBitmap(sourceBitmap, null, dstRect, paint);
            else
                canvas.drawRect(dstRect, paint);

            if (outlined && !selected) {
                canvas.drawRoundRect(bounds, 0F, 0F, normalPaint);
            }
        }

        /**
         * Maps a point inside dstRect to the matching bitmap pixel and clamps it to the edges.
         * With dstRect left 10 and width 100 and a 400 px wide bitmap, x = 60 gives column 200; a
         * point left of dstRect gives column 0. An unusable bitmap gives white.
         */
        public final int pickColor(Bitmap bitmap, float x, float y) {
            if (!BrochureUtils.isValidBitmap(bitmap)) return Color.WHITE;

            int mX = (int) (bitmap.getWidth() * ((x - dstRect.left) / dstRect.width()));
            mX = Math.max(0, Math.min(bitmap.getWidth() - 1, mX));
            int mY = (int) (bitmap.getHeight() * ((y - dstRect.top) / dstRect.height()));
            mY = Math.max(0, Math.min(bitmap.getHeight() - 1, mY));
            return bitmap.getPixel(mX, mY);
        }

        public ImageItem(RectF bounds) {
            selectedPaint.setColor(Color.WHITE);
            selectedPaint.setStyle(Paint.Style.STROKE);
            selectedPaint.setStrokeWidth(BrochureUtils.dpToPx(6));
            // normalPaint copies the white stroke and then becomes a faint 2 px line.
            normalPaint.set(selectedPaint); normalPaint.setAlpha(100); normalPaint.setStrokeWidth(2F);
            cornerRadius = BrochureUtils.dpToPx(2);
            this.bounds = bounds;
        }

        public ImageItem(int color, RectF bounds) {
            this(bounds);
            this.color = color;
            mode = 1;
            outlined = true;
            prepare();
        }

        public ImageItem(GradientModel.GradientFill gradient, RectF bounds) {
            this(bounds);
            shaderSource = gradient;
            mode = 2;
            outlined = true;
            prepare();
        }

        public ImageItem(Bitmap bitmap, RectF bounds) {
            this(bounds);
            sourceBitmap = bitmap;
            mode = 4;
            outlined = true;
            // An unusable bitmap skips prepare and leaves paint and dstRect null; draw tests paint
            // to catch this.
            if (!BrochureUtils.isValidBitmap(bitmap)) return;
            prepare();
        }

        public final void prepare() {
            // Fits the content inside bounds while keeping its aspect ratio, then centers it. A
            // 400x200 bitmap in an 84x84 slot gets scale min(0.21, 0.42) = 0.21 and a 84x42
            // dstRect, shifted to the slot's center. Color and gradient items divide by 1, so they
            // fill a square of side min(width, height).
            float scaleFactor = Math.min(
                    bounds.width() / ((mode == 4 && sourceBitmap != null) ? sourceBitmap.getWidth() : 1),
                    bounds.height() / ((mode == 4 && sourceBitmap != null) ? sourceBitmap.getHeight() : 1));
            int dstW = (int)(((mode == 4 && sourceBitmap != null) ? sourceBitmap.getWidth() : 1) * scaleFactor);
            int dstH = (int)(((mode == 4 && sourceBitmap != null) ? sourceBitmap.getHeight() : 1) * scaleFactor);
            dstRect = new Rect(0, 0, dstW, dstH);
            dstRect.offset((int)(bounds.centerX() - dstRect.centerX()), (int)(bounds.centerY() - dstRect.centerY()));

            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setDither(true);
            paint.setFilterBitmap(true);
            if (mode == 1)
                paint.setColor(color);
            else if (mode == 2) {
                // The gradient shader is built for the whole slot bounds, not for dstRect.
                if (shaderSource != null) paint.setShader(shaderSource.createShader(bounds));
            }
        }
    }
}
