/*
 * Holds GradientFill, a mutable list of colours and positions that round-trips through a
 * semicolon-and-comma text form and becomes an Android Shader for a given box. The string
 * constructor parses what serialize writes, and copy uses that round trip. The rectangle forms of
 * createShader end in the four-coordinate form, which picks linear, radial or sweep by type.
 */
package welvilia.brochuredesign.brochuredesignmaker;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;

/**
 * Gradients of the editor (page background, shape fills and strokes).
 */
public final class GradientModel {

    /**
     * A gradient of colours at positions 0..1. type 1 is linear, 2 radial, 3 sweep. It is stored
     * as text, "type;color,color,...;position,position,...".
     */
    public static final class GradientFill {
        public int type = 1;
        /**
         * startColor and endColor sit beside colors. The text constructor sets them to the first
         * and last entries, and the three-argument one keeps the default positions 0 and 1 for its
         * two colours.
         */
        public int startColor = Color.LTGRAY;
        public int endColor = Color.DKGRAY;
        public int[] colors = {Color.LTGRAY, Color.DKGRAY};
        public float[] positions = {0f, 1f};

        public GradientFill() {
        }

        public GradientFill(int type, int startColor, int endColor) {
            this.type = type;
            this.startColor = startColor;
            this.endColor = endColor;
            this.colors = new int[]{startColor, endColor};
        }

        // no text (a layer saved without this gradient) keeps the default gradient
        public GradientFill(String value) {
            if (value == null) return;
            // Expects exactly three parts. For example, "1;-1,-16777216;0.0,1.0" is a linear
            // white-to-black gradient: colours are signed ints, so opaque ones are negative.
            String[] parts = value.split(";");
            type = Integer.parseInt(parts[0]);
            String[] c = parts[1].split(",");
            String[] p = parts[2].split(",");
            colors = new int[c.length];
            positions = new float[p.length];
            for (int i = 0; i < c.length; i++) colors[i] = Integer.parseInt(c[i]);
            for (int i = 0; i < p.length; i++) positions[i] = Float.parseFloat(p[i]);
            startColor = colors[0];
            endColor = colors[colors.length - 1];
        }

        public GradientFill build() {
            return this;
        }

        public GradientFill copy() {
            // Going through the text form builds new arrays, so edits to the copy leave this
            // gradient alone.
            return new GradientFill(serialize());
        }

        public String serialize() {
            StringBuilder c = new StringBuilder();
            StringBuilder p = new StringBuilder();
            for (int i = 0; i < colors.length; i++) c.append(i > 0 ? "," : "").append(colors[i]);
            for (int i = 0; i < positions.length; i++) p.append(i > 0 ? "," : "").append(positions[i]);
            return type + ";" + c + ";" + p;
        }

        /**
         * True if any stop is not fully opaque; an empty colour array gives false.
         */
        public boolean hasTransparency() {
            for (int color : colors) {
                if (Color.alpha(color) != 0xFF) return true;
            }
            return false;
        }

        public Shader createShader(Rect rect) {
            return createShader(new RectF(rect));
        }

        // From the top to the bottom of the rect (linear), or about its centre.
        public Shader createShader(RectF rect) {
            return createShader(rect.centerX(), rect.top, rect.centerX(), rect.bottom);
        }

        public Shader createShader(float x0, float y0, float x1, float y1) {
            float cx = (x0 + x1) / 2f, cy = (y0 + y1) / 2f;
            if (type == 2) {
                // The radius is half the distance between the two points, at least 1, since
                // RadialGradient rejects a radius of 0 or less; for a rect 200 tall it is 100.
                return new RadialGradient(cx, cy, Math.max(1f, (float) Math.hypot(x1 - x0, y1 - y0) / 2f), colors, positions, Shader.TileMode.CLAMP);
            } else if (type == 3) {
                return new SweepGradient(cx, cy, colors, positions);
            }
            // colors and positions must be the same length, which the Android gradient
            // constructors check.
            return new LinearGradient(x0, y0, x1, y1, colors, positions, Shader.TileMode.CLAMP);
        }
    }
}
