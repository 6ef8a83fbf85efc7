package quotes.editor.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import welvilia.brochuredesign.brochuredesignmaker.R;

/**
 * Save and share choices for the finished page: the output size and the image format. A page with
 * transparency starts on PNG, any other on JPEG.
 */
public class ShareDialog extends Dialog {
    public final View contentView;
    public final View saveButton;
    public final View shareButton;
    public final int width;
    public final int height;
    public Bitmap.CompressFormat format;

    public ShareDialog(Context context, int width, int height, boolean hasTransparency) {
        super(context);
        this.width = width;
        this.height = height;
        contentView = LayoutInflater.from(context).inflate(R.layout.brochure_share_dialog, null);
        setContentView(contentView);
        saveButton = contentView.findViewById(R.id.share_save);
        shareButton = contentView.findViewById(R.id.share_share);
        selectFormat(contentView.findViewById(hasTransparency ? R.id.share_png : R.id.share_jpg));
    }

    /** The chosen format row is shown selected and the others not. */
    public void selectFormat(View row) {
        format = row.getId() == R.id.share_png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        LinearLayout holder = contentView.findViewById(R.id.share_buttons_holder);
        for (int i = 0; i < holder.getChildCount(); i++) {
            holder.getChildAt(i).setSelected(holder.getChildAt(i) == row);
        }
    }
}
