/*
 * Holds stroke settings, applies the cap and a matching join to a Paint, and saves or restores
 * every field through a Bundle under fixed keys. saveState and restoreState must share those keys
 * and the same 0/1/2 encoding of the cap.
 */
package app.paint;

import android.graphics.Paint;
import android.os.Bundle;

import welvilia.brochuredesign.brochuredesignmaker.GradientModel.GradientFill;

public final class StrokeStyle {
    public int strokeWidth;
    public int color;
    public GradientFill startMarker;
    public int startOffset;
    public Paint.Cap cap;
    public int joinSize;
    public GradientFill endMarker;
    public int endOffset;

    public StrokeStyle(int strokeWidth, int color, GradientFill startMarker, int startOffset, int endOffset, GradientFill endMarker, int joinSize, Paint.Cap cap) {
        this.strokeWidth = strokeWidth;
        this.color = color;
        this.startMarker = startMarker;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.endMarker = endMarker;
        this.joinSize = joinSize;
        this.cap = cap;
    }

    public StrokeStyle() {
    }

    public final void applyTo(Paint paint) {
        paint.setStrokeCap(this.cap);
        Paint.Cap cap3 = this.cap;
        // The join follows the cap: ROUND gives a round join, BUTT a bevel, and any other cap a
        // miter. Width and color are not set here.
        paint.setStrokeJoin(cap3 == Paint.Cap.ROUND ? Paint.Join.ROUND : cap3 == Paint.Cap.BUTT ? Paint.Join.BEVEL : Paint.Join.MITER);
    }

    public final void restoreState(Bundle bundle) {
        if (bundle != null) {
            // A missing cap key reads as 0, which is ROUND, and other missing ints read as 0. A
            // null bundle leaves every field unchanged.
            this.cap = bundle.getInt("yMR4", 0) == 0 ? Paint.Cap.ROUND : bundle.getInt("yMR4", 0) == 1 ? Paint.Cap.BUTT : Paint.Cap.SQUARE;
            this.strokeWidth = bundle.getInt("NyqG");
            this.color = bundle.getInt("9vwh");
            this.startMarker = new GradientFill(bundle.getString("A67W"));
            this.startOffset = bundle.getInt("JrtC");
            this.endOffset = bundle.getInt("UJ3K");
            this.endMarker = new GradientFill(bundle.getString("5CVh"));
            this.joinSize = bundle.getInt("vtf8");
        }
    }

    /**
     * Both markers must be non-null, since serialize() is called on each.
     */
    public Bundle saveState() {
        Bundle bundle = new Bundle();
        bundle.putInt("NyqG", this.strokeWidth);
        bundle.putInt("9vwh", this.color);
        bundle.putString("A67W", this.startMarker.serialize());
        bundle.putInt("JrtC", this.startOffset);
        bundle.putInt("UJ3K", this.endOffset);
        bundle.putString("5CVh", this.endMarker.serialize());
        bundle.putInt("vtf8", this.joinSize);
        // Cap encoding: ROUND is 0, BUTT is 1, and anything else, null included, is 2, which
        // restores as SQUARE.
        bundle.putInt("yMR4", this.cap == Paint.Cap.ROUND ? 0 : this.cap == Paint.Cap.BUTT ? 1 : 2);
        return bundle;
    }
}
