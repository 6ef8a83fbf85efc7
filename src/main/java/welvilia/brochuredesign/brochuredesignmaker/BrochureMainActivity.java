package welvilia.brochuredesign.brochuredesignmaker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcel;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import welvilia.brochuredesign.brochuredesignmaker.Image.BrochureBackgroundImageHolder;
import welvilia.brochuredesign.brochuredesignmaker.controls.widgets.BrochureZoomButton;
import welvilia.brochuredesign.brochuredesignmaker.effects.BrochureNoiseBg;
import welvilia.brochuredesign.brochuredesignmaker.effects.BrochureStripesBg;
import welvilia.brochuredesign.brochuredesignmaker.effects.VignetteView;
import welvilia.brochuredesign.brochuredesignmaker.layers.BrochureLayersHolder;
import welvilia.brochuretemplate.brochureteplatemaker.BrochureStorageUtils;
import welvilia.brochuretemplate.brochureteplatemaker.activity.BrochureBGChangeActivity;
import welvilia.gun0912.tedpermission.BrochurePermissionListener;
import welvilia.gun0912.tedpermission.BrochureTedPermission;

import async.AsyncRunner;
import activity.tasks.ExportClickListener;
import activity.tasks.RecoverConfirmListener;
import activity.tasks.DialogShowListener;
import activity.tasks.BundleSerializer;
import app.paint.BitmapUtils;
import activity.tasks.PermissionResultListener;
import activity.tasks.RotatableView;
import activity.tasks.ConfirmCallback;
import activity.tasks.ImageBoundsHandler;
import activity.tasks.BrochureUtils;
import activity.tasks.DirectoryPresetFilter;
import activity.tasks.FolderDeletedMarkerFilter;
import activity.tasks.NoMediaFilter;
import activity.tasks.SeekBarValueListener;
import activity.tasks.MarkerOpacityListener;
import activity.tasks.GuideGridClickListener;
import activity.tasks.LayersHideAnimatorListener;
import activity.tasks.TextLabelBinder;
import activity.tasks.TextLabelCallback;
import activity.tasks.PhotoPickedListener;
import activity.tasks.PreferenceHolder;
import activity.tasks.ProjectNameClickListener;
import activity.tasks.QuoteTextRunnable;
import activity.tasks.RunnableCallback;
import activity.tasks.SavedStateRunnable;
import quotes.editor.core.ShareClickListener;
import quotes.editor.core.ShareDialog;
import quotes.editor.core.ShareDialogListener;
import quotes.editor.core.ShareItemListener;
import activity.tasks.ProportionDialog;
import images.ImageSource;
import welvilia.brochuredesign.brochuredesignmaker.Image.CropCenterTask;
import welvilia.brochuredesign.brochuredesignmaker.Image.ImageCropDialog;
import crop.CropInfo;
import app.fonts.FontPickerDialog;
import app.undo.ActionKeys;
import app.undo.UndoHelper;
import app.undo.UndoHistory;
import welvilia.brochuredesign.brochuredesignmaker.layers.LayerView;
import app.paint.ItemHolder;
import app.paint.ColorPickerView;
import app.paint.BezierEditor;
import activity.tasks.MultiCallbackHandler;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import app.paint.PerspectiveQuadView;
import quotes.editor.core.shapes.CropOverlay;
import quotes.editor.core.shapes.PanelEditor;
import quotes.editor.core.shapes.SelectionOverlay;
import app.paint.ShapeEditView;
import app.paint.ArrowView;
import shapes.ShapeComponent;
import app.text.BrochureText;
import welvilia.brochuredesign.brochuredesignmaker.controls.OptionExpandFragment;
import brochure.tabs.ControlsHolderFragment;
import welvilia.brochuredesign.brochuredesignmaker.controls.widgets.EraseBitmapDialog;
import welvilia.brochuredesign.brochuredesignmaker.controls.widgets.EraseImageView;
import activity.tasks.EraseListener;
import app.brochure.widgets.LabeledValueRow;
import app.brochure.widgets.PresetItemView;
import app.brochure.widgets.PresetsPanel;
import app.brochure.widgets.BarControl;
import fontranges.ColorSet;
import app.brochure.BrochureSaver;
import editing.EditorSaveListener;
import model.AppSettings;
import app.brochure.adapter.PageNumberAdapter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the layers-button, undo-history, page-selection and grid listener interfaces, so the
 * layers holder, history, page view and grid call back into it; several helpers also cast their
 * listener back to this class to reach its fields.
 */
public class BrochureMainActivity extends AppCompatActivity implements BrochureLayersHolder.ButtonsListener, UndoHistory.Listener, BrochurePageView.SelectionListener, GuideOverlayView.GridListener {

