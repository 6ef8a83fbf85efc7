/*
 * Round-trips a page Bundle through BundleSerializer and checks that each value comes back with
 * its own type. The page holds an int, a boolean, a string list, an enum stored as Serializable, a
 * nested layer bundle with a float, an int array and an image-source bundle, and a serialized
 * gradient string.
 */
package activity.tasks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import app.undo.ActionKeys;
import images.ImageSource;
import welvilia.brochuredesign.brochuredesignmaker.GradientModel;

@RunWith(RobolectricTestRunner.class)
public class BundleSerializerTest {

    @Test
    public void projectBundleKeepsItsTypesThroughDataQcText() throws Exception {
        Bundle layer = new Bundle();
        layer.putFloat("x", 12.5f);
        layer.putIntArray("colors", new int[]{-1, 0xff00ff00});
        layer.putBundle("shapeImageSrc", new ImageSource("/p/res/a.png").toBundle());
        Bundle page = new Bundle();
        // -16777216 is 0xFF000000, opaque black; the negative value checks that sign survives the
        // JSON text.
        page.putInt("bgColor", -16777216);
        page.putBoolean("bgV2", true);
        page.putStringArrayList("objectsIds", new ArrayList<>(Arrays.asList("t1", "s1")));
        page.putSerializable("histType", ActionKeys.shape_create);
        page.putBundle("s1", layer);
        page.putString("bgGradientV2", new GradientModel.GradientFill(2, 0x80ff0000, 0xff0000ff).serialize());

        // Converting to a string and parsing it again tests the stored text form, not just the
        // JSONObject held in memory.
        String text = BundleSerializer.toJson(page).toString();
        Bundle back = BundleSerializer.fromJson(new org.json.JSONObject(text));

        assertEquals(-16777216, back.getInt("bgColor"));
        assertEquals(true, back.getBoolean("bgV2"));
        assertEquals(Arrays.asList("t1", "s1"), back.getStringArrayList("objectsIds"));
        assertEquals(ActionKeys.shape_create, back.getSerializable("histType"));
        // A delta of zero demands the exact float back.
        assertEquals(12.5f, back.getBundle("s1").getFloat("x"), 0f);
        assertArrayEquals(new int[]{-1, 0xff00ff00}, back.getBundle("s1").getIntArray("colors"));
        ImageSource src = new ImageSource(back.getBundle("s1").getBundle("shapeImageSrc"));
        // The test expects a path starting with / to come back as a local_file source.
        assertEquals(ImageSource.SourceType.local_file, src.type);
        assertEquals("/p/res/a.png", src.path);
        GradientModel.GradientFill gradient = new GradientModel.GradientFill(back.getString("bgGradientV2"));
        assertEquals(2, gradient.type);
        assertArrayEquals(new int[]{0x80ff0000, 0xff0000ff}, gradient.colors);
        // The first gradient colour has alpha 0x80, so hasTransparency must be true after the
        // round trip.
        assertEquals(true, gradient.hasTransparency());
    }
}
