/*
 * Shows one image layer of a page as a view and handles dragging, resizing and rotating it. onDraw
 * loads the source bitmap from assets or a local file. It renders that bitmap once into an
 * offscreen shapeBitmap with crop, rotation, flip, masks, texture and colour effects, and caches
 * derived stroke, shadow, inner-shadow, emboss and 3D bitmaps that later frames composite. Setters
 * change fields and call invalidateRedraw, which sets needsRedraw so the next onDraw rebuilds
 * those caches; plain invalidate only recomposites. The invalidate, postInvalidate and
 * requestLayout overrides do nothing while loading is true, so loadFromBundle can run many setters
 * at once. toBundle and loadFromBundle exchange the whole state under string keys, rescaling
 * position and size by the ratio of the current to the saved container size, and handleTouch
 * records the pre-gesture geometry as an undo bundle in that format.
 */
package shapes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.EmbossMaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;
import welvilia.brochuredesign.brochuredesignmaker.BrochurePageView;
import welvilia.brochuredesign.brochuredesignmaker.BrochureZoomWidget;
import welvilia.brochuredesign.brochuredesignmaker.GradientModel;
import welvilia.brochuredesign.brochuredesignmaker.controls.widgets.EraserCanvas;
import welvilia.brochuredesign.brochuredesignmaker.layers.LayerView;
import activity.tasks.BrochureUtils;
import activity.tasks.RotatableView;
import activity.tasks.TouchState;
import app.paint.ItemHolder;
import app.paint.PathBuilder;
import crop.CropInfo;
import filters.ColorFilters;
import images.ImageSource;
import app.undo.ActionKeys;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 * Extends RotatableView, which supplies rotationListener and the rotationAngles table that
 * rotateTo snaps to; handleTouch overrides its touch entry point.
 */
public final class ShapeComponent extends RotatableView {

    public static final int NO_FLAGS = 0;
    // The shapeType a new image layer starts with.
    public static int defaultShape = 1;

    /**
     * Per-move drag displacement in page units: the raw pointer delta divided by getZoomFactor,
     * then added to the view position.
     */
    public float dragDeltaY;
    /**
     * True only inside loadFromBundle; while set, every invalidate, postInvalidate and
     * requestLayout override returns without calling the superclass, so the many setters it runs
     * cause one layout and redraw at the end.
     */
    public boolean loading;
    public LayersListener layersListener;
    /**
     * Set by beginRotation and cleared by endRotation; while true limitAngle returns 0, so the
     * camera tilt is flattened during the rotation.
     */
    public boolean animating;
    /**
     * When true onDraw skips the perspective matrix; beginRotation sets it from its argument and
     * endRotation clears it.
     */
    public boolean perspectiveSuppressed;
    /**
     * While true rotateTo stores the angle in rotation but keeps the view itself at 0 degrees;
     * endRotation clears it and applies the stored angle.
     */
    public boolean rotationPending;
    /**
     * Cast to BrochurePageView in handleTouch to report taps on this layer and to reach its
     * selectionListener when pushing undo entries.
     */
    public TouchEventListener touchListener;
    public TouchEventListenerNew touchListenerNew;
    /**
     * Pixel rectangle of currBitmap selected by cropRect, recomputed by onDraw on every rebuild.
     */
    public Rect srcRect;
    /**
     * Pre-gesture rotation; together with the other AtDragStart fields it is captured on
     * ACTION_DOWN and compared on ACTION_UP to decide whether anything changed.
     */
    public int rotationAtDragStart;
    /**
     * Logical angle in whole degrees, normalised by rotateTo to the range -179..180; it can differ
     * from the view's displayed rotation while rotationPending is set.
     */
    public int rotation;
    public float heightAtDragStart;
    public float xAtDragStart;
    /**
     * Index passed to onLayerTouched so the page knows which layer was tapped.
     */
    public int layerIndex;
    public float yAtDragStart;
    public float widthAtDragStart;
    /**
     * Raw screen coordinates of the previous pointer event; a move gesture uses the difference
     * from them, so each move step is incremental rather than measured from the gesture start.
     */
    public float lastTouchX;
    public float lastTouchY;
    /**
     * Eraser masks drawn onto shapeBitmap; setBmpPathMasks stores null instead of an empty holder,
     * so a non-null value always has entries.
     */
    public ItemHolder bmpPathMasks;
    /**
     * shapeBounds rotated by bitmapRotation about its centre; the cropped bitmap is drawn into
     * this rectangle under the matching canvas rotation so the rotated image exactly covers the
     * shape.
     */
    public RectF rotatedBounds;
    public RectF shapeBounds;
    /**
     * Decoded source image. When it is null and needsRedraw is set, onDraw decodes it again; it is
     * dropped after each rebuild when renderScaled is on.
     */
    public Bitmap currBitmap;
    /**
     * Null when hue, saturation, brightness and contrast are all zero, so unadjusted images are
     * drawn without a colour filter.
     */
    public ColorMatrixColorFilter colorFilter;
    public float dragDeltaX;

    /**
     * Stored and restored under the shapePdfLink key, even for geometry-only bundles.
     */
    public String textLink;
    public int iconPos;
    /**
     * Colour adjustment values; setColorAdjustments turns the four of them into colorFilter.
     */
    public int brightness;
    public int contrast;
    public int saturation;
    public int hue;
    /**
     * Mirror flags applied in onDraw after the bitmap rotation, about the shape centre.
     */
    public boolean flipHor;
    public boolean flipVer;

    /**
     * Loaded lazily by onDraw through loadTextureBitmap and reset to null by loadFromBundle so a
     * new texture source gets decoded.
     */
    public Bitmap textureBitmap;
    public ImageSource textureSrc;
    /**
     * Texture crop in percent of the texture image, 0..100 on each axis.
     */
    public RectF textureCrop;
    public int textureAngle;
    public boolean textureFlipHor;
    public boolean textureFlipVer;
    /**
     * Texture zoom in tenths: onDraw multiplies by textureScale * renderScale / 10, so 10 at
     * render scale 1 leaves the texture size unchanged and 20 doubles it.
     */
    public int textureScale;
    public boolean textureMaintainAspect;
    /**
     * True clears the inside of each bezier path from shapeBitmap; false clears the single path
     * BrochureUtils.combinePaths builds from the list and bezierMaskBounds.
     */
    public boolean bezierMaskIn;
    public boolean bezierMaskEnabled;
    /**
     * Cache of parsed bezier mask paths. Null means onDraw parses them again from bezierMaskBundle
     * on the next rebuild, so any code that replaces that bundle must also null this field.
     */
    public ArrayList<Path> bezierPathBuilder;
    /**
     * Coordinate space the bezier paths live in; onDraw scales it onto the shape's width and
     * height.
     */
    public RectF bezierMaskBounds;
    public Bundle bezierMaskBundle;
    public Bundle bezierShapeData;
    public Bundle shapeData;
    public Bundle arrowData;
    /**
     * When set, offscreen bitmaps are built at renderScale times the shape size, handles and
     * layer-list refreshes are skipped, and currBitmap is discarded after each rebuild.
     */
    public boolean renderScaled;

    public float renderScale;
    /**
     * Lower bounds for shapeWidth and shapeHeight, enforced by every resize path, by
     * loadFromBundle and by onMeasure.
     */
    public int minWidth;
    public int minHeight;
    /**
     * Image rotation in degrees; odd multiples of 90 (90, 270, -90) swap the width and height
     * roles in setCrop.
     */
    public int bitmapRotation;
    /**
     * When true onDraw clears everything outside the oval inscribed in the shape.
     */
    public boolean cropInverted;
    /**
     * Crop in percent of the source bitmap; (0, 0, 100, 100) is the whole image.
     */
    public RectF cropRect;
    /**
     * Stored and restored with the image source; this class passes it through without reading it.
     */
    public int shapeType;
    public ImageSource imageSource;
    /**
     * Opacity in percent; applyOpacity leaves paint alpha untouched at 100 and otherwise sets it
     * to opacity * 255 / 100.
     */
    public int shapeOpacity;
    /**
     * When true the shape opacity also replaces the drop shadow's alpha.
     */
    public boolean shapeOpacityShadow;
    /**
     * Camera tilt angles in degrees, passed through limitAngle before use.
     */
    public int textRotationX;
    public int textRotationY;

    public boolean colorOverlayEnabled;
    /**
     * 1 paints the overlay with colorOverlayColor and 2 with colorOverlayGradient; other values
     * leave the overlay paint at its default colour.
     */
    public int colorOverlayFillType;
    public GradientModel.GradientFill colorOverlayGradient;
    public int colorOverlayColor;

    /**
     * Matrix buffer reused by applyCamera on every call.
     */
    public Matrix cameraMatrix;
    /**
     * Canvas bound to shapeBitmap while onDraw rebuilds it; it is recreated during each rebuild.
     */
    public Canvas layerCanvas;
    /**
     * Shape size in page units; onMeasure reports it truncated as the view size, so any change
     * must be followed by requestLayout.
     */
    public float shapeWidth;
    public float shapeHeight;
    /**
     * Half the side length of the right and bottom handle squares.
     */
    public float handleSize;
    /**
     * Upper limit of the corner handle radius in getBigRadius, and a third of the size a side must
     * reach before hasRightHandle or hasBottomHandle shows that handle.
     */
    public float handleSpacing;

    /**
     * Cached bitmaps built together when needsRedraw is set and touchMode is -1; shapeBitmap is
     * the base image and the others are derived from it.
     */
    public Bitmap shapeBitmap;
    public Bitmap shadowBitmap;
    public Bitmap innerShadowBitmap;
    public Bitmap embossBitmap;
    public Bitmap strokeBitmap;
    public Bitmap threeDBitmap;

    /**
     * Emboss settings in percent, except the light angle which is in degrees; createEmbossBitmap
     * turns them into an EmbossMaskFilter.
     */
    public boolean embossEnabled;
    public int embossLightAngle;
    public int embossIntensity;
    public int embossAmbient;
    public int embossHardness;
    public int embossBevel;

    public boolean threeDEnabled;
    /**
     * 1 extrudes the depth along the camera z axis and 3 offsets it obliquely by
     * threeDObliqueAngle; limitAngle also reads this value.
     */
    public int threeDViewType;
    /**
     * Extrusion depth in dp; onDraw converts it to at least one pixel.
     */
    public int threeDDepth;
    /**
     * Used only when threeDAutoColor is false: 1 paints the depth in threeDColorFill, 2 in
     * threeDGradientFill.
     */
    public int threeDFillType;
    public int threeDColorFill;
    public GradientModel.GradientFill threeDGradientFill;
    public boolean threeDAutoColor;
    /**
     * Darkening of the depth layers in percent, mapped onto a black overlay whose alpha goes from
     * 0 to 220.
     */
    public int threeDDarken;
    /**
     * Depth layers per pixel of depth; values below 1 count as 1.
     */
    public int threeDQuality;
    public boolean threeDStrokeInclude;
    /**
     * Direction of the oblique extrusion in degrees, used only when threeDViewType is 3.
     */
    public int threeDObliqueAngle;
    public boolean threeDLightingEnabled;
    public int threeDLightingIntensity;
    public int threeDLightingSpecular;
    public int threeDLightingShadow;

    /**
     * Boxed Boolean, while every setter and toBundle use it as a plain boolean.
     */
    public Boolean shadowEnabled;
    /**
     * Blur radius of the drop shadow; setShadow also stores its ceiling in shadowBlurPx as the
     * padding around the shadow bitmap.
     */
    public float shadowRadius;
    public int shadowDx;
    public int shadowDy;
    public int shadowColor;
    /**
     * Margin in page units around the shadow bitmap, so the blur is not cut off at the bitmap
     * edge.
     */
    public int shadowBlurPx;

    public Boolean innerShadowEnabled;
    public int innerShadowRadius;
    public int innerShadowDx;
    public int innerShadowDy;
    public int innerShadowColor;

    /**
     * Paint shared by the rebuild and the drawing code; onDraw resets its style and colour on
     * every call.
     */
    public Paint mainPaint;
    public Paint borderPaint;
    public Paint borderShadowPaint;
    public Paint handlePaint;
    public Paint handleFillPaint;
    public Paint selectedHandlePaint;
    public Paint arcPaint;
    public Paint arcShadowPaint;
    /**
     * Handle anchors in local coordinates, recomputed at the start of every onDraw and read by
     * handleTouch for hit testing.
     */
    public PointF cornerPoint;
    public PointF rightMidPoint;
    public PointF bottomMidPoint;
    public PointF leftPoint;
    /**
     * Starts true; while set, onDraw draws the border and handles and touches outside the bounds
     * can still hit a handle.
     */
    public boolean selected;
    /**
     * Current gesture: -1 none, 0 corner (proportional resize), 2 right handle (width), 3 bottom
     * handle (height), 4 move, 5 rotate.
     */
    public int touchMode;

    /**
     * Set by invalidateRedraw and several setters, cleared at the end of a rebuild in onDraw;
     * while it stays true each draw rebuilds the cached bitmaps.
     */
    public boolean needsRedraw;

    public boolean perspectiveEnabled;
    /**
     * Perspective corners as fractions of width and height in the order top-left, top-right,
     * bottom-right, bottom-left; the defaults map the shape onto itself.
     */
    public PointF perspectiveP1;
    public PointF perspectiveP2;
    public PointF perspectiveP3;
    public PointF perspectiveP4;

    public boolean removeColorEnabled;
    /**
     * Colours made transparent by applyRemoveColor; initPaints and loadFromBundle make sure it
     * holds at least one entry.
     */
    public ArrayList<RemoveColorEntry> removeColorList;
    /**
     * Blur radius in page units applied to the alpha edge after colour removal; 0 skips the blur.
     */
    public int removeColorBlur;

    public boolean strokeEnabled;
    public int strokeColor;
    public int strokeWidth;

    /**
     * Identifier written into undo bundles and saved layouts; a copy takes the default reference
     * from the constructor instead of the saved one.
     */
    public String shapeReference;

    public boolean hidden;
    public boolean locked;
    /**
     * When true toBundle saves the layer as visible even if hidden is set.
     */
    public boolean hiddenDisabled;
    /**
     * Two-element scratch arrays that receive the rotated centre before and after a resize in
     * handleTouch.
     */
    public float[] srcPoints;
    public float[] dstPoints;