    /**
     * Holds the working area, zoom widget, page view, background holder, grid view and layers
     * scroll view, all set in onCreate. New items, image scaling and exports take the content
     * width and height from it.
     */
    public static EditorViews sharedDrawing;
    /**
     * Its background colour is reset each time refreshBackground runs.
     */
    public View previewView;
    /**
     * Bounds the page in loadBundleLayout; if it is null each side counts as 1 pixel.
     */
    public RelativeLayout previewPanel;
    public BrochureNoiseBg noiseBg;
    /**
     * Edit view for type 5 shapes, opened by action -89; savedState holds the shape being edited
     * and closeOptionPanel releases it.
     */
    public ShapeEditView panelController2;
    public BrochureStripesBg stripesBg;
    /**
     * Holds the text and shape children, their id maps, counters and the current selection. It is
     * created with the application context, so items built from its getContext() get that context
     * too.
     */
    public BrochurePageView pageView;
    /**
     * Its preferences hold exitedByUser, which is set to true when the user confirms leaving the
     * editor.
     */
    public PreferenceHolder prefsHolder;
    public VignetteView vignetteBg;
    /**
     * Frame that holds the page view and every overlay. loadBundleLayout sets its size, and
     * fullscreen mode zooms it to fill contentLayout.
     */
    public FrameLayout workingArea;
    // read by UndoHelper; no panel of the editor shows it, so it holds no stroke
    public EraseImageView eraseView;
    /**
     * Resets the zoom or turns it on and off through the listener set in onCreate. The zoom widget
     * reports its changes to it.
     */
    public BrochureZoomButton zoomButton;
    /**
     * Wraps workingArea and handles zooming. Duplicated items are placed at its view origin, and
     * the crop overlay is registered as one of its zoom listeners.
     */
    public BrochureZoomWidget zoomWidget;
    /**
     * Folder of the page being edited. onCreate's post turns the json_path extra into its parent
     * folder. Page lookups compare it case-insensitively with the listed asset folders, and
     * copyUriToFile names imported files after its last segment.
     */
    public String currentPagePath;
    /**
     * Set by showSaveDialog together with saveWidth and saveHeight, and kept for the export that
     * follows.
     */
    public Bitmap.CompressFormat compressFormat;
    /**
     * Target export size. renderBitmap scales the page toward it and never goes below the page's
     * own size unless an allocation fails.
     */
    public int saveWidth;
    public int saveHeight;
    /**
     * Page strip adapter. Its item count is the number of entries in the assets folder, and it is
     * recounted when a saved design is deleted.
     */
    public PageNumberAdapter pageNumberAdapter;
    /**
     * Overlay for type 6 shapes, opened by action -90. savedState holds the shape being edited and
     * listener its callback; closeOptionPanel clears both.
     */
    public ArrowView shapeOverlay;
    /**
     * Built by switchPage for each page change.
     */
    public ProgressDialog progressDialog;
    /**
     * Main-thread handler that runs autosaveTask. It is created in onCreate, before onResume posts
     * the first autosave.
     */
    public Handler uiHandler;
    public Dialog saveDialog;
    /**
     * Crop overlay for type 4 shapes, opened by action -88 with targetShape set. It is registered
     * as a zoom listener so it follows the zoom.
     */
    public CropOverlay cropOverlay;
    /**
     * Draws backgroundSpec with brightness, contrast, hue and saturation applied. Setting
     * currentBitmap to null makes it rebuild its bitmap on the next draw.
     */
    public BrochureBackgroundImageHolder backgroundHolder;
    /**
     * Perspective quad editor; closeOptionPanel and onCreate call detach on it.
     */
    public PerspectiveQuadView controlOverlay;
    // samples a colour of the selected shape for the remove-colour panel
    public ColorPickerView colorPickerView;
    // the bezier tool's paths over the page
    public BezierEditor bezierEditor;
    // the request code a photo from the photo picker is handled as
    public int pickTarget = 21;
    /**
     * Registered as a field initializer, so it exists before the activity starts, which the
     * Activity Result API requires. The picked uri goes to MultiCallbackHandler.
     */
    public final ActivityResultLauncher<String> photoPicker = registerForActivityResult(new ActivityResultContracts.GetContent(), new MultiCallbackHandler(this));
    /**
     * Root content layout. Fullscreen mode fits the working area to its size, and the first
     * project load is posted to it so it runs after layout.
     */
    public LinearLayout contentLayout;
    public SelectionOverlay selectionOverlay;
    /**
     * Tools fragment added under the tag fragment_tools. Option panels hide it and
     * closeOptionPanel shows it again.
     */
    public ControlsHolderFragment controlsHolder;
    /**
     * Guide grid drawn above the page. This activity is its controls listener, which
     * gridOptionsClick casts back.
     */
    public GuideOverlayView gridView;
    // layers drag handle
    public ImageButton layersHandle;
    // layer item holder
    public BrochureLayersHolder layersHolder;
    // layers layout
    public LinearLayout layersLayout;
    /**
     * Set to the activity itself in onCreate, not to the application context.
     */
    public Context appContext;
    /**
     * Camera output file from createCameraFile, read when request 16 returns. onCreate restores it
     * from the saved state under currPath.
     */
    public File currentFile;
    /**
     * True while an option panel has pushed an open layers panel almost off screen at half
     * opacity. hideLayersPanel clears it and slides the panel back.
     */
    public boolean layersOpenedByOption;
    /**
     * Panel editor overlay; closeOptionPanel and onCreate reset it.
     */
    public PanelEditor panelController;
    // undo history
    public static UndoHistory history;
    /**
     * Tools container. Option fragments and the tools fragment are added to it, and fullscreen
     * hides it.
     */
    public View toolsPanel = null;
    public View topBar = null;
    public View exitFullscreenButton = null;
    /**
     * Size, type, colour, gradient, photo source and crop of the page background. onCreate creates
     * it as 1x1 white and hands it to backgroundHolder, and restoreBackground changes its fields
     * in place, so both keep sharing the same object.
     */
    public BackgroundSpec backgroundSpec = null;
    // option fragments opened by showOptionPanel
    public List<WeakReference<Fragment>> openFragments = new ArrayList<>();
    // data restored from the saved instance state
    public Bundle restoredBundle = null;
    /**
     * Drags the layers panel sideways by its handle. x stays between 0, fully open, and minX,
     * where only the handle is left on screen. Example: a panel 300 px wide with a 40 px handle
     * gives minX -260.
     */
    public View.OnTouchListener dragTouchListener = new View.OnTouchListener() {
        public float deltaX;
        public float lastX;
        public float minX = -10f;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float _x = event.getRawX();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = _x;
                    deltaX = 0f;
                    // Recomputed on each press from layersWidth and the handle's laid-out width.
                    minX = (layersWidth - layersHandle.getWidth()) * -1f;
                    break;
                case MotionEvent.ACTION_MOVE:
                    deltaX = _x - lastX;
                    lastX = _x;
                    // New x is the old x plus the move, capped at 0 and floored at minX.
                    layersLayout.setX(Math.max(minX, Math.min(0, layersLayout.getX() + deltaX)));
                    // Once an option panel has dimmed the panel, dragging it brings back full
                    // opacity. layersOpenedByOption stays set, so closeOptionPanel still slides it
                    // back.
                    if (layersLayout.getAlpha() != 1f && layersOpenedByOption) {
                        layersLayout.setAlpha(1f);
                    }
                    break;
            }
            // Consuming every event keeps the whole gesture on the handle.
            return true;
        }
    };
    /**
     * Width of the layers panel in pixels, read from resources in onCreate. The 10 is used only
     * until then.
     */
    public float layersWidth = 10f;
    /**
     * Read from preferences in onCreate. When it is true and no saved state is reused, the cached
     * presets, text styles, cache and autosaves are deleted in the background.
     */
    public boolean exitedByUser = true;
    /**
     * Last id passed to doActionFor. onBackPressed asks for confirmation when it is negative and
     * the back stack is not empty.
     */
    public int lastActionId = 1000;
    /**
     * Base autosave delay in milliseconds, used by onResume and as the normal reschedule.
     */
    public long autosaveIntervalMs = 25000L;
    // autosave task, waits twice as long after a save was started
    public Runnable autosaveTask = new Runnable() {
        @Override
        public void run() {
            // Becomes 2 once a save has been posted, doubling the wait before the next run.
            int multiplier = 1;
            try {
                if (history.hasContent()) {
                    boolean needSave;
                    UndoHistory h = history;
                    // A save is skipped only when both keys are set and equal. A null key on
                    // either side forces a save.
                    if (h.savedKey != null && h.currentKey != null && h.currentKey.equals(h.savedKey))
                        needSave = false;
                    else
                        needSave = true;

                    if (needSave) {
                        AsyncRunner.runOnMain(new AsyncRunner.InputDialogCallback() {
                            @Override
                            public void onRun() {
                                try {
                                    autosave();
                                    // savedKey is updated only if autosave returns without
                                    // throwing, so a failed write is tried again on the next run.
                                    history.savedKey = history.currentKey;
                                } catch (Exception ignored) {
                                    ignored.printStackTrace();
                                }
                            }
                        });
                        multiplier = 2;
                    }
                }
            } catch (Exception ignored) {
                ignored.printStackTrace();
            } finally {
                // Rescheduled in finally, so an exception does not stop the cycle. cancelAutosave
                // removes it on pause, stop and destroy, and onResume posts it again. Example:
                // with 25000 ms, the run after a posted save waits 50000 ms.
                uiHandler.postDelayed(autosaveTask, autosaveIntervalMs * multiplier);
            }
        }
    };
    /**
     * Flipped each time action 2 opens the quotes browser.
     */
    public boolean pendingPicker = false;
    /**
     * Flipped by the exit-fullscreen button's listener after each switch.
     */
    public boolean fullscreen = false;
    /**
     * Set by setToolbarVisible. closeOptionPanel shows the top bar again while it is true.
     */
    public boolean toolsHidden = false;
    public String projectPrefix = "BVC_";
    /**
     * From the page's thumb: 2 when wider than tall, 1 when taller, 0 when square. It is passed to
     * BrochureBGChangeActivity.
     */
    public int orientation = 0;
    public int lastIndex = 0;
    /**
     * Set by every onCreate. prepareShapeForEdit reaches the editor through it.
     */
    public static BrochureMainActivity instance;
    /**
     * Settings object shared through this static field.
     */
    public static AppSettings appSettings = new AppSettings();
    // page strip: the page shown, and no switch while one is being saved
    public int currentPageIndex = 0;
    /**
     * Page-strip switch flag, paired with currentPageIndex.
     */
    public boolean switchAllowed = true;
    public int savePosition = 0;
    public String projectName;
    public String designJson;
    public String lastOption;
    public boolean firstLaunch = true;
    /**
     * Set by the layers toolbar button. From then on, a touch on content_sub hides the layers
     * panel.
     */
    public boolean layersRequested = false;
    /** The theme page's list of saved designs (BlankTabFragment). */
    public PresetsPanel presetsPanel;

    /**
     * Loads a saved design from path into the editor through ProjectLoader, asking first when
     * confirm is set and the history is not empty.
     */
    public void loadPreset(final String path, boolean confirm) {
        // Recorded before any dialog, so the path changes even if the user declines.
        currentPagePath = path;
        // Built once and run either at once or from the dialog's yes button.
        final Runnable r = new ProjectLoader(this, path);
        // A design replaces the page, so confirmation is asked only when confirm is set and there
        // are edits that could be lost.
        if (history.hasContent() && confirm) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.operation_confirmation));
            builder.setMessage(getString(R.string.confirmation_apply_preset));
            builder.setPositiveButton(getApplicationContext().getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    r.run();
                }
            });
            builder.setNegativeButton(getApplicationContext().getString(android.R.string.no), null);
            final AlertDialog dialog = builder.create();
            // getButton returns null until the dialog is shown, so the colours are set in the show
            // listener.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    Button no = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                    no.setTextColor(getResources().getColor(R.color.colorAccent));
                    Button yes = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    yes.setTextColor(getResources().getColor(R.color.colorAccent));
                }
            });
            dialog.show();
            // Return, so the loader runs only from yes; no just closes the dialog.
            return;
        }
        r.run();
    }

    /**
     * Same flow as loadPreset, but currentPagePath is left alone, and sizing and object restore
     * go through loadBundleLayout.
     */
    public void loadProject(final String path, boolean confirm) {
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                // Reads path/data.qc and points /res/ paths at this folder. A missing file, bad
                // JSON or failed conversion gives null, and then nothing on screen is changed.
                Bundle bundle = fixBundlePaths(readProjectFile(path + "/data.qc"), path, PathMode.fixAbsolute);
                if (bundle != null) {
                    // Old layers, page items and undo entries are cleared before the new state is
                    // applied, so nothing from the previous page remains to undo.
                    layersHolder.removeAllViews();
                    setLayersVisible(false);
                    pageView.clearAll();
                    history.entries.size();
                    history.entries.clear();
                    history.notifyChanged();
                    // Only a folder outside autosave is stored as projectDir.
                    if (!path.contains("/autosave/")) {
                        bundle.putString("projectDir", path);
                    }
                    // The background is restored now and the items after the working area takes
                    // its new size; refreshLayout(false) then redraws the background.
                    loadBundleLayout(bundle);
                    refreshLayout(false);
                    // The zoom is reset so the loaded page is shown whole.
                    if (zoomWidget != null)
                        zoomWidget.reset(true);
                }
            }
        };
        if (history.hasContent() && confirm) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.operation_confirmation));
            builder.setMessage(getString(R.string.confirmation_apply_preset));
            builder.setPositiveButton(getApplicationContext().getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    r.run();
                }
            });
            builder.setNegativeButton(getApplicationContext().getString(android.R.string.no), null);
            final AlertDialog dialog = builder.create();
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    Button no = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                    no.setTextColor(getResources().getColor(R.color.colorAccent));
                    Button yes = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    yes.setTextColor(getResources().getColor(R.color.colorAccent));
                }
            });
            dialog.show();
            return;
        }
        r.run();
    }

    /**
     * Matches type case-insensitively: Text clicks the text tab button and Sticker opens the
     * sticker tab. Any other value, or a missing tools fragment, does nothing.
     */
    public void addObject(String type) {
        if (type.equalsIgnoreCase("Text")) {
            if (controlsHolder != null) {
                controlsHolder.textTabButton.performClick();
            }
        } else if (type.equalsIgnoreCase("Sticker")) {
            if (controlsHolder != null) {
                controlsHolder.openStickerTab();
            }
        }
    }

    /**
     * Looks up the tools fragment through the fragment manager by tag and refreshes its panel;
     * nothing happens until that fragment has been added.
     */
    public void refreshOptions() {
        ControlsHolderFragment tools = (ControlsHolderFragment) getSupportFragmentManager().findFragmentByTag("fragment_tools");
        if (tools != null) {
            ControlsHolderFragment toolPanel = tools;
            if (toolPanel != null) {
                toolPanel.refreshPanel();
            }
        }
    }

    /**
     * Keys are prefix plus child index, e.g. a text at child 2 is "text2". Other child types are
     * skipped but still use up an index, so ids can have gaps. The list order is the stacking
     * order that restoreState relies on.
     */
    public void saveObjects(Bundle saveBundle) {
        // Only text and shape children are saved. Overlays live in workingArea, not in the page
        // view.
        BrochurePageView area = pageView;
        Bundle objectsBundle = new Bundle();
        ArrayList<String> objectIds = new ArrayList<>();
        for (int i = 0; i < area.getChildCount(); i++) {
            String prefix;
            if (area.getChildAt(i) instanceof BrochureText) {
                prefix = "text";
                objectsBundle.putBundle("text" + i, ((BrochureText) area.getChildAt(i)).toBundle());
            } else if (area.getChildAt(i) instanceof ShapeComponent) {
                prefix = "shape";
                objectsBundle.putBundle("shape" + i, ((ShapeComponent) area.getChildAt(i)).toBundle());
            } else {
                continue;
            }
            objectIds.add(prefix + i);
        }
        // A page with no texts or shapes still writes both keys, with objectsSkipEmpty set true.
        if (objectIds.isEmpty()) {
            objectsBundle.putBoolean("objectsSkipEmpty", true);
        }
        saveBundle.putBundle("objectsBundle", objectsBundle);
        saveBundle.putStringArrayList("objectsIds", objectIds);
        // The selection is stored as a reference, which restoreState matches against the rebuilt
        // items' references.
        saveBundle.putString("objectsSelectedReference", pageView.getSelectedReference());
    }

    /**
     * Writes the background, effects and colour adjustments as flat keys in the same bundle as the
     * objects. bgPhotoV2 true marks the source-and-crop sub-bundle layout that restoreBackground
     * reads, and bgGradientV2 holds the serialized gradient.
     */
    public final void saveBackground(Bundle bundle) {
        bundle.putInt("bgType", backgroundSpec.type);
        bundle.putInt("bgWidth", backgroundSpec.width);
        bundle.putInt("bgHeight", backgroundSpec.height);
        bundle.putInt("bgColor", backgroundSpec.color);
        bundle.putInt("bgActualWidth", backgroundSpec.actualWidth);
        bundle.putInt("bgActualHeight", backgroundSpec.actualHeight);
        bundle.putBoolean("bgPhotoForcedDim", backgroundSpec.forcedDim);
        // Crop rect, rotation, mirror and both flips go into one CropInfo bundle.
        // restoreBackground reads them back, with bgRotation also stored separately.
        bundle.putBundle("bgPhotoCrop", CropInfo.toBundle(backgroundSpec.cropRect, backgroundSpec.rotation, backgroundSpec.mirrored, backgroundSpec.flipX, backgroundSpec.flipY));
        bundle.putBundle("bgPhotoSrc", backgroundSpec.getImageSource().toBundle());
        bundle.putBoolean("bgPhotoV2", true);
        bundle.putString("bgGradientV2", backgroundSpec.getGradient().serialize());
        bundle.putInt("bgRotation", backgroundSpec.rotation);
        // Each effect's on state is taken from whether its view is visible, and restoreBackground
        // sets visibility back from these keys.
        bundle.putBoolean("effectVignetteEnabled", vignetteBg.getVisibility() == View.VISIBLE);
        bundle.putInt("effectVignetteColor", vignetteBg.getVignetteColor());
        bundle.putInt("effectVignetteAlpha", vignetteBg.getVignetteColorAlpha());
        bundle.putBoolean("effectNoiseEnabled", noiseBg.getVisibility() == View.VISIBLE);
        bundle.putInt("effectNoiseVal2", noiseBg.getNumberToRepeat());
        bundle.putInt("effectNoiseAlpha", noiseBg.getEffectAlpha());
        bundle.putBoolean("effectStripesEnabled", stripesBg.getVisibility() == View.VISIBLE);
        bundle.putInt("effectStripesAlpha", stripesBg.getEffectAlpha());
        bundle.putInt("effectStripesVal2", stripesBg.getNumberToRepeat());
        bundle.putInt("effectBrightnessVal", backgroundHolder.getBrightness());
        bundle.putInt("effectContrastVal", backgroundHolder.getContrast());
        bundle.putInt("effectHueVal", backgroundHolder.getHue());
        bundle.putInt("effectSaturationVal", backgroundHolder.getSaturation());
        // The tools pager's page is stored as currTab, or 0 when there is no tools fragment.
        ControlsHolderFragment tools = (ControlsHolderFragment) getSupportFragmentManager().findFragmentByTag("fragment_tools");
        bundle.putInt("currTab", tools != null ? tools.viewPager.getCurrentItem() : 0);
    }

    /**
     * Rebuilds items in saved order. Each id's prefix selects the type; the item gets the next
     * counter value as map key and layer index, a reference from generateReference(5), and both
     * touch listeners. The selection is restored afterwards.
     */
    public void restoreState(Bundle bundle) {
        BrochurePageView area = pageView;
        Bundle objectsBundle = bundle.getBundle("objectsBundle");
        ArrayList<String> objectIds = bundle.getStringArrayList("objectsIds");
        if (objectIds != null) {
            for (String objectId : objectIds) {
                RotatableView component;
                // Checked by substring, shape before text. Example: shape3 builds a shape, text0 a
                // text, and any other id is skipped.
                if (objectId.contains("shape")) {
                    area.shapeCounter++;
                    ShapeComponent shape = new ShapeComponent(area.getContext(), objectsBundle.getBundle(objectId), false, BrochurePageView.generateReference(5));
                    component = shape;
                    area.shapeMap.put(area.shapeCounter, shape);
                    shape.layerIndex = area.shapeCounter;
                    shape.setTouchEventListener(area);
                    shape.setTouchEventListenerNew(area);
                } else if (objectId.contains("text")) {
                    area.textCounter++;
                    BrochureText text = new BrochureText(area.getContext(), objectsBundle.getBundle(objectId), false, BrochurePageView.generateReference(5));
                    component = text;
                    area.textMap.put(area.textCounter, text);
                    text.layerIndex = area.textCounter;
                    text.setTouchEventListener(area);
                    text.setTouchEventListenerNew(area);
                } else {
                    continue;
                }
                // The insert position is the id's place in the saved list, which keeps the
                // stacking order on a page cleared beforehand.
                area.addView(component, objectIds.indexOf(objectId));
            }
        }

        // Bundles without a reference select by numeric ids. Both ids at 0 mean no selection and
        // clear both.
        String selectedRef = bundle.getString("objectsSelectedReference");
        if (selectedRef == null) {
            int selectedShapeId = bundle.getInt("shapesSelectedId");
            int selectedTextId = bundle.getInt("textsSelectedId");
            if (selectedShapeId != 0 || selectedTextId != 0) {
                pageView.selectShapeById(selectedShapeId);
                pageView.selectTextById(selectedTextId);
            } else {
                pageView.selectShapeById(-1);
                pageView.selectTextById(-1);
            }
        } else if (!selectedRef.equals("0")) {
            BrochurePageView selArea = pageView;
            int textId = -1;
            // The reference is searched in both maps and both selections are applied, so the map
            // that does not hold it gets -1 and is deselected.
            for (Integer key : selArea.textMap.keySet()) {
                if (selArea.textMap.get(key).textReference.equals(selectedRef)) {
                    textId = selArea.textMap.get(key).layerIndex;
                    break;
                }
            }
            int shapeId = -1;
            for (Integer key : selArea.shapeMap.keySet()) {
                if (selArea.shapeMap.get(key).shapeReference.equals(selectedRef)) {
                    shapeId = selArea.shapeMap.get(key).layerIndex;
                    break;
                }
            }

            selArea.selectShapeById(shapeId);
            selArea.selectTextById(textId);
        } else {
            pageView.selectShapeById(-1);
            pageView.selectTextById(-1);
        }

        // Quick edit tools show while a text or shape is selected, and the text tools otherwise.
        updateQuickTools(pageView.selectedTextId != -1 || pageView.selectedShapeId != -1);
    }

    /**
     * Applies a saved background and its effects to the shared backgroundSpec and effect views; a
     * null bundle changes nothing. Redrawing is left to the caller.
     */
    public void restoreBackground(Bundle bundle) {
        if (bundle != null) {
            // Missing keys fall back to type 1, a 1x1 size and white, the same as the spec
            // onCreate makes.
            int bgType = bundle.getInt("bgType", 1);
            int width = bundle.getInt("bgWidth", 1);
            int height = bundle.getInt("bgHeight", 1);
            int color = bundle.getInt("bgColor", Color.WHITE);
            String gradientValue = bundle.getString("bgGradientV2");
            GradientModel.GradientFill g;
            // Without bgGradientV2, the gradient is built from the older type, start and end keys,
            // which default to light and dark gray.
            if (gradientValue == null) {
                g = new GradientModel.GradientFill(bundle.getInt("bgGradientType", 1), bundle.getInt("bgGradientStart", Color.LTGRAY), bundle.getInt("bgGradientEnd", Color.DKGRAY));
            } else {
                g = new GradientModel.GradientFill(gradientValue);
            }
            int rotation = bundle.getInt("bgRotation", 0);
            // Bundles without bgPhotoV2 use the older layout: a single photo path, a full 0 to 100
            // crop, no mirroring and a 1x1 actual size.
            if (!bundle.getBoolean("bgPhotoV2")) {
                BackgroundSpec b = backgroundSpec;
                String imgPath = bundle.getString("bgPhotoPath");
                // Older type 3 is stored as type 4. Example: bgType 3 becomes type 4, and its
                // photo gets an ImageSource built with false as the second argument.
                int type = bgType == 3 ? 4 : bgType;
                b.width = width;
                b.height = height;
                b.rotation = rotation;
                b.color = color;
                b.gradient = g;
                b.setType(type);
                b.cropRect = new RectF(0, 0, 100, 100);
                b.mirrored = false;
                b.actualWidth = 1;
                b.actualHeight = 1;
                b.forcedDim = false;
                // A missing or empty path sets an empty ImageSource. A path with a type other than
                // 3 or 4 sets no source, so the previous one stays.
                if (imgPath != null && !imgPath.isEmpty()) {
                    if (bgType == 4) {
                        b.setImageSource(new ImageSource(imgPath));
                    } else if (bgType == 3) {
                        b.setImageSource(new ImageSource(imgPath, false));
                    }
                } else {
                    b.setImageSource(new ImageSource());
                }
            } else {
                // Newer bundles keep the source and crop as sub-bundles. Missing actual sizes read
                // as 0.
                ImageSource imageSource = new ImageSource(bundle.getBundle("bgPhotoSrc"));
                CropInfo crop = new CropInfo(bundle.getBundle("bgPhotoCrop"));
                BackgroundSpec b = backgroundSpec;
                int actualWidth = bundle.getInt("bgActualWidth");
                int actualHeight = bundle.getInt("bgActualHeight");
                boolean forcedDim = bundle.getBoolean("bgPhotoForcedDim");
                RectF cropRect = crop.rect;
                boolean mirrored = crop.inverted;
                boolean flipX = crop.flipHorizontal;
                boolean flipY = crop.flipVertical;
                b.color = color;
                b.gradient = g;
                b.setType(bgType);
                b.rotation = rotation;
                b.cropRect = cropRect;
                b.mirrored = mirrored;
                b.width = width;
                b.height = height;
                b.actualWidth = actualWidth;
                b.actualHeight = actualHeight;
                b.forcedDim = forcedDim;
                b.flipX = flipX;
                b.flipY = flipY;
                b.setImageSource(imageSource);
            }

            // Effect settings are restored even for hidden effects, so turning an effect on later
            // shows its saved values.
            vignetteBg.setVignetteColor(bundle.getInt("effectVignetteColor", Color.BLACK));
            vignetteBg.setVignetteAlpha(bundle.getInt("effectVignetteAlpha", 170));
            noiseBg.setNumberToRepeat(bundle.getInt("effectNoiseVal2", 7));
            noiseBg.setEffectAlpha(bundle.getInt("effectNoiseAlpha", 50));
            stripesBg.setEffectAlpha(bundle.getInt("effectStripesAlpha", 90));
            stripesBg.setNumberToRepeat(bundle.getInt("effectStripesVal2", 10));

            // Effects stay hidden unless the bundle turns them on, so an older bundle without
            // these keys turns them all off.
            boolean vignetteVisibility = bundle.getBoolean("effectVignetteEnabled", false);
            boolean noiseVisibility = bundle.getBoolean("effectNoiseEnabled", false);
            boolean stripesVisibility = bundle.getBoolean("effectStripesEnabled", false);
            vignetteBg.setVisibility(vignetteVisibility ? View.VISIBLE : View.GONE);
            noiseBg.setVisibility(noiseVisibility ? View.VISIBLE : View.GONE);
            stripesBg.setVisibility(stripesVisibility ? View.VISIBLE : View.GONE);

            // The four adjustments default to 0 and are applied once, after all of them are set.
            BrochureBackgroundImageHolder holder = backgroundHolder;
            holder.brightness = bundle.getInt("effectBrightnessVal", 0);
            holder.contrast = bundle.getInt("effectContrastVal", 0);
            holder.saturation = bundle.getInt("effectSaturationVal", 0);
            holder.hue = bundle.getInt("effectHueVal", 0);
            holder.applyEffects();
        }
    }

    /**
     * Snapshots each referenced item into one history group. A reference is looked up as a text
     * first, then as a shape, and one matching neither is skipped.
     */
    public void recordHistoryFor(ArrayList<String> componentRefs) {
        history.beginGroup();
        for (String ref : componentRefs) {
            RotatableView drawingComponent = pageView.findTextByRef(ref);
            if (drawingComponent == null)
                drawingComponent = pageView.findShapeByRef(ref);

            if (drawingComponent instanceof BrochureText) {
                history.addAction(((BrochureText) drawingComponent).toBundle(), ActionKeys.text_action, ((BrochureText) drawingComponent).textReference);
            } else if (drawingComponent instanceof ShapeComponent) {
                history.addAction(((ShapeComponent) drawingComponent).toBundle(), ActionKeys.shape_action, ((ShapeComponent) drawingComponent).shapeReference);
            }
        }

        // The group ends when the flag is cleared directly.
        history.grouping = false;
    }

    /**
     * Switches the background holder and the page between screen and export scale.
     */
    public void applyZoom(boolean zoom, float scale) {
        BrochureBackgroundImageHolder holder = backgroundHolder;
        holder.zoomed = zoom;
        holder.zoomLevel = scale;
        // Dropping the cached bitmap makes the holder build a new one at this scale on its next
        // draw.
        holder.currentBitmap = null;
        pageView.setExportScale(zoom, scale);
        // Asks the runtime to collect garbage after the cached bitmap is released.
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Sizes the working area to fit previewPanel at the background's aspect, using the smaller of
     * the two fit ratios, then restores the items. Example: a 1000x800 panel and a 1080x1920
     * background give zL 800/1920, about 0.417, so the area becomes 450x800.
     */
    public void loadBundleLayout(Bundle bundle) {
        if (bundle != null) {
            bundle.getString("projectDir");
        }
        // A null bundle leaves the background as it is, so refreshLayout(true) only refits the
        // area to the current spec.
        restoreBackground(bundle);
        float pH = previewPanel != null ? previewPanel.getHeight() : 1;
        float pW = previewPanel != null ? previewPanel.getWidth() : 1;
        // Needs a non-zero background width and height; the 1x1 default meets this.
        float zL = Math.min(pW / backgroundSpec.width, pH / backgroundSpec.height);
        float h = backgroundSpec.height * zL;
        float w = zL * backgroundSpec.width;
        workingArea.getLayoutParams().height = (int) (h);
        workingArea.getLayoutParams().width = (int) (w);
        workingArea.requestLayout();
        final Bundle bundleRef = bundle;
        // restoreState runs in a post, after the working area has been laid out at the new size.
        workingArea.post(new Runnable() {
            @Override
            public void run() {
                if (bundleRef != null)
                    restoreState(bundleRef);
            }
        });
    }

    /**
     * Opens the crop dialog on the selected shape's image and resizes the shape to the new crop.
     * Nothing happens when no shape is selected.
     */
    public final void showPhotoCropper() {
        if (pageView.selectedShapeId != -1) {
            final int targetId = pageView.selectedShapeId;
            final ShapeComponent view = pageView.shapeMap.get(targetId);
            ImageCropDialog cropDialog = new ImageCropDialog(
                    this,
                    view.getImageSource(),
                    new RectF(view.cropRect),
                    view.getBitmapInRotation(),
                    view.cropInverted, true, view.flipHor, view.flipVer, false);
            // The callback looks the shape up again by id, so a shape removed while the dialog was
            // open is ignored.
            cropDialog.callback = new ImageCropDialog.CropCallback() {
                @Override
                public void onCropped(RectF rect, int rotation, boolean mirrored, boolean flipX, boolean flipY, int[] actualSize) {
                    ShapeComponent localView = pageView.shapeMap.get(targetId);
                    if (localView != null) {
                        // A crop identical in rect, rotation, mirror and both flips records no
                        // history and keeps the shape's size.
                        boolean unchanged = localView.cropRect.equals(rect) && localView.bitmapRotation == rotation && localView.cropInverted == mirrored && localView.flipHor == flipX && localView.flipVer == flipY;
                        if (!unchanged) {
                            recordShapeHistory(localView);
                            int[] bitmapSize = localView.getCurrBitmapDimensions();
                            Rect cropRect = localView.toPixelRect(rect, bitmapSize[0], bitmapSize[1]);
                            // oW is true when the new rotation is a quarter turn (90 or 270), oH
                            // when the old one is.
                            boolean oW = rotation / 90 % 2 != 0;
                            boolean oH = localView.bitmapRotation / 90 % 2 != 0;
                            // bW and bH give the shape's box in unrotated image axes, and scale
                            // fits the crop in pixels inside it. The new box swaps sides again for
                            // a quarter turn. Example: a 200x100 box, no rotation and a 50x50 crop
                            // give scale min(4, 2) = 2, so the shape becomes 100x100.
                            float bW = !oH ? localView.shapeWidth : localView.shapeHeight;
                            float bH = oH ? localView.shapeWidth : localView.shapeHeight;
                            float cropWidth = cropRect.width();
                            float cropHeight = cropRect.height();
                            float scale = Math.min(bW / cropWidth, bH / cropHeight);
                            // Neither side goes below the shape's minimum size.
                            localView.shapeWidth = Math.max(!oW ? cropWidth * scale : cropHeight * scale, localView.minWidth);
                            localView.shapeHeight = Math.max(oW ? cropWidth * scale : cropHeight * scale, localView.minHeight);
                            localView.cropRect = rect;
                            localView.cropInverted = mirrored;
                            localView.bitmapRotation = rotation;
                            localView.flipHor = flipX;
                            localView.flipVer = flipY;
                            localView.invalidateRedraw();
                            localView.requestLayout();
                        }
                    }
                }
            };
            cropDialog.show();
        }
    }

    /**
     * Handles the top bar's buttons by view id; ids not listed do nothing.
     */
    public void actionButtonClicked(View view) {
        // determine which item is clicked from the top bar
        switch (view.getId()) {
            case R.id.action_back:
                onBackPressed();
                break;
            case R.id.action_grid:
                gridView.setGridVisible(!gridView.gridVisible);
                break;
            case R.id.action_fullscreen:
                // The exit button's listener holds both directions; out of fullscreen it enters.
                exitFullscreenButton.performClick();
                break;
            case R.id.action_layers:
                // Marks the panel as opened from the toolbar, so later touches on the content
                // close it.
                layersRequested = true;
                setLayersVisible(layersLayout.getVisibility() != View.VISIBLE);
                break;
            case R.id.action_share:
                // Transparency is computed for ShareDialog from the background type. Type 1 counts
                // as opaque only with alpha 0xFF. Type 2 asks its gradient. Type 4 without
                // mirroring counts as opaque when its bitmap is missing or has no alpha. Any other
                // type counts as opaque.
                boolean hasTransparency = true;
                int width = backgroundSpec.width, height = backgroundSpec.height;
                BackgroundSpec usedImage = backgroundHolder.usedImage;
                if (usedImage.type == 1) {
                    if (Color.alpha(usedImage.color) == 0xFF) {
                        hasTransparency = false;
                    }
                } else if (usedImage.type == 2) {
                    hasTransparency = usedImage.getGradient().hasTransparency();
                } else if (usedImage.type == 4) {
                    if (!usedImage.mirrored) {
                        Bitmap currentBitmap = backgroundHolder.currentBitmap;
                        if (currentBitmap == null || !currentBitmap.hasAlpha()) {
                            hasTransparency = false;
                        }
                    }
                } else {
                    hasTransparency = false;
                }
                // Save, share and each format row get their own listener, and each listener is
                // given the dialog.
                ShareDialog shareDialog = new ShareDialog(this, width, height, hasTransparency);
                shareDialog.saveButton.setOnClickListener(new ShareClickListener(this, shareDialog));
                shareDialog.shareButton.setOnClickListener(new ShareDialogListener(this, shareDialog));
                View.OnClickListener formatClickListener = new ShareItemListener(this, shareDialog);
                LinearLayout buttonsHolder = (LinearLayout) shareDialog.contentView.findViewById(R.id.share_buttons_holder);
                // Only LinearLayout children get the format listener. An index past the last child
                // returns null, which fails the instanceof check.
                for (int i = 0; i <= buttonsHolder.getChildCount(); i++) {
                    View currChild = buttonsHolder.getChildAt(i);
                    if (currChild instanceof LinearLayout) {
                        currChild.setOnClickListener(formatClickListener);
                    }
                }
                shareDialog.show();
                break;
            // UndoHelper performs the undo.
            case R.id.action_undo:
                UndoHelper.undo(this);
                break;
            // Action 77 lists the autosaves.
            case R.id.action_autosaves:
                openScreen(77);
                break;
        }
    }

    /**
     * Walks the history from the newest entry and removes only the newest text, shape or
     * background snapshot. Entries of other kinds above it stay. An empty history is left as it
     * is.
     */
    public void removeLastHistory() {
        int size = history.entries.size();
        while (--size >= 0) {
            ActionKeys type = (ActionKeys) history.entries.get(size).getSerializable("histType");
            // Kinds are read from each entry's histType.
            if (type == ActionKeys.text_action || type == ActionKeys.shape_action || type == ActionKeys.bg_action) {
                history.entries.remove(size);
                history.notifyChanged();
                break;
            }
        }
    }

    /**
     * Handles the grid settings buttons by view id: add lines, set the marker position, remove a
     * line, reset, show the settings, and toggle snapping.
     */
    public void gridOptionsClick(View view) {
        switch (view.getId()) {
            case R.id.grid_add_h:
                gridView.horizontalLines.addLine();
                gridView.invalidate();
                break;
            case R.id.grid_add_v:
                gridView.verticalLines.addLine();
                gridView.invalidate();
                break;
            case R.id.grid_pos:
                // Builds the position dialog in code: a labelled value row above a 0 to 100 slider
                // that updates the label as it moves.
                LinearLayout l = new LinearLayout(getApplicationContext());
                l.setBackgroundResource(R.drawable.rounded_gray_bg);
                l.setOrientation(LinearLayout.VERTICAL);
                l.setGravity(Gravity.START);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                param.topMargin = param.bottomMargin = dpToPx(5);
                param.leftMargin = param.rightMargin = dpToPx(16);
                // The position is a fraction shown as a percentage. Example: 0.35 shows as 35.
                int intVal = (int) (gridView.getCurrentMarkerPosition() * 100);
                LabeledValueRow labeledSlider = new LabeledValueRow(getApplicationContext(), getString(R.string.controls_position), true, intVal, 2);
                BarControl rangeSlider = new BarControl(getApplicationContext(), 0, 100, intVal);
                labeledSlider.setPadding(0, dpToPx(10), 0, 0);
                l.addView(labeledSlider, param);
                l.addView(rangeSlider, param);
                rangeSlider.setNotifyValueChange(new SeekBarValueListener(labeledSlider));
                // OK passes the slider to MarkerOpacityListener; cancel changes nothing.
                AlertDialog pos_dialog = new AlertDialog.Builder(this)
                        .setView(l)
                        .setPositiveButton(android.R.string.ok, new MarkerOpacityListener(this, rangeSlider))
                        .setNegativeButton(android.R.string.cancel, null).create();
                pos_dialog.setOnShowListener(new DialogShowListener(this, pos_dialog));
                pos_dialog.show();
                break;
            case R.id.grid_rem:
                // When no line is selected after the removal, both directions go back to lines at
                // 0.25, 0.5 and 0.75 and the grid ends hidden. Otherwise the grid is only redrawn.
                GuideOverlayView.Line selectedLine = gridView.selectedLine;
                if (selectedLine != null) {
                    gridView.findLines(selectedLine).removeLine(gridView.selectedLine, true);
                    if (gridView.selectedLine == null) {
                        gridView.setGridVisible(!gridView.gridVisible);
                        gridView.horizontalLines.setLines(0.25f, 0.5f, 0.75f);
                        gridView.verticalLines.setLines(0.25f, 0.5f, 0.75f);
                        gridView.setGridVisible(false);
                    } else {
                        gridView.invalidate();
                    }
                }
                break;
            case R.id.grid_reset:
                LinearLayout resetLayout = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.brochure_grid_reset, null);
                AlertDialog resetDialog = new AlertDialog.Builder(this)
                        .setView(resetLayout)
                        .setPositiveButton(android.R.string.ok, new GuideGridClickListener(this, resetLayout))
                        .setNegativeButton(android.R.string.cancel, null).create();
                resetDialog.setOnShowListener(new DialogShowListener(this, resetDialog));
                resetDialog.show();
                break;
            case R.id.grid_settings:
                // The cast relies on the controls listener being this activity, as onCreate sets
                // it.
                gridView.settingsVisible = !gridView.settingsVisible;
                boolean settingsVisible = gridView.settingsVisible;
                if (gridView.controlsListener != null)
                    ((BrochureMainActivity) gridView.controlsListener).setGridSettingsVisible(settingsVisible);
                gridView.invalidate();
                break;
            // Snapping is flipped from its current state.
            case R.id.grid_snap:
                gridView.setSnap(!gridView.snapEnabled);
                break;
        }
    }

    /**
     * The selection button toggles selection mode on every LayerView and shows or hides delete,
     * edit and merge. The other buttons need at least one selected layer.
     */
    public void layersSelectClick(View view) {
        if (view.getId() == R.id.layers_layout_selection) {
            // Selection mode is flipped on the holder and pushed to each LayerView child; other
            // children are skipped.
            layersHolder.editable = !layersHolder.editable;
            for (int i = 0; i < layersHolder.getChildCount(); i++) {
                if (layersHolder.getChildAt(i) instanceof LayerView)
                    ((LayerView) layersHolder.getChildAt(i)).setSelectionMode(layersHolder.editable);
            }
            if (layersHolder.editable) {
                findViewById(R.id.layers_layout_delete).setVisibility(View.VISIBLE);
                findViewById(R.id.layers_layout_edit).setVisibility(View.VISIBLE);
                findViewById(R.id.layers_layout_merge).setVisibility(View.VISIBLE);
                ((ImageButton) findViewById(R.id.layers_layout_selection)).setImageResource(R.drawable.image_check_selected);
            } else {
                findViewById(R.id.layers_layout_delete).setVisibility(View.GONE);
                findViewById(R.id.layers_layout_edit).setVisibility(View.GONE);
                findViewById(R.id.layers_layout_merge).setVisibility(View.GONE);
                ((ImageButton) findViewById(R.id.layers_layout_selection)).setImageResource(R.drawable.image_checkbox_rounded);
            }
        } else {
            final ArrayList<String> selectedRefs = layersHolder.getSelectedReferences();
            if (selectedRefs.size() > 0) {
                switch (view.getId()) {
                    // Removal of all selected layers is wrapped in one history group.
                    case R.id.layers_layout_delete:
                        history.beginGroup();
                        pageView.removeItems(selectedRefs);
                        history.grouping = false;
                        break;
                    case R.id.layers_layout_edit:
                        int[] loc = new int[]{0, 0};
                        view.getLocationInWindow(loc);
                        int x_off = loc[0];
                        int y_off = loc[1];
                        throw null;
                    case R.id.layers_layout_merge:
                        // Merging needs at least two selected layers; with one, a toast explains.
                        if (selectedRefs.size() > 1) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setTitle(getString(R.string.confirm_operation));
                            builder.setMessage(getString(R.string.merge_layers));
                            builder.setNegativeButton(android.R.string.cancel, null);
                            builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    // The whole merge runs inside one history group, which is
                                    // closed on success and on failure.
                                    history.beginGroup();
                                    BrochurePageView area = pageView;
                                    try {
                                        // draw only the selected layers at double scale and crop to their bounds
                                        Bitmap bitmap = Bitmap.createBitmap((int) (area.getWidth() * 2.0f), (int) (area.getHeight() * 2.0f), Bitmap.Config.ARGB_8888);
                                        Canvas canvas = new Canvas(bitmap);
                                        canvas.scale(2.0f, 2.0f);
                                        // The page is hidden and switched to 2x export scale, with
                                        // only the selected items drawn. All three are undone on
                                        // both the success and the failure path.
                                        area.setVisibility(View.INVISIBLE);
                                        area.setExportScale(true, 2.0f);
                                        area.isolateItems(selectedRefs, true);
                                        area.draw(canvas);
                                        // A side of -1 means nothing visible was drawn, and that
                                        // is sent to the failure path.
                                        Rect bounds = BitmapUtils.trimTransparentBounds(bitmap);
                                        if (bounds.right == -1 || bounds.left == -1 || bounds.top == -1 || bounds.bottom == -1) {
                                            throw new Exception();
                                        }
                                        // The trimmed bitmap is saved as a PNG in the cache, and
                                        // the new image is placed at half the bounds to get back
                                        // to page units. Example: bounds 200,100 to 600,300 give x
                                        // 100, y 50 and size 200x100.
                                        Bitmap merged = BitmapUtils.cropBitmap(bitmap, bounds);
                                        File file = BrochureUtils.getCacheFile(area.getContext(), BrochureUtils.withRandomSuffix("drawingMerged"));
                                        BrochureUtils.saveBitmapAsPng(merged, file);
                                        area.removeItems(selectedRefs);
                                        area.setExportScale(false, 1.0f);
                                        area.isolateItems(null, false);
                                        area.setVisibility(View.VISIBLE);
                                        area.addImage(3, new ImageSource(file.getPath()), false, bounds.left / 2.0f, bounds.top / 2.0f, bounds.width() / 2.0f, bounds.height() / 2.0f);
                                    } catch (Throwable t) {
                                        area.setExportScale(false, 1.0f);
                                        area.isolateItems(null, false);
                                        area.setVisibility(View.VISIBLE);
                                        Toast.makeText(area.getContext(), R.string.error_merge, Toast.LENGTH_SHORT).show();
                                    }
                                    history.grouping = false;
                                }
                            });
                            final AlertDialog dialog = builder.create();
                            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                @Override
                                public void onShow(DialogInterface dialogInterface) {
                                    Button no = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                                    no.setTextColor(getResources().getColor(R.color.text_color));
                                    Button yes = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                                    yes.setTextColor(getResources().getColor(R.color.text_color));
                                }
                            });
                            dialog.show();
                        } else {
                            showToast(getString(R.string.merge_one_object));
                        }
                        break;
                }
            } else {
                Toast.makeText(getApplicationContext(), R.string.no_selection, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sets up the editor: it unpacks the saved state, picks the storage to clear, reads the page
     * orientation, builds views and overlays, adds the tools fragment, posts the first project
     * load and wires the page strip.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The saved state may carry only a file name written by onSaveInstanceState. The parcel
        // stored in that file is read and unmarshalled, and if this fails savedValues stays null
        // and the editor starts fresh.
        Bundle savedValues = savedInstanceState;
        if (savedValues != null) {
            String persistKey = savedValues.getString("persistedState");
            if (persistKey != null) {
                // the state was written to a private file by onSaveInstanceState
                savedValues = null;
                try {
                    Parcel p = Parcel.obtain();
                    FileInputStream fis = null;
                    fis = openFileInput(persistKey);
                    int len = fis.available();
                    byte[] bytes = new byte[len];
                    fis.read(bytes);
                    fis.close();
                    p.unmarshall(bytes, 0, len);
                    p.setDataPosition(0);
                    savedValues = p.readBundle();
                    p.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Every private file is deleted once the state has been read, including that state file,
        // so each one is read at most once.
        String[] s = fileList();
        for (String file : s) {
            deleteFile(file);
        }
        // super gets the unpacked bundle, not the one that holds the file name.
        super.onCreate(savedValues);
        // Each creation replaces the static history and instance.
        history = new UndoHistory(this);
        instance = this;
        // Created here and never added to the layout; UndoHelper reads it.
        eraseView = new EraseImageView(this, null, null);
        if (savedValues != null) {
            currentFile = (File) savedValues.getSerializable("currPath");
        }

        prefsHolder = new PreferenceHolder(getApplicationContext());
        exitedByUser = prefsHolder.preferences.getBoolean("exitedByUser", true);
        // A bundle flagged invalidBundle is not kept. Only a valid one becomes restoredBundle,
        // which onSaveInstanceState passes on.
        if (savedValues != null && !savedValues.getBoolean("invalidBundle")) {
            restoredBundle = savedValues;
        } else if (exitedByUser) {
            // clear cached presets, text styles and autosaves in the background
            AsyncRunner.runInBackground(new AsyncRunner.BackgroundTask() {
                @Override
                public void execute() {
                    try {
                        String storeDirectoryAssets = BrochureStorageUtils.getStorageDirectory(BrochureMainActivity.this, "").getAbsolutePath();
                        String pathAssetPresets = storeDirectoryAssets + "/Quotes/presets";
                        String pathAssetStyles = storeDirectoryAssets + "/Quotes/textstyles";
                        File cachedObjects = new File(storeDirectoryAssets + "/Quotes/.cache");
                        File presetFolder = new File(pathAssetPresets);
                        File textStylesFolder = new File(pathAssetStyles);
                        File autosaveFolder = new File(storeDirectoryAssets + "/Quotes/autosave");
                        // In the presets and text styles folders only entries accepted by
                        // FolderDeletedMarkerFilter are removed, while the cache and autosave
                        // folders are removed whole.
                        String[] children = presetFolder.list(new FolderDeletedMarkerFilter(pathAssetPresets));
                        if (children != null) {
                            for (String child : children) {
                                deleteRecursive(new File(pathAssetPresets + File.separator + child));
                            }
                        }
                        String[] textStyles = textStylesFolder.list(new FolderDeletedMarkerFilter(pathAssetStyles));
                        if (textStyles != null) {
                            for (String textStyle : textStyles) {
                                deleteRecursive(new File(pathAssetStyles + File.separator + textStyle));
                            }
                        }
                        deleteRecursive(cachedObjects);
                        deleteRecursive(autosaveFolder);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        getResources();

        // The thumb file in the page's folder sets the orientation. Example: a 1200x800 thumb
        // gives 2. With no thumb or an undecodable one it stays 0.
        if (getIntent().hasExtra("json_path")) {
            currentPagePath = getIntent().getStringExtra("json_path");
            String path = new File(currentPagePath).getParent();
            Log.e("landscape", " path :: " + path);
            File[] files = new File[0];

            if (path != null)
                files = new File(path).listFiles();

            if (files != null) {
                for (File file : files) {
                    if (file.getName().equalsIgnoreCase("thumb")) {
                        Bitmap map = BitmapFactory.decodeFile(file.getAbsolutePath());
                        if (map != null) {
                            map.getWidth();
                            map.getHeight();
                            if (map.getWidth() > map.getHeight())
                                orientation = 2;
                            else if (map.getWidth() < map.getHeight())
                                orientation = 1;
                            else
                                orientation = 0;

                            map.recycle();
                        }
                    }
                }
            }
        }

        setContentView(R.layout.brochure_activity_main);
        toolsPanel = findViewById(R.id.toolsPanel);
        topBar = findViewById(R.id.main_topBar);
        exitFullscreenButton = findViewById(R.id.exit_fscreen);
        // Entering fullscreen hides the top bar and tools and zooms the working area to fill
        // contentLayout. Leaving resets the zoom and shows them again. Example: content 1000x1600
        // and area 500x900 give min(2, 1.78) = 1.78.
        exitFullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View fadeIn;
                if (fullscreen) {
                    exitFullscreenButton.animate().alpha(0).setListener(null);
                    exitFullscreenButton.setVisibility(View.GONE);
                    // The zoom is reset before the bars come back, returning the page to its
                    // fitted size.
                    zoomWidget.reset(false);
                    topBar.setVisibility(View.VISIBLE);
                    topBar.animate().y(0).alpha(1).setListener(null);
                    toolsPanel.setVisibility(View.VISIBLE);
                    fadeIn = toolsPanel;
                } else {
                    topBar.animate().y(topBar.getHeight() * -1).alpha(0).setDuration(150).setListener(null);
                    exitFullscreenButton.setAlpha(0);
                    exitFullscreenButton.setVisibility(View.VISIBLE);
                    toolsPanel.animate().alpha(0).setListener(null);
                    topBar.setVisibility(View.GONE);
                    toolsPanel.setVisibility(View.GONE);
                    // Scale to fill, from the smaller of the width and height ratios, so the whole
                    // page stays visible.
                    float scaleTo = Math.min(contentLayout.getWidth() / (float) workingArea.getWidth(), contentLayout.getHeight() / (float) workingArea.getHeight());
                    zoomWidget.setZoomLevel(scaleTo);
                    fadeIn = exitFullscreenButton;
                }
                fadeIn.animate().alpha(1).setListener(null);
                fullscreen = !fullscreen;
            }
        });

        contentLayout = (LinearLayout) findViewById(R.id.content);
        workingArea = (FrameLayout) findViewById(R.id.workingArea);
        previewPanel = (RelativeLayout) findViewById(R.id.previewPanel);
        previewView = findViewById(R.id.preview);
        backgroundHolder = (BrochureBackgroundImageHolder) findViewById(R.id.bg_holder);
        // A 1x1 white background until a project loads. The holder keeps this object, and later
        // restores change its fields in place.
        backgroundSpec = new BackgroundSpec(1, 1, Color.WHITE);
        backgroundHolder.setUsedImage(backgroundSpec);
        // The page view uses the application context, not the activity.
        pageView = new BrochurePageView(getApplicationContext());
        zoomWidget = (BrochureZoomWidget) findViewById(R.id.zoom_widget);
        if (zoomWidget != null)
            zoomWidget.setChild(workingArea);

        // Undo starts disabled at half opacity.
        setUndoEnabled(Boolean.FALSE);

        zoomButton = (BrochureZoomButton) findViewById(R.id.zoom_button);
        // The zoom widget reports zoom changes to the button.
        zoomWidget.setNotifyOnChange(zoomButton);
        zoomButton.setZoomListener(new BrochureZoomButton.ZoomListener() {
            @Override
            public void onZoomReset() {
                zoomWidget.reset(false);
            }

            @Override
            public void onZoomToggled(boolean enable) {
                // The zoom info panel is visible only while zooming is on.
                zoomWidget.setZoomEnabled(enable);
                ((ConstraintLayout) findViewById(R.id.zoom_enable_info)).setVisibility(enable ? View.VISIBLE : View.GONE);
            }
        });

        // The shared holder is created here, so helpers that read it need onCreate to have run.
        sharedDrawing = new EditorViews(workingArea, zoomWidget);
        sharedDrawing.scrollView = (ScrollView) findViewById(R.id.layers_holder_scroll);
        sharedDrawing.pageView = pageView;
        sharedDrawing.backgroundHolder = backgroundHolder;
        layersHolder = (BrochureLayersHolder) findViewById(R.id.layers_holder);
        layersHolder.setButtonsListener(this);
        // The page reports layer changes to the holder, and the holder's buttons call back here.
        pageView.setLayersListener(layersHolder);

        layersLayout = (LinearLayout) findViewById(R.id.layers_layout);
        layersHandle = (ImageButton) findViewById(R.id.layers_layout_handle);
        // The drag handle may be absent from the layout; then the panel cannot be dragged.
        if (layersHandle != null)
            layersHandle.setOnTouchListener(dragTouchListener);
        layersWidth = getResources().getDimension(R.dimen.layers_layout_width);

        cropOverlay = new CropOverlay(getApplicationContext());
        // The crop overlay follows zoom changes.
        zoomWidget.zoomListeners.add(cropOverlay);
        shapeOverlay = new ArrowView(getApplicationContext());
        gridView = new GuideOverlayView(getApplicationContext());
        gridView.setControlsListener(this);
        gridView.setVisibility(View.GONE);
        sharedDrawing.gridView = gridView;
        selectionOverlay = new SelectionOverlay(getApplicationContext(), Color.BLACK, 10);
        panelController = new PanelEditor(getApplicationContext());
        controlOverlay = new PerspectiveQuadView(getApplicationContext());
        panelController2 = new ShapeEditView(getApplicationContext());

        // All overlays start hidden. The option panels show them, and closeOptionPanel hides them
        // again.
        cropOverlay.setVisibility(View.GONE);
        shapeOverlay.setVisibility(View.GONE);
        selectionOverlay.setVisibility(View.GONE);
        panelController2.setVisibility(View.GONE);

        panelController.reset();
        controlOverlay.detach();

        // Order of adding is order of drawing: page, crop, arrow, selection, shape edit, panel
        // editor, perspective quad, colour picker, bezier, vignette, then the grid on top.
        workingArea.addView(pageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        workingArea.addView(cropOverlay);
        workingArea.addView(shapeOverlay);
        workingArea.addView(selectionOverlay);
        workingArea.addView(panelController2);
        workingArea.addView(panelController);
        workingArea.addView(controlOverlay);
        colorPickerView = new ColorPickerView(getApplicationContext());
        colorPickerView.setVisibility(View.GONE);
        workingArea.addView(colorPickerView);
        bezierEditor = new BezierEditor(getApplicationContext());
        bezierEditor.setVisibility(View.GONE);
        workingArea.addView(bezierEditor);

        vignetteBg = new VignetteView(getApplicationContext());
        vignetteBg.setVisibility(View.GONE);
        noiseBg = (BrochureNoiseBg) findViewById(R.id.noise);
        stripesBg = (BrochureStripesBg) findViewById(R.id.stripes);

        // Created before onResume, which posts the first autosave to it.
        uiHandler = new Handler();

        workingArea.addView(vignetteBg, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        workingArea.addView(gridView);

        // Any tools or option fragment the manager brought back is removed, and a new tools
        // fragment is added with the saved tab as its currTab argument.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        controlsHolder = new ControlsHolderFragment();

        Bundle b = new Bundle(1);
        if (savedValues != null)
            b.putInt("currTab", savedValues.getInt("currTab"));
        controlsHolder.setArguments(b);

        ControlsHolderFragment t = (ControlsHolderFragment) fragmentManager.findFragmentByTag("fragment_tools");
        OptionExpandFragment o = (OptionExpandFragment) fragmentManager.findFragmentByTag("option_expand");

        if (t != null) {
            fragmentTransaction.remove(t);
        }
        if (o != null) {
            fragmentTransaction.remove(o);
        }

        fragmentTransaction.add(R.id.toolsPanel, controlsHolder, "fragment_tools");
        // A commit that throws is printed and skipped.
        try {
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Empty listener: background changes trigger nothing from here.
        backgroundSpec.changeListener = new BackgroundSpec.ChangeListener() {
        };

        // Page selection changes are reported to this activity.
        pageView.setSelectionListener(this);

        // After the first layout, the tools are refreshed and the folder holding json_path is
        // loaded. The history was just replaced and is empty, so no confirmation is shown.
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshOptions();
                currentPagePath = getIntent().getStringExtra("json_path");
                String path = new File(currentPagePath).getParent();
                currentPagePath = path;
                loadProject(path, true);
            }
        });

        // Returning false lets the touch still reach the views below.
        findViewById(R.id.content_sub).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (layersRequested)
                    setLayersVisible(false);

                return false;
            }
        });

        this.appContext = this;

        TextView pageNo = (TextView) findViewById(R.id.txt_page);
        RecyclerView rvPages = (RecyclerView) findViewById(R.id.rv_pages);
        TextView txtAddPageNo = (TextView) findViewById(R.id.txt_add_page);
        // The saver's title and save listeners point at this activity and the page label.
        BrochureSaver.getInstance().titleListener = new TextLabelBinder(this, pageNo);
        BrochureSaver.getInstance().listener = new EditorSaveListener(this);

        // Page count is the number of entries in the assets folder, or 0 when it is missing or
        // empty.
        int pagesCount = 0;
        File assetsDir = BrochureStorageUtils.getStorageDirectory(appContext, "assets");

        if (assetsDir != null) {
            File[] filesList = assetsDir.listFiles();
            if (filesList != null && filesList.length > 0) {
                pagesCount = filesList.length;
            }
        }

        // The page chosen in the overview is taken from the selected_position extra, 0 by default.
        pageNumberAdapter = new PageNumberAdapter(pagesCount, new TextLabelCallback(this, pageNo));
        // the page overview reopens the editor on the page chosen there
        currentPageIndex = pageNumberAdapter.selectedPosition = getIntent().getIntExtra("selected_position", 0);
        rvPages.setAdapter(pageNumberAdapter);
        // The add-page label hands its clicks to ExportClickListener.
        txtAddPageNo.setOnClickListener(new ExportClickListener(this));
    }

    /**
     * Saves only restoredBundle, or an invalidBundle flag, not the live design. From Android N on,
     * the bundle is written to a private file and outState gets only its name, so the saved state
     * stays small.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        Bundle bundle = outState;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            bundle = new Bundle();
        }
        // Without a restored bundle, invalidBundle makes the next onCreate start fresh instead of
        // reusing this state.
        if (restoredBundle != null) {
            bundle.putAll(restoredBundle);
        } else {
            bundle.putBoolean("invalidBundle", true);
        }
        if (bundle != outState) {
            // large states are written to a private file, only its name goes into the saved state
            String[] s = fileList();
            for (String file : s) {
                deleteFile(file);
            }
            // A random 6-character file name. onCreate reads it back from persistedState and then
            // deletes every private file.
            String persistKey = BrochureUtils.randomString(6);
            Parcel p = Parcel.obtain();
            p.writeBundle(bundle);
            try {
                FileOutputStream fos = openFileOutput(persistKey, Context.MODE_PRIVATE);
                fos.write(p.marshall());
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            p.recycle();
            outState.putString("persistedState", persistKey);
        }
        // super runs last, after persistedState has been added.
        super.onSaveInstanceState(outState);
    }

    /**
     * Runs an action id with an unspecified kind and no references.
     */
    public void openScreen(int i) {
        doActionFor(i, UndoHistory.EditKind.unspecified, null);
    }

    /**
     * Dispatches a numbered tool action. Ids 77, 75 and 76 act whatever is selected, and id 1 adds
     * a text. The remaining ids open panels or dialogs or change the background, and ids in the
     * shape and text sections act only on a selected shape or text. Ids with no branch do nothing.
     */
    public void doActionFor(int i, UndoHistory.EditKind componentType, ArrayList<String> references) {

        Log.e("MainActivityTag", " 222 doActionFor i :: " + i + " --- componentType ::" + componentType);
        // Stored first, so onBackPressed sees the latest action.
        lastActionId = i;
        // A background edit is snapshotted before any change.
        if (componentType == UndoHistory.EditKind.bg)
            recordBackgroundHistory();

        // Folder names are epoch seconds. They are sorted as strings in reverse and shown as local
        // date-times, each second multiplied by 1000 into milliseconds; string order matches age
        // while the names have the same number of digits.
        if (i == 77) {
            String path = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/Quotes/autosave";
            String[] files = new File(path).list(new DirectoryPresetFilter(path));
            if (files == null || files.length == 0) {
                showToast(getString(R.string.no_autosave));
            } else {
                Arrays.sort(files, Collections.reverseOrder());
                String[] paths = new String[files.length];
                for (int g = 0; g < files.length; g++) {
                    long time = Long.parseLong(files[g]) * 1000;
                    DateFormat f = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.getDefault());
                    paths[g] = f.format(new Date(time));
                }
                AlertDialog.Builder s = new AlertDialog.Builder(this);
                s.setTitle(R.string.available_autosaves);
                // Picking an entry gives RecoverConfirmListener the folder path and the sorted
                // names.
                s.setItems(paths, new RecoverConfirmListener(this, path, files, s));
                final AlertDialog dialog = s.create();
                dialog.setOnShowListener(new DialogShowListener(this, dialog));
                dialog.show();
            }
        } else if (i == 75) {
            // Action 75 opens the text styles dialog with its controller.
            getSupportFragmentManager();
            final TextStylesDialog.TextStylesController listener = new TextStylesDialog.TextStylesController(this);
            TextStylesDialog dialog = new TextStylesDialog(this, listener);
            dialog.show();
        } else if (i == 76) {
            // Action 76 runs once image read permission is granted. It asks for a design name and
            // suggests the asset folder entries that NoMediaFilter accepts.
            requestPermissionThen(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(BrochureMainActivity.this);
                    View v = getLayoutInflater().inflate(R.layout.brochure_preset_name_prompt, null);
                    AutoCompleteTextView t = (AutoCompleteTextView) v.findViewById(R.id.nameField);
                    File dir = new File(BrochureStorageUtils.storeToPackage(BrochureMainActivity.this, "assets") + "/");
                    String[] files = dir.list(new NoMediaFilter());
                    if (files != null && files.length > 0) {
                        ArrayAdapter<String> a = new ArrayAdapter<>(BrochureMainActivity.this, android.R.layout.simple_list_item_1, files);
                        t.setAdapter(a);
                    }
                    builder.setView(v);
                    // ProjectNameClickListener reads the name field when OK is pressed.
                    builder.setPositiveButton(getString(android.R.string.ok), new ProjectNameClickListener(BrochureMainActivity.this, t));
                    builder.setNegativeButton(getString(android.R.string.cancel), null);
                    final AlertDialog dialog = builder.create();
                    dialog.setOnShowListener(new DialogShowListener(BrochureMainActivity.this, dialog));
                    dialog.show();
                }
            });
        }

        // For several layers selected in the layers panel: 71 and 72 arrange them, and any other
        // id opens its panel without references. The selection button is then clicked, which flips
        // selection mode.
        if (componentType == UndoHistory.EditKind.multiple) {
            if (i == 71) {
                pageView.arrangeLayers(null, false);
            } else if (i == 72) {
                pageView.arrangeLayers(null, true);
            } else {
                showOptionPanel(i, componentType, null);
            }
            findViewById(R.id.layers_layout_selection).performClick();
        }

        // Action 1 adds a text in the background's contrast colour 100 px left of and 1 px above
        // the content centre, selects it and records the addition.
        if (i == 1) {
            BrochurePageView area = pageView;
            int contrastColor = backgroundHolder.getContrastColor();
            area.textCounter++;
            String reference = BrochurePageView.generateReference(5);
            BrochureText item = new BrochureText(area.getContext(), contrastColor, reference);
            area.textMap.put(area.textCounter, item);
            item.layerIndex = area.textCounter;
            area.selectShapeById(-1);
            area.selectTextById(area.textCounter);
            item.setTouchEventListener(area);
            item.setTouchEventListenerNew(area);
            item.setX(sharedDrawing.getContentWidth() / 2.0f - 100.0f);
            item.setY(sharedDrawing.getContentHeight() / 2.0f - 1.0f);
            area.addView(item);
            BrochurePageView.SelectionListener selectionListener = area.selectionListener;
            // The listener is this activity, and the static history is reached through it.
            if (selectionListener != null) {
                ((BrochureMainActivity) selectionListener).history.recordAdded(reference, UndoHistory.EditKind.text);
            }
        } else {
            // These ids open their option panel whatever is selected.
            if (i == 40 || i == 41 || i == 42 || i == 53 || i == 54 || i == 55 || i == 56) {
                showOptionPanel(i, componentType, null);
            } else if (i == 39) {
                backgroundSpec.rotation = (backgroundSpec.rotation + 90) % 360;
                int t = backgroundSpec.width;
                backgroundSpec.width = backgroundSpec.height;
                backgroundSpec.height = t;
                refreshLayout(true);
            } else if (i == 66) {
                ImageCropDialog cropDialog = new ImageCropDialog(
                        this,
                        backgroundSpec.getImageSource(),
                        new RectF(backgroundSpec.cropRect),
                        backgroundSpec.rotation,
                        backgroundSpec.mirrored, true, backgroundSpec.flipX, backgroundSpec.flipY, false);
                // With forcedDim, the crop dialog opens locked to its aspect, with its lock button
                // selected.
                if (backgroundSpec.forcedDim && cropDialog.cropPreview != null) {
                    cropDialog.cropPreview.post(new CropCenterTask(cropDialog, true));
                    cropDialog.lockButton.setSelected(true);
                }
                cropDialog.callback = new ImageCropDialog.CropCallback() {
                    @Override
                    public void onCropped(RectF rect, int rotation, boolean mirrored, boolean flipX, boolean flipY, int[] actualSize) {
                        // Mirror and flips are set directly, rect and rotation through applyCrop,
                        // and then the layout is refitted to the resulting size.
                        backgroundSpec.flipX = flipX;
                        backgroundSpec.flipY = flipY;
                        backgroundSpec.mirrored = mirrored;
                        backgroundSpec.applyCrop(rect, rotation, getApplicationContext());
                        refreshLayout(true);
                    }
                };
                cropDialog.show();
            } else if (i == 33 || i == 43) {
                showOptionPanel(i, componentType, null);
            } else if (i == 58) {
                // Action 58 makes the background a fully transparent colour.
                this.backgroundSpec.setType(1);
                this.backgroundSpec.color = Color.TRANSPARENT;
                refreshBackground();
            } else if (i == -30) {
                showOptionPanel(i, componentType, null);
            } else if (i == -60) {
                showOptionPanel(i, componentType, null);
            } else if (i == -82) {
                showOptionPanel(i, componentType, null);
            } else if (i == -84) {
                showOptionPanel(i, componentType, null);
            } else if (i == 31) {
                // Action 31 picks a background photo, handled as request 13.
                pickImage(13);
            } else if (i == 65) {
                int w = backgroundSpec.actualWidth, h = backgroundSpec.actualHeight;
                // Without forcedDim, the suggested size puts AppConstants.defaultSize on the longer
                // side and keeps the ratio. Example: for 1000x1500 the height is defaultSize and
                // the width two thirds of it.
                if (!backgroundSpec.forcedDim) {
                    int bgWidth = backgroundSpec.width;
                    int bgHeight = backgroundSpec.height;
                    h = (int) (((float) (AppConstants.defaultSize * bgHeight)) / Math.max(bgWidth, bgHeight));
                    w = (int) (((float) (AppConstants.defaultSize * bgWidth)) / Math.max(bgWidth, bgHeight));
                }
                BrochureBackgroundImageHolder holder = sharedDrawing.backgroundHolder;
                if (holder != null) {
                    holder.getCurrentBitmap();
                }
                // The chosen size becomes the background's width and height, and the working area
                // is refitted.
                ProportionDialog.Listener l = new ProportionDialog.Listener() {
                    @Override
                    public void onSizeSelected(int width, int height) {
                        backgroundSpec.width = width;
                        backgroundSpec.height = height;
                        refreshLayout(true);
                    }
                };
                ProportionDialog dialog = new ProportionDialog(this, w, h, l);
                dialog.show();
            } else if (i == 32) {
                // Action 32 checks camera and image permissions and then starts the camera,
                // writing to a file from createCameraFile that is shared through the FileProvider.
                // Request 16 reads it back through currentFile.
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                            // Create the File where the photo should go
                            File photoFile = createCameraFile();
                            if (photoFile != null) {
                                Uri photoURI = FileProvider.getUriForFile(BrochureMainActivity.this, "welvilia.brochuredesign.brochuredesignmaker.provider", photoFile);
                                takePictureIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                // Up to Lollipop the uri is also set as ClipData, so the read and
                                // write grant flags apply to it.
                                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                                    takePictureIntent.setClipData(ClipData.newRawUri("", photoURI));
                                    takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                }
                                // Returns after starting; the toasts below cover a missing file or
                                // a missing camera app.
                                startActivityForResult(takePictureIntent, 16);
                                return;
                            }
                            showToast(getString(R.string.error_get_image));
                        } else {
                            showToast(getString(R.string.error_get_camera));
                        }
                    }
                };
                new BrochureTedPermission(this).setPermissionListener(new PermissionResultListener(this, r)).setDeniedMessage(R.string.denied_message_).setPermissions("android.permission.CAMERA", Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES" : "android.permission.READ_EXTERNAL_STORAGE").check();
            } else if (i == 2) {
                // Action 2 opens the quotes browser, handled as request 12.
                Intent listIntent = new Intent(this, BrochureQuotesBrowser.class);
                startActivityForResult(listIntent, 12);
                pendingPicker = !pendingPicker;
            } else if (i == 21) {
                // Action 21 adds a 60 dp square placeholder from the assets' misc/empty folder at
                // the origin and opens its panel.
                ImageSource imageSource = new ImageSource();
                imageSource.isFolder = true;
                imageSource.type = ImageSource.SourceType.assets;
                imageSource.path = "misc/empty";
                pageView.addImage(1, imageSource, true, 0.0f, 0.0f, dpToPx(60), dpToPx(60));
                showOptionPanel(i, componentType, null);
            } else if (i == 29) {
                // Action 29 adds an image layer, handled as request 20.
                pickImage(20);
            }

            // Shape actions run only with a shape selected. The ids listed open their panel,
            // except 22 on a type 1 shape, which opens BrochureBGChangeActivity with the sticker
            // category and the orientation.
            if (pageView.selectedShapeId != -1) {
                if (i == 38 || i == 25 || i == 46 || i == 63 || i == 61 || i == 27 || i == 62 || i == 35 || i == 52 || i == 85 || i == 36 || i == 57 || i == 91 || i == 59 || i == 37 || i == -83 || (i == 22 && pageView.shapeMap.get(pageView.selectedShapeId).getShapeType() == 1)) {
                    if (i == 22) {
                        Context c = appContext;
                        Intent t = new Intent(c, BrochureBGChangeActivity.class);
                        t.putExtra("orientation", orientation);
                        t.putExtra("category", "sticker");
                        t.putExtra("i", i);
                        startActivity(t);
                    } else {
                        showOptionPanel(i, componentType, null);
                    }
                } else if (i == 51) {
                    showOptionPanel(i, componentType, null);
                } else if (i == 22 && pageView.shapeMap.get(pageView.selectedShapeId).getShapeType() == 2) {
                    pickImage(21);
                } else if (i == -88 && pageView.shapeMap.get(pageView.selectedShapeId).getShapeType() == 4) {
                    cropOverlay.targetShape = pageView.getCurrentShape();
                    showOptionPanel(-82, componentType, null);
                } else if (i == -90 && pageView.getCurrentShape().getShapeType() == 6) {
                    shapeOverlay.savedState = pageView.getCurrentShape();
                    showOptionPanel(-84, componentType, null);
                } else if (i == -89 && pageView.getCurrentShape().getShapeType() == 5) {
                    panelController2.savedState = pageView.getCurrentShape();
                    showOptionPanel(-60, componentType, null);
                } else if (i == 67) {
                    // Action 67 crops the selected shape's image.
                    showPhotoCropper();
                } else if (i == 23) {
                    // Action 23 deletes the selected shape.
                    pageView.deleteSelected();
                } else if (i == 24) {
                    // Action 24 copies the shape from its bundle under a new reference and the
                    // next counter id, places it at the zoom widget's view origin or at 0,0,
                    // selects it and records the addition.
                    BrochurePageView area = pageView;
                    area.shapeCounter++;
                    String reference = BrochurePageView.generateReference(5);
                    Context context = area.getContext();
                    Bundle state = area.shapeMap.get(area.selectedShapeId).toBundle();
                    ShapeComponent copy = new ShapeComponent(context, state, true, reference);
                    area.shapeMap.put(area.shapeCounter, copy);
                    copy.layerIndex = area.shapeCounter;
                    area.selectTextById(-1);
                    area.selectShapeById(area.shapeCounter);
                    copy.setTouchEventListener(area);
                    copy.setTouchEventListenerNew(area);
                    BrochureZoomWidget zoom = sharedDrawing.zoomWidget;
                    PointF viewOrigin;
                    if (zoom != null) {
                        viewOrigin = zoom.getViewOrigin();
                    } else {
                        viewOrigin = new PointF(0.0f, 0.0f);
                    }
                    copy.setX(viewOrigin.x);
                    copy.setY(viewOrigin.y);
                    area.addView(copy);
                    BrochurePageView.SelectionListener selectionListener = area.selectionListener;
                    if (selectionListener != null) {
                        ((BrochureMainActivity) selectionListener).history.recordAdded(reference, UndoHistory.EditKind.shape);
                    }
                } else if (i == 28) {
                    // Action 28 brings the shape to the front and rebuilds the layers list so it
                    // matches the new order.
                    BrochurePageView area = pageView;
                    ShapeComponent shape = area.shapeMap.get(area.selectedShapeId);
                    if (area.selectionListener != null) {
                        String reference = shape.shapeReference;
                        area.indexOfChild(shape);
                    }
                    shape.bringToFront();
                    BrochurePageView.LayersListener layersListener = area.layersListener;
                    if (layersListener != null) {
                        ((BrochureLayersHolder) layersListener).layoutLayers(true);
                    }
                    area.invalidate();
                } else if (i == 45) {
                    // Action 45 sends the shape to the back.
                    pageView.sendShapeToBack();
                } else if (i == 81) {
                    // Action 81 opens the eraser on the shape's bitmap and masks; EraseListener
                    // takes the result.
                    ItemHolder bmpPathMasks = pageView.getCurrentShape().getBmpPathMasks();
                    Bitmap shapeBmp = pageView.getCurrentShape().getCurrBitmap();
                    EraseListener listener = new EraseListener(this);
                    new EraseBitmapDialog(this, bmpPathMasks, shapeBmp, listener).show();
                }
            }

            // Text actions run only with a text selected.
            if (pageView.selectedTextId != -1) {
                // Action 3 edits the text's content in TextEditorDialog.
                if (i == 3) {
                    String text = pageView.textMap.get(pageView.selectedTextId).textProperties.content;
                    TextEditorDialog.TextEditorCallback listener = new TextEditorDialog.TextEditorCallback(this);
                    AlertDialog dialog = new TextEditorDialog(this, text, listener);
                    dialog.show();
                } else if (i == 0) {
                    // Action 0 deletes the selected text.
                    pageView.deleteSelected();
                } else if (i == 8) {
                    // Action 8 opens the font picker on a copy of the text's font ranges.
                    FontPickerDialog fP = new FontPickerDialog();
                    String text = pageView.textMap.get(pageView.selectedTextId).textProperties.content;
                    // A copy, so the picker's changes reach the text only when it is confirmed.
                    ColorSet s = new ColorSet();
                    s.ranges.addAll(pageView.textMap.get(pageView.selectedTextId).getFonts().ranges);
                    fP.selectedFont = text;
                    fP.fonts = s;
                    fP.listener = new FontPickerDialog.FontSelectionListener() {
                        @Override
                        public void applyFont(ColorSet f) {
                            // Applied only if a text is still selected, after an undo snapshot.
                            if (pageView.selectedTextId != -1) {
                                recordTextHistory(pageView.getCurrentText());
                                pageView.textMap.get(pageView.selectedTextId).setTextFont(f);
                            }
                        }
                    };
                    fP.show(getSupportFragmentManager(), "item_font_dialog");
                } else if (i == 14) {
                    // Action 14 copies the text the same way action 24 copies a shape.
                    BrochurePageView area = pageView;
                    area.textCounter++;
                    String reference = BrochurePageView.generateReference(5);
                    Context context = area.getContext();
                    Bundle state = area.textMap.get(area.selectedTextId).toBundle();
                    BrochureText copy = new BrochureText(context, state, true, reference);
                    area.textMap.put(area.textCounter, copy);
                    copy.layerIndex = area.textCounter;
                    area.selectShapeById(-1);
                    area.selectTextById(area.textCounter);
                    copy.setTouchEventListener(area);
                    copy.setTouchEventListenerNew(area);
                    BrochureZoomWidget zoom = sharedDrawing.zoomWidget;
                    PointF viewOrigin;
                    if (zoom != null) {
                        viewOrigin = zoom.getViewOrigin();
                    } else {
                        viewOrigin = new PointF(0.0f, 0.0f);
                    }
                    copy.setX(viewOrigin.x);
                    copy.setY(viewOrigin.y);
                    area.addView(copy);
                    BrochurePageView.SelectionListener selectionListener = area.selectionListener;
                    if (selectionListener != null) {
                        ((BrochureMainActivity) selectionListener).history.recordAdded(reference, UndoHistory.EditKind.text);
                    }
                } else if (i == 26) {
                    // Action 26 brings the text to the front and rebuilds the layers list.
                    BrochurePageView area = pageView;
                    BrochureText item = area.textMap.get(area.selectedTextId);
                    if (area.selectionListener != null) {
                        String reference = item.textReference;
                        area.indexOfChild(item);
                    }
                    item.bringToFront();
                    BrochurePageView.LayersListener layersListener = area.layersListener;
                    if (layersListener != null) {
                        ((BrochureLayersHolder) layersListener).layoutLayers(true);
                    }
                    area.invalidate();
                } else if (i == 44) {
                    // Action 44 sends the text to the back.
                    pageView.sendTextToBack();
                } else if (i == 5 || i == 6 || i == 4 || i == 49 || i == 50 || i == 7 || i == 9 || i == 10 || i == 20 || i == 11 || i == 12 || i == 13 || i == 47 || i == 92 || i == 48 || i == 64 || i == 15 || i == -16 || i == 17 || i == 18 || i == 19 || i == 86 || i == 36 || i == 37 || i == -60 || i == -84) {
                    showOptionPanel(i, componentType, null);
                } else if (i == 80) {
                    // Action 80 asks before saving the text's style; BrochureSaveListener runs on
                    // yes.
                    final BrochureText item = pageView.getCurrentText();
                    if (item != null) {
                        AlertDialog.Builder s = new AlertDialog.Builder(this);
                        s.setTitle(R.string.confirm_operation);
                        s.setMessage(R.string.save_text_style);
                        s.setNegativeButton(android.R.string.cancel, null);
                        s.setPositiveButton(android.R.string.yes, new BrochureSaveListener(this, item));
                        AlertDialog dialog = s.create();
                        dialog.setOnShowListener(new DialogShowListener(this, dialog));
                        dialog.show();
                    }
                } else if (i == 79) {
                    // Action 79 picks a text colour. The text is snapshotted before the colour is
                    // set and the style reapplied.
                    ColorPickerDialog2.OnColorSelectedListener listener = new ColorPickerDialog2.OnColorSelectedListener() {
                        @Override
                        public void onColorSelected(int color) {
                            recordTextHistory(pageView.getCurrentText());
                            pageView.getCurrentText().textProperties.textColor = color;
                            pageView.getCurrentText().applyStyle();
                        }
                    };
                    ColorPickerDialog2 dialog = new ColorPickerDialog2(this, pageView.getCurrentText().textProperties.textColor, listener);
                    dialog.show();
                }
            }
            // Negative ids hide the top bar's items while their editor runs, and closeOptionPanel
            // shows them again. Id 1 skips this step.
            setToolbarVisible(i >= 0);
        }
    }

    /**
     * Undoes what an option panel set up: the selected item's listeners, each overlay's visibility
     * and state, the back-stack entry, the option fragment and every fragment listed in
     * openFragments. The tools fragment, the layers panel and the top bar are then restored.
     */
    public void closeOptionPanel() {
        if (pageView.getSelectedComponent() != null) {
            RotatableView currentDrawable = pageView.getSelectedComponent();
            // Drops the resize and rotation listeners a panel set, so the item stops reporting to
            // it.
            currentDrawable.resizeListener = null;
            currentDrawable.rotationListener = null;
        }
        cropOverlay.setVisibility(View.GONE);
        cropOverlay.reset();
        shapeOverlay.setVisibility(View.GONE);
        // endRotation is called on the edited shape before the overlay lets it go.
        if (shapeOverlay.savedState != null)
            shapeOverlay.savedState.endRotation();
        shapeOverlay.savedState = null;
        shapeOverlay.listener = null;
        selectionOverlay.setVisibility(View.GONE);
        if (!selectionOverlay.points.isEmpty()) {
            selectionOverlay.points.clear();
            selectionOverlay.invalidate();
        }
        panelController2.setVisibility(View.GONE);
        // Drag state is cleared, so the next time the view opens no handle is active.
        panelController2.dragging = false;
        panelController2.activeHandle = null;
        if (panelController2.savedState != null)
            panelController2.savedState.endRotation();
        panelController2.savedState = null;

        // These four overlays are reset or detached rather than hidden.
        panelController.reset();
        controlOverlay.detach();
        colorPickerView.reset();
        bezierEditor.detach();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        try {
            // Pops the entry that showOptionPanel added with its fragment; errors are printed.
            fragmentManager.popBackStackImmediate();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The tools fragment is shown again and any option fragment still present is removed in
        // one transaction.
        ControlsHolderFragment f = (ControlsHolderFragment) fragmentManager.findFragmentByTag("fragment_tools");
        if (f != null) {
            fragmentTransaction.show(f);
        }
        OptionExpandFragment o = (OptionExpandFragment) fragmentManager.findFragmentByTag("option_expand");
        if (o != null) {
            fragmentTransaction.remove(o);
        }
        try {
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // A second transaction removes every tracked fragment still alive, and the list is then
        // cleared.
        for (WeakReference<Fragment> q : openFragments) {
            Fragment fragment = q.get();
            if (fragment != null) {
                fragmentTransaction.remove(fragment);
            }
        }
        try {
            fragmentTransaction.commit();
        } catch (Exception e) {
            // failures are not shown
        }
        openFragments.clear();

        // The layers panel slides back only when an option panel had pushed it aside.
        if (layersOpenedByOption)
            hideLayersPanel();

        // The top bar is shown again when a negative action had hidden it.
        if (toolsHidden) {
            setToolbarVisible(true);
        }
    }

    /**
     * Showing starts the panel off screen and transparent, then slides it in through
     * hideLayersPanel. Hiding slides it out over 200 ms, and LayersHideAnimatorListener finishes the job.
     */
    public void setLayersVisible(boolean visible) {
        // Opening or closing resets the layers panel's selection mode and its buttons.
        boolean isSet = visible;
        findViewById(R.id.action_layers).setSelected(isSet);
        ((AppCompatImageView) findViewById(R.id.action_layers)).setColorFilter(getResources().getColor(isSet ? R.color.white : R.color.assets_top_tool_svg_color));
        // Delete, edit and merge stay hidden until selection mode is turned on.
        findViewById(R.id.layers_layout_delete).setVisibility(View.GONE);
        findViewById(R.id.layers_layout_edit).setVisibility(View.GONE);
        findViewById(R.id.layers_layout_merge).setVisibility(View.GONE);
        ((ImageButton) findViewById(R.id.layers_layout_selection)).setImageResource(R.drawable.image_checkbox_rounded);
        if (isSet) {
            // Starts one panel width to the left and transparent, so hideLayersPanel slides it in.
            layersLayout.setX(-1 * layersWidth);
            layersLayout.setAlpha(0f);
            layersLayout.setVisibility(View.VISIBLE);
            layersHolder.editable = false;
            layersHolder.autoScroll = true;
            layersHolder.refreshLayers();
            hideLayersPanel();
        } else {
            // LayersHideAnimatorListener handles the panel once it has slid out.
            layersLayout.animate().x(-1 * layersWidth).setDuration(200).alpha(0).setListener(new LayersHideAnimatorListener(this)).start();
        }
    }

    /**
     * Opens OptionExpandFragment for whereFrom in the tools panel. The tools fragment is hidden
     * and the transaction goes on the back stack. editFor, type and references are passed as
     * arguments, and the fragment is added to openFragments through a weak reference.
     */
    public final void showOptionPanel(int whereFrom, UndoHistory.EditKind componentType, ArrayList<String> references) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Enter, exit and pop animations for the panel.
        fragmentTransaction.setCustomAnimations(R.anim.brochure_enter, R.anim.brochure_exit, R.anim.brochure_popenter, R.anim.brochure_popexit);

        // An option panel already open is closed first, so only one is shown at a time.
        OptionExpandFragment existingOption = (OptionExpandFragment) fragmentManager.findFragmentByTag("option_expand");
        if (existingOption != null) {
            closeOptionPanel();
        }
        ControlsHolderFragment tools = (ControlsHolderFragment) fragmentManager.findFragmentByTag("fragment_tools");
        if (tools != null) {
            fragmentTransaction.hide(tools);
        }
        OptionExpandFragment optionFragment = new OptionExpandFragment();
        Bundle bundle = new Bundle(2);
        bundle.putInt("editFor", whereFrom);
        bundle.putSerializable("type", componentType);
        bundle.putStringArrayList("references", references);
        optionFragment.setArguments(bundle);
        openFragments.add(new WeakReference<Fragment>(optionFragment));
        fragmentTransaction.add(R.id.toolsPanel, optionFragment, "option_expand");
        // On the back stack, so back or popBackStackImmediate removes it.
        fragmentTransaction.addToBackStack(null);
        try {
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An open layers panel slides aside at half opacity, and layersOpenedByOption lets
        // closeOptionPanel bring it back.
        if (layersLayout.getVisibility() == View.VISIBLE) {
            layersLayout.animate().x((layersWidth - layersHandle.getWidth()) * -1).setDuration(200).alpha(0.5f).setListener(null).start();
            layersOpenedByOption = true;
        }
    }

    /**
     * Reads a whole file as JSON and converts it to a Bundle.
     */
    public static Bundle readProjectFile(String path) {
        FileInputStream jsonfile;
        try {
            jsonfile = new FileInputStream(path);
        } catch (FileNotFoundException e) {
            // A missing file gives null.
            return null;
        }
        JSONObject jsObject;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(jsonfile))) {
            StringBuffer buffer = new StringBuffer();
            char[] chars = new char[1024];
            int i;
            // Reads 1 KB at a time until the end; the try-with-resources closes the reader.
            while ((i = reader.read(chars)) > 0) {
                buffer.append(chars, 0, i);
            }
            jsObject = new JSONObject(buffer.toString());
        } catch (Exception t) {
            t.printStackTrace();
            jsObject = null;
        }
        // A conversion that throws also gives null.
        try {
            return BundleSerializer.fromJson(jsObject);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Deletes children depth-first and stops at the first failure, returning false. Otherwise it
     * returns delete()'s result for the path itself. null gives false, and so does a missing path,
     * since deleting it fails.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.exists() && fileOrDirectory.isDirectory())
            for (String child : fileOrDirectory.list())
                if (!deleteRecursive(new File(fileOrDirectory, child)))
                    return false;
        if (fileOrDirectory != null)
            return fileOrDirectory.delete();
        return false;
    }

    /**
     * Marks a saved style or preset folder with a "deleted" file: lists skip it, and it is removed
     * when the editor is left.
     */
    public static void deletePreset(String path) {
        try {
            // createNewFile returns false when the marker already exists, so marking twice does no
            // harm.
            new File(path, "deleted").createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * PresetListTask's result: the presets panel gets a tile that saves the design under a name
     * (76), then a tile per saved design (thumb and name) that applies it, asking first when there
     * is history, and deletes its folder. Designs marked deleted or without data.qc are skipped.
     */
    public void onPresetsLoaded(ArrayList<String> paths) {
        // The spinner is hidden and both rows are cleared before they are rebuilt.
        presetsPanel.loadingProgress.setVisibility(View.GONE);
        presetsPanel.item1.removeAllViews();
        presetsPanel.item2.removeAllViews();
        // The save tile always goes first, in item1.
        presetTile(presetsPanel.item1, getString(R.string.preset_save), BitmapFactory.decodeResource(getResources(), R.drawable.add_new_page)).actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(76);
            }
        });
        // Counts only the designs that get a tile.
        int count = 0;
        for (final String path : paths) {
            if (new File(path, "deleted").exists() || !new File(path, "data.qc").exists())
                continue;
            // Example: count 1 puts the first design in item2 and count 2 the second in item1.
            count++;
            // The tiles fill the two rows in turn, the save tile being the first.
            final PresetItemView item = presetTile(count % 2 == 0 ? presetsPanel.item1 : presetsPanel.item2, new File(path).getName(), BitmapFactory.decodeFile(path + "/thumb"));
            item.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Applies the design, asking first when there are edits.
                    loadPreset(path, true);
                }
            });
            // The page open gets no delete: the editor saves it, and without its folder it would
            // be saved over another page.
            if (path.equalsIgnoreCase(currentPagePath))
                continue;
            item.setDeleteAction(new Runnable() {
                @Override
                public void run() {
                    deleteRecursive(new File(path));
                    ((ViewGroup) item.getParent()).removeView(item);
                    // After deleting, the page strip's count is taken again from the assets
                    // folder's entries.
                    pageNumberAdapter.itemCount = BrochureStorageUtils.getStorageDirectory(BrochureMainActivity.this, "assets").list().length;
                    pageNumberAdapter.notifyDataSetChanged();
                }
            });
        }
        // The empty frame shows when no design got a tile.
        presetsPanel.emptyFrame.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Inflates one tile into a new PresetItemView, sets its icon, button and label, and adds it to
     * row with the panel's shared layout params.
     */
    public PresetItemView presetTile(LinearLayout row, String label, Bitmap thumb) {
        PresetItemView item = new PresetItemView(this);
        item.setOrientation(LinearLayout.VERTICAL);
        View.inflate(this, R.layout.brochure_preset_ui, item);
        item.icon = (ImageView) item.findViewById(R.id.preset_imageShow);
        item.actionButton = (ImageButton) item.findViewById(R.id.preset_clickable);
        item.titleView = (TextView) item.findViewById(R.id.preset_label);
        // A null thumb keeps the layout's default icon.
        if (thumb != null)
            item.icon.setImageBitmap(thumb);
        item.setLabel(label);
        row.addView(item, presetsPanel.params);
        return item;
    }

    /**
     * Each call lists into a new list, so a list handed to a task or to the presets panel stays as
     * it was listed while another listing runs.
     */
    public final ArrayList<String> listPageFiles(File folder) {
        ArrayList<String> filePaths = new ArrayList<>();
        if (folder != null && folder.exists()) {
            // listFiles has no guaranteed order, so callers that need one sort the list, as
            // switchPage does.
            File[] files = folder.listFiles();
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    filePaths.add(files[i].getAbsolutePath());
                }
            }
        }
        return filePaths;
    }

    /**
     * Shows or hides the grid settings row and marks its button selected to match.
     */
    public void setGridSettingsVisible(boolean visible) {
        findViewById(R.id.grid_setting_holder).setVisibility(visible ? View.VISIBLE : View.GONE);
        findViewById(R.id.grid_settings).setSelected(visible);
    }

    /**
     * Slides a visible layers panel to x 0 at full opacity over 200 ms; setLayersVisible uses it
     * to slide the panel in.
     */
    public void hideLayersPanel() {
        layersOpenedByOption = false;
        if (layersLayout.getVisibility() == View.VISIBLE)
            layersLayout.animate().x(0).alpha(1).setDuration(200).setListener(null).start();
    }

    /**
     * Short toast on the application context.
     */
    public void showToast(String s) {
        Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
    }

    /**
     * Every component kind runs action 29, which adds an image layer.
     */
    public void onComponentAction(UndoHistory.EditKind componentType) {
        doActionFor(29, componentType, null);
    }

    /**
     * Saves the current page and moves to page index through saveProjectTask with the switch tag.
     * The progress dialog is only built here.
     */
    public void switchPage(int index) {
        progressDialog = new ProgressDialog(this, R.style.BusinessWaitDialog);
        progressDialog.setMessage("Page changing...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        ArrayList<String> paths = listPageFiles(BrochureStorageUtils.getStorageDirectory(this, "assets"));
        // Case-insensitive sort, so page positions do not depend on the order the files are listed
        // in.
        Collections.sort(paths, new Comparator<String>() {
            @Override
            public int compare(String ob1, String ob2) {
                return ob1.compareToIgnoreCase(ob2);
            }
        });
        // With no matching folder, old stays 0 and the first page is saved.
        int old = 0;
        for (int h = 0; h < paths.size(); h++) {
            if (currentPagePath.equalsIgnoreCase(paths.get(h))) {
                old = h;
            }
        }
        saveProjectTask(paths, old, index, "switch");
    }

    /** Opens the photo picker; the picked photo is handled as a gallery result for target. */
    public void pickPhoto(int target) {
        pickTarget = target;
        photoPicker.launch("image/*");
    }

    /** A photo from the photo picker, handled like the gallery's answer to requestCode. */
    public void handlePickedImage(int requestCode, Uri uri) {
        // A synthetic OK result with the uri as data, so the picker uses onActivityResult's
        // handling for each request code.
        onActivityResult(requestCode, RESULT_OK, new Intent().setData(uri));
    }

    /**
     * Once image read permission is granted, opens a chooser for any image and handles the result
     * under requestCode. A denial only shows a toast.
     */
    public void pickImage(final int requestCode) {
        requestPermissionThen(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), requestCode);
            }
        });
    }

    /**
     * Draws background, noise, stripes, page and vignette, in that order, into one bitmap at
     * export scale. maxZL is the larger fit ratio but at least 1. If that allocation fails, it
     * retries at that ratio capped at 1. Example: page 540x960 and save 1080x1920 give maxZL 2 and
     * a 1080x1920 bitmap.
     */
    public Bitmap renderBitmap() {
        try {
            int bundleWidth = sharedDrawing.getContentWidth();
            int bundleHeight = sharedDrawing.getContentHeight();
            // Both use the larger ratio, so the page covers the target size; minZL is that ratio
            // capped at 1.
            float maxZL = Math.max(1, Math.max(saveWidth / (float) bundleWidth, saveHeight / (float) bundleHeight));
            float minZL = Math.min(1, Math.max(saveWidth / (float) bundleWidth, saveHeight / (float) bundleHeight));
            applyZoom(true, maxZL);
            int w = (int) (bundleWidth * maxZL);
            int h = (int) (bundleHeight * maxZL);
            Bitmap output;
            float drawZL = maxZL;
            // A Throwable here, such as running out of memory, triggers the capped retry.
            try {
                output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            } catch (Throwable t) {
                applyZoom(true, minZL);
                drawZL = minZL;
                output = Bitmap.createBitmap((int) (bundleWidth * minZL), (int) (minZL * bundleHeight), Bitmap.Config.ARGB_8888);
            }
            // A null bitmap shows an error, returns the page to screen scale and returns a blank
            // opaque bitmap at page size.
            if (output == null) {
                final AlertDialog a = new AlertDialog.Builder(this).setMessage(getString(R.string.error_render_size)).setPositiveButton(android.R.string.ok, null).create();
                a.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        Button no = a.getButton(AlertDialog.BUTTON_NEGATIVE);
                        no.setTextColor(getResources().getColor(R.color.colorAccent));
                        Button yes = a.getButton(AlertDialog.BUTTON_POSITIVE);
                        yes.setTextColor(getResources().getColor(R.color.colorAccent));
                    }
                });
                a.show();
                applyZoom(false, 1);
                workingArea.setVisibility(View.VISIBLE);
                this.refreshBackground();
                pageView.restoreAfterExport();
                return Bitmap.createBitmap(bundleWidth, bundleHeight, Bitmap.Config.RGB_565);
            }
            // The canvas is scaled, so every view draws in page units.
            Canvas canvas = new Canvas(output);
            canvas.scale(drawZL, drawZL);
            backgroundHolder.draw(canvas);

            // Noise and stripes are drawn only when visible, matching what the screen shows.
            if (noiseBg.getVisibility() == View.VISIBLE)
                noiseBg.draw(canvas);

            if (stripesBg.getVisibility() == View.VISIBLE)
                stripesBg.draw(canvas);
            // Items are drawn above the background effects and below the vignette.
            pageView.draw(canvas);
            if (vignetteBg.getVisibility() == View.VISIBLE)
                vignetteBg.draw(canvas);

            try {
                Bitmap.createScaledBitmap(output, 0, saveHeight, true);
            } catch (Throwable e) {
            }

            Log.e("check", "save thumbnail image :: ");
            return output;
        } catch (Exception e) {
            return Bitmap.createBitmap(500, 500, Bitmap.Config.RGB_565);
        }
    }

    /**
     * Background snapshot for undo, with an empty reference because there is only one background.
     */
    public void recordBackgroundHistory() {
        Bundle b = new Bundle();
        saveBackground(b);
        history.addAction(b, ActionKeys.bg_action, "");
    }

    /**
     * Undo snapshot of a shape under its reference; null is ignored.
     */
    public void recordShapeHistory(ShapeComponent view) {
        if (view != null)
            history.addAction(view.toBundle(), ActionKeys.shape_action, view.shapeReference);
    }

    // snapshot of the shape into the undo history before a dialog changes it
    public static void prepareShapeForEdit(ShapeComponent view) {
        // Goes through the static instance, so it acts on the most recently created activity.
        instance.recordShapeHistory(view);
    }

    /**
     * Undo snapshot of a text under its reference; null is ignored.
     */
    public void recordTextHistory(BrochureText item) {
        if (item != null)
            history.addAction(item.toBundle(), ActionKeys.text_action, item.textReference);
    }

    /**
     * Saves the current page under name in the assets folder. The bundle is built on the calling
     * thread and written in the background, and then the thumb is rendered, failures are reported
     * and the page's export state is restored.
     */
    public void saveProject(final String name) {
        final File dir = new File(BrochureStorageUtils.storeToPackage(this, "assets") + "/" + name);
        // Captured before writing, so a failure removes only a folder this call created.
        final boolean existed = dir.exists();
        // Old data.qc is deleted first, so after a failed write the folder has none and
        // onPresetsLoaded skips it.
        new File(dir, "data.qc").delete();
        final Bundle bundle = new Bundle();
        saveObjects(bundle);
        saveBackground(bundle);
        // Only the file write runs in the background, from the bundle already built.
        AsyncRunner.runInBackground(new AsyncRunner.BackgroundTask() {
            @Override
            public void execute() {
                boolean saved = false;
                try {
                    writeProjectFile(bundle, name);
                    saved = true;
                } catch (Exception ignored) {
                }
                // The thumb is rendered whether or not the write succeeded; renderBitmap leaves
                // the page at export scale.
                AsyncRunner.runOnMain(new AsyncRunner.InputDialogCallback() {
                    @Override
                    public void onRun() {
                        pageView.invalidate();
                        try (FileOutputStream thumbOut = new FileOutputStream(new File(new File(BrochureStorageUtils.storeToPackage(BrochureMainActivity.this, "assets") + "/" + name), "thumb"))) {
                            renderBitmap().compress(Bitmap.CompressFormat.PNG, 100, thumbOut);
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                });
                // A failed write removes the folder of a new project.
                if (!saved && !existed)
                    deleteRecursive(dir);
                // Copied into a final local so the callback can read it.
                final boolean savedFlag = saved;
                AsyncRunner.runOnMain(new AsyncRunner.InputDialogCallback() {
                    @Override
                    public void onRun() {
                        // A failed save shows a toast; the tools are refreshed in any case.
                        if (getApplicationContext() != null) {
                            if (!savedFlag)
                                Toast.makeText(getApplicationContext(), getString(R.string.error_saving), Toast.LENGTH_SHORT).show();
                            refreshOptions();
                            // Posted, so the page returns from export scale after the thumb has
                            // been drawn.
                            workingArea.post(new Runnable() {
                                @Override
                                public void run() {
                                    Log.e("check", "save project done :: ");
                                    pageView.restoreAfterExport();
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * Saves page strings[old] into its asset folder, named by the path's last segment, and records
     * its links. SaveTask gets the bundle, folder, tag, list and target index. Example: old 1 in
     * [.../p0, .../p1] saves into assets/p1.
     */
    public void saveProjectTask(ArrayList<String> strings, int old, int index, String tag) {
        String name = new File(strings.get(old)).getName();
        File dir = new File(BrochureStorageUtils.storeToPackage(this, "assets") + "/" + name);
        new File(dir, "data.qc").delete();
        Bundle bundle = new Bundle();
        saveObjects(bundle);
        saveBackground(bundle);
        // Links use the page view's current size, so they are recorded before any later layout
        // change.
        recordPageLinks(dir.getPath());
        AsyncRunner.runInBackground(new SaveTask(this, bundle, name, dir, tag, strings, index));
    }

    /** The links of the page saved to dir, in its view size, for the PDF that the preview shares. */
    public void recordPageLinks(String dir) {
        // Page size goes into static fields of app.brochure.BrochureUtils, a different class from
        // activity.tasks.BrochureUtils, before the links are added.
        app.brochure.BrochureUtils.pageWidth = pageView.getWidth();
        app.brochure.BrochureUtils.pageHeight = pageView.getHeight();
        app.brochure.BrochureUtils.addLinkData2(pageView, dir);
    }

    /**
     * persist mode turns stored paths absolute before the bundle is serialized to data.qc. An
     * IOException while writing is printed and rethrown, so the caller counts the save as failed.
     */
    public void writeProjectFile(Bundle bundle, String name) throws JSONException, IOException {
        File dir = new File(BrochureStorageUtils.storeToPackage(this, "assets") + "/" + name);
        File jsonFile = new File(BrochureStorageUtils.storeToPackage(this, "assets") + "/" + name + "/data.qc");
        new File(BrochureStorageUtils.storeToPackage(this, "assets") + "/" + name + "/res");
        // The folder is created when missing, before data.qc is opened for writing.
        dir.mkdirs();
        String externalRoot = String.valueOf(Environment.getExternalStorageDirectory().getAbsoluteFile());
        String assetsPath = BrochureStorageUtils.storeToPackage(this, "assets");
        BrochureUtils.createNoMediaFile(new File(externalRoot + assetsPath));
        // fixBundlePaths changes the bundle in place, so the caller's bundle also ends up with
        // absolute paths.
        String bundleData = BundleSerializer.toJson(fixBundlePaths(bundle, dir.getAbsolutePath(), PathMode.persist)).toString();
        // The writer is closed whether or not the write succeeds.
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(jsonFile))) {
            writer.write(bundleData);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Copies the uri's content into a new file named with a random suffix under the current page's
     * assets and returns its path. A copy error gives null.
     */
    public String copyUriToFile(Uri uri) {
        Context c = getApplicationContext();
        // currentPagePath must be set, because the file's folder is named after its last segment.
        File file = BrochureUtils.getAssetFile(this, BrochureUtils.withRandomSuffix("imported"), new File(currentPagePath).getName());
        try {
            InputStream inStream = c.getContentResolver().openInputStream(uri);
            BufferedInputStream reader;
            if (inStream != null)
                reader = new BufferedInputStream(inStream);
            else
                reader = null;
            // false overwrites any existing content.
            BufferedOutputStream outStream = new BufferedOutputStream(new FileOutputStream(file, false));
            try {
                // Copies in 1 KB blocks until read returns -1.
                byte[] buf = new byte[1024];
                int len = reader.read(buf);
                while (len != -1) {
                    outStream.write(buf, 0, len);
                    len = reader.read(buf);
                }
                outStream.close();
                if (inStream != null) {
                    inStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                outStream.close();
                if (inStream != null) {
                    inStream.close();
                }
                file = null;
            } catch (Throwable t) {
                outStream.close();
                if (inStream != null) {
                    inStream.close();
                }
                throw t;
            }
        } catch (Throwable ignored) {
        }
        return file != null ? file.getPath() : null;
    }

    /**
     * Removes a pending autosave run; the next onResume posts a new one.
     */
    public final void cancelAutosave() {
        uiHandler.removeCallbacks(autosaveTask);
    }

    /**
     * Number of autosave folders counted before older ones are removed. The check runs before the
     * new folder is added, so with 12 folders two are removed and 11 remain afterwards.
     */
    private static final int AUTOSAVE_MAX_SIZE = 10;

    /**
     * Writes the page to a folder named after the current epoch second, after removing the oldest
     * folders beyond the limit. A valid marker is written on success, and a failed write removes
     * the new folder. Paths are written as they are, without fixBundlePaths.
     */
    public void autosave() {
        // Two autosaves within the same second use the same folder.
        String timeName = Long.toString(System.currentTimeMillis() / 1000);
        File autosaveDirectory = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/Quotes/autosave");
        File parentDirectory = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/Quotes/autosave/" + timeName);
        boolean autosaved = false;

        // delete the oldest autosaves if the limit is reached
        String[] list = autosaveDirectory.list(new FilenameFilter() {
            @Override
            public boolean accept(File current, String name) {
                return current.isDirectory() && !name.equals(".nomedia");
            }
        });
        // Example: 13 folders give toRemove 3.
        int toRemove = (list != null ? list.length : 0) - (AUTOSAVE_MAX_SIZE);
        if (toRemove > 0) {
            // Names are epoch seconds, so in string order the first entries are the oldest while
            // the names have the same number of digits.
            Arrays.sort(list);
            for (int i = 0; i < toRemove; i++) {
                deleteRecursive(new File(autosaveDirectory, list[i]));
            }
        }

        File jsonFile = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/Quotes/autosave/" + timeName + "/data.qc");
        try {
            // The bundle is built the same way as for a manual save.
            Bundle bundle = new Bundle();
            saveObjects(bundle);
            saveBackground(bundle);
            parentDirectory.mkdirs();
            BrochureUtils.createNoMediaFile(new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/Quotes/autosave"));
            // Any failure, including the write, leaves autosaved false.
            String bundleData = BundleSerializer.toJson(bundle).toString();
            try (BufferedWriter writer = new BufferedWriter(new FileWriter(jsonFile))) {
                writer.write(bundleData);
            }
            autosaved = true;
        } catch (Exception ignored) {
        }
        // The valid marker is written only after a complete write.
        if (!autosaved) {
            deleteRecursive(parentDirectory);
        } else {
            BrochureUtils.writeMarker(parentDirectory, "valid");
        }
    }

    /**
     * Shows or hides the top bar's leaf views, and toolsHidden records the result for
     * closeOptionPanel.
     */
    public void setToolbarVisible(boolean visible) {
        setViewsVisibility(visible, topBar);
        toolsHidden = !visible;
    }

    /**
     * Walks view groups and sets visibility on leaf views only.
     */
    public void setViewsVisibility(boolean visible, View item) {
        if (item != null) {
            if (item instanceof ViewGroup) {
                // A view group with the zoom button's id is skipped as a whole.
                if (item.getId() != R.id.zoom_button) {
                    ViewGroup vG = (ViewGroup) item;
                    for (int n = 0; n < vG.getChildCount(); n++) {
                        setViewsVisibility(visible, vG.getChildAt(n));
                    }
                }
            } else if (item.getId() != R.id.action_grid) {
                // A leaf with the grid button's id is never changed, so it stays usable.
                item.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * show fades the text tools out and the edit tools in and enables edit and delete; otherwise
     * the reverse happens. If any of the four views is missing, nothing changes.
     */
    public final void updateQuickTools(boolean show) {
        View quickTextTools = findViewById(R.id.quick_tools_text);
        View quickEditTools = findViewById(R.id.quick_tools_actions);
        View quickEditButton = findViewById(R.id.quick_edit_action);
        View quickDeleteButton = findViewById(R.id.quick_delete_action);
        if (show && (quickTextTools != null && quickEditTools != null && quickEditButton != null && quickDeleteButton != null)) {
            quickTextTools.animate().alpha(0f).scaleY(0.5f).setDuration(250).start();
            quickEditTools.animate().alpha(1f).scaleY(1f).setDuration(150).start();
            quickEditButton.setEnabled(true);
            quickDeleteButton.setEnabled(true);
        } else if (quickTextTools != null && quickEditTools != null && quickEditButton != null && quickDeleteButton != null) {
            quickEditTools.animate().alpha(0f).scaleY(0.5f).setDuration(250).start();
            quickTextTools.animate().alpha(1f).scaleY(1f).setDuration(150).start();
            quickEditButton.setEnabled(false);
            quickDeleteButton.setEnabled(false);
        }
    }

    /**
     * Asks for image read permission, READ_MEDIA_IMAGES from API 33 and READ_EXTERNAL_STORAGE
     * before it, and runs pickTask once granted. A denial shows a toast, and a null task does
     * nothing.
     */
    public void requestPermissionThen(final Runnable pickTask) {
        new BrochureTedPermission(this).setPermissionListener(new BrochurePermissionListener() {
            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                Toast.makeText(BrochureMainActivity.this, R.string.permission_denied, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPermissionGranted() {
                if (pickTask != null)
                    pickTask.run();
            }
        }).setDeniedMessage(R.string.denied_message).setPermissions(Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES" : "android.permission.READ_EXTERNAL_STORAGE").check();
    }

    /**
     * Drops the holder's cached bitmap so it is rebuilt on the next draw, and redraws it.
     */
    public void refreshBackground() {
        backgroundHolder.currentBitmap = null;
        backgroundHolder.invalidate();
        // The preview behind the page returns to the editor's background colour.
        previewView.setBackgroundColor(getResources().getColor(R.color.edit_screen_bg_new));
    }

    /**
     * Names the photo after the local date and time to the second, stores it in currentFile for
     * request 16 and returns it. Two photos in the same second share a name.
     */
    public final File createCameraFile() {
        String imageFileName = "CAMERA_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File image = BrochureStorageUtils.storeToPackageDirectory(this, "Quotes", imageFileName + ".jpg");
        currentFile = image;
        return image;
    }

    /**
     * forced refits the working area to the background's size through loadBundleLayout(null) and
     * asks the page for a full redraw. In both cases the background is then redrawn.
     */
    public void refreshLayout(boolean forced) {
        if (forced) {
            pageView.forceFull = true;
            loadBundleLayout(null);
        }
        refreshBackground();
    }

    /**
     * Enabled shows undo at full opacity and disabled at half, each fading over 100 ms.
     */
    public void setUndoEnabled(Boolean enabled) {
        View undoView = findViewById(R.id.action_undo);
        if (enabled) {
            undoView.setEnabled(true);
            undoView.animate().alpha(1).setDuration(100).setListener(null).start();
        } else {
            undoView.setEnabled(false);
            undoView.animate().alpha(0.5f).setDuration(100).setListener(null).start();
        }
    }

    /**
     * Handles picker, camera and browser results on the page view's thread once it runs its queue,
     * with one branch per request code.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result is dropped.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        // && binds tighter than ||, so this goes on with data, or for request 16 with currentFile
        // set even without data, since the camera writes to that file.
        if (data != null || currentFile != null && requestCode == 16) {
            pageView.post(new Runnable() {
                @Override
                public void run() {
                    // Request 12: with a text selected, a dialog chooses between a new text and
                    // the selected one through RunnableCallback. Otherwise action 1 adds a text
                    // and the quote fills it. Request 12 then reaches the last else and returns.
                    if (requestCode == 12) {
                        QuoteTextRunnable importTask = new QuoteTextRunnable(BrochureMainActivity.this, data);
                        if (pageView.selectedTextId != -1) {
                            BrochureUtils.showConfirmDialog(BrochureMainActivity.this,
                                    getResources().getString(R.string.add_quote_title),
                                    getResources().getString(R.string.question_use_text),
                                    "CREATE NEW", "OK", new RunnableCallback(BrochureMainActivity.this, importTask));
                        } else {
                            openScreen(1);
                            importTask.run();
                        }
                    }
                    // Requests 13 and 16 decode the file only to check it, then open a free crop,
                    // or one at the background's aspect when forcedDim is set. ImageBoundsHandler
                    // applies the crop to the background.
                    if (requestCode == 13) {
                        String path = copyUriToFile(data.getData());
                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                            // Only used as a check, so it is freed at once.
                            bitmap.recycle();
                            ImageSource imageSource = new ImageSource();
                            imageSource.setLocalFile(path);
                            ImageCropDialog cropDialog = new ImageCropDialog(BrochureMainActivity.this, imageSource, null, 0, false, false, false, false, true);
                            if (backgroundSpec.forcedDim) {
                                cropDialog.setAspectRatio(backgroundSpec.width, backgroundSpec.height);
                            }
                            cropDialog.callback = new ImageBoundsHandler(BrochureMainActivity.this, path);
                            cropDialog.show();
                            return;
                        }
                    } else if (requestCode == 16) {
                        // The camera photo is read from currentFile, not from the intent.
                        String path = currentFile.getPath();
                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                            bitmap.recycle();
                            ImageSource imageSource = new ImageSource();
                            imageSource.setLocalFile(path);
                            ImageCropDialog cropDialog = new ImageCropDialog(BrochureMainActivity.this, imageSource, null, 0, false, false, false, false, true);
                            if (backgroundSpec.forcedDim) {
                                cropDialog.setAspectRatio(backgroundSpec.width, backgroundSpec.height);
                            }
                            cropDialog.callback = new ImageBoundsHandler(BrochureMainActivity.this, path);
                            cropDialog.show();
                            return;
                        }
                    } else if (requestCode == 19 || requestCode == 45) {
                        // Requests 19 and 45 crop from a full 0 to 100 rect with rotation hidden,
                        // and PhotoPickedListener is told which request it was.
                        boolean fromRequest19 = requestCode == 19;
                        String path = copyUriToFile(data.getData());
                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                            bitmap.recycle();
                            ImageCropDialog cropDialog = new ImageCropDialog(BrochureMainActivity.this, new ImageSource(path), new RectF(0.0f, 0.0f, 100.0f, 100.0f), 0, false, true, false, false, false);
                            // Rotation is not offered for these crops.
                            cropDialog.rotateBar.setVisibility(View.GONE);
                            cropDialog.callback = new PhotoPickedListener(BrochureMainActivity.this, fromRequest19, path);
                            cropDialog.show();
                            return;
                        }
                    } else if (requestCode == 20) {
                        // Request 20 adds an image layer scaled to fit three quarters of the
                        // page's longer side, then opens the cropper. Example: page 600x800 gives
                        // 600, and a 1200x900 photo scales by 0.5 to 600x450.
                        String path = copyUriToFile(data.getData());
                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                            bitmap.recycle();
                            ImageSource imageSource = new ImageSource();
                            imageSource.setLocalFile(path);
                            try {
                                int[] size = BrochureUtils.getImageSize(path);
                                // Truncated to whole pixels before it is used as a float.
                                float maxSize = (int) (Math.max(sharedDrawing.getContentWidth(), sharedDrawing.getContentHeight()) * 0.75f);
                                float scale = Math.min(maxSize / size[0], maxSize / size[1]);
                                pageView.addImage(2, imageSource, true, 0.0f, 0.0f, (int) (size[0] * scale), (int) (size[1] * scale));
                            } catch (Exception ex) {
                                // A failure reading the size ends the handling without a toast.
                                return;
                            }
                            try {
                                // Cropper errors are ignored; the image is already added.
                                showPhotoCropper();
                            } catch (Exception ignored) {
                            }
                            return;
                        }
                    } else if (requestCode == 21) {
                        // Request 21 replaces the selected shape's image, sized like request 20,
                        // after an undo snapshot.
                        String path = copyUriToFile(data.getData());
                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                            bitmap.recycle();
                            ImageSource imageSource = new ImageSource();
                            imageSource.setLocalFile(copyUriToFile(data.getData()));
                            try {
                                int[] size = BrochureUtils.getImageSize(path);
                                float maxSize = (int) (Math.max(sharedDrawing.getContentWidth(), sharedDrawing.getContentHeight()) * 0.75f);
                                float scale = Math.min(maxSize / size[0], maxSize / size[1]);
                                // Snapshot taken before the replacement, so undo brings back the
                                // old image.
                                recordShapeHistory(pageView.getCurrentShape());
                                pageView.replaceImage(2, imageSource, true, (int) (size[0] * scale), (int) (size[1] * scale));
                            } catch (Exception ex) {
                                return;
                            }
                            try {
                                showPhotoCropper();
                            } catch (Exception ignored) {
                            }
                            return;
                        }
                    } else if (requestCode == 36) {
                        // The texture panel's pick fills the selected layer and shows in its selector.
                        String path = copyUriToFile(data.getData());
                        // The shape's cached texture is dropped so the new path is loaded on
                        // redraw.
                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                            bitmap.recycle();
                            ShapeComponent shape = pageView.getCurrentShape();
                            // ImageSource built from the copied file's path.
                            shape.textureSrc = new ImageSource(path);
                            shape.textureBitmap = null;
                            shape.invalidateRedraw();
                            OptionExpandFragment panel = (OptionExpandFragment) getSupportFragmentManager().findFragmentByTag("option_expand");
                            if (panel != null && panel.textureSelector != null)
                                panel.textureSelector.setImagePath(shape.textureSrc);
                            return;
                        }
                    } else {
                        // Any other request code ends without a toast.
                        return;
                    }
                    // Reached when the decoded file was null or had zero size.
                    Toast.makeText(BrochureMainActivity.this, "Image not supported", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Back either confirms leaving, confirms stopping a negative action, closes the open option
     * panel, or runs the default back handling; each path except panel closing then deletes the
     * working folders.
     */
    @Override
    public void onBackPressed() {
        // With an empty back stack, leaving is confirmed. Yes stores exitedByUser, runs the
        // default back handling and deletes the working folders, so the next start also clears the
        // caches.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            BrochureUtils.showConfirmDialog(this,
                    getResources().getString(R.string.confirm_operation_new),
                    getResources().getString(R.string.exit_confirm_new),
                    "YES", "NO", new ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            SharedPreferences.Editor editor = prefsHolder.preferences.edit();
                            editor.putBoolean("exitedByUser", true);
                            editor.apply();
                            BrochureMainActivity.super.onBackPressed();
                            clearWorkingDirectories();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        } else if (lastActionId < 0) {
            // Custom title view styled with the app's font and padding.
            TextView title = new TextView(this);
            title.setTextColor(getResources().getColor(R.color.black));
            title.setTextSize(getResources().getDimension(R.dimen._6sdp));
            title.setText(R.string.confirm_operation_new);
            title.setPadding((int) getResources().getDimension(R.dimen._10sdp),
                    (int) getResources().getDimension(R.dimen._10sdp),
                    (int) getResources().getDimension(R.dimen._10sdp),
                    (int) getResources().getDimension(R.dimen._10sdp));
            // The font is loaded from assets each time this dialog opens.
            title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_regular.ttf"));
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
            builder.setCustomTitle(title);
            builder.setMessage(R.string.confirm_stop_op);
            builder.setPositiveButton(getApplicationContext().getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // Yes runs the default back handling and then deletes the working folders.
                    BrochureMainActivity.super.onBackPressed();
                    clearWorkingDirectories();
                }
            });
            builder.setNegativeButton(getApplicationContext().getString(android.R.string.no), null);
            builder.create().show();
        } else if ((OptionExpandFragment) getSupportFragmentManager().findFragmentByTag("option_expand") != null) {
            if (!getIntent().hasExtra("from")) {
                removeLastHistory();
            }
            closeOptionPanel();
        } else {
            // Default back handling, then the working folders are deleted.
            super.onBackPressed();
            clearWorkingDirectories();
        }
    }

    /**
     * Inflates the editor menu; the menu key itself is consumed in onKeyDown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.brochure_menu_main, menu);
        return true;
    }

    /**
     * Pending autosave is removed when the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelAutosave();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // the menu key is consumed
        if (keyCode != KeyEvent.KEYCODE_MENU) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Autosave stops while the editor is paused, and onResume starts it again from a full
     * interval.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelAutosave();
    }

    /**
     * Only the default restore; the state was already unpacked in onCreate.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Starts the autosave cycle one full interval after resuming.
     */
    @Override
    public void onResume() {
        super.onResume();
        uiHandler.postDelayed(autosaveTask, autosaveIntervalMs);
    }

    /**
     * Only the default start handling.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Removes a pending autosave again when stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        cancelAutosave();
    }

    /**
     * Deletes the assets and Quotes storage folders with every page, preset and photo in them;
     * FileUtils does nothing for a missing folder, and IOExceptions are printed.
     */
    public final void clearWorkingDirectories() {
        File assetsDirectory = BrochureStorageUtils.getStorageDirectory(this, "assets");
        File quotesDirectory = BrochureStorageUtils.getStorageDirectory(this, "Quotes");
        try {
            org.apache.commons.io.FileUtils.deleteDirectory(assetsDirectory);
            org.apache.commons.io.FileUtils.deleteDirectory(quotesDirectory);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Every request carries its code as a requestCode extra, for the started screen to read.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        intent.putExtra("requestCode", requestCode);
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Rewrites imgSrcPath and textsIntervalsFont in place throughout the bundle and its nested
     * bundles. persist makes local-file images and font paths not starting with fonts absolute.
     * fixAbsolute moves any path containing /res/ into this folder's res, keeping the file name.
     */
    public static Bundle fixBundlePaths(Bundle bundle, String path, PathMode pathMode) {
        if (bundle == null)
            return null;
        // Paths inside autosave folders are left unchanged.
        if (path.contains("/autosave/"))
            return bundle;
        // Nested bundles are handled by recursion with the same folder and mode.
        for (String key : bundle.keySet()) {
            Object object = bundle.get(key);
            if (object instanceof Bundle) {
                fixBundlePaths(bundle.getBundle(key), path, pathMode);
            } else if (key.equals("imgSrcPath") || key.equals("textsIntervalsFont")) {
                String value = bundle.getString(key);
                if (value != null && !value.isEmpty()) {
                    // Example: fixAbsolute with folder /x/p2 turns /y/p1/res/a.png into
                    // /x/p2/res/a.png.
                    final String resSign = File.separator + "res" + File.separator;

                    // Images are rewritten in persist mode only when their source type is
                    // local_file, and fonts only when they do not start with fonts; in fixAbsolute
                    // mode both need the /res/ segment.
                    if (key.equals("imgSrcPath") && ((pathMode == PathMode.persist && ImageSource.SourceType.local_file.name().equals(bundle.getString("imgSrcSourceType"))) || (pathMode == PathMode.fixAbsolute && value.contains(resSign))) || (key.equals("textsIntervalsFont") && ((pathMode == PathMode.fixAbsolute && value.contains(resSign)) || (pathMode == PathMode.persist && !value.startsWith("fonts"))))) {
                        File imgFile = new File(value);
                        try {
                            bundle.putString(key, pathMode == PathMode.persist ? imgFile.getAbsolutePath() : path + resSign + imgFile.getName());
                        } catch (Exception ignored) {
                            ignored.printStackTrace();
                        }
                    }
                }
            }
        }
        return bundle;
    }

    /**
     * Converts dp to pixels with the display density and truncates. Example: 5 dp at density 2.625
     * gives 13 px.
     */
    public int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * The size and format are kept for renderBitmap. n is the last path equal to the current
     * project, and m the last one that is not, or the last page when there is no other. Example:
     * [a, b, c] with b current gives n 1, m 2.
     */
    public void showSaveDialog(int saveWidth, int saveHeight, Bitmap.CompressFormat compressFormat, ShareDialog shareDialog) {
        this.compressFormat = compressFormat;
        this.saveWidth = saveWidth;
        this.saveHeight = saveHeight;
        // The share dialog closes before the wait dialog opens.
        shareDialog.dismiss();
        saveDialog = new Dialog(this, R.style.MyAlertDialogStyle);
        saveDialog.setContentView(R.layout.brochure_save_dialog_box);
        saveDialog.setCancelable(false);
        saveDialog.setCanceledOnTouchOutside(false);
        // Unsorted list; the loop below reads positions as listed.
        ArrayList<String> paths = listPageFiles(BrochureStorageUtils.getStorageDirectory(this, "assets"));
        Log.e("check", " jsonpath : " + currentPagePath);
        if (paths != null && paths.size() > 0) {
            int n = 0;
            int m = paths.size() - 1;
            for (int h = 0; h < paths.size(); h++) {
                Log.e("check", " path : " + paths.get(h));
                if (currentPagePath.equalsIgnoreCase(paths.get(h)))
                    n = h;
                else m = h;
            }
            // Started with a from extra, a page with no history is not saved and a toast explains
            // why.
            if (getIntent().hasExtra("from")) {
                if (history.hasContent()) {
                    saveDialog.show();
                    saveProjectTask(paths, n, m, "save");
                } else {
                    Toast.makeText(appContext, "Can't save blank thumbnail", Toast.LENGTH_LONG).show();
                }
                return;
            }
            saveDialog.show();
            saveProjectTask(paths, n, m, "save");
        } else {
            // No page folders: nothing is saved and a toast is shown.
            Toast.makeText(appContext, "Something want wrong, try again.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * How fixBundlePaths rewrites paths: persist before writing data.qc, fixAbsolute after reading
     * it.
     */
    public enum PathMode {
        persist,
        fixAbsolute
    }
}
