package app.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;

import androidx.core.content.res.ResourcesCompat;

import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;
import welvilia.brochuredesign.brochuredesignmaker.BrochurePageView;
import activity.tasks.BrochureUtils;
import activity.tasks.RotatableView;
import activity.tasks.TouchState;
import app.undo.ActionKeys;
import fontranges.ColorSet;
import fontranges.FontRange;
import shapes.ShapeComponent;
import typefaces.TypefaceHolder;

/**
 * A movable text layer. Its properties live in textProperties and its fonts by range in fonts; the
 * text is laid out by render into a StaticLayout, and the view takes that layout's size plus a
 * padding on each side.
 */
public final class BrochureText extends RotatableView {

    /**
     * Everything the text is drawn with. Sizes are in sp, opacity in percent, align is a Gravity.
     */
    public static final class TextProperties {
        public String content = "";
        public float textSize = 30f;
        public int textColor = Color.BLACK;
        public int textAlign = Gravity.CENTER;
        public boolean justify;
        public int maxWidth;
        public int opacity = 100;
        public boolean opacityShadow;
        public boolean shadowEnabled;
        public float shadowRadius = 10;
        public int shadowDx;
        public int shadowDy;
        public int shadowColor = Color.BLACK;
    }

    public String textReference;
    public int layerIndex;
    public String textLink = "";
    public boolean hidden;
    public boolean locked;
    public boolean styleEnabled;
    public int styleValue = Typeface.BOLD;
    public boolean editing;
    public boolean cornersShown;
    public boolean perspectiveMode;
    public int viewWidth;
    public int viewHeight;
    public final TextProperties textProperties = new TextProperties();
    public ColorSet fonts = new ColorSet();
    public ShapeComponent.LayersListener layersListener;
    public ShapeComponent.TouchEventListener touchListener;
    public ShapeComponent.TouchEventListenerNew touchListenerNew;
    public StaticLayout layout;
    public final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float padding = BrochureUtils.dpToPx(8);
    public float downX;
    public float downY;
    public Bundle stateAtDragStart;

    /**
     * A new text in the given colour, for instance one that stands out from the page background.
     */
    public BrochureText(Context context, int color, String reference) {
        super(context);
        textReference = reference;
        textProperties.content = "Text";
        textProperties.textColor = color;
        init();
        render(textProperties.content);
    }

    /**
     * A text restored from its bundle. A copy always takes defaultReference, so it never shares
     * the reference of its source; otherwise the saved reference wins when there is one.
     */
    public BrochureText(Context context, Bundle params, boolean copy, String defaultReference) {
        super(context);
        textReference = defaultReference;
        init();
        restoreState(params, copy, false);
    }

    public final void init() {
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(BrochureUtils.dpToPx(1));
        borderPaint.setColor(Color.parseColor("#4db8f3"));
        setWillNotDraw(false);
    }

    /**
     * Loads a font by name or path: a font resource of the app first, then an asset, then a file.
     * An empty name or one that loads nothing gives the default typeface.
     */
    public static Typeface loadTypeface(Context context, String font) {
        if (font == null || font.isEmpty()) return Typeface.DEFAULT;
        int id = context.getResources().getIdentifier(font, "font", context.getPackageName());
        try {
            if (id != 0) return ResourcesCompat.getFont(context, id);
            return Typeface.createFromAsset(context.getAssets(), font);
        } catch (Exception e) {
            try {
                return Typeface.createFromFile(font);
            } catch (Exception ignored) {
                return Typeface.DEFAULT;
            }
        }
    }