    /**
     * Assigns every default first, then runs initPaints, then loadFromBundle; this order matters
     * because loadFromBundle reads many current values as fallbacks for missing keys. With copy
     * true the saved position, hidden and locked flags and shapeReference are ignored, so the
     * duplicate keeps its default placement and gets defaultShapeReference.
     */
    public ShapeComponent(Context context, Bundle params, boolean copy, String defaultShapeReference) {
        super(context);
        textLink = "";
        iconPos = 0;
        brightness = 0;
        contrast = 0;
        saturation = 0;
        hue = 0;
        flipHor = false;
        flipVer = false;
        textureBitmap = null;
        textureSrc = new ImageSource();
        textureCrop = new RectF(0, 0, 100, 100);
        textureAngle = 0;
        textureFlipHor = false;
        textureFlipVer = false;
        textureScale = 10;
        textureMaintainAspect = false;
        bezierMaskIn = true;
        bezierMaskEnabled = false;
        bezierPathBuilder = null;
        bezierMaskBounds = new RectF();
        bezierMaskBundle = null;
        bezierShapeData = null;
        shapeData = null;
        arrowData = null;
        renderScaled = false;
        renderScale = 1.0f;
        minWidth = 1;
        minHeight = 1;
        bitmapRotation = 0;
        cropInverted = false;
        cropRect = new RectF(0, 0, 100, 100);
        shapeType = 1;
        imageSource = new ImageSource();
        shapeOpacity = 100;
        shapeOpacityShadow = false;
        textRotationX = 0;
        textRotationY = 0;
        colorOverlayEnabled = false;
        colorOverlayFillType = 1;
        colorOverlayGradient = new GradientModel.GradientFill();
        colorOverlayColor = Color.RED;
        cameraMatrix = new Matrix();
        layerCanvas = new Canvas();
        shapeWidth = 300f;
        shapeHeight = 300f;
        handleSize = BrochureUtils.dpToPx(4);
        handleSpacing = BrochureUtils.dpToPx(10);
        shapeBitmap = null;
        shadowBitmap = null;
        innerShadowBitmap = null;
        embossBitmap = null;
        strokeBitmap = null;
        threeDBitmap = null;
        embossEnabled = false;
        embossLightAngle = 90;
        embossIntensity = 80;
        embossAmbient = 70;
        embossHardness = 20;
        embossBevel = 40;
        threeDEnabled = false;
        threeDViewType = 1;
        threeDDepth = 25;
        threeDFillType = 1;
        threeDColorFill = Color.BLUE;
        threeDGradientFill = new GradientModel.GradientFill();
        threeDAutoColor = true;
        threeDDarken = 30;
        threeDQuality = 1;
        threeDStrokeInclude = true;
        threeDObliqueAngle = 45;
        threeDLightingEnabled = true;
        threeDLightingIntensity = 80;
        threeDLightingSpecular = 80;
        threeDLightingShadow = 10;
        shadowEnabled = Boolean.FALSE;
        shadowRadius = 10;
        shadowDx = 0;
        shadowDy = 0;
        shadowColor = Color.BLACK;
        shadowBlurPx = 0;
        innerShadowEnabled = Boolean.FALSE;
        innerShadowRadius = 10;
        innerShadowDx = 0;
        innerShadowDy = 0;
        innerShadowColor = Color.BLACK;
        mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handleFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedHandlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cornerPoint = new PointF();
        rightMidPoint = new PointF();
        bottomMidPoint = new PointF();
        leftPoint = new PointF();
        selected = true;
        touchMode = -1;
        needsRedraw = true;
        perspectiveEnabled = false;
        perspectiveP1 = new PointF(0, 0);
        perspectiveP2 = new PointF(1, 0);
        perspectiveP3 = new PointF(1, 1);
        perspectiveP4 = new PointF(0, 1);
        removeColorEnabled = false;
        removeColorList = new ArrayList<>();
        removeColorBlur = 0;
        strokeEnabled = false;
        strokeColor = -1;
        strokeWidth = 2;
        shapeReference = "0";
        hidden = false;
        locked = false;
        hiddenDisabled = false;
        srcPoints = new float[2];
        dstPoints = new float[2];
        initPaints();
        shapeReference = !copy && params.getString("shapeReference") != null
                ? params.getString("shapeReference") : defaultShapeReference;
        // Makes sure onDraw is called even if the base class would otherwise skip drawing its own
        // content.
        setWillNotDraw(false);
        setDrawingCacheEnabled(false);
        cameraMatrix = new Matrix();
        // Restores geometry and effects from params; this is the last step, so the loaded values
        // override the defaults above.
        loadFromBundle(params, copy);
    }

    /**
     * Leaves every field at its Java default; paints, point objects and lists stay null because
     * neither initPaints nor loadFromBundle runs, so drawing and touch handling need the full
     * constructor.
     */
    public ShapeComponent(Context context) {
        super(context);
    }

    /**
     * Configures the selection chrome paints and seeds removeColorList with one entry for white
     * (-1 is 0xFFFFFFFF) at tolerance 100. The arc paint copies the handle colour, and the arc
     * shadow copies the arc paint before widening it and taking the translucent fill colour.
     */
    public final void initPaints() {
        removeColorList.add(new RemoveColorEntry(-1, 100));

        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(BrochureUtils.dpToPx(1));

        borderShadowPaint.setColor(Color.argb(70, 0, 0, 0));
        borderShadowPaint.setStyle(Paint.Style.STROKE);
        borderShadowPaint.setStrokeWidth(BrochureUtils.dpToPx(2));

        handlePaint.setColor(Color.WHITE);

        handleFillPaint.setColor(Color.argb(60, 0, 0, 0));
        handleFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        handleFillPaint.setStrokeWidth(BrochureUtils.dpToPx(1));

        selectedHandlePaint.setColor(Color.parseColor("#4db8f3"));

        arcPaint.setColor(handlePaint.getColor());
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(BrochureUtils.dpToPx(3));
        arcPaint.setStrokeJoin(Paint.Join.ROUND);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);

