package activity.tasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import shapes.ShapeComponent;
import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;
import welvilia.brochuredesign.brochuredesignmaker.Image.ImageCropDialog;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * After a crop, masks the current shape's source image with the bitmap at outputPath. The result
 * is written over the source file, and the layer then takes the image again, at full crop.
 */
public final class MaskImageCallback implements ImageCropDialog.CropCallback {

    public final BrochureMainActivity activity;

    public final int layerIndex;
    public final String outputPath;

    public final int targetX;
    public final int targetY;

    public MaskImageCallback(BrochureMainActivity activity, String outputPath, int layerIndex, int targetX, int targetY) {
        this.activity = activity;
        this.outputPath = outputPath;
        this.layerIndex = layerIndex;
        this.targetX = targetX;
        this.targetY = targetY;
    }

    @Override
    public final void onCropped(RectF cropRegion, int rotationDelta, boolean flippingRotationDelta, boolean targetRatio, boolean actualRatio, int[] outSize) {

        String filePath = this.activity.pageView.getCurrentShape().getImageSource().path;
        Bitmap resourceBitmap = BitmapFactory.decodeFile(filePath);
        // Both paths must hold decodable images, since decodeFile gives null for an unreadable
        // file.
        Bitmap maskBitmap = BitmapFactory.decodeFile(this.outputPath);

        // cropRegion is in percent of the source size. Example: a 2000x1000 source with left 10
        // and right 60 gives x from 200 to 1200.
        int top    = (int) (((float) resourceBitmap.getHeight() * cropRegion.top) / 100.0f);
        int bottom = (int) (((float) resourceBitmap.getHeight() * cropRegion.bottom) / 100.0f);
        int left   = (int) (((float) resourceBitmap.getWidth() * cropRegion.left) / 100.0f);
        int right  = (int) (((float) resourceBitmap.getWidth() * cropRegion.right) / 100.0f);

        Rect cropRect = new Rect(left, top, right, bottom);
        // The crop is stretched to the mask's size, so the output has the mask's dimensions rather
        // than the crop's.
        Rect drawRect = new Rect(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight());

        Bitmap imageBitmap = Bitmap.createBitmap(maskBitmap.getWidth(), maskBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas imageCanvas = new Canvas(imageBitmap);
        imageCanvas.drawBitmap(resourceBitmap, cropRect, drawRect, null);
        Bitmap maskBitmapResult = Bitmap.createBitmap(maskBitmap.getWidth(), maskBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas maskCanvas = new Canvas(maskBitmapResult);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_IN keeps the cropped image only where the mask has alpha. For that to work, the
        // image must be drawn first, with no paint.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        maskCanvas.drawBitmap(imageBitmap, 0.0f, 0.0f, null);
        maskCanvas.drawBitmap(maskBitmap, 0.0f, 0.0f, paint);
        paint.setXfermode(null);

        try (FileOutputStream out = new FileOutputStream(filePath)) {
            // The PNG replaces the source file, so later reads of filePath see the masked result.
            // A failure to open or write the file is rethrown unchecked.
            maskBitmapResult.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        Log.e("imgMask", " image save done ");

        // The item at layerIndex must be a shape. Its crop is only reset when it differs from the
        // new one.
        ShapeComponent shapeView = this.activity.pageView.shapeMap.get(this.layerIndex);
        if (shapeView == null) {
            return;
        }
        if (!shapeView.isSameCrop(cropRegion, rotationDelta, flippingRotationDelta, targetRatio, actualRatio)) {
            shapeView.setCrop(cropRegion, rotationDelta, flippingRotationDelta, targetRatio, actualRatio);
            Log.e("imgMask", " inside if ");
        }
        // The file now holds only the masked crop, so the layer reloads it whole at targetX, targetY.
        shapeView.setImage(2, shapeView.getImageSource(), false, 0, 0);
        shapeView.setX(this.targetX);
        shapeView.setY(this.targetY);
    }
}
