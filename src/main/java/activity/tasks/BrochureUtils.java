/*
 * Static helpers shared by the editor and storage screens. They cover point geometry on PointF
 * (lerp, offset along a direction, rotation, cubic Bezier split and extremes), crop, flip and
 * rotate of bitmaps where crop rectangles are percentages from 0 to 100, and bitmap size and
 * sampling. Other helpers create unique file names, copy, zip and unzip folders, build cache files
 * and show two custom yes/no dialogs. splitBezier and bezierExtremePoints build on
 * offsetPointToward and solveQuadratic. findUniqueFile builds on buildFileName, getBaseName and
 * getExtension, and unzipFile checks each entry with resolveZipEntry.
 */
package activity.tasks;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import welvilia.brochuredesign.brochuredesignmaker.R;
import welvilia.brochuretemplate.brochureteplatemaker.BrochureStorageUtils;
import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public final class BrochureUtils {
    
    static {
        new Paint(1).setStyle(Paint.Style.STROKE);
    }
    
    /**
     * Returns point + d·(dest − point), then moves it a further |length| along the direction
     * point→dest. With length 0 this is plain interpolation, e.g. d = 0.5 from (0,0) to (4,2)
     * gives (2,1). With point (0,0), dest (3,4), d = 0 and length 5: k = 4/3, dx = 5/√(16/9+1) =
     * 3, dy = 4, giving (3,4).
     */
    public static PointF offsetPointToward(PointF point, PointF dest, float d, float length) {
        float x1 = point.x;
        float y1 = point.y;
        float x2 = dest.x;
        float y2 = dest.y;
        float l = Math.abs(length);
        PointF vector = new PointF(x2 - x1, y2 - y1);
        PointF result = new PointF(x1 + vector.x * d, y1 + vector.y * d);
        float dx = 0F;
        float dy = l;
        // A vertical direction has no slope, so the whole length goes on y. If point equals dest,
        // signum gives 0 on both axes and nothing moves.
        if (vector.x != 0F) {
            float k = vector.y / vector.x;
            dx = (float) (l / Math.sqrt(k * k + 1F));
            dy = Math.abs(k * dx);
        }
        result.offset(Math.signum(vector.x) * dx, Math.signum(vector.y) * dy);
        return result;
    }

    /**
     * The empty ".nomedia" file is created only if dir already exists as a directory; an existing
     * marker is left as is.
     */
    public static void createNoMediaFile(File dir) {
        if (dir.isDirectory() && dir.exists()) {
            try {
                new File(dir, ".nomedia").createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Leaves an empty file of the given name in dir, e.g. "valid" once a save has been written.
     */
    public static void writeMarker(File dir, String name) {
        try {
            new File(dir, name).createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static ArrayList<String> rectToStrings(RectF rect) {
        return rect == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(String.valueOf(rect.left), String.valueOf(rect.top), String.valueOf(rect.right), String.valueOf(rect.bottom)));
    }
    
    /**
     * Tries the plain name first, then appends 1, 2, 3… before the extension until no such file
     * exists. If "img.png" and "img1.png" both exist, the result is "img2.png". Nothing is created
     * on disk.
     */
    public static File findUniqueFile(File dir, String fileName) {
        String appendStr = "";
        int i = 0;
        for (; new File(dir, buildFileName(fileName, appendStr)).exists(); ) {
            i++;
            appendStr = String.valueOf(i);
        }
        return new File(dir, buildFileName(fileName, appendStr));
    }
    
    /**
     * Rotates point by angle degrees about dest: it translates so dest is the origin, applies the
     * rotation matrix, then translates back. For example (1,0) about (0,0) by 90 gives (0,1),
     * which on Android's y-down screen is a clockwise turn.
     */
    public static PointF rotatePointAround(PointF point, PointF dest, float angle) {
        double radians = Math.toRadians(angle);
        PointF result = new PointF(point.x, point.y);
        result.offset(-1F * dest.x, -1F * dest.y);
        double sin = Math.sin(radians);
        double cos = Math.cos(radians);
        result.set((float) (cos * result.x - sin * result.y), (float) (cos * result.y + sin * result.x));
        result.offset(dest.x, dest.y);
        return result;
    }
    
    /**
     * Rotates the point (srcX, 0) about (anchorX, anchorY) and writes x and y into dst[0] and
     * dst[1]. dst needs at least two slots. At angle 0 the point is copied unchanged.
     */
    public static void rotatePointInto(float srcX, float anchorX, float anchorY, int angle, float[] dst) {
        if (angle == 0) {
            dst[0] = srcX;
            dst[1] = 0F;
            return;
        }
        double radians = Math.toRadians(angle);
        double cos = Math.cos(radians);
        double sin = Math.sin(radians);
        double srcY = 0F;
        double x = srcX - anchorX;
        double y = srcY - anchorY;
        dst[0] = (float) (cos * x - sin * y) + anchorX;
        dst[1] = (float) (sin * x + cos * y) + anchorY;
    }
    
    /**
     * inJustDecodeBounds reads only the header, so no pixels are allocated. An unreadable file
     * leaves the sizes at -1.
     */
    public static int[] getImageSize(String src) {
        int[] result = new int[2];
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, o);
        result[0] = o.outWidth;
        result[1] = o.outHeight;
        return result;
    }
    
    public static int[] getAssetImageSize(Context context, String fileName) throws IOException {
        try (InputStream open = context.getAssets().open(fileName)) {
            int[] result = new int[2];
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(open, null, o);
            result[0] = o.outWidth;
            result[1] = o.outHeight;
            return result;
        }
    }
    
    /**
     * PNG is lossless, so the quality 100 has no effect. Errors are only printed, so callers get
     * no failure signal.
     */
    public static void saveBitmapAsPng(Bitmap bitmap, File dst) {
        try {
            FileOutputStream out = new FileOutputStream(dst);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }
    
    /**
     * The transparent window background lets the rounded custom layout show its own shape. The
     * labels are fixed to Yes and No, and both taps are passed to listener objects that get the
     * callback and the dialog.
     */
    public static void showDeleteDialog(AppCompatActivity activity, String title, String message, final ConfirmCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View alertView = LayoutInflater.from(activity).inflate(R.layout.brochure_custom_delete_dialog, null);
        builder.setView(alertView);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
        
        TextView heading = alertView.findViewById(R.id.txt_com_title);
        TextView messagetxt = alertView.findViewById(R.id.txt_com_message);
        TextView txt_com_positive = alertView.findViewById(R.id.txt_com_positive);
        TextView txt_com_negative = alertView.findViewById(R.id.txt_com_negative);
        
        heading.setText(title);
        messagetxt.setText(message);
        txt_com_positive.setText("Yes");
        txt_com_negative.setText("No");
        txt_com_positive.setOnClickListener(new ConfirmDialogListener(callback, dialog));
        txt_com_negative.setOnClickListener(new CancelDialogListener(callback, dialog));
        
    }
    
    /**
     * Same flow as showDeleteDialog, with a different layout and caller-supplied button labels.
     */
    public static void showConfirmDialog(final Context context, String title, String message, String positiveBtn, String negativeBtn, final ConfirmCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View alertView = LayoutInflater.from(context).inflate(R.layout.brochure_custom_dialog_new, null);
        builder.setView(alertView);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
        
        TextView heading = alertView.findViewById(R.id.txt_com_title);
        TextView messagetxt = alertView.findViewById(R.id.txt_com_message);
        TextView txt_com_positive = alertView.findViewById(R.id.txt_com_positive);
        TextView txt_com_negative = alertView.findViewById(R.id.txt_com_negative);
        
        heading.setText(title);
        messagetxt.setText(message);
        txt_com_positive.setText(positiveBtn);
        txt_com_negative.setText(negativeBtn);
        txt_com_positive.setOnClickListener(new OkDialogListener(callback, dialog));
        txt_com_negative.setOnClickListener(new DismissDialogListener(callback, dialog));
        
    }
    
    /**
     * Solves ax² + bx + c = 0 and returns zero, one or two real roots. With a = 0 it falls back to
     * the linear root −c/b, or none when b is also 0. Example: a=1, b=−3, c=2 gives discriminant 1
     * and roots (3−1)/2 = 1 and (3+1)/2 = 2. When a > 0 the smaller root comes first.
     */
    public static float[] solveQuadratic(float a, float b, float c) {
        float discriminant = b * b - 4F * a * c;
        if (a == 0F) {
            return b != 0F ? new float[]{-c / b} : new float[0];
        }
        if (discriminant < 0) {
            return new float[0];
        }
        if (discriminant == 0) {
            return new float[]{-b / (a * 2)};
        }
        double sqrt = Math.sqrt(discriminant);
        return new float[]{(float) ((-b - sqrt) / (a * 2)), (float) ((-b + sqrt) / (a * 2))};
    }
    
    public static float distanceBetween(float x1, float y1, float x2, float y2) {
        float x = x1 - x2;
        float y = y1 - y2;
        return (float) Math.sqrt(x * x + y * y);
    }
    
    /**
     * Joins the part before the first dot, the unique string and the lowercased extension after
     * the last dot. Example: ("photo.PNG", "2") gives "photo2.png", and ("notes", "2") gives
     * "notes2" with no dot added.
     */
    public static String buildFileName(String fileName, String uniqueString) {
        String extension = BrochureUtils.getExtension(fileName);
        return BrochureUtils.getBaseName(fileName) + uniqueString + (extension.equals("") ? extension : '.' + extension);
    }
    
    public static float distanceBetweenPoints(PointF a, PointF b) {
        float x = a.x - b.x;
        float y = a.y - b.y;
        return (float) Math.sqrt(x * x + y * y);
    }
    
    /**
     * Moves point in place by |l| along the direction src→dst, using the same slope split as
     * offsetPointToward. If src equals dst the point stays put.
     */
    public static void movePointToward(PointF point, PointF src, PointF dst, float l) {
        PointF vector = new PointF(dst.x - src.x, dst.y - src.y);
        l = Math.abs(l);
        float dx = 0F;
        float dy = l;
        if (vector.x != 0F) {
            float k = vector.y / vector.x;
            dx = (float) ((double) l / Math.sqrt(k * k + 1f));
            dy = Math.abs(k * dx);
        }
        point.offset(Math.signum(vector.x) * dx, Math.signum(vector.y) * dy);
    }
    
    /**
     * Each entry path goes through resolveZipEntry first, so a name such as "../x" that would land
     * outside target_dir aborts with IOException. Files already extracted stay on disk. Parent
     * folders are created as needed, and existing files are overwritten.
     */
    public static void unzipFile(File zipped_file, File target_dir) throws IOException {
        if (!target_dir.exists()) {
            target_dir.mkdirs();
        }
        try (ZipInputStream zipInputStream = new ZipInputStream(
                new FileInputStream(zipped_file))) {
            ZipEntry zipEntry;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                final File file2 = resolveZipEntry(target_dir, zipEntry);
                if (zipEntry.isDirectory()) {
                    if (!file2.isDirectory() && !file2.mkdirs()) {
                        throw new IOException("Failed to create directory " + file2);
                    }
                } else {
                    final File parentFile = file2.getParentFile();
                    if (!parentFile.isDirectory() && !parentFile.mkdirs()) {
                        throw new IOException("Failed to create directory " + parentFile);
                    }
                    try (FileOutputStream fos = new FileOutputStream(file2)) {
                        int len;
                        byte[] buff = new byte[1024];
                        while ((len = zipInputStream.read(buff)) > 0) {
                            fos.write(buff, 0, len);
                        }
                    }
                }
                
                zipInputStream.closeEntry();
            }
        }
    }
    
    /**
     * Walks zip_dir recursively and adds only files, so empty folders get no entry. Each entry
     * name is the absolute path with its first path_length characters removed. For a root "/a/b"
     * with path_length 5, "/a/b/c/d.png" is stored as "c/d.png". Each putNextEntry call closes the
     * previous entry.
     */
    public static void zipDirectory(ZipOutputStream zip_out_stream, File zip_dir, int path_length) throws IOException {
        int buffer = 2048;
        File[] listFiles = zip_dir.listFiles();
        for (File file : listFiles) {
            if (file.isDirectory()) {
                zipDirectory(zip_out_stream, file, path_length);
            } else {
                byte[] bytes = new byte[buffer];
                String absoluteFilePath = file.getAbsolutePath();
                String relativePath = absoluteFilePath.substring(path_length);
                try (FileInputStream fileInputStream = new FileInputStream(absoluteFilePath)) {
                    BufferedInputStream input = new BufferedInputStream(fileInputStream, buffer);
                    ZipEntry zipEntry = new ZipEntry(relativePath);
                    zip_out_stream.putNextEntry(zipEntry);
                    
                    int read = 0;
                    while ((read = input.read(bytes, 0, buffer)) != -1) {
                        zip_out_stream.write(bytes, 0, read);
                    }
                    input.close();
                }
            }
        }
    }
    
    /**
     * The reverse of rectToStrings. A null list or fewer than four items gives an empty RectF,
     * items past the fourth are ignored, and text that is not a number throws
     * NumberFormatException.
     */
    public static RectF rectFromStrings(ArrayList<String> rectStrs) {
        return (rectStrs == null || rectStrs.size() < 4) ? new RectF() : new RectF(Float.parseFloat(rectStrs.get(0)), Float.parseFloat(rectStrs.get(1)), Float.parseFloat(rectStrs.get(2)), Float.parseFloat(rectStrs.get(3)));
    }
    
    /**
     * Copying onto the same absolute path is a no-op. Directories are created and their children
     * copied one by one. Files get their missing parent folders created, and any existing target
     * is overwritten.
     */
    public static void copyRecursively(File source, File target) throws IOException {
        if (source.getAbsolutePath().equals(target.getAbsolutePath()))
            return;
        if (source.isDirectory()) {
            if (!target.exists() &&
                    !target.mkdirs())
                throw new IOException("Cannot create dir " + target.getAbsolutePath());
            String[] children = source.list();
            for (String aChildren : children) {
                copyRecursively(new File(source, aChildren), new File(target, aChildren));
            }
        } else {
            File parent = target.getParentFile();
            if (parent != null &&
                    !parent.exists() &&
                    !parent.mkdirs()) {
                throw new IOException("Cannot create dir " + parent.getAbsolutePath());
            }
            
            try (FileInputStream in = new FileInputStream(source);
                 FileOutputStream out = new FileOutputStream(target)) {
                
                // Transfer bytes from in to out
                int length = 0;
                byte[] buffer = new byte[1024];
                while ((length = in.read(buffer)) > 0) {
                    out.write(buffer, 0, length);
                }
            }
        }
    }
    
    /**
     * cropRect is given in percent of the bitmap's size. The full crop (0,0,100,100) with no
     * rotation or flip returns the same Bitmap instance, not a copy.
     */
    public static Bitmap transformBitmap(Bitmap bm, RectF cropRect, int rotation, boolean flipHorizontally, boolean flipVertically) {
        if (cropRect.left == 0 && cropRect.top == 0 && cropRect.right == 100 && cropRect.bottom == 100 && rotation == 0 && !flipHorizontally && !flipVertically) {
            return bm;
        }
        
        // Rotations of 90 or 270 swap width and height; 180 keeps them. Example: a 200×100 bitmap
        // with crop (0,0,100,50) is cut to 200×50 and, at 90°, yields a 50×200 output.
        boolean adjustRatio = rotation / 90 % 2 != 0;
        int w = bm.getWidth();
        int h = bm.getHeight();
        
        Rect crop = new Rect((int) (cropRect.left / 100F * (float) w), (int) (cropRect.top / 100F * (float) h), (int) (cropRect.right / 100F * (float) w), (int) (cropRect.bottom / 100F * (float) h));
        Bitmap bitmap = Bitmap.createBitmap(adjustRatio ? crop.height() : crop.width(), adjustRatio ? crop.width() : crop.height(), bm.getConfig());
        
        RectF canvasRect = new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight());
        Canvas c = new Canvas(bitmap);
        
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(true);
        
        if (flipHorizontally || flipVertically) {
            int cx = flipHorizontally ? -1 : 1;
            int cy = flipVertically ? -1 : 1;
            
            c.scale(cx, cy, canvasRect.centerX(), canvasRect.centerY());
        }
        c.rotate(rotation, canvasRect.centerX(), canvasRect.centerY());
        
        // dstRect is the canvas rectangle turned by the same angle. Once the canvas rotation is
        // applied, the crop is drawn in its unrotated proportions and fills the output exactly. In
        // the 90° example the 50×200 canvas maps to a 200×50 rectangle.
        RectF dstRect = new RectF(canvasRect);
        Matrix matrix = new Matrix();
        matrix.setRotate(rotation, canvasRect.centerX(), canvasRect.centerY());
        matrix.mapRect(dstRect);
        c.drawBitmap(bm, crop, dstRect, paint);
        
        return bitmap;
    }
    
    /**
     * Uses the system display density, so 16 dp at density 2.0 gives 32 px.
     */
    public static float dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return dp * displayMetrics.density;
    }
    
    /**
     * Finds where the cubic Bezier's x and y derivatives are zero by solving the quadratic form of
     * B'(t)/3 per axis, and returns the curve points at roots strictly inside (0,1). Endpoints are
     * not included, and a t shared by x and y adds the same point twice.
     */
    public static ArrayList<PointF> bezierExtremePoints(PointF p0, PointF p1, PointF p2, PointF p3) {
        ArrayList<PointF> list = new ArrayList<>();
        
        float[] xs = solveQuadratic(3F * (-p0.x + 3 * p1.x - 3 * p2.x + p3.x), 6F * (p0.x - 2 * p1.x + p2.x), 3F * (p1.x - p0.x));
        for (float x : xs) {
            if (x > 0F && x < 1F) {
                list.add(splitBezier(p0, p1, p2, p3, x)[4]);
            }
        }
        float[] ys = solveQuadratic(3F * (-p0.y + 3 * p1.y - 3 * p2.y + p3.y), 6F * (p0.y - 2F * p1.y + p2.y), 3F * (p1.y - p0.y));
        for (float y : ys) {
            if (y > 0F && y < 1F) {
                list.add(splitBezier(p0, p1, p2, p3, y)[4]);
            }
        }
        
        return list;
    }
    
    /**
     * Mirrors a percent rectangle within 0–100. A horizontal flip of (10,0,30,100) gives
     * (70,0,90,100).
     */
    public static void flipRect(RectF rect, boolean horizontally, boolean vertically) {
        rect.set(horizontally ? 100F - rect.right : rect.left, vertically ? 100F - rect.bottom : rect.top, horizontally ? 100F - rect.left : rect.right, vertically ? 100F - rect.top : rect.bottom);
    }

    public static String withRandomSuffix(String str) {
        return str + randomString(4);
    }
    
    /**
     * The decoder reduces both dimensions by inSampleSize and uses powers of two. A failed decode
     * returns null.
     */
    public static Bitmap decodeScaledFile(String src, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(src, options);
    }
    
    /**
     * The folder is ".cache/" under "Brochure" in the directory BrochureStorageUtils returns for
     * "", with a ".nomedia" marker. The named file is created empty if it is missing, and an
     * existing file keeps its content.
     */
    public static File getCacheFile(Context c, String id) {
        File filesDir = BrochureStorageUtils.getFileDirectory(c, "");
        File cacheDir = new File(filesDir.getAbsolutePath() + "/Brochure/.cache");
        cacheDir.mkdirs();
        try {
            new File(cacheDir, ".nomedia").createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        File file = new File(cacheDir, id);
        try {
            file.createNewFile();
        } catch (IOException ignored) {
        }
        return file;
    }
    
    /**
     * Builds the path "<folder>/res/<id>" under the "assets" storage directory, creating folders
     * and an empty file when it is missing.
     */
    public static File getAssetFile(Context c, String id, String folder) {
        File filesDir = BrochureStorageUtils.getFileDirectory(c, "assets");
        File cacheDir = new File(filesDir.getAbsolutePath() + "/" + folder + "/res");
        cacheDir.mkdirs();
        File file = new File(cacheDir, id);
        try {
            file.createNewFile();
        } catch (IOException ignored) {
        }
        return file;
    }
    
    /**Returns dark gray for light colors and white for dark ones; a transparent color counts as black.*/
    public static int getContrastColor(int color) {
        if (Color.alpha(color) == 0) {
            color = Color.rgb(0, 0, 0);
        }
        // Luminance uses the weights 0.299, 0.587 and 0.114 against a threshold of 186. White
        // scores 255 and gets DKGRAY, while pure red scores about 76 and gets WHITE.
        float red = Color.red(color) * 0.299F;
        float luminance = Color.green(color) * 0.587F + red;
        return Color.blue(color) * 0.114F + luminance > 186.0F ? Color.DKGRAY : Color.WHITE;
    }
    
    /**
     * One generator shared by every randomString call.
     */
    public static final SecureRandom random = new SecureRandom();
    private static final String AB = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    
    /**Generate a random string.*/
    public static String randomString(int len) {
        // Each character is drawn from the 62 letters and digits in AB; len 0 gives "".
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++)
            sb.append(AB.charAt(random.nextInt(AB.length())));
        return sb.toString();
    }
    
    /**Splits the cubic Bezier curve at t; the last element is the point on the curve.*/
    public static PointF[] splitBezier(PointF p0, PointF p1, PointF p2, PointF p3, float t) {
        // This is de Casteljau's method: offsetPointToward with length 0 interpolates, first
        // between neighbouring control points, then between those results. In the returned array,
        // p0, r, r1 and w are the left half's control points, and w, q1, s and p3 are the right
        // half's.
        PointF r = offsetPointToward(p0, p1, t, 0F);
        PointF q = offsetPointToward(p1, p2, t, 0F);
        PointF s = offsetPointToward(p2, p3, t, 0F);
        PointF r1 = offsetPointToward(r, q, t, 0F);
        PointF q1 = offsetPointToward(q, s, t, 0F);
        PointF w = offsetPointToward(r1, q1, t, 0F);
        return new PointF[]{
                r,
                s,
                r1,
                q1,
                w
        };
    }
    
    /**
     * Even-odd fill plus a rectangle 1 px beyond the bounds fills everything outside the given
     * paths and leaves their insides as holes. Areas where two paths overlap toggle back to
     * filled.
     */
    public static Path combinePaths(ArrayList<Path> paths, float minX, float minY, float maxX, float maxY) {
        Path result = new Path();
        result.setFillType(Path.FillType.EVEN_ODD);
        for (Path p : paths) {
            result.addPath(p);
        }
        result.addRect(minX - 1, minY - 1, maxX + 1, maxY + 1, Path.Direction.CCW);
        return result;
    }
    
    /**
     * Takes the smaller of the two scale ratios, rounds it down to a power of two and caps it at
     * 32. Example: 4000×3000 to 1000×1000 gives ratios 4 and 3, min 3, floor(log₂3) = 1, so the
     * result is 2. Ratios below 1 give 1.
     */
    public static int calculateSampleSize(int srcWidth, int srcHeight, int desiredWidth, int desiredHeight) {
        double sampleSizeF = Math.min((float) srcWidth / desiredWidth, (float) srcHeight / desiredHeight);
        double powerOf2 = Math.floor(Math.log(Math.max(1F, sampleSizeF)) / Math.log(2));
        return (int) Math.min(Math.pow(2, powerOf2), 32);
    }
    
    /**
     * Stops at the first dot, so "archive.tar.gz" gives "archive" and ".nomedia" gives "". A null
     * name is caught and gives "".
     */
    public static String getBaseName(String fileName) {
        StringBuilder sb = new StringBuilder();
        try {
            int i = 0;
            for (; i < fileName.length() && fileName.charAt(i) != '.'; i++) {
                sb.append(fileName.charAt(i));
            }
        } catch (Exception e) {
            return "";
        }
        return sb.toString();
    }
    
    /**Return extension without '.'*/
    public static String getExtension(String fileName) {
        try {
            // A dot at index 0 or as the last character counts as no extension, so ".nomedia" and
            // "file." give "". "a.tar.GZ" gives "gz".
            int i = fileName.lastIndexOf(".");
            if (i > 0 && i + 1 < fileName.length())
                return fileName.substring(i + 1).toLowerCase();
        } catch (Exception ignored) {
        }
        return "";
    }
    
    public static boolean isValidBitmap(Bitmap bitmap) {
        return bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0;
    }
    
    public static boolean isValidRect(RectF rect) {
        return rect != null && rect.left < rect.right && rect.top < rect.bottom;
    }
    
    public static Bitmap loadAssetBitmap(int sampleSize, Context context, String assetFile) throws IOException {
        InputStream inputStream = context.getAssets().open(assetFile);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size below 2 keeps the default, which decodes at full size.
        if (sampleSize >= 2) {
            options.inSampleSize = sampleSize;
        }
        Bitmap image = BitmapFactory.decodeStream(inputStream, null, options);
        inputStream.close();
        return image;
    }
    
    /**
     * Uses the sign of the cross product of p→q and q→r. For example p(0,0), q(1,0), r(1,1) gives
     * 0·0 − 1·1 = −1, so the result is 2.
     */
    public static int orientation(PointF p, PointF q, PointF r) {
        double val = (q.y - p.y) * (r.x - q.x) -
                (q.x - p.x) * (r.y - q.y);
        
        if (val == 0)
            return 0;  // colinear
        
        return (val > 0) ? 1 : 2; // clock or counterclock wise
    }
    
    /**
     * Compares canonical paths, so "..", "." and symbolic links are resolved before the check. The
     * separator suffix rejects a sibling such as "out2" next to "out", and also an entry that
     * resolves to targetDir itself.
     */
    public static File resolveZipEntry(File targetDir, ZipEntry zipEntry) throws IOException {
        File file = new File(targetDir, zipEntry.getName());
        String canonicalPath = targetDir.getCanonicalPath();
        if (!file.getCanonicalPath().startsWith(canonicalPath + File.separator)) {
            throw new IOException("Entry is outside of the target dir: " + zipEntry.getName());
        }
        return file;
    }
}