        // set copies every property of arcPaint, so only the width and colour below differ from
        // the arc drawn on top.
        arcShadowPaint.set(arcPaint);
        arcShadowPaint.setStrokeWidth(BrochureUtils.dpToPx(4));
        arcShadowPaint.setColor(handleFillPaint.getColor());
    }

    /**
     * Converts a percent crop to integer pixels by truncation; a crop of (10, 20, 60, 80) on a
     * 400x300 bitmap gives (40, 60, 240, 240).
     */
    public static Rect toPixelRect(RectF crop, int bitmapWidth, int bitmapHeight) {
        return new Rect((int) (crop.left / 100f * bitmapWidth),
                (int) (crop.top / 100f * bitmapHeight),
                (int) (crop.right / 100f * bitmapWidth),
                (int) (crop.bottom / 100f * bitmapHeight));
    }

    /**
     * A bitmap is drawable only if it exists, is not recycled and has a positive width and height.
     */
    public static boolean isValidBitmap(Bitmap b) {
        return b != null && !b.isRecycled() && b.getWidth() > 0 && b.getHeight() > 0;
    }

    /**
     * Zoom of the shared page, never below 1, so drag deltas are divided only when zoomed in: at
     * zoom 2 a 100 px finger move shifts the shape by 50 units, and at zoom 0.5 it shifts by the
     * full 100.
     */
    public float getZoomFactor() {
        BrochureZoomWidget zoomWidget = BrochureMainActivity.sharedDrawing.zoomWidget;
        return zoomWidget != null ? Math.max(zoomWidget.getZoomFactor(), 1f) : 1f;
    }

    /**
     * Draws the corner square with the getBigRadius size, the rotate arc at leftPoint (start 75
     * degrees, sweep 120) and, when the size allows, the smaller right and bottom squares. Each is
     * drawn twice, translucent fill first and outline second, and the outline uses
     * selectedHandlePaint when touchMode names that handle.
     */
    public final void drawHandles(Canvas canvas) {
        canvas.drawRect(cornerPoint.x - getBigRadius(), cornerPoint.y - getBigRadius(), cornerPoint.x + getBigRadius(), cornerPoint.y + getBigRadius(), handleFillPaint);
        canvas.drawRect(cornerPoint.x - getBigRadius(), cornerPoint.y - getBigRadius(), cornerPoint.x + getBigRadius(), cornerPoint.y + getBigRadius(), touchMode == 0 ? selectedHandlePaint : handlePaint);
        canvas.drawArc(new RectF(leftPoint.x - getBigRadius(), leftPoint.y - getBigRadius(), leftPoint.x + getBigRadius(), leftPoint.y + getBigRadius()), 75, 120, false, arcShadowPaint);
        canvas.drawArc(new RectF(leftPoint.x - getBigRadius(), leftPoint.y - getBigRadius(), leftPoint.x + getBigRadius(), leftPoint.y + getBigRadius()), 75, 120, false, arcPaint);

        if (hasRightHandle()) {
            canvas.drawRect(rightMidPoint.x - handleSize, rightMidPoint.y - handleSize, rightMidPoint.x + handleSize, rightMidPoint.y + handleSize, handleFillPaint);
            canvas.drawRect(rightMidPoint.x - handleSize, rightMidPoint.y - handleSize, rightMidPoint.x + handleSize, rightMidPoint.y + handleSize, touchMode == 2 ? selectedHandlePaint : handlePaint);
        }
        if (hasBottomHandle()) {
            canvas.drawRect(bottomMidPoint.x - handleSize, bottomMidPoint.y - handleSize, bottomMidPoint.x + handleSize, bottomMidPoint.y + handleSize, handleFillPaint);
            canvas.drawRect(bottomMidPoint.x - handleSize, bottomMidPoint.y - handleSize, bottomMidPoint.x + handleSize, bottomMidPoint.y + handleSize, touchMode == 3 ? selectedHandlePaint : handlePaint);
        }
    }

    /**
     * Builds the camera matrix about the content centre: pre-translate moves the centre to the
     * origin, the camera rotation or depth acts there, and post-translate moves it back. The
     * halving is integer division, so a 301 px content width gives a pivot at 150.
     */
    public final void applyCamera(Canvas canvas, Camera threeDCamera) {
        Matrix matrix = cameraMatrix;
        threeDCamera.getMatrix(matrix);
        matrix.preTranslate(-(getWidth() - getPaddingLeft() - getPaddingRight()) / 2,
                -(getHeight() - getPaddingTop() - getPaddingBottom()) / 2);
        matrix.postTranslate((getWidth() - getPaddingLeft() - getPaddingRight()) / 2,
                (getHeight() - getPaddingTop() - getPaddingBottom()) / 2);
        canvas.concat(matrix);
    }

    /**
     * Lighting for the 3D depth faces, or null when lighting is off. With angle 90, intensity 80,
     * shadow 10 and specular 80 the direction is about (0, 1, 0.8), ambient (100 - 10) / 100 =
     * 0.9, specular 80 * 6 / 100 = 4.8, and the blur radius is fixed at 10.
     */
    private EmbossMaskFilter getCurr3DEmbossEffect() {
        double angle = Math.toRadians(embossLightAngle);

        EmbossMaskFilter mEffect = null;
        if (threeDLightingEnabled) {
            float[] mLightDirection = new float[]{(float) (Math.cos(angle) * -1), (float) Math.sin(angle),
                    threeDLightingIntensity / 100f};
            float mAmbient = (100 - threeDLightingShadow) / 100f;
            float mSpecular = (threeDLightingSpecular * 6f) / 100f;
            mEffect = new EmbossMaskFilter(mLightDirection, mAmbient, mSpecular, 10);
        }
        return mEffect;
    }

    /**
     * Changing 3D state alters the cached depth bitmap, so these setters use invalidateRedraw
     * rather than invalidate.
     */
    public void set3dEnabled(boolean enabled) {
        threeDEnabled = enabled;
        invalidateRedraw();
    }

    public void set3dViewType(int value) {
        threeDViewType = value;
        invalidateRedraw();
    }

    /**
     * Clamps a tilt angle for the camera: 0 while animating or for oblique 3D (type 3), and
     * -80..80 for camera-extruded 3D (type 1), so 95 becomes 80. Other cases pass the value
     * through unchanged.
     */
    public final int limitAngle(int value) {
        if (animating) {
            return 0;
        } else if (threeDEnabled) {
            if (threeDViewType == 3) {
                return 0;
            }
            if (threeDViewType == 1) {
                if (value > 80) return 80;
                if (value < -80) return -80;
            }
        }
        return value;
    }

    /**
     * Quality is read by onDraw when it composites the depth layers; depth, darken and stroke
     * inclusion also affect the rebuild.
     */
    public final void setThreeDParams(int depth, int darken, int quality, boolean strokeInclude) {
        threeDDepth = depth;
        this.threeDDarken = darken;
        this.threeDQuality = quality;
        this.threeDStrokeInclude = strokeInclude;
        invalidateRedraw();
    }

    /**
     * The light angle is shared with the emboss effect, so changing 3D lighting also moves the
     * emboss light.
     */
    public final void setThreeDLighting(boolean enabled, int angle, int intensity, int shadow, int specular) {
        threeDLightingEnabled = enabled;
        embossLightAngle = angle;
        threeDLightingIntensity = intensity;
        threeDLightingShadow = shadow;
        threeDLightingSpecular = specular;
        invalidateRedraw();
    }

    /**
     * Applies a new crop and resizes the shape so the cropped area keeps its aspect ratio.
     *
     * @param cropRect       the cropping area on the source image, in percent
     * @param bitmapRotation the image rotation in degrees
     */
    public final void setCrop(RectF cropRect, int bitmapRotation, boolean cropInverted, boolean flipHor, boolean flipVer) {
        // Uses the decoded bitmap if present, otherwise reads the size from the file, so a crop
        // can be applied before the image is loaded.
        int[] size = getCurrBitmapDimensions();

        Rect cropPixels = toPixelRect(cropRect, size[0], size[1]);

        // Integer division makes 90, 270 and -90 count as rotated; 0 and 180 do not.
        boolean newRotated = (bitmapRotation / 90) % 2 != 0;
        boolean oldRotated = (this.bitmapRotation / 90) % 2 != 0;
        float oldWidth = oldRotated ? shapeHeight : shapeWidth;
        float oldHeight = oldRotated ? shapeWidth : shapeHeight;

        float cropWidth = cropPixels.width();
        float cropHeight = cropPixels.height();
        // The smaller ratio keeps the new crop inside the old box, so the shape never grows beyond
        // its previous extent on either axis.
        float scale = Math.min(oldWidth / cropWidth, oldHeight / cropHeight);
        shapeWidth = Math.max(newRotated ? cropHeight * scale : cropWidth * scale, minWidth);
        shapeHeight = Math.max(newRotated ? cropWidth * scale : cropHeight * scale, minHeight);
        this.cropRect = cropRect;
        this.cropInverted = cropInverted;
        this.bitmapRotation = bitmapRotation;
        this.flipHor = flipHor;
        this.flipVer = flipVer;

        invalidateRedraw();
        requestLayout();
    }

    /**
     * Does nothing when neither dimension changes; otherwise both are clamped to the minimums
     * before layout and rebuild.
     */
    public final void setSize(float width, float height) {
        if (shapeWidth != width || shapeHeight != height) {
            shapeWidth = Math.max(minWidth, width);
            shapeHeight = Math.max(minHeight, height);
            requestLayout();
            invalidateRedraw();
        }
    }

    /**
     * The four values are stored even when the filter becomes null, so the editing controls can
     * read them back.
     */
    public final void setColorAdjustments(int hue, int saturation, int brightness, int contrast) {
        this.brightness = brightness;
        this.contrast = contrast;
        this.saturation = saturation;
        this.hue = hue;
        colorFilter = brightness == 0 && contrast == 0 && saturation == 0 && hue == 0 ? null
                : ColorFilters.createColorFilter(brightness, contrast, saturation, hue);
        invalidateRedraw();
    }

    public final void setEmboss(boolean enabled, int lightAngle, int intensity, int ambientIntensity,
                                int bevelHardness, int bevelWidth) {
        embossEnabled = enabled;
        embossLightAngle = lightAngle;
        embossIntensity = intensity;
        embossAmbient = ambientIntensity;
        embossHardness = bevelHardness;
        embossBevel = bevelWidth;
        invalidateRedraw();
    }

    /**
     * Disabling keeps the previous radius, offset and colour, so turning the effect back on
     * restores them.
     */
    public final void setInnerShadow(boolean enabled, int radius, int dx, int dy, int color) {
        innerShadowEnabled = enabled;
        if (enabled) {
            this.innerShadowRadius = radius;
            innerShadowColor = color;
            this.innerShadowDx = dx;
            this.innerShadowDy = dy;
        }
        invalidateRedraw();
    }

    /**
     * Always drops the eraser masks, but keeps the decoded bitmap when the path and folder flag
     * are unchanged, so switching only the type does not reload the image. It sets needsRedraw
     * without calling invalidate, so the caller has to trigger the redraw.
     */
    public final void setImageSource(ImageSource src, int type) {
        ImageSource previous = imageSource.copy();
        this.bmpPathMasks = null;
        imageSource = src;
        shapeType = type;
        // A null old path counts as changed only when the new path is non-null.
        boolean changed = (previous.path == null ? src.path != null : !previous.path.equals(src.path))
                || previous.isFolder != src.isFolder;
        if (changed) {
            currBitmap = null;
        }
        needsRedraw = true;
    }

    /**
     * Copies the coordinates instead of keeping the caller's objects. Perspective is a canvas
     * matrix applied at draw time, so invalidate is enough and no rebuild is needed.
     */
    public final void setPerspectivePoints(PointF pt1, PointF pt2, PointF pt3, PointF pt4) {
        perspectiveP1.set(pt1.x, pt1.y);
        perspectiveP2.set(pt2.x, pt2.y);
        perspectiveP3.set(pt3.x, pt3.y);
        perspectiveP4.set(pt4.x, pt4.y);
        invalidate();
    }

    /**
     * shadowBlurPx is the ceiling of the radius, so a radius of 4.2 gives 5 units of padding on
     * each side of the shadow bitmap.
     */
    public final void setShadow(float radius, int dx, int dy, int color, boolean enabled) {
        shadowEnabled = enabled;
        if (enabled) {
            shadowRadius = radius;
            shadowColor = color;
            shadowDx = dx;
            shadowDy = dy;
            shadowBlurPx = (int) Math.ceil(radius);
        }
        invalidateRedraw();
    }

    /**
     * Must be paired with endRotation, which clears animating and perspectiveSuppressed and
     * applies the pending rotation.
     */
    public final void beginRotation(boolean rotationPending, boolean suppressPerspective) {
        perspectiveSuppressed = suppressPerspective;
        this.rotationPending = rotationPending;
        animating = true;
        if (rotationPending) {
            rotateToNoSnap(rotation);
        }
        invalidate();
    }

    /**
     * Acts only on a real change; it also asks the layer list to repaint and relayouts because the
     * border and handles depend on the selection.
     */
    public final void setSelectedState(boolean isSelected) {
        if (selected != isSelected) {
            selected = isSelected;

            if (layersListener != null) {
                ((LayerView) layersListener).postInvalidate();
            }

            requestLayout();
            invalidate();
        }
    }

    /**
     * Builds a mask of the shape's inner rim. The offset, blurred alpha is punched out of a black
     * layer with SRC_OUT, the shape alpha is drawn into outLine, and DST_IN then keeps that black
     * remainder only inside the shape. onDraw later tints the result with innerShadowColor. Radius
     * and offset are multiplied by the render scale, and the radius is at least 0.1 because
     * BlurMaskFilter rejects radii of zero or less.
     */
    public final Bitmap createInnerShadowBitmap(Bitmap source, float scale) {
        Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
                Bitmap.Config.ARGB_8888);
        Bitmap outLine = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
                Bitmap.Config.ARGB_8888);

        Bitmap alpha = source.extractAlpha();

        Canvas shadowCanvas = new Canvas(out);

        Paint shadowPaint = new Paint();
        shadowPaint.setDither(true);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setFilterBitmap(true);
        float radius = Math.max(0.1f, innerShadowRadius * scale);

        shadowCanvas.drawColor(Color.BLACK);
        shadowPaint.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL));
        shadowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        shadowCanvas.translate(innerShadowDx * scale, innerShadowDy * scale);

        shadowCanvas.drawBitmap(alpha, new Rect(0, 0, alpha.getWidth(),
                alpha.getHeight()), new Rect(0, 0, source.getWidth(), source.getHeight()), shadowPaint);

        shadowPaint.setMaskFilter(null);
        shadowCanvas = new Canvas(outLine);
        // The mask copy takes the colour's alpha so the inner shadow strength follows
        // innerShadowColor.
        shadowPaint.setAlpha(Color.alpha(innerShadowColor));
        shadowCanvas.drawBitmap(alpha, new Rect(0, 0, alpha.getWidth(),
                alpha.getHeight()), new Rect(0, 0, source.getWidth(), source.getHeight()), shadowPaint);
        shadowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        shadowCanvas.drawBitmap(out, new Rect(0, 0, out.getWidth(),
                out.getHeight()), new Rect(0, 0, source.getWidth(), source.getHeight()), shadowPaint);
        return outLine;
    }

    /**
     * The bitmap is larger than the shape by twice the padding. With width 300, blur padding 10
     * and a 2-unit stroke that is (10 + 2) * 2 = 24, giving (300 + 24) * scale pixels. The source
     * is translated only by the blur padding, because a stroke bitmap already carries its own
     * stroke margin; onDraw places the result at -padding with the same padding value.
     */
    public final Bitmap createShadowBitmap(Bitmap source, float scale) {
        float padding = (strokeEnabled ? shadowBlurPx + strokeWidth : shadowBlurPx) * 2;

        Bitmap shadow = Bitmap.createBitmap((int) ((shapeWidth + padding) * scale),
                (int) ((shapeHeight + padding) * scale), Bitmap.Config.ARGB_8888);

        Bitmap alphaBitmap = source.extractAlpha();

        Canvas shadowCanvas = new Canvas(shadow);
        shadowCanvas.save();
        float offset = shadowBlurPx * scale;
        shadowCanvas.translate(offset, offset);

        Paint shadowPaint = new Paint();
        shadowPaint.setDither(true);
        shadowPaint.setAntiAlias(true);
        // Blur radius is at least 0.1 because BlurMaskFilter rejects zero.
        shadowPaint.setMaskFilter(new BlurMaskFilter(Math.max(0.1f, shadowRadius * scale),
                BlurMaskFilter.Blur.NORMAL));
        shadowCanvas.drawBitmap(alphaBitmap, new Rect(0, 0, alphaBitmap.getWidth(),
                alphaBitmap.getHeight()), new Rect(0, 0, source.getWidth(), source.getHeight()), shadowPaint);
        return shadow;
    }

    /**
     * Grows the shape's alpha by the stroke width in a vertical and a horizontal pass
     * and tints the result with the stroke colour.
     */
    public final Bitmap createStrokeBitmap(Bitmap source, float scale) {
        // Room for the stroke on every side: the alpha is drawn offset by strokeWidth, so growing
        // it never reaches past the bitmap edge.
        float padding = strokeWidth * 2;
        Bitmap strokeBitmap = Bitmap.createBitmap((int) ((shapeWidth + padding) * scale),
                (int) ((shapeHeight + padding) * scale), Bitmap.Config.ARGB_8888);

        Bitmap alphaBitmap = source.extractAlpha();

        Canvas strokeCanvas = new Canvas(strokeBitmap);
        strokeCanvas.save();

        Paint strokePaint = new Paint();
        strokePaint.setDither(true);
        strokePaint.setAntiAlias(true);
        float offset = strokeWidth * scale;
        strokeCanvas.translate(offset, offset);
        strokeCanvas.drawBitmap(alphaBitmap, new Rect(0, 0, alphaBitmap.getWidth(),
                alphaBitmap.getHeight()), new Rect(0, 0, source.getWidth(), source.getHeight()), strokePaint);

        int w = strokeBitmap.getWidth();
        int h = strokeBitmap.getHeight();

        int[] argbArray = new int[w * h];

        strokeBitmap.getPixels(argbArray, 0, w, 0, 0, w, h);

        float maskL = strokeWidth;
        // Dilation radius in pixels, at least 1; strokeWidth 2 at scale 1.5 gives 3.
        int blurRadius = (int) Math.max(1, Math.min(scale, scale) * maskL);

        // vertical pass: the largest alpha in the column neighbourhood goes to the red channel
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int index = y * w + x;
                int bAlpha = Color.alpha(argbArray[index]);
                int neighborAlpha = bAlpha;
                // Inclusive window clamped to the bitmap; the scan stops early once it reaches 255
                // because no larger value exists.
                for (int yy = Math.max(y - blurRadius, 0), yymax = Math.min(y + blurRadius, h - 1);
                     yy <= yymax; yy++) {
                    neighborAlpha = Math.max(neighborAlpha, Color.alpha(argbArray[yy * w + x]));
                    if (neighborAlpha == 255) {
                        break;
                    }
                }
                // Keeps the original alpha and stores the column maximum in red, so the second
                // pass can read it without a second buffer.
                argbArray[index] = Color.argb(bAlpha, neighborAlpha, 255, 255);
            }
        }
        // horizontal pass: the largest red value in the row neighbourhood goes to the green channel
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int rowStart = y * w;
                int index = rowStart + x;
                int bRed = Color.red(argbArray[index]);
                int neighborRed = bRed;
                for (int xx = Math.max(x - blurRadius, 0), xxmax = Math.min(x + blurRadius, w - 1);
                     xx <= xxmax; xx++) {
                    neighborRed = Math.max(neighborRed, Color.red(argbArray[rowStart + xx]));
                    if (neighborRed == 255) {
                        break;
                    }
                }
                // Taking the row maximum of the column maxima gives a square dilation: one opaque
                // pixel with radius 3 grows into a 7x7 block.
                argbArray[index] = Color.argb(255, bRed, neighborRed, 255);
            }
        }
        // The stroke colour's RGB is applied here and its alpha later by the paint in onDraw, so
        // the bitmap alpha is just the dilated shape.
        int newR = Color.red(strokeColor);
        int newG = Color.green(strokeColor);
        int newB = Color.blue(strokeColor);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int index = y * w + x;
                // The dilated alpha in green becomes the stroke alpha.
                argbArray[index] = Color.argb(Color.green(argbArray[index]), newR, newG, newB);
            }
        }

        strokeBitmap.setPixels(argbArray, 0, w, 0, 0, w, h);

        return strokeBitmap;
    }

    @Override
    public final boolean handleTouch(TouchState touchState) {
        // Locked layers never take touches, and hidden layers only while selected; returning false
        // lets the event reach other views.
        if (locked || hidden && !selected) {
            return false;
        }

        float rawX = touchState.rawX;
        float rawY = touchState.rawY;
        float localX = touchState.localX;
        float localY = touchState.localY;
        final int actionMasked = touchState.actionMasked;

        // The rotate handle is the arc drawn at leftPoint.
        PointF rotateHandle = leftPoint;
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN: {
                dragDeltaX = 0;
                dragDeltaY = 0;
                lastTouchX = rawX;
                lastTouchY = rawY;

                float radius = getBigRadius();

                // state before the gesture, used for the undo entry
                xAtDragStart = getX();
                yAtDragStart = getY();
                widthAtDragStart = shapeWidth;
                heightAtDragStart = shapeHeight;
                rotationAtDragStart = rotation;

                // Bounds test in local, unrotated coordinates, using the shape size rather than
                // the view size.
                boolean inside = localX <= shapeWidth && localY <= shapeHeight && localY >= 0 && localX >= 0;

                // An unselected shape only claims touches that land inside it.
                if (!selected && !inside) return false;

                float toCorner = distanceTo(localX, localY, cornerPoint);

                // Handles are tested in order corner, right, bottom within one radius, then the
                // inside for moving, then a second ring of twice the radius outside the shape.
                // With radius 10, a touch 15 units from the corner and outside the bounds still
                // starts a corner resize. The rotate handle is only reached in the outer ring.
                if (toCorner <= radius) {
                    touchMode = 0;
                } else {
                    float toRight = distanceTo(localX, localY, rightMidPoint);
                    if (toRight <= radius && hasRightHandle()) {
                        touchMode = 2;
                    } else {
                        float toBottom = distanceTo(localX, localY, bottomMidPoint);
                        if (toBottom <= radius && hasBottomHandle()) {
                            touchMode = 3;
                        } else if (inside) {
                            touchMode = 4;
                        } else {
                            float outerRadius = radius * 2;
                            if (toCorner <= outerRadius) {
                                touchMode = 0;
                            } else if (hasRightHandle() && toRight <= outerRadius) {
                                touchMode = 2;
                            } else if (hasBottomHandle() && toBottom <= outerRadius) {
                                touchMode = 3;
                            } else if (distanceTo(localX, localY, rotateHandle) <= outerRadius) {
                                touchMode = 5;
                            }
                        }
                    }
                }

                // A selected shape touched away from all its parts reports the tap and declines
                // the event so the touch can reach another layer.
                if (touchMode == -1 && touchListener != null && selected) {
                    ((BrochurePageView) touchListener).onLayerTouched(layerIndex);
                    return false;
                }
                // A tap on an unselected shape selects it through the page and switches the
                // controls to the shape tab; the event is still consumed.
                if (touchListener != null && !selected) {
                    ((BrochurePageView) touchListener).onLayerTouched(layerIndex);
                    if (touchListenerNew != null) {
                        BrochurePageView.SelectionListener pageListener = ((BrochurePageView) touchListenerNew).selectionListener;
                        if (pageListener != null) {
                            ((BrochureMainActivity) pageListener).controlsHolder.selectShapeTab();
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Snapping works in page coordinates, so the local point is shifted by the view
                // position, snapped and shifted back. Rotated shapes and rotate gestures are not
                // snapped.
                if (touchMode != 5 && rotation == 0) {
                    localX = BrochureMainActivity.sharedDrawing.snapX(getX() + localX, 0, false) - getX();
                }
                if (touchMode != 5 && rotation == 0) {
                    localY = BrochureMainActivity.sharedDrawing.snapY(getY() + localY, 0, false) - getY();
                }
                if (touchMode == 4) {
                    // Movement is measured in raw screen coordinates, which do not move with the
                    // view, and divided by the zoom so the shape follows the finger.
                    dragDeltaX = (rawX - lastTouchX) / getZoomFactor();
                    dragDeltaY = (rawY - lastTouchY) / getZoomFactor();

                    lastTouchX = rawX;
                    lastTouchY = rawY;

                    // Half the shape size is passed to the snap so guides can also align the
                    // shape's centre and far edge; the exact rule is in snapX and snapY.
                    setX(BrochureMainActivity.sharedDrawing.snapX(getX() + dragDeltaX, shapeWidth * 0.5f, true));
                    setY(BrochureMainActivity.sharedDrawing.snapY(getY() + dragDeltaY, shapeHeight * 0.5f, true));
                } else if (touchMode == 5) {
                    float handleX = rotateHandle.x;
                    float handleY = rotateHandle.y;
                    float centerX = shapeWidth / 2f;
                    float centerY = shapeHeight / 2f;

                    // Difference between the handle's angle and the finger's angle around the
                    // centre. With the handle at 135 degrees and the finger at 180 degrees, the
                    // delta is -45 and the shape turns by +45.
                    float angleDelta = (float) Math.toDegrees(Math.atan2(handleY - centerY, handleX - centerX)
                            - Math.atan2(localY - centerY, localX - centerX));
                    // Changes under one degree are ignored, so tiny finger movements do not
                    // trigger a rotation and a listener call.
                    if (Math.abs(angleDelta) >= 1f) {
                        rotateTo(rotation - angleDelta, true);
                    }
                } else {
                    // the center before resizing, in rotated coordinates
                    BrochureUtils.rotatePointInto(0, shapeWidth * 0.5f, shapeHeight * 0.5f, rotation, srcPoints);

                    if (touchMode == 0) {
                        float newWidth = Math.max(minWidth, localX);
                        float newHeight = Math.max(minHeight, localY);
                        // Keeps the aspect ratio by scaling on the axis that limits. A 200x100
                        // shape with the finger at (300, 120) has a requested ratio of 2.5, above
                        // 2, so the scale is 120 / 100 = 1.2 and the result is 240x120.
                        float scale = newWidth / newHeight > shapeWidth / shapeHeight ? newHeight / shapeHeight : newWidth / shapeWidth;

                        shapeWidth = Math.max(shapeWidth * scale, minWidth);
                        shapeHeight = Math.max(shapeHeight * scale, minHeight);
                    } else if (touchMode == 2) {
                        shapeWidth = Math.max(minWidth, localX);
                    } else if (touchMode == 3) {
                        shapeHeight = Math.max(minHeight, localY);
                    }

                    // The cached bitmaps are not rebuilt during the gesture, because onDraw
                    // rebuilds only when touchMode is -1; the old bitmap is stretched until the
                    // finger lifts.
                    requestLayout();
                    invalidateRedraw();

                    // shift the view so the rotated top-left corner stays in place
                    BrochureUtils.rotatePointInto(0, shapeWidth * 0.5f, shapeHeight * 0.5f, rotation, dstPoints);

                    // Shifts the view by the difference between the two rotated centres computed
                    // before and after the resize.
                    setX(srcPoints[0] - dstPoints[0] + getX());
                    setY(srcPoints[1] - dstPoints[1] + getY());
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // A rotation reports the new angle to rotationListener; other gestures record the
                // pre-gesture geometry as an undo bundle.
                BrochureMainActivity.sharedDrawing.clearSnapGuides();
                if (getX() != xAtDragStart || getY() != yAtDragStart || widthAtDragStart != shapeWidth || heightAtDragStart != shapeHeight || rotationAtDragStart != rotation) {
                    if (touchMode == 5 && rotationListener != null) {
                        rotationListener.onRotated(rotation);
                    } else if (touchListener != null) {
                        Bundle undoBundle = new Bundle();
                        // With this flag set, loadFromBundle applies only size, position and
                        // rotation, so undoing restores geometry without touching effects.
                        undoBundle.putBoolean("8PDnq", true);
                        undoBundle.putString("shapeReference", shapeReference);
                        undoBundle.putString("shapeRotation", String.valueOf(rotationAtDragStart));
                        undoBundle.putInt("shapeX", (int) xAtDragStart);
                        undoBundle.putInt("shapeY", (int) yAtDragStart);
                        undoBundle.putString("shapeWidth", String.valueOf(widthAtDragStart));
                        undoBundle.putString("shapeHeight", String.valueOf(heightAtDragStart));
                        // The current container size is stored so loadFromBundle's rescaling is
                        // 1:1 when the page size has not changed.
                        undoBundle.putInt("shapeOldContainerWidth", BrochureMainActivity.sharedDrawing.getContentWidth());
                        undoBundle.putInt("shapeOldContainerHeight", BrochureMainActivity.sharedDrawing.getContentHeight());
                        // The undo entry is added only when the page has a selection listener.
                        if (((BrochurePageView) touchListener).selectionListener != null) {
                            BrochureMainActivity.history.addAction(undoBundle, ActionKeys.shape_action, shapeReference);
                        }
                    }
                }
                // Resetting the mode lets the next onDraw rebuild the cached bitmaps that were
                // held back during the gesture.
                touchMode = -1;
                break;
            }
            default:
                break;
        }

        // Redraws the handle highlight even when the event changed nothing else.
        invalidate();
        return true;
    }

    /**
     * Paints the shape's alpha through a lighting mask filter. threeDTexture chooses the 3D
     * lighting from getCurr3DEmbossEffect; otherwise the emboss settings apply, or no filter when
     * emboss is off. The paint colours the alpha with the 3D fill when automatic colour is off,
     * else with a BitmapShader of the source, so the lit result keeps the original pixels.
     */
    public final Bitmap createEmbossBitmap(Bitmap shapeSrc, float scale, boolean threeDTexture) {
        Bitmap embossBitmap = Bitmap.createBitmap(shapeSrc.getWidth(), shapeSrc.getHeight(), Bitmap.Config.ARGB_8888);

        Bitmap alphaBitmap = shapeSrc.extractAlpha(new Paint(Paint.ANTI_ALIAS_FLAG), null);
        Canvas embossCanvas = new Canvas(embossBitmap);

        double angle = Math.toRadians(embossLightAngle);

        EmbossMaskFilter mEffect;
        Paint embossPaint = new Paint();
        if (threeDTexture) {
            mEffect = getCurr3DEmbossEffect();
        } else {

            if (embossEnabled) {

                float[] mLightDirection = new float[]{(float) (Math.cos(angle) * -1), (float) Math.sin(angle),
                        embossIntensity / 100f};

                float mAmbient = embossAmbient / 100f;
                float mSpecular = (embossHardness * 6f) / 100f;
                // Bevel blur grows with the render scale and is capped at 100: bevel 40 at scale 1
                // gives 40 * 25 / 100 = 10.
                float maxValue = Math.min(100, embossBevel * scale * 25 / 100f);

                mEffect = new EmbossMaskFilter(mLightDirection, mAmbient, mSpecular, maxValue);
            } else
                mEffect = null;
        }
        embossPaint.setMaskFilter(mEffect);
        embossPaint.setDither(true);
        embossPaint.setAntiAlias(true);
        embossPaint.setFilterBitmap(true);

        if (threeDTexture && !threeDAutoColor) {
            if (threeDFillType == 1) {
                embossPaint.setColor(threeDColorFill);
            } else if (threeDFillType == 2) {
                // the gradient spans only the rows that contain visible pixels
                int width = shapeSrc.getWidth();
                // Scans down and then up for the first rows containing a pixel with non-zero
                // alpha. With height 100 and visible rows 10..89, top is 10 and bottomTrim is 10,
                // so the gradient spans rows 10 to 90. If every row is transparent both stay 0 and
                // the gradient spans the whole height.
                int height = shapeSrc.getHeight();
                int[] row = new int[width];
                int top = 0;
                topSearch:
                for (int y = 0; y < height; y++) {
                    shapeSrc.getPixels(row, 0, width, 0, y, width, 1);
                    for (int x = 0; x < width; x++) {
                        if (Color.alpha(row[x]) != 0) {
                            top = y;
                            break topSearch;
                        }
                    }
                }
                int[] bottomRow = new int[width];
                int bottomTrim = 0;
                bottomSearch:
                for (int y = height - 1; y >= 0; y--) {
                    shapeSrc.getPixels(bottomRow, 0, width, 0, y, width, 1);
                    for (int x = 0; x < width; x++) {
                        if (Color.alpha(bottomRow[x]) != 0) {
                            bottomTrim = height - (y + 1);
                            break bottomSearch;
                        }
                    }
                }
                Shader shader = threeDGradientFill.createShader(new Rect(0, top, width, height - bottomTrim));
                embossPaint.setShader(shader);
            }
        } else {
            Shader shader = new BitmapShader(shapeSrc, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            embossPaint.setShader(shader);
        }

        // On API level 26 and above the manual gradient fill is drawn without the lighting mask
        // filter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            if (threeDTexture && !threeDAutoColor)
                if (threeDFillType == 2)
                    embossPaint.setMaskFilter(null);

        // Drawing the alpha-only bitmap takes its colour from the paint's colour or shader, so
        // only the covered pixels receive the fill.
        embossCanvas.drawBitmap(alphaBitmap, 0, 0, embossPaint);

        return embossBitmap;
    }

    /**
     * Fades out pixels close to one of the removal colours, using a weighted RGB distance.
     */
    public final void applyRemoveColor(Bitmap bitmap) {
        // Each removal entry is applied in turn to the already-modified pixel, and a match can
        // only lower alpha because of the min with the current alpha. Example: pixel (250, 250,
        // 250) against white at tolerance 100 gives a distance of about 224 against a limit of
        // 10000, so alpha becomes 224 / 10000 * 255 = 5.
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        int[] argbArray = new int[bitmapWidth * bitmapHeight];
        bitmap.getPixels(argbArray, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);

        for (int y = 0; y < bitmapHeight; y++) {
            for (int x = 0; x < bitmapWidth; x++) {
                int pX = argbArray[y * bitmapWidth + x];
                for (RemoveColorEntry color : removeColorList) {
                    int r1 = Color.red(pX);
                    int g1 = Color.green(pX);
                    int b1 = Color.blue(pX);
                    int a1 = Color.alpha(pX);
                    int r2 = Color.red(color.color);
                    int g2 = Color.green(color.color);
                    int b2 = Color.blue(color.color);
                    // Tolerance is compared with a squared distance, so it scales linearly with
                    // the colour difference.
                    int maxDistance = color.tolerance * color.tolerance;

                    float rMean = (r1 + r2) / 2f;
                    int r = r1 - r2;
                    int g = g1 - g2;
                    float b = b1 - b2;
                    // Weighted RGB distance in which the red and blue weights depend on the mean
                    // red level and green is weighted by 4.
                    int distance = (int) (((255f - rMean) / 256f + 2f) * b * b
                            + ((rMean / 256f + 2f) * (r * r) + g * g * 4));

                    if (distance <= maxDistance) {
                        // Alpha grows linearly with distance: an exact match becomes fully
                        // transparent, and a pixel at the limit keeps its alpha.
                        int transparency = (int) (((float) distance) / maxDistance * 255);

                        pX = Color.argb(Math.min(transparency, a1), r1, g1, b1);
                    }
                }
                argbArray[y * bitmapWidth + x] = pX;
            }
        }

        bitmap.setPixels(argbArray, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        // Adds anti-aliasing to every paint used by child drawing, since the flag is both cleared
        // and set.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.ANTI_ALIAS_FLAG, Paint.ANTI_ALIAS_FLAG));
        super.dispatchDraw(canvas);
    }

    /**
     * Replaces the paint's alpha rather than multiplying it: 50 percent gives 127 whatever the
     * paint had before. At 100 the existing alpha, such as a shadow colour's, is kept.
     */
    public final void applyOpacity(Paint paint) {
        if (shapeOpacity != 100) {
            paint.setAlpha((int) ((shapeOpacity / 100f) * 255));
        }
    }

    /**
     * Restores the shape's state from a saved bundle, rescaled to the current container size.
     */
    public final void loadFromBundle(Bundle bundle, boolean copy) {
        // Example of the rescaling: a shape saved 300 wide in a 1000-wide container and loaded
        // into a 500-wide one becomes 150 wide, and its x position is halved too.
        loading = true;
        int oldContainerWidth = bundle.getInt("shapeOldContainerWidth");
        int oldContainerHeight = bundle.getInt("shapeOldContainerHeight");
        float scaleX = (float) BrochureMainActivity.sharedDrawing.getContentWidth() / oldContainerWidth;
        float scaleY = (float) BrochureMainActivity.sharedDrawing.getContentHeight() / oldContainerHeight;
        float savedWidth = Float.parseFloat(bundle.getString("shapeWidth"));
        float savedHeight = Float.parseFloat(bundle.getString("shapeHeight"));
        shapeWidth = Math.max(savedWidth * scaleX, minWidth);
        shapeHeight = Math.max(savedHeight * scaleY, minHeight);
        // Copies keep the position the caller gives them instead of the saved one.
        if (!copy) {
            setX(bundle.getInt("shapeX") * scaleX);
            setY(bundle.getInt("shapeY") * scaleY);
        }
        // Rotation is stored as a string and may hold a fraction; it is truncated toward zero
        // before rotateTo.
        rotateToNoSnap((int) Float.parseFloat(bundle.getString("shapeRotation")));
        // Geometry-only bundles, such as the undo entries from handleTouch, skip everything up to
        // the text link, so effects and image stay as they are.
        if (!bundle.getBoolean("8PDnq")) {
            // Copies never start hidden or locked.
            hidden = !copy && bundle.getBoolean("objectHidden");
            locked = !copy && bundle.getBoolean("objectLocked");
            boolean shadowOn = bundle.getBoolean("shapeShadowEnabled");
            setShadow(Float.valueOf(bundle.getString("shapeShadowRadius")), bundle.getInt("shapeShadowDx"),
                    bundle.getInt("shapeShadowDy"), bundle.getInt("shapeShadowColor"), shadowOn);
            setInnerShadow(bundle.getBoolean("shapeInnerEnabled"), bundle.getInt("shapeInnerRadius"),
                    bundle.getInt("shapeInnerDx"), bundle.getInt("shapeInnerDy"), bundle.getInt("shapeInnerColor"));
            // Keys missing from older bundles fall back to the current values through the getters,
            // so defaults from the constructor survive.
            setEmboss(bundle.getBoolean("shapeEmbossEnabled", embossEnabled),
                    bundle.getInt("shapeEmbossLightAngle", getEmbossLightAngle()),
                    bundle.getInt("shapeEmbossIntensity", getEmbossIntensity()),
                    bundle.getInt("shapeEmbossAmbient", getEmbossAmbient()),
                    bundle.getInt("shapeEmbossHardness", getEmbossHardness()),
                    bundle.getInt("shapeEmbossBevel", getEmbossBevel()));
            setTextRotation(bundle.getInt("shapeRotationX", 0), bundle.getInt("shapeRotationY", 0));
            boolean overlayOn = bundle.getBoolean("shapeColorOverlayEnabled", false);
            int overlayFillType = bundle.getInt("sCOfT", 1);
            int overlayColor = bundle.getInt("shapeColorOverlayColor", -1);
            String overlayGradient = bundle.getString("sCOG");
            GradientModel.GradientFill gradient = new GradientModel.GradientFill(overlayGradient);
            colorOverlayEnabled = overlayOn;
            colorOverlayColor = overlayColor;
            colorOverlayFillType = overlayFillType;
            colorOverlayGradient = gradient;
            invalidateRedraw();
            boolean strokeOn = bundle.getBoolean("shapeStrokeEnabled", strokeEnabled);
            int savedStrokeWidth = bundle.getInt("shapeStrokeWidth", strokeWidth);
            int savedStrokeColor = bundle.getInt("shapeStrokeColor", strokeColor);
            strokeEnabled = strokeOn;
            strokeWidth = savedStrokeWidth;
            strokeColor = savedStrokeColor;
            invalidateRedraw();
            setShapeOpacity(bundle.getInt("shapeOpacity", getShapeOpacity()));
            setShapeOpacityShadowInclude(bundle.getBoolean("shapeOpacityShadowInclude", shapeOpacityShadow));
            ArrayList<String> savedColors = null;
            // Newer bundles store flat colour and tolerance strings; older ones store a single
            // pair, which is used only when both values are non-zero.
            if (bundle.getIntegerArrayList("shapeRemoveColorCT") != null) {
                savedColors = bundle.getStringArrayList("shapeRemoveColorCT");
            } else if (bundle.getInt("shapeRemoveColorColor") != 0 && bundle.getInt("shapeRemoveColorTolerance") != 0) {
                ArrayList<String> list = new ArrayList<>();
                list.add(String.valueOf(bundle.getInt("shapeRemoveColorColor")));
                list.add(String.valueOf(bundle.getInt("shapeRemoveColorTolerance")));
                savedColors = list;
            }
            boolean removeColorOn = bundle.getBoolean("shapeRemoveColorEnabled", removeColorEnabled);
            int savedRemoveColorBlur = bundle.getInt("shapeRemoveColorBlur", getRemoveColorBlur());
            removeColorEnabled = removeColorOn;
            removeColorBlur = savedRemoveColorBlur;
            // The list takes the saved colour and tolerance pairs, or the single default entry. At
            // least one entry is always present after a load.
            removeColorList.clear();
            // Reads the strings in pairs and ignores a trailing odd element; ["-1", "100",
            // "-16777216", "40"] gives white at 100 and black at 40.
            for (int i = 0; savedColors != null && i + 1 < savedColors.size(); i += 2) {
                removeColorList.add(new RemoveColorEntry(Integer.parseInt(savedColors.get(i)), Integer.parseInt(savedColors.get(i + 1))));
            }
            if (removeColorList.isEmpty()) {
                removeColorList.add(new RemoveColorEntry(-1, 100));
            }
            invalidateRedraw();
            setPerspectiveEnabled(bundle.getBoolean("shapePerspectiveEnabled", perspectiveEnabled));
            if (perspectiveEnabled) {
                // Points are stored as thousandths, so 250 becomes 0.25 of the width or height.
                PointF p1 = new PointF(bundle.getInt("shapePerspectiveP1X", (int) (perspectiveP1.x * 1000f)) / 1000f,
                        bundle.getInt("shapePerspectiveP1Y", (int) (perspectiveP1.y * 1000f)) / 1000f);
                PointF p2 = new PointF(bundle.getInt("shapePerspectiveP2X", (int) (perspectiveP2.x * 1000f)) / 1000f,
                        bundle.getInt("shapePerspectiveP2Y", (int) (perspectiveP2.y * 1000f)) / 1000f);
                PointF p3 = new PointF(bundle.getInt("shapePerspectiveP3X", (int) (perspectiveP3.x * 1000f)) / 1000f,
                        bundle.getInt("shapePerspectiveP3Y", (int) (perspectiveP3.y * 1000f)) / 1000f);
                PointF p4 = new PointF(bundle.getInt("shapePerspectiveP4X", (int) (perspectiveP4.x * 1000f)) / 1000f,
                        bundle.getInt("shapePerspectiveP4Y", (int) (perspectiveP4.y * 1000f)) / 1000f);
                setPerspectivePoints(p1, p2, p3, p4);
            }
            set3dEnabled(bundle.getBoolean("shapeThreeDEnabled", threeDEnabled));
            if (threeDEnabled) {
                set3dViewType(bundle.getInt("shapeThreeDViewType", getThreeDViewType()));
                // A missing depth key gives 0, and quality is never read from the bundle, so the
                // current quality is kept.
                setThreeDParams(bundle.getInt("shapeThreeDDepth"),
                        bundle.getInt("shapeThreeDDepthDarken", getThreeDDepthDarken()),
                        getThreeDQuality(), bundle.getBoolean("shapeThreeDStokeInclude", threeDStrokeInclude));
                String gradientString = bundle.getString("shapeThreeDDepthGradientFillV2");
                GradientModel.GradientFill depthGradient;
                // Older bundles store the gradient as separate type, start and end values instead
                // of one serialized string.
                if (gradientString == null) {
                    int gradientType = bundle.getInt("shapeThreeDDepthGradientFillType", getThreeDDepthGradientFill().type);
                    int gradientStart = bundle.getInt("shapeThreeDDepthGradientFillStart", getThreeDDepthGradientFill().startColor);
                    int gradientEnd = bundle.getInt("shapeThreeDDepthGradientFillEnd", getThreeDDepthGradientFill().endColor);
                    depthGradient = new GradientModel.GradientFill(gradientType, gradientStart, gradientEnd);
                } else {
                    depthGradient = new GradientModel.GradientFill(gradientString);
                }
                int fillType = bundle.getInt("shapeThreeDDepthFillType", getThreeDDepthFillType());
                int colorFill = bundle.getInt("shapeThreeDDepthColorFill", getThreeDDepthColorFill());
                boolean autoColor = bundle.getBoolean("shapeThreeDDepthColorAutomatic", threeDAutoColor);
                threeDFillType = fillType;
                threeDColorFill = colorFill;
                threeDGradientFill = depthGradient;
                threeDAutoColor = autoColor;
                invalidateRedraw();
                setThreeDLighting(bundle.getBoolean("shapeThreeDLightingEnabled", threeDLightingEnabled),
                        bundle.getInt("shapeEmbossLightAngle", getEmbossLightAngle()),
                        bundle.getInt("shapeThreeDLightingIntensity", getThreeDLightingIntensity()),
                        bundle.getInt("shapeThreeDLightingShadow", getThreeDLightingShadow()),
                        bundle.getInt("shapeThreeDLightingSpecularHardness", getThreeDLightingSpecularHardness()));
                int obliqueAngle = bundle.getInt("ShpThObAng", -1);
                // Older bundles store an x and y offset instead of an angle, and the angle is
                // taken as atan2 of those values in degrees; with both missing, atan2(1, 1) gives
                // 45.
                set3dObliqueAngle(obliqueAngle == -1
                        ? (int) Math.toDegrees(Math.atan2(bundle.getInt("shapeThreeDOffsetX", 1),
                        bundle.getInt("shapeThreeDOffsetY", 1))) : obliqueAngle);
            }
            // Texture fields are assigned directly and textureBitmap is cleared, so onDraw decodes
            // the new texture on its next rebuild.
            Bundle textureCropBundle = bundle.getBundle("J4lv1");
            CropInfo textureCropInfo = new CropInfo(textureCropBundle);
            Bundle textureSrcBundle = bundle.getBundle("sDFkd3");
            ImageSource texture = new ImageSource(textureSrcBundle);
            textureSrc = texture;
            textureAngle = textureCropInfo.rotation;
            textureCrop = textureCropInfo.rect;
            textureFlipHor = textureCropInfo.flipHorizontal;
            textureFlipVer = textureCropInfo.flipVertical;
            textureScale = 10;
            textureMaintainAspect = false;
            textureBitmap = null;
            invalidateRedraw();
            setTextureMaintainAspect(bundle.getBoolean("5cAUm", false));
            setTextureScale(bundle.getInt("M3XGT", 10));
            // Older bundles name the image by a type and path: type 1 builds the source with the
            // extra true argument, type 2 without it, and an empty path gives a blank source that
            // keeps the current shape type. Only the newer format carries crop information.
            if (!bundle.getBoolean("shapeImageSrcV2")) {
                int fileType = bundle.getInt("shapeImageFileType");
                String fileSrc = bundle.getString("shapeImageFileSrc");
                int savedShapeType = bundle.getInt("shapeImageShapeType");
                if (fileSrc != null && !fileSrc.isEmpty()) {
                    if (fileType == 1) {
                        setImageSource(new ImageSource(fileSrc, true), savedShapeType);
                    } else if (fileType == 2) {
                        setImageSource(new ImageSource(fileSrc), savedShapeType);
                    }
                } else {
                    setImageSource(new ImageSource(), shapeType);
                }
            } else {
                Bundle imageSrcBundle = bundle.getBundle("shapeImageSrc");
                setImageSource(new ImageSource(imageSrcBundle), bundle.getInt("shapeImageShapeType"));
                setNewImgCropFromBundle(bundle.getBundle("shapeImageCropInfo"));
            }
            // Each key holds one eraser mask: a PtD sub-bundle with path command strings, bounds
            // under Ea, stroke width under Ew, blur under Eb and a filled flag under Ef. A command
            // list that fails to parse is logged and the path keeps whatever was parsed before the
            // failure.
            Bundle masksBundle = bundle.getBundle("shapeBmpErMa");
            ItemHolder pathMasks;
            if (masksBundle != null) {
                pathMasks = new ItemHolder(0);
                pathMasks.items = new ArrayList<>();
                pathMasks.items.clear();
                for (String key : masksBundle.keySet()) {
                    ArrayList entries = pathMasks.items;
                    Bundle entryBundle = masksBundle.getBundle(key);
                    Bundle pathBundle;
                    if (entryBundle != null) {
                        pathBundle = entryBundle.getBundle("PtD");
                    } else {
                        pathBundle = null;
                    }
                    PathBuilder maskPath = new PathBuilder(0);
                    maskPath.path = new Path();
                    maskPath.segments = new ArrayList<>();
                    maskPath.fillType = 0;
                    maskPath.frozen = false;
                    maskPath.direction = Path.Direction.CW;
                    if (pathBundle != null) {
                        // The path is frozen while commands are parsed and then rebuilt once with
                        // the freeze lifted.
                        maskPath.frozen = true;
                        ArrayList<String> pathValues = pathBundle.getStringArrayList("PtD");
                        if (pathValues != null) {
                            try {
                                maskPath.parseCommands(pathValues);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        maskPath.frozen = false;
                        maskPath.rebuild(false);
                    }
                    RectF bounds = BrochureUtils.rectFromStrings(entryBundle.getStringArrayList("Ea"));
                    MaskEntry entry = new MaskEntry(maskPath, bounds);
                    entry.strokeWidth = Float.valueOf(entryBundle.getString("Ew"));
                    entry.blur = entryBundle.getInt("Eb");
                    entry.filled = entryBundle.getBoolean("Ef");
                    entries.add(entry);
                }
            } else {
                pathMasks = null;
            }
            // An empty holder is stored as null by setBmpPathMasks.
            setBmpPathMasks(pathMasks);
            setBezierShapeData(bundle.getBundle("DtF6Vu"));
            setArrowData(bundle.getBundle("cowrL"));
            setShapeData(bundle.getBundle("qUDmYrz"));
            bezierMaskEnabled = bundle.getBoolean("sBmE43");
            setBezierMaskIn(bundle.getBoolean("sBmI9O", true));
            setBezierMaskBundle(bundle.getBundle("sBmD21"));
            // Clearing the cached paths makes onDraw parse the bezier mask from the new bundle.
            bezierPathBuilder = null;
            // Argument order is hue, saturation, brightness, contrast, matching the keys toBundle
            // writes.
            setColorAdjustments(bundle.getInt("DL4VOEC"), bundle.getInt("Erasi"), bundle.getInt("wYdWdLnz"),
                    bundle.getInt("gnnMUtYI"));
        }
        // The link is read for every bundle, including geometry-only ones.
        textLink = bundle.getString("shapePdfLink", "");
        iconPos = bundle.getInt("shapePdfLinkIconNo", 0);
        // Cleared before requestLayout and invalidateRedraw so these two calls are not suppressed.
        loading = false;
        requestLayout();
        invalidateRedraw();
    }

    /**
     * Corner handle radius: handleSpacing for shapes whose larger side exceeds twice that spacing,
     * else 30 percent of the larger side. With a spacing of 30 px, a 300-wide shape gets 30 and a
     * 40-wide shape gets 12.
     */
    public float getBigRadius() {
        float largestSide = Math.max(shapeWidth, shapeHeight);
        float radius;
        if (largestSide > 2f * handleSpacing) {
            radius = handleSpacing;
        } else {
            radius = largestSide * 0.3f;
        }
        return radius;
    }

    public int getBitmapInRotation() {
        return bitmapRotation;
    }

    /**
     * The embossed bitmap replaces the plain one only when emboss is on and its bitmap exists.
     */
    public Bitmap getBitmapToDraw() {
        Bitmap bitmap = embossEnabled && embossBitmap != null ? embossBitmap : shapeBitmap;
        return bitmap;
    }

    /**
     * Returns a new holder of new entries that share each original maskPath and bounds object, so
     * editing a path changes the live masks while changing the list does not.
     */
    public ItemHolder getBmpPathMasks() {
        if (bmpPathMasks != null) {
            ItemHolder copy = new ItemHolder();
            for (MaskEntry entry : (ArrayList<MaskEntry>) bmpPathMasks.items) {
                MaskEntry entryCopy = new MaskEntry(entry.maskPath, entry.bounds);
                entryCopy.filled = entry.filled;
                entryCopy.strokeWidth = entry.strokeWidth;
                entryCopy.blur = entry.blur;
                copy.items.add(entryCopy);
            }
            return copy;
        }
        return null;
    }

    /**
     * Axis-aligned bounds in parent coordinates; rotation is not taken into account.
     */
    public RectF getBoundsRect() {
        return new RectF(getX(), getY(), getX() + shapeWidth, getY() + shapeHeight);
    }

    public int getBrightness() {
        return brightness;
    }

    public int getColorOverlayColor() {
        return colorOverlayColor;
    }

    public int getColorOverlayFillType() {
        return colorOverlayFillType;
    }

    public GradientModel.GradientFill getColorOverlayGradient() {
        return colorOverlayGradient;
    }

    public int getContrast() {
        return contrast;
    }

    public Bitmap getCurrBitmap() {
        return currBitmap;
    }

    /**
     * Falls back to reading the image size from the source when nothing is decoded. For an asset
     * folder it measures the first listed file, and any failure gives {1, 1}, so callers such as
     * setCrop never divide by zero here.
     */
    public int[] getCurrBitmapDimensions() {
        if (currBitmap != null) {
            return new int[]{currBitmap.getWidth(), currBitmap.getHeight()};
        }
        try {
            return imageSource.type == ImageSource.SourceType.assets ? BrochureUtils.getAssetImageSize(getContext(), !imageSource.isFolder ? imageSource.path : imageSource.path + "/" + getContext().getAssets().list(imageSource.path)[0]) : BrochureUtils.getImageSize(imageSource.path);
        } catch (Exception e) {
            return new int[]{1, 1};
        }
    }

    public int getEmbossAmbient() {
        return embossAmbient;
    }

    public int getEmbossBevel() {
        return embossBevel;
    }

    public int getEmbossHardness() {
        return embossHardness;
    }

    public int getEmbossIntensity() {
        return embossIntensity;
    }

    public int getEmbossLightAngle() {
        return embossLightAngle;
    }

    public int getHue() {
        return hue;
    }

    public int getIconPos() {
        return iconPos;
    }

    /**
     * Returns a copy, so callers cannot change the stored source without setImageSource.
     */
    public ImageSource getImageSource() {
        return imageSource.copy();
    }

    public int getInnerShadowColor() {
        return innerShadowColor;
    }

    public boolean getInnerShadowEnabled() {
        return innerShadowEnabled;
    }

    public int getInnerShadow_dx() {
        return innerShadowDx;
    }

    public int getInnerShadow_dy() {
        return innerShadowDy;
    }

    public int getInnerShadow_radius() {
        return innerShadowRadius;
    }

    public int getRemoveColorBlur() {
        return removeColorBlur;
    }

    /**
     * Render scale factor, used only when renderScaled is set; 1 otherwise.
     */
    public float getRenderScaleF() {
        if (renderScaled) {
            return renderScale;
        } else {
            return 1;
        }
    }

    public int getSaturation() {
        return saturation;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public boolean getShadowEnabled() {
        return shadowEnabled;
    }

    public int getShadow_dx() {
        return shadowDx;
    }

    public int getShadow_dy() {
        return shadowDy;
    }

    /**
     * Truncates the stored float radius.
     */
    public int getShadow_radius() {
        return (int) shadowRadius;
    }

    public float getShapeHeight() {
        return shapeHeight;
    }

    public int getShapeOpacity() {
        return shapeOpacity;
    }

    public int getShapeType() {
        return shapeType;
    }

    public float getShapeWidth() {
        return shapeWidth;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public boolean getStrokeEnabled() {
        return strokeEnabled;
    }

    /**
     * Returns the stroke width.
     */
    public int getStrokeRadius() {
        return strokeWidth;
    }

    public String getTextLink() {
        return textLink;
    }

    public int getTextRotationX() {
        return textRotationX;
    }

    public int getTextRotationY() {
        return textRotationY;
    }

    public int getTextureScale() {
        return textureScale;
    }

    public ImageSource getTextureSrc() {
        return textureSrc.copy();
    }

    public int getThreeDDepth() {
        return threeDDepth;
    }

    public int getThreeDDepthColorFill() {
        return threeDColorFill;
    }

    public int getThreeDDepthDarken() {
        return threeDDarken;
    }

    public int getThreeDDepthFillType() {
        return threeDFillType;
    }

    public GradientModel.GradientFill getThreeDDepthGradientFill() {
        return threeDGradientFill;
    }

    public int getThreeDLightingIntensity() {
        return threeDLightingIntensity;
    }

    public int getThreeDLightingShadow() {
        return threeDLightingShadow;
    }

    public int getThreeDLightingSpecularHardness() {
        return threeDLightingSpecular;
    }

    public int getThreeDObliqueAngle() {
        return threeDObliqueAngle;
    }

    public int getThreeDQuality() {
        return threeDQuality;
    }

    public int getThreeDViewType() {
        return threeDViewType;
    }

    /**
     * Compares all five crop parameters, so setting the same crop twice can be detected and
     * skipped.
     */
    public final boolean isSameCrop(RectF newCrop, int rotation, boolean inverted, boolean horFlip, boolean verFlip) {
        return cropRect.equals(newCrop) && bitmapRotation == rotation && cropInverted == inverted && flipHor == horFlip && flipVer == verFlip;
    }

    /**
     * This and the other invalidate overloads do nothing while loading.
     */
    @Override
    public final void invalidate() {
        if (!loading) {
            super.invalidate();
        }
    }

    @Override
    public final boolean isSelected() {
        return selected;
    }

    public final float distanceTo(float x, float y, PointF point) {
        float dx = x - point.x;
        float dy = y - point.y;
        return (float) Math.sqrt(dy * dy + dx * dx);
    }

    /**
     * Resets the crop to the full image and drops masks and the decoded bitmap; the size changes
     * only when updateSize is set.
     */
    public final void setImage(int shapeType, ImageSource imageSource, boolean updateSize, float width,
                               float height) {
        this.shapeType = shapeType;
        this.imageSource = imageSource;
        cropRect = new RectF(0, 0, 100, 100);
        cropInverted = false;
        currBitmap = null;
        bmpPathMasks = null;
        if (updateSize) {
            shapeWidth = Math.max(width, minWidth);
            shapeHeight = Math.max(height, minHeight);
            requestLayout();
        }
        invalidateRedraw();
    }

    /**
     * The bottom handle depends on the width and the right handle on the height: with a spacing of
     * 30 px a shape needs to be 90 wide before the bottom handle appears.
     */
    public final boolean hasBottomHandle() {
        return shapeWidth >= handleSpacing * 3;
    }

    public final boolean hasRightHandle() {
        return shapeHeight >= handleSpacing * 3;
    }

    /**
     * Use this when the cached bitmaps must be rebuilt; plain invalidate only recomposites the
     * existing ones.
     */
    public final void invalidateRedraw() {
        needsRedraw = true;
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Handle anchors in local coordinates; the rotate handle sits just outside the bottom-left
        // corner.
        cornerPoint.x = shapeWidth;
        cornerPoint.y = shapeHeight;
        leftPoint.x = 0f - getBigRadius() * 0.3f;
        leftPoint.y = getBigRadius() * 0.3f + shapeHeight;
        rightMidPoint.x = shapeWidth;
        rightMidPoint.y = shapeHeight / 2f;
        bottomMidPoint.x = shapeWidth / 2f;
        bottomMidPoint.y = shapeHeight;
        // Depth in pixels is at least 1, so the extrusion loops always draw one or more layers.
        int depth = Math.max(1, (int) BrochureUtils.dpToPx(threeDDepth));
        RectF shapeRect = new RectF(0, 0, shapeWidth, shapeHeight);
        // Outer save for the perspective matrix; the inner save below holds the face camera. Both
        // are balanced by the two restores at the end of onDraw.
        canvas.save();
        if (perspectiveEnabled && !perspectiveSuppressed) {
            Matrix perspectiveMatrix = new Matrix();
            float w = shapeWidth;
            float h = shapeHeight;
            float[] src = {0, 0, w, 0, w, h, 0, h};
            // Maps the shape's corners onto the stored fractions: on a 200x100 shape, a top-right
            // point of (0.9, 0.1) lands at (180, 10).
            float[] dst = {perspectiveP1.x * w, perspectiveP1.y * h, perspectiveP2.x * w, perspectiveP2.y * h,
                    perspectiveP3.x * w, perspectiveP3.y * h, perspectiveP4.x * w, perspectiveP4.y * h};
            perspectiveMatrix.setPolyToPoly(src, 0, dst, 0, 4);
            canvas.concat(perspectiveMatrix);
        }
        // Two cameras with the same tilt: one for the face, and one pushed back along z by the
        // depth as the starting point of the extrusion.
        Camera camera = new Camera();
        camera.rotateY(limitAngle(textRotationY));
        camera.rotateX(limitAngle(textRotationX));
        Camera depthCamera = new Camera();
        depthCamera.rotateY(limitAngle(textRotationY));
        depthCamera.rotateX(limitAngle(textRotationX));
        float depthPx = depth;
        depthCamera.translate(0, 0, depthPx);
        canvas.save();
        applyCamera(canvas, camera);
        Paint paint = mainPaint;
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(1f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#000000"));
        // The source is decoded only when a rebuild is due and nothing is cached.
        if (needsRedraw && currBitmap == null) {
            if (imageSource.isValid()) {
                ImageSource source = imageSource;
                ImageSource.SourceType type = source.type;
                if (type == ImageSource.SourceType.assets) {
                    try {
                        // pick the first non-thumbnail asset that is large enough for the shape
                        String[] files = getContext().getAssets().list(imageSource.path);
                        // Example: a 300x200 shape at render scale 2 needs 600 px. A 512x512 file
                        // is skipped and a 1024x768 file is chosen. If no file is large enough,
                        // the first listed file is used. With renderScaled on, only the cropped
                        // fraction of each file is counted.
                        int targetSize = (int) (Math.max(shapeWidth, shapeHeight) * getRenderScaleF());
                        String chosen = files[0];
                        for (String file : files) {
                            if (!file.contains("thumb")) {
                                String filePath = imageSource.path + "/" + file;
                                int[] size = BrochureUtils.getAssetImageSize(getContext(), filePath);
                                size[0] = (int) (size[0] * (renderScaled ? cropRect.width() / 100f : 1f));
                                size[1] = (int) (size[1] * (renderScaled ? cropRect.height() / 100f : 1f));
                                if (Math.max(size[0], size[1]) >= targetSize) {
                                    chosen = file;
                                    break;
                                }
                            }
                        }
                        currBitmap = BrochureUtils.loadAssetBitmap(1, getContext(), imageSource.path + "/" + chosen);
                    } catch (Exception e) {
                        currBitmap = null;
                    }
                } else if (type == ImageSource.SourceType.local_file) {
                    try {
                        int[] size = BrochureUtils.getImageSize(source.path);
                        size[0] = (int) (size[0] * (renderScaled ? cropRect.width() / 100f : 1f));
                        size[1] = (int) (size[1] * (renderScaled ? cropRect.height() / 100f : 1f));
                        // Decodes with a sample size chosen from the (cropped) image size and the
                        // target size, so large files are reduced at decode time.
                        currBitmap = BrochureUtils.decodeScaledFile(imageSource.path,
                                BrochureUtils.calculateSampleSize(size[0], size[1], (int) (shapeWidth * getRenderScaleF()),
                                        (int) (shapeHeight * getRenderScaleF())));
                    } catch (Exception e) {
                        currBitmap = null;
                    }
                }
            } else {
                currBitmap = null;
            }
            // The layer list is told to repaint its preview when the bitmap changes, except during
            // scaled renders.
            if (layersListener != null) {
                View layerView = (LayerView) layersListener;
                if (!renderScaled) {
                    layerView.postInvalidate();
                }
            }
        }
        if (isValidBitmap(currBitmap)) {
            // During a handle gesture the rebuild waits; once ACTION_UP resets touchMode, the next
            // draw rebuilds at the final size.
            if (needsRedraw && touchMode == -1) {
                // The bitmap is sized by the render scale, and the canvas scale below lets later
                // drawing use shape units: 300x200 at scale 2 gives a 600x400 bitmap.
                shapeBitmap = Bitmap.createBitmap((int) (getRenderScaleF() * shapeWidth),
                        (int) (getRenderScaleF() * shapeHeight), Bitmap.Config.ARGB_8888);
                layerCanvas = new Canvas();
                layerCanvas.setBitmap(shapeBitmap);
                layerCanvas.save();
                layerCanvas.scale(getRenderScaleF(), getRenderScaleF());
                paint.setFilterBitmap(true);
                paint.setDither(true);
                shapeBounds = new RectF(0, 0, shapeWidth, shapeHeight);
                RectF rotated = new RectF(shapeBounds);
                Matrix rotateMatrix = new Matrix();
                // For 90 degrees, a 300x200 shape centred at (150, 100) gives the rectangle (50,
                // -50, 250, 250). Under the matching canvas rotation, that rectangle turns back
                // onto the shape.
                rotateMatrix.setRotate(bitmapRotation, shapeBounds.centerX(), shapeBounds.centerY());
                rotateMatrix.mapRect(rotated);
                rotatedBounds = rotated;
                srcRect = toPixelRect(cropRect, currBitmap.getWidth(), currBitmap.getHeight());
                layerCanvas.save();
                // The canvas applies the rotation first and the mirror second, so flipHor mirrors
                // the displayed image along the shape's own horizontal axis.
                layerCanvas.scale(flipHor ? -1f : 1f, flipVer ? -1f : 1f, shapeBounds.centerX(), shapeBounds.centerY());
                layerCanvas.rotate(bitmapRotation, shapeBounds.centerX(), shapeBounds.centerY());
                // The colour filter affects only the base image, not the effects drawn later.
                paint.setColorFilter(colorFilter);
                layerCanvas.drawBitmap(currBitmap, srcRect, rotatedBounds, paint);
                paint.setColorFilter(null);
                Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // Every mask below erases pixels of shapeBitmap with CLEAR instead of painting
                // over them.
                clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                if (cropInverted) {
                    // clear everything outside the oval
                    RectF ovalBounds = new RectF(shapeBounds);
                    Matrix ovalMatrix = new Matrix();
                    ovalMatrix.setRotate(bitmapRotation, shapeBounds.centerX(), shapeBounds.centerY());
                    ovalMatrix.mapRect(ovalBounds);
                    Path path = new Path();
                    // The rectangle and oval run in opposite directions, so under the default
                    // winding fill the oval becomes a hole and only the corners are cleared. The
                    // oval is shrunk inward to whole pixels.
                    path.addRect(ovalBounds, Path.Direction.CW);
                    path.addOval(new RectF((int) Math.ceil(ovalBounds.left), (int) Math.ceil(ovalBounds.top),
                            (int) Math.floor(ovalBounds.right), (int) Math.floor(ovalBounds.bottom)), Path.Direction.CCW);
                    layerCanvas.drawPath(path, clearPaint);
                }
                if (bmpPathMasks != null) {
                    layerCanvas.save();
                    // Masks are stored relative to the uncropped image. With a crop of 25..75
                    // percent horizontally and a rotatedBounds 300 wide, x is scaled by 2 and
                    // shifted by -75, so mask x 75 maps to the left edge and 225 to the right
                    // edge.
                    layerCanvas.translate(rotatedBounds.left, rotatedBounds.top);
                    layerCanvas.scale(100f / cropRect.width(), 100f / cropRect.height());
                    float offsetX = rotatedBounds.width() * (cropRect.left / 100f * -1f);
                    float offsetY = rotatedBounds.height() * (cropRect.top / 100f * -1f);
                    layerCanvas.translate(offsetX, offsetY);
                    Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    maskPaint.setStyle(Paint.Style.STROKE);
                    EraserCanvas.drawMasks(layerCanvas, maskPaint, bmpPathMasks, rotatedBounds, null);
                    layerCanvas.restore();
                }
                // Undoes the flip and rotation save; an unbalanced restore throws, and that
                // exception is ignored.
                try {
                    layerCanvas.restore();
                } catch (Exception e) {
                }
                if (bezierMaskEnabled) {
                    if (bezierPathBuilder == null) {
                        // The "BcR2" key holds the bounds. Every other key holds one path, and
                        // each path is parsed once and cached in bezierPathBuilder until that field
                        // is cleared.
                        if (bezierMaskBundle != null && bezierMaskBundle.getStringArrayList("BcR2") != null) {
                            bezierPathBuilder = new ArrayList<>();
                            for (String key : bezierMaskBundle.keySet()) {
                                ArrayList<String> values = bezierMaskBundle.getStringArrayList(key);
                                if ("BcR2".equals(key)) {
                                    bezierMaskBounds = BrochureUtils.rectFromStrings(values);
                                    continue;
                                }
                                BezierPathParser parser = new BezierPathParser(null);
                                parser.normalized = true;
                                // The parsed paths are kept in bezierMaskBounds space; the parser
                                // arguments fix the scale at 1 and the offsets at 0.
                                parser.parse(values, 0, 0, 0, 0, 1, 1);
                                bezierPathBuilder.add(parser.path);
                            }
                        }
                    }
                    if (bezierPathBuilder != null && BrochureUtils.isValidRect(bezierMaskBounds)) {
                        layerCanvas.save();
                        // Maps bezierMaskBounds onto the shape: bounds of 100x50 on a 300x200
                        // shape give scales of 3 and 4.
                        layerCanvas.scale(shapeWidth / bezierMaskBounds.width(), shapeHeight / bezierMaskBounds.height());
                        layerCanvas.translate(-bezierMaskBounds.left, -bezierMaskBounds.top);
                        if (bezierMaskIn) {
                            Iterator<Path> iterator = bezierPathBuilder.iterator();
                            while (iterator.hasNext()) {
                                layerCanvas.drawPath(iterator.next(), clearPaint);
                            }
                        } else {
                            layerCanvas.drawPath(BrochureUtils.combinePaths(bezierPathBuilder, bezierMaskBounds.left,
                                    bezierMaskBounds.top, bezierMaskBounds.right, bezierMaskBounds.bottom), clearPaint);
                        }
                        layerCanvas.restore();
                    }
                }
                // Undoes the scale save made right after the bitmap was created; later steps draw
                // in raw bitmap pixels.
                try {
                    layerCanvas.restore();
                } catch (IllegalStateException e) {
                }
                // Scaled renders do not keep the full-size decode in memory, so the next rebuild
                // decodes again.
                if (renderScaled) {
                    currBitmap = null;
                }
                // The texture is drawn through the shape's own alpha, so it only covers pixels the
                // image already covers.
                if (textureSrc.isValid() && textureBitmap == null) {
                    loadTextureBitmap();
                }
                if (textureBitmap != null && textureSrc.isValid()) {
                    layerCanvas.setBitmap(null);
                    layerCanvas = new Canvas();
                    Bitmap alphaBitmap = shapeBitmap.extractAlpha();
                    Shader.TileMode mode = Shader.TileMode.REPEAT;
                    Shader shader = new BitmapShader(textureBitmap, mode, mode);
                    Matrix textureMatrix = new Matrix();
                    float scaleX = shapeWidth / textureBitmap.getWidth();
                    float scaleY = shapeHeight / textureBitmap.getHeight();
                    if (textureMaintainAspect) {
                        textureMatrix.preScale(scaleX, scaleY);
                    } else {
                        textureMatrix.preScale(Math.min(scaleX, scaleY), Math.min(scaleX, scaleY));
                    }
                    // Texture zoom in tenths, multiplied by the render scale.
                    float textureScaleF = textureScale * renderScale / 10f;
                    textureMatrix.postScale(textureScaleF, textureScaleF);
                    shader.setLocalMatrix(textureMatrix);
                    Paint texturePaint = new Paint(paint);
                    texturePaint.setFilterBitmap(true);
                    texturePaint.setShader(shader);
                    layerCanvas.setBitmap(shapeBitmap);
                    layerCanvas.drawBitmap(alphaBitmap, 0, 0, texturePaint);
                }
                // Colour removal runs on the finished base image. The optional blur softens the
                // new alpha edge: the alpha is blurred, then the source is drawn SRC_IN on the
                // result, which keeps the source colours under the blurred alpha.
                if (removeColorEnabled) {
                    applyRemoveColor(shapeBitmap);
                    if (removeColorBlur != 0) {
                        Bitmap source = shapeBitmap;
                        int blurPx = (int) (getRenderScaleF() * removeColorBlur);
                        Bitmap blurred = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
                        Paint blurPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        blurPaint.setAntiAlias(true);
                        blurPaint.setDither(true);
                        Canvas blurCanvas = new Canvas();
                        blurCanvas.setBitmap(blurred);
                        blurPaint.setMaskFilter(new BlurMaskFilter(blurPx, BlurMaskFilter.Blur.NORMAL));
                        blurCanvas.drawBitmap(source.extractAlpha(), 0, 0, blurPaint);
                        blurPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                        blurCanvas.drawBitmap(source, 0, 0, blurPaint);
                        shapeBitmap = blurred;
                        layerCanvas.setBitmap(shapeBitmap);
                    }
                }
                // The stroke is grown from the final alpha, and the shadow uses the stroke bitmap
                // when there is one, so the shadow also covers the stroke.
                if (getStrokeEnabled()) {
                    strokeBitmap = createStrokeBitmap(shapeBitmap, getRenderScaleF());
                }
                if (shadowEnabled) {
                    Bitmap shadowSource = getStrokeEnabled() && strokeBitmap != null ? strokeBitmap : shapeBitmap;
                    shadowBitmap = createShadowBitmap(shadowSource, getRenderScaleF());
                }
                // SRC_ATOP paints the overlay only over opaque pixels and keeps the shape's alpha;
                // it uses pixel units because the canvas is no longer scaled.
                if (colorOverlayEnabled) {
                    Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    Rect overlayRect = new Rect(0, 0, shapeBitmap.getWidth(), shapeBitmap.getHeight());
                    if (colorOverlayFillType == 1) {
                        overlayPaint.setColor(colorOverlayColor);
                    } else if (colorOverlayFillType == 2) {
                        overlayPaint.setShader(colorOverlayGradient.createShader(overlayRect));
                    }
                    overlayPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
                    layerCanvas.drawRect(overlayRect, overlayPaint);
                }
                // Inner shadow, emboss and 3D are built after the overlay, so they see the
                // overlaid colours.
                if (innerShadowEnabled) {
                    innerShadowBitmap = createInnerShadowBitmap(shapeBitmap, getRenderScaleF());
                }
                if (embossEnabled) {
                    embossBitmap = createEmbossBitmap(shapeBitmap, getRenderScaleF(), false);
                }
                if (threeDEnabled) {
                    threeDBitmap = createEmbossBitmap(shapeBitmap, getRenderScaleF(), true);
                }
                needsRedraw = false;
            }
            // Compositing order is drop shadow, 3D depth layers, stroke, face and inner shadow,
            // each drawn under the perspective and camera transforms.
            if (!hidden && isValidBitmap(shapeBitmap)) {
                paint.setFilterBitmap(true);
                paint.setDither(true);
                if (shadowEnabled) {
                    // While a resize handle is held (modes 0, 2 and 3), the shadow, stroke and
                    // inner shadow are not drawn.
                    if (touchMode != 0 && touchMode != 3 && touchMode != 2) {
                        Paint shadowPaint = new Paint();
                        // The shadow bitmap is tinted with the colour's opaque RGB, and the
                        // colour's alpha is applied as paint alpha. The shape opacity replaces
                        // that alpha only when shapeOpacityShadow is set.
                        shadowPaint.setColorFilter(new PorterDuffColorFilter(Color.argb(255, Color.red(shadowColor),
                                Color.green(shadowColor), Color.blue(shadowColor)), PorterDuff.Mode.SRC_ATOP));
                        shadowPaint.setAlpha(Color.alpha(shadowColor));
                        if (shapeOpacityShadow) {
                            applyOpacity(shadowPaint);
                        }
                        shadowPaint.setFilterBitmap(true);
                        shadowPaint.setDither(true);
                        shadowPaint.setAntiAlias(true);
                        if (threeDEnabled) {
                            // With 3D on, the shadow is cast from the back face. The face camera
                            // save is replaced by the depth camera or the oblique offset, and
                            // restored afterwards.
                            canvas.restore();
                            canvas.save();
                            if (threeDViewType == 1) {
                                applyCamera(canvas, depthCamera);
                            } else if (threeDViewType == 3) {
                                // Oblique offset: at 45 degrees and 20 px depth it is about
                                // (14.14, -14.14); negating y makes positive angles point upward
                                // on screen.
                                PointF offset = new PointF((float) Math.cos(Math.toRadians(threeDObliqueAngle)) * depthPx,
                                        (float) Math.sin(Math.toRadians(threeDObliqueAngle)) * -1f * depthPx);
                                canvas.translate(offset.x, offset.y);
                            }
                        }
                        canvas.save();
                        canvas.translate(shadowDx, shadowDy);
                        // The same padding used by createShadowBitmap, so the shadow lines up with
                        // the shape.
                        int padding;
                        if (strokeEnabled) {
                            padding = shadowBlurPx + strokeWidth;
                        } else {
                            padding = shadowBlurPx;
                        }
                        canvas.drawBitmap(shadowBitmap, new Rect(0, 0, shadowBitmap.getWidth(), shadowBitmap.getHeight()),
                                new RectF(-padding, -padding, shapeWidth + padding, shapeHeight + padding), shadowPaint);
                        canvas.restore();
                        if (threeDEnabled) {
                            canvas.restore();
                            canvas.save();
                            applyCamera(canvas, camera);
                        }
                    }
                }
                if (threeDEnabled) {
                    Paint depthPaint = new Paint();
                    depthPaint.setAntiAlias(true);
                    depthPaint.setDither(true);
                    depthPaint.setFilterBitmap(true);
                    // Darkening of 30 percent gives a black overlay with alpha 66, applied with
                    // SRC_ATOP so only the depth pixels darken.
                    int darken = Color.argb((int) (threeDDarken / 100f * 220f), 0, 0, 0);
                    applyOpacity(depthPaint);
                    depthPaint.setColorFilter(new PorterDuffColorFilter(darken, PorterDuff.Mode.SRC_ATOP));
                    // Layer spacing is 1 / quality pixels: depth 20 at quality 2 gives 40 layers,
                    // 0.5 px apart.
                    float step = 1f / Math.max(threeDQuality, 1);
                    int layers = (int) Math.ceil(depthPx / step);
                    Rect depthSrc = new Rect(0, 0, threeDBitmap.getWidth(), threeDBitmap.getHeight());
                    RectF depthDst = new RectF(0, 0, shapeWidth, shapeHeight);
                    Paint strokeDepthPaint = new Paint();
                    strokeDepthPaint.setAlpha(Color.alpha(strokeColor));
                    applyOpacity(strokeDepthPaint);
                    strokeDepthPaint.setFilterBitmap(true);
                    strokeDepthPaint.setDither(true);
                    strokeDepthPaint.setAntiAlias(true);
                    RectF strokeDst;
                    Rect strokeSrc;
                    if (strokeEnabled) {
                        strokeSrc = new Rect(0, 0, strokeBitmap.getWidth(), strokeBitmap.getHeight());
                        strokeDst = new RectF(-strokeWidth, -strokeWidth, shapeWidth + strokeWidth, shapeHeight + strokeWidth);
                    } else {
                        strokeSrc = null;
                        strokeDst = null;
                    }
                    if (threeDViewType == 1) {
                        // Each layer moves the depth camera one step toward the face, so the
                        // layers are drawn back to front from about depth minus one step down to
                        // 0. The save taken before the final break stays open and receives the
                        // face camera, and the closing restores at the end of onDraw balance it.
                        canvas.restore();
                        int layer = 0;
                        while (true) {
                            canvas.save();
                            if (layer >= layers) {
                                break;
                            }
                            depthCamera.translate(0, 0, step * -1f);
                            applyCamera(canvas, depthCamera);
                            if (strokeEnabled && threeDStrokeInclude && strokeDst != null) {
                                canvas.drawBitmap(strokeBitmap, strokeSrc, strokeDst, strokeDepthPaint);
                            }
                            canvas.drawBitmap(threeDBitmap, depthSrc, depthDst, depthPaint);
                            canvas.restore();
                            layer++;
                        }
                        applyCamera(canvas, camera);
                    } else if (threeDViewType == 3) {
                        canvas.save();
                        PointF offset = new PointF((float) Math.cos(Math.toRadians(threeDObliqueAngle)) * depthPx,
                                (float) Math.sin(Math.toRadians(threeDObliqueAngle)) * -1f * depthPx);
                        float layerCount = layers;
                        // Starts at the full oblique offset and steps back toward the face, so the
                        // farthest layer is drawn first and the face covers the nearest.
                        PointF stepOffset = new PointF(offset.x / layerCount, offset.y / layerCount);
                        PointF backStep = new PointF(stepOffset.x * -1f, stepOffset.y * -1f);
                        canvas.translate(offset.x, offset.y);
                        for (int layer = 0; layer < layers; layer++) {
                            canvas.translate(backStep.x, backStep.y);
                            if (strokeEnabled && threeDStrokeInclude && strokeDst != null) {
                                canvas.drawBitmap(strokeBitmap, strokeSrc, strokeDst, strokeDepthPaint);
                            }
                            canvas.drawBitmap(threeDBitmap, depthSrc, depthDst, depthPaint);
                        }
                        canvas.restore();
                    }
                }
                if (strokeEnabled) {
                    if (touchMode != 0 && touchMode != 3 && touchMode != 2) {
                        Paint strokePaint = new Paint();
                        // Stroke alpha comes from strokeColor at full opacity; otherwise the shape
                        // opacity replaces it.
                        if (shapeOpacity == 100) {
                            strokePaint.setAlpha(Color.alpha(strokeColor));
                        } else {
                            applyOpacity(strokePaint);
                        }
                        strokePaint.setFilterBitmap(true);
                        strokePaint.setDither(true);
                        strokePaint.setAntiAlias(true);
                        // The stroke bitmap extends strokeWidth beyond every edge, matching the
                        // margin createStrokeBitmap added.
                        canvas.drawBitmap(strokeBitmap, null, new RectF(-strokeWidth, -strokeWidth,
                                shapeWidth + strokeWidth, shapeHeight + strokeWidth), strokePaint);
                    }
                }
                // Enables anti-aliasing and bitmap filtering for every paint on this canvas from
                // here on.
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
                bitmapPaint.setFilterBitmap(true);
                bitmapPaint.setDither(true);
                bitmapPaint.setAntiAlias(true);
                applyOpacity(bitmapPaint);
                canvas.drawBitmap(getBitmapToDraw(), null, shapeRect, bitmapPaint);
                if (innerShadowEnabled) {
                    if (touchMode != 0 && touchMode != 3 && touchMode != 2) {
                        Paint innerPaint = new Paint();
                        innerPaint.setColorFilter(new PorterDuffColorFilter(Color.argb(255, Color.red(innerShadowColor),
                                Color.green(innerShadowColor), Color.blue(innerShadowColor)), PorterDuff.Mode.SRC_ATOP));
                        innerPaint.setAlpha(Color.alpha(innerShadowColor));
                        applyOpacity(innerPaint);
                        innerPaint.setFilterBitmap(true);
                        innerPaint.setDither(true);
                        innerPaint.setAntiAlias(true);
                        canvas.drawBitmap(innerShadowBitmap, null, shapeRect, innerPaint);
                    }
                }
            }
        } else if (!hidden) {
            // placeholder for an image that could not be loaded
            Paint errorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            errorPaint.setColor(Color.parseColor("#f44336"));
            canvas.drawRect(shapeRect, errorPaint);
            errorPaint.setColor(Color.WHITE);
            errorPaint.setStrokeWidth(3f);
            canvas.drawLine(shapeWidth * 0.3f, shapeHeight * 0.3f, shapeWidth * 0.7f, shapeHeight * 0.7f, errorPaint);
            canvas.drawLine(shapeWidth * 0.3f, shapeHeight * 0.7f, shapeWidth * 0.7f, shapeHeight * 0.3f, errorPaint);
        }
        // The two restores close the perspective save and the camera save, or the save the 3D loop
        // left open.
        canvas.restore();
        canvas.restore();
        // The border and handles are drawn after the restores, so perspective and tilt never
        // distort them.
        if (selected && !renderScaled && !hidden) {
            canvas.drawRect(0, 0, shapeWidth, shapeHeight, borderShadowPaint);
            canvas.drawRect(0, 0, shapeWidth, shapeHeight, borderPaint);
            drawHandles(canvas);
        }
    }

    /**
     * The view size follows the shape size, truncated: 300.7 becomes 300.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension((int) Math.max(minWidth, shapeWidth), (int) Math.max(minHeight, shapeHeight));
    }

    /**
     * Without copy the live rectangle is returned, and changing it changes the crop used by the
     * next rebuild.
     */
    public final RectF getCropRect(boolean copy) {
        return copy ? new RectF(cropRect) : cropRect;
    }

    @Override
    public final void postInvalidate() {
        if (!loading) {
            super.postInvalidate();
        }
    }

    /**
     * Without copy the live list is returned; the copy holds new entries with the same values.
     */
    public final ArrayList<RemoveColorEntry> getRemoveColorList(boolean copy) {
        if (!copy) {
            return removeColorList;
        }
        ArrayList<RemoveColorEntry> list = new ArrayList<>(removeColorList.size());
        for (RemoveColorEntry entry : removeColorList) {
            list.add(new RemoveColorEntry(entry.color, entry.tolerance));
        }
        return list;
    }

    @Override
    public final void requestLayout() {
        if (!loading) {
            super.requestLayout();
        }
    }

    public final boolean isBezierMaskEnabled() {
        return bezierMaskEnabled;
    }

    public void set3dObliqueAngle(int obliqueAngle) {
        threeDObliqueAngle = obliqueAngle;
        invalidateRedraw();
    }

    public void setArrowData(Bundle data) {
        arrowData = data;
    }

    public void setBezierMaskBundle(Bundle bezierMaskBundle) {
        this.bezierMaskBundle = bezierMaskBundle;
    }

    public void setBezierMaskEnabled(boolean bezierMaskEnabled) {
        if (this.bezierMaskEnabled != bezierMaskEnabled) {
            this.bezierMaskEnabled = bezierMaskEnabled;
            invalidateRedraw();
        }
    }

    public void setBezierMaskIn(boolean bezierMaskIn) {
        if (this.bezierMaskIn != bezierMaskIn) {
            this.bezierMaskIn = bezierMaskIn;
            invalidateRedraw();
        }
    }

    /**
     * The bounds are set to the shape's rectangle in parent coordinates, so the supplied paths are
     * expected in that space; onDraw maps them onto the shape.
     */
    public void setBezierPathBuilder(ArrayList<Path> pathArrayList) {
        bezierPathBuilder = pathArrayList;
        // Uses the current view position, so it must be called after the shape has been placed.
        bezierMaskBounds.set(getX(), getY(), getX() + shapeWidth, getY() + shapeHeight);
        invalidateRedraw();
    }

    public void setBezierShapeData(Bundle bezierShapeData) {
        this.bezierShapeData = bezierShapeData;
    }

    /**
     * An empty holder counts as no masks, which keeps the null check in onDraw sufficient.
     */
    public void setBmpPathMasks(ItemHolder pathMasks) {
        bmpPathMasks = pathMasks == null || pathMasks.items.isEmpty() ? null : pathMasks;
        invalidateRedraw();
    }

    public void setColorOverlayEnabled(boolean colorOverlayEnabled) {
        this.colorOverlayEnabled = colorOverlayEnabled;
        invalidateRedraw();
    }

    public void setFlipHor(boolean flipHor) {
        this.flipHor = flipHor;
        invalidateRedraw();
    }

    public void setFlipVer(boolean flipVer) {
        this.flipVer = flipVer;
        invalidateRedraw();
    }

    /**
     * Redraws only on a change; hiding affects drawing only, so no rebuild is needed.
     */
    public void setHidden(boolean hidden) {
        boolean wasHidden = this.hidden;
        this.hidden = hidden;
        if (wasHidden != hidden) {
            invalidate();
        }
    }

    public void setIconPos(int x) {
        iconPos = x;
    }

    public void setLayersListener(LayersListener layersListener) {
        this.layersListener = layersListener;
    }

    public void setLocked(boolean locked) {
        boolean wasLocked = this.locked;
        this.locked = locked;
        if (wasLocked != locked) {
            invalidate();
        }
    }

    /**
     * Applies crop, rotation, inversion and flips from a CropInfo bundle and marks a rebuild
     * without calling invalidate.
     */
    public void setNewImgCropFromBundle(Bundle newImgCropFromBundle) {
        CropInfo cropInfo = new CropInfo(newImgCropFromBundle);
        cropRect = cropInfo.rect;
        bitmapRotation = cropInfo.rotation;
        cropInverted = cropInfo.inverted;
        flipHor = cropInfo.flipHorizontal;
        flipVer = cropInfo.flipVertical;
        needsRedraw = true;
    }

    /**
     * Perspective is applied at draw time, so invalidate is enough.
     */
    public void setPerspectiveEnabled(boolean p_perspectiveEnabled) {
        perspectiveEnabled = p_perspectiveEnabled;
        invalidate();
    }

    /**
     * The blur only affects output while colour removal is on, so no rebuild is requested
     * otherwise.
     */
    public void setRemoveColorBlur(int removeColorBlur) {
        this.removeColorBlur = removeColorBlur;
        if (removeColorEnabled) {
            invalidateRedraw();
        }
    }

    public void setRemoveColorEnabled(boolean removeColorEnabled) {
        this.removeColorEnabled = removeColorEnabled;
        invalidateRedraw();
    }

    public void setShapeData(Bundle shapeData) {
        this.shapeData = shapeData;
    }

    /**
     * Opacity is applied while compositing, so invalidate is enough.
     */
    public void setShapeOpacity(int opacity) {
        shapeOpacity = opacity;
        invalidate();
    }

    public void setShapeOpacityShadowInclude(boolean include) {
        shapeOpacityShadow = include;
        invalidate();
    }

    public void setShapeType(int shapeType) {
        this.shapeType = shapeType;
    }

    public void setTextLint(String textLint) {
        textLink = textLint;
    }

    public void setTextureMaintainAspect(boolean textureMaintainAspect) {
        this.textureMaintainAspect = textureMaintainAspect;
        invalidateRedraw();
    }

    public void setTextureScale(int textureScale) {
        this.textureScale = textureScale;
        invalidateRedraw();
    }

    public void setTouchEventListener(TouchEventListener touchEventListener) {
        this.touchListener = touchEventListener;
    }

    public void setTouchEventListenerNew(TouchEventListenerNew listener) {
        this.touchListenerNew = listener;
    }

    public final boolean isBezierMaskIn() {
        return bezierMaskIn;
    }

    /**
     * Only local files are decoded; other source types leave textureBitmap null. The file is
     * subsampled for the shape size, then cropped, rotated and flipped. With renderScaled on, only
     * the cropped fraction counts toward the size.
     */
    public final void loadTextureBitmap() {
        ImageSource source = textureSrc;
        if (source.type == ImageSource.SourceType.local_file) {
            try {
                int[] size = BrochureUtils.getImageSize(source.path);
                size[0] = (int) (size[0] * (renderScaled ? textureCrop.width() / 100f : 1f));
                size[1] = (int) (size[1] * (renderScaled ? textureCrop.height() / 100f : 1f));
                textureBitmap = BrochureUtils.transformBitmap(BrochureUtils.decodeScaledFile(textureSrc.path,
                        BrochureUtils.calculateSampleSize(size[0], size[1], (int) (shapeWidth * getRenderScaleF()),
                                (int) (shapeHeight * getRenderScaleF()))), textureCrop, textureAngle,
                        textureFlipHor, textureFlipVer);
            } catch (Exception e) {
                textureBitmap = null;
            }
        }
    }

    /**
     * Clears the rotation state set by beginRotation and, if a rotation was pending, applies the
     * stored angle to the view now.
     */
    public final void endRotation() {
        animating = false;
        perspectiveSuppressed = false;
        if (rotationPending) {
            rotationPending = false;
            rotateToNoSnap(rotation);
        }
        invalidate();
    }

    public final void setTextRotation(int rotationX, int rotationY) {
        textRotationX = rotationX;
        textRotationY = rotationY;
        invalidateRedraw();
    }

    /**
     * Normalises to -179..180: 350.6 is floored to 350 and becomes -10. With snap set, an angle
     * within 3 degrees of one of the first five rotationAngles takes that value, and
     * rotationListener is told the result. rotation holds the displayed value while setRotation
     * runs and the logical value afterwards.
     */
    public final void rotateTo(float angle, boolean snap) {
        // Adding 360 before the second modulo brings negative remainders into 0..359.
        int normalized = ((int) Math.floor(angle) % 360 + 360) % 360;
        if (normalized > 180) {
            normalized -= 360;
        }
        rotation = normalized;
        int shown = 0;
        if (snap) {
            int[] snapAngles = RotatableView.rotationAngles;
            // The first five rotationAngles entries attract any angle within 3 degrees. The array
            // must hold at least five.
            for (int i = 0; i < 5; i++) {
                int snapAngle = snapAngles[i];
                if (Math.abs(normalized - snapAngle) <= 3) {
                    normalized = snapAngle;
                    break;
                }
            }
        }
        rotation = normalized;
        // while a rotation is pending the view itself stays unrotated
        if (!rotationPending) {
            shown = normalized;
        }
        rotation = shown;
        setRotation(shown);
        rotation = normalized;
        if (snap) {
            if (rotationListener != null) {
                rotationListener.onRotated(normalized);
            }
        }
    }

    /**
     * Used for programmatic rotation: no snapping and no listener call.
     */
    public final void rotateToNoSnap(int angle) {
        rotateTo(angle, false);
    }

    /**
     * Writes every key loadFromBundle reads, always in the newer formats: the V2 image source with
     * crop info, a flat colour and tolerance list, a serialized gradient and an explicit oblique
     * angle. Perspective points are truncated to thousandths, so 0.3335 is stored as 333.
     */
    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("shapeReference", shapeReference);
        bundle.putString("shapeRotation", String.valueOf(rotation));
        bundle.putInt("shapeX", (int) getX());
        bundle.putInt("shapeY", (int) getY());
        bundle.putString("shapeWidth", String.valueOf(shapeWidth));
        bundle.putString("shapeHeight", String.valueOf(shapeHeight));
        bundle.putInt("shapeOldContainerWidth", BrochureMainActivity.sharedDrawing.getContentWidth());
        bundle.putInt("shapeOldContainerHeight", BrochureMainActivity.sharedDrawing.getContentHeight());
        bundle.putInt("shapeImageShapeType", shapeType);
        // hiddenDisabled forces the saved layer to be visible.
        bundle.putBoolean("objectHidden", hidden && !hiddenDisabled);
        bundle.putBoolean("objectLocked", locked);
        bundle.putBoolean("shapeImageSrcV2", true);
        bundle.putBundle("shapeImageSrc", imageSource.toBundle());
        bundle.putBundle("shapeImageCropInfo", CropInfo.toBundle(getCropRect(false), getBitmapInRotation(), cropInverted, flipHor, flipVer));
        bundle.putInt("shapeShadowColor", shadowColor);
        bundle.putString("shapeShadowRadius", String.valueOf(shadowRadius));
        bundle.putInt("shapeShadowDx", shadowDx);
        bundle.putInt("shapeShadowDy", shadowDy);
        bundle.putBoolean("shapeShadowEnabled", shadowEnabled);
        bundle.putInt("shapeInnerColor", innerShadowColor);
        bundle.putInt("shapeInnerRadius", innerShadowRadius);
        bundle.putInt("shapeInnerDx", innerShadowDx);
        bundle.putInt("shapeInnerDy", innerShadowDy);
        bundle.putBoolean("shapeInnerEnabled", innerShadowEnabled);
        bundle.putBoolean("shapeEmbossEnabled", embossEnabled);
        bundle.putInt("shapeEmbossLightAngle", getEmbossLightAngle());
        bundle.putInt("shapeEmbossIntensity", getEmbossIntensity());
        bundle.putInt("shapeEmbossAmbient", getEmbossAmbient());
        bundle.putInt("shapeEmbossHardness", getEmbossHardness());
        bundle.putInt("shapeEmbossBevel", getEmbossBevel());
        bundle.putBoolean("shapeStrokeEnabled", strokeEnabled);
        bundle.putInt("shapeStrokeWidth", strokeWidth);
        bundle.putInt("shapeStrokeColor", strokeColor);
        bundle.putBoolean("shapeColorOverlayEnabled", colorOverlayEnabled);
        bundle.putInt("shapeColorOverlayColor", colorOverlayColor);
        bundle.putInt("sCOfT", colorOverlayFillType);
        bundle.putString("sCOG", colorOverlayGradient.serialize());
        bundle.putInt("shapeRotationX", textRotationX);
        bundle.putInt("shapeRotationY", textRotationY);
        bundle.putBoolean("shapeRemoveColorEnabled", removeColorEnabled);
        ArrayList<String> removeColors = new ArrayList<>();
        for (RemoveColorEntry entry : removeColorList) {
            removeColors.add(String.valueOf(entry.color));
            removeColors.add(String.valueOf(entry.tolerance));
        }
        bundle.putStringArrayList("shapeRemoveColorCT", removeColors);
        bundle.putInt("shapeRemoveColorBlur", getRemoveColorBlur());
        bundle.putInt("shapeOpacity", getShapeOpacity());
        bundle.putBoolean("shapeOpacityShadowInclude", shapeOpacityShadow);
        bundle.putBoolean("shapePerspectiveEnabled", perspectiveEnabled);
        bundle.putInt("shapePerspectiveP1X", (int) (perspectiveP1.x * 1000f));
        bundle.putInt("shapePerspectiveP2X", (int) (perspectiveP2.x * 1000f));
        bundle.putInt("shapePerspectiveP3X", (int) (perspectiveP3.x * 1000f));
        bundle.putInt("shapePerspectiveP4X", (int) (perspectiveP4.x * 1000f));
        bundle.putInt("shapePerspectiveP1Y", (int) (perspectiveP1.y * 1000f));
        bundle.putInt("shapePerspectiveP2Y", (int) (perspectiveP2.y * 1000f));
        bundle.putInt("shapePerspectiveP3Y", (int) (perspectiveP3.y * 1000f));
        bundle.putInt("shapePerspectiveP4Y", (int) (perspectiveP4.y * 1000f));
        bundle.putBoolean("shapeThreeDEnabled", threeDEnabled);
        bundle.putInt("shapeThreeDViewType", getThreeDViewType());
        bundle.putInt("shapeThreeDDepth", getThreeDDepth());
        bundle.putInt("shapeThreeDDepthFillType", getThreeDDepthFillType());
        bundle.putInt("shapeThreeDDepthColorFill", getThreeDDepthColorFill());
        bundle.putString("shapeThreeDDepthGradientFillV2", getThreeDDepthGradientFill().serialize());
        bundle.putBoolean("shapeThreeDDepthColorAutomatic", threeDAutoColor);
        bundle.putInt("shapeThreeDDepthDarken", getThreeDDepthDarken());
        bundle.putBoolean("shapeThreeDStokeInclude", threeDStrokeInclude);
        bundle.putInt("ShpThObAng", getThreeDObliqueAngle());
        bundle.putBoolean("shapeThreeDLightingEnabled", threeDLightingEnabled);
        bundle.putInt("shapeThreeDLightingIntensity", getThreeDLightingIntensity());
        bundle.putInt("shapeThreeDLightingShadow", getThreeDLightingShadow());
        bundle.putInt("shapeThreeDLightingSpecularHardness", getThreeDLightingSpecularHardness());
        bundle.putBoolean("sBmE43", bezierMaskEnabled);
        // The mask direction and data are written only when the mask is enabled and has data;
        // loadFromBundle then defaults the direction to true.
        if (bezierMaskEnabled && bezierMaskBundle != null) {
            bundle.putBoolean("sBmI9O", bezierMaskIn);
            bundle.putBundle("sBmD21", bezierMaskBundle);
        }
        // Masks are keyed by their position as "0", "1" and so on. Each path list starts with the
        // header "f" and the fill type, followed by each segment's own strings.
        if (bmpPathMasks != null) {
            Bundle masksBundle = new Bundle();
            Iterator iterator = bmpPathMasks.items.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                String[] header = new String[2];
                header[0] = "f";
                MaskEntry entry = (MaskEntry) iterator.next();
                String key = Integer.toString(index);
                Bundle entryBundle = new Bundle();
                PathBuilder maskPath = entry.maskPath;
                Bundle pathBundle = new Bundle(maskPath.segments.size());
                ArrayList<String> pathValues = new ArrayList<>();
                header[1] = String.valueOf(maskPath.fillType);
                pathValues.addAll(Arrays.asList(header));
                for (PathBuilder.PathSegment segment : maskPath.segments) {
                    segment.writeTo(pathValues);
                }
                pathBundle.putStringArrayList("PtD", pathValues);
                entryBundle.putBundle("PtD", pathBundle);
                entryBundle.putStringArrayList("Ea", BrochureUtils.rectToStrings(entry.bounds));
                entryBundle.putString("Ew", String.valueOf(entry.strokeWidth));
                entryBundle.putInt("Eb", entry.blur);
                entryBundle.putBoolean("Ef", entry.filled);
                masksBundle.putBundle(key, entryBundle);
                index++;
            }
            bundle.putBundle("shapeBmpErMa", masksBundle);
        }
        if (bezierShapeData != null) {
            bundle.putBundle("DtF6Vu", bezierShapeData);
        }
        if (arrowData != null) {
            bundle.putBundle("cowrL", arrowData);
        }
        if (shapeData != null) {
            bundle.putBundle("qUDmYrz", shapeData);
        }
        bundle.putBundle("sDFkd3", textureSrc.toBundle());
        bundle.putBundle("J4lv1", CropInfo.toBundle(textureCrop, textureAngle, false, textureFlipHor, textureFlipVer));
        bundle.putBoolean("5cAUm", textureMaintainAspect);
        bundle.putInt("M3XGT", getTextureScale());
        bundle.putInt("DL4VOEC", getHue());
        bundle.putInt("Erasi", getSaturation());
        bundle.putInt("wYdWdLnz", getBrightness());
        bundle.putInt("gnnMUtYI", getContrast());
        bundle.putString("shapePdfLink", getTextLink());
        bundle.putInt("shapePdfLinkIconNo", getIconPos());
        return bundle;
    }

    @Override
    public final void invalidate(int l, int t, int r, int b) {
        if (!loading) {
            super.invalidate(l, t, r, b);
        }
    }

    @Override
    public final void postInvalidate(int left, int top, int right, int bottom) {
        if (!loading) {
            super.postInvalidate(left, top, right, bottom);
        }
    }

    @Override
    public final void invalidate(Rect dirty) {
        if (!loading) {
            super.invalidate(dirty);
        }
    }

    /**
     * One colour to remove and its tolerance; the tolerance squared is the largest distance
     * applyRemoveColor still treats as a match.
     */
    public static final class RemoveColorEntry {
        public int color;
        public int tolerance;

        public RemoveColorEntry(int color, int tolerance) {
            this.color = color;
            this.tolerance = tolerance;
        }
    }

    /**
     * Marker interface with no methods; setSelectedState and onDraw cast the listener to LayerView
     * to repaint it.
     */
    public interface LayersListener {
    }

    /**
     * Marker interface; handleTouch casts the listener to BrochurePageView.
     */
    public interface TouchEventListener {
    }

    /**
     * Marker interface; handleTouch casts it to BrochurePageView to reach the selection listener
     * and the activity's controls.
     */
    public interface TouchEventListenerNew {
    }
}