    /**
     * Lays the content out again with the current properties and resizes the view to it. A max
     * width caps the line length; without one each line takes the width it needs.
     */
    public final void render(String content) {
        TextProperties p = textProperties;
        p.content = content == null ? "" : content;
        SpannableString text = new SpannableString(p.content);
        for (FontRange range : fonts.ranges) {
            int start = Math.max(0, range.bounds.start);
            int end = Math.min(range.bounds.end, text.length());
            if (start < end && range.font != null && range.font.typeface != null)
                text.setSpan(new TypefaceSpan(range.font.typeface), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, p.textSize, getResources().getDisplayMetrics()));
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, styleEnabled ? styleValue : Typeface.NORMAL));
        textPaint.setColor(p.textColor);
        textPaint.setAlpha(Color.alpha(p.textColor) * p.opacity / 100);
        textPaint.clearShadowLayer();
        if (p.shadowEnabled) {
            // The shadow fades with the text only when opacityShadow is set.
            int shadowAlpha = p.opacityShadow ? Color.alpha(p.shadowColor) * p.opacity / 100 : Color.alpha(p.shadowColor);
            textPaint.setShadowLayer(Math.max(p.shadowRadius, 0.1f), p.shadowDx, p.shadowDy,
                    (p.shadowColor & 0xFFFFFF) | (shadowAlpha << 24));
        }
        int width = (int) Math.ceil(Layout.getDesiredWidth(text, textPaint));
        if (p.maxWidth > 0) width = Math.min(width, p.maxWidth);
        int horizontal = p.textAlign & Gravity.HORIZONTAL_GRAVITY_MASK;
        Layout.Alignment alignment = horizontal == Gravity.CENTER_HORIZONTAL ? Layout.Alignment.ALIGN_CENTER
                : horizontal == Gravity.RIGHT || horizontal == Gravity.END ? Layout.Alignment.ALIGN_OPPOSITE
                : Layout.Alignment.ALIGN_NORMAL;
        layout = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, Math.max(width, 1))
                .setAlignment(alignment)
                .setJustificationMode(p.justify ? Layout.JUSTIFICATION_MODE_INTER_WORD : Layout.JUSTIFICATION_MODE_NONE)
                .build();
        viewWidth = (int) (layout.getWidth() + padding * 2);
        viewHeight = (int) (layout.getHeight() + padding * 2);
        requestLayout();
        invalidate();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // A hidden text draws nothing but its frame.
        if (!hidden) {
            canvas.save();
            canvas.translate(padding, padding);
            layout.draw(canvas);
            canvas.restore();
        }
        if (editing || cornersShown) canvas.drawRect(0, 0, viewWidth, viewHeight, borderPaint);
        if (cornersShown) {
            float r = padding / 2;
            float[] corners = {0, 0, viewWidth, 0, viewWidth, viewHeight, 0, viewHeight};
            for (int i = 0; i < corners.length; i += 2)
                canvas.drawRect(corners[i] - r, corners[i + 1] - r, corners[i] + r, corners[i + 1] + r, borderPaint);
        }
    }

    /**
     * A touch inside the text selects it on the page and drags it. A drag that moved the text is
     * recorded for undo with the state from before it.
     */
    @Override
    public final boolean handleTouch(TouchState touchState) {
        if (locked || hidden && !editing) return false;
        switch (touchState.actionMasked) {
            case MotionEvent.ACTION_DOWN:
                if (touchState.localX < 0 || touchState.localY < 0 || touchState.localX > viewWidth || touchState.localY > viewHeight)
                    return false;
                downX = touchState.localX;
                downY = touchState.localY;
                stateAtDragStart = toBundle();
                if (touchListener != null) ((BrochurePageView) touchListener).selectTextById(layerIndex);
                break;
            case MotionEvent.ACTION_MOVE:
                // localX is measured from the view's current place, so the offset from the point
                // first touched is how far the finger has gone since the last move.
                setX(getX() + touchState.localX - downX);
                setY(getY() + touchState.localY - downY);
                break;
            case MotionEvent.ACTION_UP:
                if (stateAtDragStart != null && (stateAtDragStart.getFloat("textX") != getX() || stateAtDragStart.getFloat("textY") != getY())
                        && BrochureMainActivity.history != null) {
                    BrochureMainActivity.history.addAction(stateAtDragStart, ActionKeys.text_action, textReference);
                }
                stateAtDragStart = null;
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    /**
     * Every property of the text, as restoreState reads it back.
     */
    public final Bundle toBundle() {
        TextProperties p = textProperties;
        Bundle bundle = new Bundle();
        bundle.putString("textReference", textReference);
        bundle.putFloat("textX", getX());
        bundle.putFloat("textY", getY());
        bundle.putFloat("textRotation", getRotation());
        bundle.putString("textLink", textLink);
        bundle.putBoolean("objectHidden", hidden);
        bundle.putBoolean("objectLocked", locked);
        bundle.putString("textContent", p.content);
        bundle.putFloat("textSize", p.textSize);
        bundle.putInt("textColor", p.textColor);
        bundle.putInt("textAlign", p.textAlign);
        bundle.putBoolean("textJustify", p.justify);
        bundle.putInt("textMaxWidth", p.maxWidth);
        bundle.putInt("textOpacity", p.opacity);
        bundle.putBoolean("textOpacityShadow", p.opacityShadow);
        bundle.putBoolean("textShadowEnabled", p.shadowEnabled);
        bundle.putFloat("textShadowRadius", p.shadowRadius);
        bundle.putInt("textShadowDx", p.shadowDx);
        bundle.putInt("textShadowDy", p.shadowDy);
        bundle.putInt("textShadowColor", p.shadowColor);
        bundle.putBoolean("textStyleEnabled", styleEnabled);
        bundle.putInt("textStyleValue", styleValue);
        // One bundle per font range, its font under textsIntervalsFont, the key whose paths
        // fixBundlePaths moves with the project.
        Bundle intervals = new Bundle();
        for (int i = 0; i < fonts.ranges.size(); i++) {
            FontRange range = fonts.ranges.get(i);
            Bundle interval = new Bundle();
            interval.putInt("textsIntervalsStart", range.bounds.start);
            interval.putInt("textsIntervalsEnd", range.bounds.end);
            interval.putString("textsIntervalsFont", range.font != null ? range.font.path : "");
            intervals.putBundle(String.valueOf(i), interval);
        }
        bundle.putBundle("textsIntervals", intervals);
        return bundle;
    }

    /**
     * Reads the text back from a bundle of toBundle. With styleOnly only the look is taken
     * (size, colour, fonts, alignment, width, opacity, shadow, style) and the content, place and
     * reference stay; a copy keeps its own reference.
     */
    public final void restoreState(Bundle bundle, boolean copy, boolean styleOnly) {
        TextProperties p = textProperties;
        TextProperties d = new TextProperties();
        if (!styleOnly) {
            if (!copy && bundle.getString("textReference") != null) textReference = bundle.getString("textReference");
            setX(bundle.getFloat("textX"));
            setY(bundle.getFloat("textY"));
            setRotation(bundle.getFloat("textRotation"));
            textLink = bundle.getString("textLink", "");
            // A copy never takes the hidden and locked flags.
            hidden = !copy && bundle.getBoolean("objectHidden");
            locked = !copy && bundle.getBoolean("objectLocked");
            p.content = bundle.getString("textContent", "");
        }
        p.textSize = bundle.getFloat("textSize", d.textSize);
        p.textColor = bundle.getInt("textColor", d.textColor);
        p.textAlign = bundle.getInt("textAlign", d.textAlign);
        p.justify = bundle.getBoolean("textJustify");
        p.maxWidth = bundle.getInt("textMaxWidth");
        p.opacity = bundle.getInt("textOpacity", d.opacity);
        p.opacityShadow = bundle.getBoolean("textOpacityShadow");
        p.shadowEnabled = bundle.getBoolean("textShadowEnabled");
        p.shadowRadius = bundle.getFloat("textShadowRadius", d.shadowRadius);
        p.shadowDx = bundle.getInt("textShadowDx");
        p.shadowDy = bundle.getInt("textShadowDy");
        p.shadowColor = bundle.getInt("textShadowColor", d.shadowColor);
        styleEnabled = bundle.getBoolean("textStyleEnabled");
        styleValue = bundle.getInt("textStyleValue", Typeface.BOLD);
        ColorSet loaded = new ColorSet();
        Bundle intervals = bundle.getBundle("textsIntervals");
        for (int i = 0; intervals != null && intervals.getBundle(String.valueOf(i)) != null; i++) {
            Bundle interval = intervals.getBundle(String.valueOf(i));
            String font = interval.getString("textsIntervalsFont");
            loaded.add(new FontRange(interval.getInt("textsIntervalsStart"), interval.getInt("textsIntervalsEnd"),
                    new TypefaceHolder(loadTypeface(getContext(), font), font)));
        }
        fonts = loaded;
        render(p.content);
    }

    /**
     * restoreState, recorded for undo first, as a style preset is applied to the selected text.
     */
    public final void applyState(Bundle bundle, boolean copy, boolean styleOnly) {
        if (BrochureMainActivity.history != null)
            BrochureMainActivity.history.addAction(toBundle(), ActionKeys.text_action, textReference);
        restoreState(bundle, copy, styleOnly);
    }

    /**
     * Replaces the content. A colour other than -1 becomes the text colour; with record the text as
     * it was is recorded for undo first.
     */
    public final void updateText(int color, String content, boolean record) {
        if (record && BrochureMainActivity.history != null)
            BrochureMainActivity.history.addAction(toBundle(), ActionKeys.text_action, textReference);
        if (color != -1) textProperties.textColor = color;
        render(content);
    }

    public final void applyStyle() {
        render(textProperties.content);
    }

    public void setTextSize(float size) {
        textProperties.textSize = size;
        render(textProperties.content);
    }

    public float getTextSize() {
        return textProperties.textSize;
    }

    public void setTextAlign(int gravity) {
        textProperties.textAlign = gravity;
        render(textProperties.content);
    }

    public void setJustify(boolean justify) {
        textProperties.justify = justify;
        render(textProperties.content);
    }

    public void setMax(int maxWidth) {
        textProperties.maxWidth = maxWidth;
        render(textProperties.content);
    }

    public void setTextOpacity(int opacity) {
        textProperties.opacity = opacity;
        render(textProperties.content);
    }

    public void setTextOpacityShadowInclude(boolean include) {
        textProperties.opacityShadow = include;
        render(textProperties.content);
    }

    /**
     * The fonts by range, as the font picker hands them over.
     */
    public void setTextFont(ColorSet fonts) {
        this.fonts = fonts != null ? fonts : new ColorSet();
        render(textProperties.content);
    }

    /**
     * One font for the whole text.
     */
    public void setTextFont(TypefaceHolder font) {
        ColorSet set = new ColorSet();
        set.add(new FontRange(0, textProperties.content.length(), font));
        setTextFont(set);
    }

    public ColorSet getFonts() {
        return fonts;
    }

    /**
     * The fonts by range with the text colour as their fill.
     */
    public ColorSet getColors() {
        fonts.fill = new ColorSet.Fill(textProperties.textColor);
        return fonts;
    }

    public String getTextLink() {
        return textLink;
    }

    public void setLayersListener(ShapeComponent.LayersListener layersListener) {
        this.layersListener = layersListener;
    }

    public void setTouchEventListener(ShapeComponent.TouchEventListener touchEventListener) {
        this.touchListener = touchEventListener;
    }

    public void setTouchEventListenerNew(ShapeComponent.TouchEventListenerNew listener) {
        this.touchListenerNew = listener;
    }

    /**
     * The text of a saved state drawn at the given height in pixels, as the thumbnail of a saved
     * text style.
     */
    public static Bitmap renderPreview(Bundle state, Context context, int height) {
        BrochureText text = new BrochureText(context, state, true, "");
        float scale = (float) height / Math.max(text.viewHeight, 1);
        Bitmap bitmap = Bitmap.createBitmap(Math.max((int) (text.viewWidth * scale), 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(scale, scale);
        text.onDraw(canvas);
        return bitmap;
    }
}
