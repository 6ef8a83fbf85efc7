package app.callbacks;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.tom_roush.pdfbox.cos.COSArray;
import com.tom_roush.pdfbox.cos.COSDictionary;
import com.tom_roush.pdfbox.cos.COSFloat;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.cos.COSNumber;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;

import welvilia.brochuredesign.brochuredesignmaker.R;
import welvilia.brochuretemplate.brochureteplatemaker.activity.BrochurePreviewActivity;
import welvilia.brochuretemplate.brochureteplatemaker.model.LinkData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AsyncTask that writes the brochure's page images into a multi-page PDF
 * document at the activity's {@code pdfFile}, then opens a share chooser for
 * it.
 *
 * <p><b>Input source:</b> the page images listed in the activity's
 * {@code pagePaths}. Per-page link annotations come from the companion
 * {@code <name>.json} under {@code .PDF data/} in the app's files
 * directory.</p>
 *
 * <p><b>Page metadata:</b> dimensions are read via
 * {@link BitmapFactory#decodeFile(String, BitmapFactory.Options)} with
 * {@code inJustDecodeBounds=true} so the PDF page sizes equal each
 * source image's pixel dimensions.</p>
 *
 * <p><b>Link overlay:</b> if the JSON companion was read and parsed, every
 * {@link LinkData} entry whose id matches the current page index is added
 * to that page as a link annotation with a URI action holding the entry's
 * link text.</p>
 */
public final class PdfShareTask extends AsyncTask {

    /** The owning activity. */
    public final BrochurePreviewActivity activity;

    /** Progress dialog shown while the PDF is built. */
    public final ProgressDialog dialog;

    public PdfShareTask(BrochurePreviewActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * Scales {@code input} from a frame of size {@code sourceTotal} to a
     * frame of size {@code targetTotal}.
     *
     * @param sourceTotal frame total in the source-frame coordinates
     * @param targetTotal frame total in the target coordinates
     * @param input       coordinate inside the source frame
     * @return the same coordinate mapped into the target frame, truncated
     */
    public static int scale(int sourceTotal, int targetTotal, int input) {
        // Multiplying before dividing keeps precision until the final truncation; e.g. scale(1080,
        // 2160, 100) = 200. A sourceTotal of 0 throws ArithmeticException.
        int result = (targetTotal * input) / sourceTotal;
        Log.e("sharepdf", "result  :: " + result);
        return result;
    }

    @Override
    @SuppressLint({"StaticFieldLeak"})
    public final Object doInBackground(Object[] params) {
        // The companion file is keyed by the full file name, extension included: "a.png" reads
        // ".PDF data/a.png.json".
        String name = new File(activity.brochurePath).getName();
        Log.e("sharepdf", "name :: " + name);
        String jsonPath = activity.getFilesDir() + "/.PDF data/" + name + ".json";
        Log.e("sharepdf", "jsonPath :: " + jsonPath);
        String jsonText = "";
        try {
            // FileNotFoundException is an IOException, so a missing companion file leaves jsonText
            // empty.
            BufferedReader bufferedReader = new BufferedReader(new FileReader(new File(jsonPath)));
            StringBuilder builder = new StringBuilder();
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                builder.append(readLine);
                builder.append("\n");
            }
            bufferedReader.close();
            jsonText = builder.toString();
        } catch (IOException e) {
            // A missing or unreadable file means the PDF gets no links.
        }
        // Links are only added when the link data was parsed completely.
        String linkJson = "";
        ArrayList<LinkData> linkDataList = new ArrayList<>();
        // Empty text skips parsing entirely; linkJson then stays empty and no page gets links.
        if (!jsonText.isEmpty()) {
            try {
                JSONArray jsonArray = new JSONArray(jsonText);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    linkDataList.add(new LinkData(
                            jsonObject.getInt("id"),
                            jsonObject.getString("text"),
                            jsonObject.getString("linkText"),
                            jsonObject.getInt("textColor"),
                            jsonObject.getInt("posX"),
                            jsonObject.getInt("posY"),
                            jsonObject.getInt("width"),
                            jsonObject.getInt("height"),
                            jsonObject.getString("fontTypeFacePath"),
                            jsonObject.getInt("textSize"),
                            jsonObject.getInt("viewWidth"),
                            jsonObject.getInt("viewHeight")
                    ));
                }
                // Set only after every entry has parsed; one bad entry leaves linkJson empty even
                // though earlier entries are already in linkDataList.
                linkJson = jsonText;
            } catch (JSONException e) {
                // Invalid link data: the PDF is written without links.
            }
        } else {
            // jsonText is empty here, so linkJson stays empty too.
            linkJson = jsonText;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels; the same
        // options object is reused for every page.
        options.inJustDecodeBounds = true;
        PDDocument document = new PDDocument();
        PDPageContentStream contentStream = null;
        boolean written = false;
        int pageIndex = 0;
        try {
            // Page order follows pagePaths, and each page's index is what LinkData ids are matched
            // against.
            while (pageIndex < activity.pagePaths.size()) {
                BitmapFactory.decodeFile(new File(activity.pagePaths.get(pageIndex)).getAbsolutePath(), options);
                int totalHeight = options.outHeight;
                int totalWidth = options.outWidth;
                PDPage page = new PDPage(new PDRectangle(totalWidth, totalHeight));
                document.addPage(page);
                contentStream = new PDPageContentStream(document, page);
                // A second, full decode, since the bounds-only decode above returns no bitmap.
                contentStream.drawImage(LosslessFactory.createFromImage(document, BitmapFactory.decodeFile(activity.pagePaths.get(pageIndex))), 0, 0);
                if (!linkJson.isEmpty()) {
                    ((COSNumber) page.getMediaBox().getCOSArray().getObject(2)).floatValue();
                    float mediaHeight = ((COSNumber) page.getMediaBox().getCOSArray().getObject(3)).floatValue();
                    ((COSNumber) page.getMediaBox().getCOSArray().getObject(0)).floatValue();
                    ((COSNumber) page.getMediaBox().getCOSArray().getObject(1)).floatValue();
                    Log.e("sharepdf", " i ------------- " + pageIndex);
                    Iterator<LinkData> it = linkDataList.iterator();
                    while (it.hasNext()) {
                        LinkData next = it.next();
                        // Only entries whose id equals this page index land here; an id with no
                        // matching page is never placed.
                        if (pageIndex == next.getId()) {
                            // Link rectangle in page coordinates; PDF y runs from the bottom.
                            int left = scale(next.getViewWidth(), totalWidth, next.getPosX());
                            // The top-down view y is flipped; e.g. mediaHeight 1000, posY 100,
                            // height 50 at scale 1 give bottom 850 and top 900.
                            int bottom = (int) (mediaHeight
                                    - scale(next.getViewHeight(), totalHeight, next.getPosY())
                                    - scale(next.getViewHeight(), totalHeight, next.getHeight()));
                            int width = scale(next.getViewWidth(), totalWidth, next.getWidth());
                            int height = scale(next.getViewHeight(), totalHeight, next.getHeight());
                            PDAnnotation linkAnnotation = new PDAnnotationLink();
                            COSDictionary dictionary = linkAnnotation.getCOSObject();
                            COSArray rectangle = new PDRectangle(0.0F, 0.0F).getCOSArray();
                            // Indices 0 to 3 hold left, bottom, right and top, in that order.
                            rectangle.set(0, new COSFloat(left));
                            rectangle.set(1, new COSFloat(bottom));
                            rectangle.set(2, new COSFloat(left + width));
                            rectangle.set(3, new COSFloat(bottom + height));
                            dictionary.setItem(COSName.RECT, rectangle);
                            COSDictionary action = new COSDictionary();
                            action.setName(COSName.TYPE, "Action");
                            action.setName(COSName.S, "URI");
                            // The entry's link text goes into the action unchanged.
                            action.setString(COSName.URI, next.getLinkText());
                            dictionary.setItem(COSName.A, action);
                            page.getAnnotations().add(linkAnnotation);
                        }
                    }
                }
                // Each page's content stream is closed before the next page is started.
                contentStream.close();
                contentStream = null;
                pageIndex++;
            }
            // Saving happens only after all pages are added; an IOException on any page skips the
            // save, and the document is closed in either case.
            document.save(activity.pdfFile);
            written = true;
            Log.e("sharepdf", "Successfully wrote PDF to");
        } catch (IOException e) {
            Log.e("sharepdf", "Exception thrown while creating PDF", e);
        } finally {
            if (contentStream != null) {
                try {
                    contentStream.close();
                } catch (IOException e) {
                    Log.e("sharepdf", "Exception thrown while closing content stream", e);
                }
            }
            try {
                document.close();
            } catch (IOException e) {
                Log.e("sharepdf", "Exception thrown while closing PDF", e);
            }
        }
        // Returns whether the PDF was written, so onPostExecute shares it only on success.
        return written;
    }

    @Override
    public final void onPostExecute(Object result) {
        // result is the Boolean from doInBackground telling whether the PDF was written.
        super.onPostExecute(result);
        ProgressDialog progressDialog = dialog;
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        BrochurePreviewActivity activity = this.activity;
        if (!Boolean.TRUE.equals(result)) {
            Toast.makeText(activity.activityContext, "Could not create PDF", Toast.LENGTH_SHORT).show();
            return;
        }
        Log.e("sharepdf", "getPackageName() : " + activity.getPackageName());
        Log.e("sharepdf", "BuildConfig.APPLICATION_ID : welvilia.brochuredesign.brochuredesignmaker");
        // The authority is the package name plus ".provider"; a null uri stops here with a toast
        // and no chooser.
        Uri uri = FileProvider.getUriForFile(activity.activityContext, activity.getPackageName() + ".provider",
                activity.pdfFile);
        if (uri == null) {
            Toast.makeText(activity.activityContext, "PDF not found", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        // The grants let the chosen app open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            // A failure while adding extras is only logged; the chooser still opens with whatever
            // was set.
            intent.putExtra("android.intent.extra.STREAM", uri);
            intent.putExtra("android.intent.extra.SUBJECT", activity.getResources().getString(R.string.app_share_name));
            StringBuilder sb = new StringBuilder();
            sb.append("Create ");
            sb.append(activity.getResources().getString(R.string.app_share_name));
            sb.append(" like this from this awesome app https://play.google.com/store/apps/details?id=");
            sb.append(activity.getPackageName());
            intent.putExtra("android.intent.extra.TEXT", sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        intent.setType("application/pdf");
        activity.startActivity(Intent.createChooser(intent, activity.getResources().getString(R.string.share)));
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        // Runs on the main thread before doInBackground, so the dialog is visible before the work
        // starts.
        this.dialog.show();
    }
}
