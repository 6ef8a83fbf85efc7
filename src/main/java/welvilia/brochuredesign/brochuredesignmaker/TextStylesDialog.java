/*
 * Full-screen dialog for browsing the text styles saved under Brochure/textstyles on external
 * storage. onCreate inflates the layout, finds the default and custom holders, the warning view
 * and the two tab buttons, and prepares one layout params object with 5 dp margins. Tapping the
 * custom button switches the visible holder and, on the first tap only, lists the style folders
 * and adds a preset tile for each usable one, newest first, wiring its tap to PresetClickListener
 * and its delete to DeleteConfirmRunnable. If the grid ends up empty, a warning replaces both
 * holders.
 */
package welvilia.brochuredesign.brochuredesignmaker;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import activity.tasks.BrochureUtils;

import app.brochure.widgets.GradientBackground;
import app.brochure.widgets.PresetItemView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public final class TextStylesDialog extends AlertDialog {
    public final TextStylesDialog.TextStyleHost host;
    public       View                     contentView;
    public       Button                   loadCustomButton;
    public       Button                   loadDefaultButton;
    public       boolean                  customStylesLoaded = false;
    public       GridLayout               customStylesGrid;
    public       View                     warningView;
    public       View                     defaultStylesHolder;
    public       View                     customStylesHolder;
    public       FrameLayout.LayoutParams presetLayoutParams;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 is MATCH_PARENT for both width and height, and the ColorDrawable with colour 0 makes
        // the window background fully transparent.
        this.getWindow().setLayout(-1, -1);
        Window window = this.getWindow();
        window.setBackgroundDrawable((Drawable)(new ColorDrawable(0)));
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Inflating with a null parent ignores the layout root's own layout params; the window
        // sizing above decides the dialog's size.
        View inflated = LayoutInflater.from(this.getContext()).inflate(R.layout.brochure_text_styles_browser, (ViewGroup)null);
        this.contentView = inflated;
        this.setContentView(this.contentView);
        GridLayout defaultStylesGrid = (GridLayout) this.contentView.findViewById(R.id.insertDefaultStyles);
        this.customStylesGrid   = (GridLayout) this.contentView.findViewById(R.id.insertCustomStyles);

        this.defaultStylesHolder = this.contentView.findViewById(R.id.default_styles_holder);
        this.customStylesHolder = this.contentView.findViewById(R.id.custom_styles_holder);
        this.warningView        = this.contentView.findViewById(R.id.text_styles_warning);

        View btnClose = this.contentView.findViewById(R.id.styles_ok);
        btnClose.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                TextStylesDialog.this.dismiss();
            }
        }));

        // Every custom tile is added to the grid with this same params object.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.presetLayoutParams             = lp;
        int margin                          = (int)BrochureUtils.dpToPx(5);
        this.presetLayoutParams.bottomMargin = margin;
        this.presetLayoutParams.topMargin    = margin;
        this.presetLayoutParams.rightMargin  = margin;
        this.presetLayoutParams.leftMargin   = margin;
        this.loadCustomButton = (Button) this.contentView.findViewById(R.id.styles_load_custom);
        this.loadDefaultButton = (Button) this.contentView.findViewById(R.id.styles_load_default);

        this.loadCustomButton.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Makes the custom tab the selected one and shows only the custom holder before
                // any loading happens.
                TextStylesDialog.this.loadDefaultButton.setSelected(false);
                TextStylesDialog.this.loadCustomButton.setSelected(true);
                TextStylesDialog.this.warningView.setVisibility(View.GONE);
                TextStylesDialog.this.defaultStylesHolder.setVisibility(View.GONE);
                TextStylesDialog.this.customStylesHolder.setVisibility(View.VISIBLE);
                // The loaded flag keeps repeated taps from adding the tiles a second time, so a
                // style saved while this dialog is open appears only in a newly created dialog.
                if (!TextStylesDialog.this.customStylesLoaded) {
                    String stylesPath = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/Brochure/textstyles";

                    File file = new File(stylesPath);
                    ArrayList files = new ArrayList();
                    // listFiles returns null when the folder is missing or unreadable, which
                    // leaves the list empty and ends in the warning below.
                    File[] content = file.listFiles();
                    if (content != null) {
                        // Arrays.sort orders the files by path name; style folders are named by
                        // save time in seconds, so 1700000001 sorts after 1700000000 and walking
                        // the list backwards yields the newest first.
                        Arrays.sort(content);

                        for (final File item : content) {
                            if (item.isDirectory()) {
                                files.add(item);
                            }
                        }
                    }

                    // newest styles first
                    for (int i = files.size() - 1; i >= 0; --i) {
                        File styleDir = (File) files.get(i);
                        // A folder is listed only when it holds data.qc and has no file named
                        // deleted, so folders without saved data or marked as deleted are skipped.
                        if (styleDir.isDirectory() && !(new File(styleDir, "deleted")).exists() && (new File(styleDir, "data.qc")).exists()) {

                            Context context = TextStylesDialog.this.getContext();
                            int w = (int) BrochureUtils.dpToPx(100);
                            int h = (int) BrochureUtils.dpToPx(40);
                            int padding = (int) BrochureUtils.dpToPx(6);

                            PresetItemView itemView = new PresetItemView(context);
                            itemView.height = 1;
                            itemView.width = 1;
                            View.inflate(itemView.getContext(), R.layout.brochure_preset_ui, itemView);
                            itemView.icon = (ImageView) itemView.findViewById(R.id.preset_imageShow);
                            itemView.actionButton = (ImageButton) itemView.findViewById(R.id.preset_clickable);
                            itemView.actionButton.setClickable(true);
                            itemView.titleView = (TextView) itemView.findViewById(R.id.preset_label);
                            // The image holder is sized 100 by 40 dp, and the icon gets 6 dp
                            // padding inside it.
                            if (w != 0 && h != 0) {
                                ((FrameLayout) itemView.findViewById(R.id.preset_image_holder)).getLayoutParams().width = w;
                                ((FrameLayout) itemView.findViewById(R.id.preset_image_holder)).getLayoutParams().height = h;
                            }

                            if (padding > 0) {
                                itemView.icon.setPadding(padding, padding, padding, padding);
                            }

                            itemView.icon.setBackgroundDrawable(new GradientBackground(itemView));
                            ((FrameLayout) itemView.findViewById(R.id.preset_image_holder)).setForeground((Drawable) null);
                            View highlight = itemView.findViewById(R.id.preset_highlight_holder);
                            Context itemContext = itemView.getContext();
                            highlight.setBackgroundDrawable(ContextCompat.getDrawable(itemContext, 2131231524));
                            // Column and row counts are set again on every tile; the grid lays
                            // tiles out two per row.
                            TextStylesDialog.this.customStylesGrid.setColumnCount(2);
                            TextStylesDialog.this.customStylesGrid.setRowCount(5);
                            TextStylesDialog.this.customStylesGrid.addView(itemView, TextStylesDialog.this.presetLayoutParams);
                            // decodeFile returns null when the thumb file is missing or
                            // unreadable, and the tile then shows only its gradient background.
                            Bitmap thumb = BitmapFactory.decodeFile(new File(styleDir, "thumb").getAbsolutePath());
                            PresetClickListener clickListener = new PresetClickListener(TextStylesDialog.this, styleDir);
                            if (thumb != null) {
                                itemView.icon.setImageBitmap(thumb);
                            }
                            itemView.actionButton.setOnClickListener(clickListener);
                            // The delete action gets this dialog, the style folder and the tile
                            // itself.
                            itemView.setDeleteAction(new DeleteConfirmRunnable(TextStylesDialog.this, styleDir, itemView));
                        }

                    }
                }

                // Set even when nothing was found; a later tap then skips the listing, and the
                // check below hides the custom holder again and shows the warning.
                TextStylesDialog.this.customStylesLoaded = true;
                if (TextStylesDialog.this.customStylesGrid.getChildCount() < 1) {
                    TextStylesDialog.this.customStylesHolder.setVisibility(View.GONE);
                    TextStylesDialog.this.defaultStylesHolder.setVisibility(View.GONE);
                    TextStylesDialog.this.warningView.setVisibility(View.VISIBLE);
                }

            }
        }));
        this.loadDefaultButton.setOnClickListener((new TextStylesDialog.NoOpClickListener()));
    }

    public static final class NoOpClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
        }
    }

    /**
     * Marker type with no members; PresetClickListener casts the host to TextStylesController to
     * reach the editor.
     */
    public interface TextStyleHost {}

    /**
     * Host of a dialog opened from the editor: the editor whose current text a picked style is
     * applied to (PresetClickListener).
     */
    public static final class TextStylesController implements TextStyleHost {
        public final BrochureMainActivity activity;

        public TextStylesController(BrochureMainActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * Only a TextStylesController can be passed as host, which is what the cast in
     * PresetClickListener relies on.
     */
    public TextStylesDialog(Context context, TextStylesController host) {
        super(context);
        this.host        = host;
    }
}
