/*
 * Static helpers and shared state for the brochure editor. addLinkData2 rebuilds the link records
 * of one page in the shared linkDataList, using the page size held in pageWidth and pageHeight.
 * rotateBitmapByExif turns a decoded image upright from its EXIF orientation and records the
 * result in isUpright and rotationDegrees. The other methods check that an extracted path stays
 * inside a directory, report free internal storage, build a blocking progress dialog and rotate
 * bitmaps. The static block sets the field defaults when the class loads.
 */
package app.brochure;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.Log;
import android.view.View;

import welvilia.brochuredesign.brochuredesignmaker.BrochurePageView;
import welvilia.brochuredesign.brochuredesignmaker.R;
import welvilia.brochuretemplate.brochureteplatemaker.BrochureStorageUtils;
import welvilia.brochuretemplate.brochureteplatemaker.model.LinkData;


import androidx.exifinterface.media.ExifInterface;

import base.BaseActivity;
import shapes.ShapeComponent;
import app.text.BrochureText;
import fontranges.ColorSet;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public final class BrochureUtils {
    public static int stepAngle;
    public static int pageHeight;
    public static int pageLimit;
    public static int minAngle;
    /**
     * Every rotateBitmapByExif call writes this field. It is 0, with isUpright true, when the
     * image needed no turn; otherwise it is 90, 180 or 270, with isUpright false.
     */
    public static int rotationDegrees;
    public static boolean isUpright;
    public static int pageWidth;
    public static int maxAngle;
    /**
     * One list serves all pages. Each LinkData's id is a page index, and addLinkData2 uses it to
     * find and drop a page's old records before adding new ones.
     */
    public static final ArrayList<LinkData> linkDataList;
    public static int lifetimeDiscount = 90;
    public static int yearlyDiscount = 45;
    public static int monthlyDiscount = 15;

    /**
     * Appends one LinkData for each text or shape child with a non-empty link, all tagged with the
     * same page index, in place of the entries an earlier save of that page left.
     */
    public static void addLinkData2(BrochurePageView brochurePageView, String path) {
        int pageNo;

        Log.e("check147", " currentPath : " + path);
        Log.e("check147", " textContain.getChildCount() : " + brochurePageView.getChildCount());
        File fileDirectory = BrochureStorageUtils.getFileDirectory(brochurePageView.getContext(), "assets");
        String[] fileNameArr = fileDirectory.list();
        String name = new File(path).getName();
        Log.e("check147", " currentName : " + name);

        pageNo = 0;

        // The page index is the position of the page's file name in the sorted listing of the
        // "assets" directory, matched ignoring case. Example: a listing of c.png, a.png and b.png
        // sorts to a, b, c, so a path ending in c.png gives 2. With no match, or an empty or
        // unreadable directory, it stays 0, the same as the first file. With several matches the
        // last one wins.
        if (fileNameArr != null && fileNameArr.length > 0) {
            // Sorting gives a fixed order, since File.list returns names in no guaranteed order.
            Arrays.sort(fileNameArr);
            pageNo = 0;
            for (int j = 0; j < fileNameArr.length; j++) {
                Log.e("check147", " path : " + fileNameArr[j]);
                if (name.equalsIgnoreCase(fileNameArr[j])) {
                    pageNo = j;
                }
            }
        }

        // Walking backwards keeps the indices of entries not yet visited valid during removal. All
        // old records of this page go, so saving the page again doesn't duplicate its links.
        for (int i = linkDataList.size() - 1; i >= 0; i--) {
            if (linkDataList.get(i).getId() == pageNo) {
                linkDataList.remove(i);
            }
        }
        try {
            // Every record from this call carries the same page size; both fields start at 0 from
            // the static block.
            int width = pageWidth;
            int height = pageHeight;
            Log.e("check147", "pageNo  :: " + pageNo);
            Log.e("check147", "width  :: " + width + " -- height :: " + height);
            for (int childIndex = 0; childIndex < brochurePageView.getChildCount(); childIndex++) {
                View childAt = brochurePageView.getChildAt(childIndex);
                if (childAt instanceof BrochureText) {
                    BrochureText textComponent = (BrochureText) childAt;
                    // A child without a link adds nothing, and children other than text and shape
                    // components are ignored.
                    if (textComponent.getTextLink().isEmpty()) {
                        continue;
                    } else {
                        int linkPage = pageNo;
                        ColorSet colors = textComponent.getColors();
                        // A text record holds the content, the fill color (black when no fill is
                        // set), the position truncated to int, the view size and the text size.
                        linkDataList.add(new LinkData(linkPage, textComponent.textProperties.content, textComponent.getTextLink(), (colors.getFill() != null ? colors.getFill().color : Color.BLACK), (int) textComponent.getX(), (int) textComponent.getY(), textComponent.getWidth(), textComponent.getHeight(), "", (int) textComponent.getTextSize(), width, height));
                        Log.e("check147", "text textComponent.getTextLink() : " + textComponent.getTextLink());
                        Log.e("check147", "text add ");
                    }
                } else if (childAt instanceof ShapeComponent) {
                    ShapeComponent shapeComponent = (ShapeComponent) childAt;
                    if (shapeComponent.getTextLink().isEmpty()) {
                        continue;
                    } else {
                        int linkPage = pageNo;
                        // A shape record holds the image source path in place of text, with color
                        // and text size both 0.
                        linkDataList.add(new LinkData(linkPage, shapeComponent.getImageSource().path, shapeComponent.getTextLink(), 0, (int) shapeComponent.getX(), (int) shapeComponent.getY(), shapeComponent.getWidth(), shapeComponent.getHeight(), "", 0, width, height));
                        Log.e("check147", "shape shapeComponent.getTextLink() : " + shapeComponent.getTextLink());
                        Log.e("check147", "shape add ");
                    }
                }
            }
        } catch (Exception e) {
            Log.e("check147", "error in addLinkData() :: " + e.getMessage());
        }
        Log.e("check147", "add linkDataList size :: " + linkDataList.size());
    }

    /**
     * Returns silently when file, after resolving ".", ".." and symbolic links, is the directory
     * file2 itself or lies under it; otherwise it throws. Example: with file2 at /data/out, the
     * file /data/out/a/../b.txt resolves to /data/out/b.txt and passes, while /data/out/../x
     * resolves to /data/x and throws.
     */
    public static void checkZipPath(File file, File file2) throws Exception {
        String canonicalPath = file.getCanonicalPath();
        String canonicalPath2 = file2.getCanonicalPath();
        // Require a separator after the directory so sibling folders sharing its prefix are rejected
        String dirPrefix = canonicalPath2.endsWith(File.separator) ? canonicalPath2 : canonicalPath2 + File.separator;
        if (canonicalPath.equals(canonicalPath2) || canonicalPath.startsWith(dirPrefix)) {
            return;
        }
        throw new Exception("Found Zip Path Traversal Vulnerability with " + canonicalPath2);
    }

    public static long availableStorageMb(BaseActivity baseActivity) {
        // Free bytes of the app's files directory divided by 1048576, giving whole mebibytes
        // rounded down; for example, 1,572,864 free bytes give 1.
        long j = (int) (new File(baseActivity.getFilesDir().getAbsoluteFile().toString()).getFreeSpace() / 1048576);
        new File(baseActivity.getFilesDir().getAbsoluteFile().toString()).getTotalSpace();
        return j;
    }

    /**
     * Neither the back key nor a touch outside closes the dialog, so the caller must dismiss it.
     * It is returned without being shown.
     */
    public static ProgressDialog createProgressDialog(Context context, String str) {
        ProgressDialog progressDialog = new ProgressDialog(context, R.style.ProgressDialog);
        progressDialog.setMessage(str);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        return progressDialog;
    }

    /**
     * Rotates clockwise about the origin. createBitmap moves the result back into view, so 90 or
     * 270 degrees swap the width and height.
     */
    public static Bitmap rotateBitmap(Bitmap original, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
    }

    static {
        // Runs once when the class loads, before any method here reads these fields. It also
        // creates the shared link list.
        linkDataList = new ArrayList<>();
        maxAngle = 90;
        stepAngle = 45;
        minAngle = 15;
        isUpright = true;
        pageWidth = 0;
        pageHeight = 0;
        pageLimit = 11;
    }

    /**
     * Reads the EXIF Orientation tag of the file at path and turns original to match: 3 gives 180
     * degrees, 6 gives 90 and 8 gives 270, each as a rotated bitmap. Every other value returns
     * original itself as upright; this covers mirrored orientations, a missing or unreadable file,
     * and a missing or non-numeric tag. Example: tag "6" returns original turned 90 degrees
     * clockwise, with rotationDegrees 90.
     */
    public static Bitmap rotateBitmapByExif(Bitmap original, String path) {
        Bitmap rotated = null;
        ExifInterface exifReader = null;
        try {
            exifReader = new ExifInterface(path);
        } catch (IOException e) {
            e.printStackTrace();
        }

        int orientation = 0;
        // exifReader stays null when the constructor threw, which leaves orientation at 0.
        String tag = exifReader != null ? exifReader.getAttribute("Orientation") : null;
        try {
            if (tag != null) {
                orientation = Integer.parseInt(tag);
            }
        } catch (NumberFormatException unused) {
            orientation = 0;
        }

        switch (orientation) {
            case 3:
                rotated = rotateBitmap(original, 180.0f);
                isUpright = false;
                rotationDegrees = 180;
                break;
            case 6:
                rotated = rotateBitmap(original, 90.0f);
                isUpright = false;
                rotationDegrees = 90;
                break;
            case 8:
                rotated = rotateBitmap(original, 270.0f);
                isUpright = false;
                rotationDegrees = 270;
                break;
            default:
                isUpright = true;
                rotationDegrees = 0;
                rotated = original;
                break;
        }
        return rotated;
    }

    /**
     * The number of the next page folder "Page<n>" the page overview adds; the overview sets it
     * to the first free one whenever it lists the pages.
     */
    public static int pageNumber;
}
