package welvilia.brochuredesign.brochuredesignmaker.controls;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;
import welvilia.brochuredesign.brochuredesignmaker.R;

import java.util.ArrayList;

import app.undo.ActionKeys;
import app.undo.UndoHistory;
import activity.tasks.BrochureUtils;
import activity.tasks.ConfirmCallback;
import app.text.BrochureText;
import shapes.ShapeComponent;
import app.brochure.widgets.BarControl;
import app.brochure.widgets.LabeledValueRow;
import welvilia.brochuredesign.brochuredesignmaker.controls.SeekBar.BrochureDiscreteSeekBar;
import activity.tasks.MaskImageCallback;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.widget.Button;
import android.widget.CompoundButton;
import app.brochure.widgets.RemoveColorTools;
import app.brochure.widgets.ToggleRow;
import app.paint.PerspectiveQuadView;
import app.paint.BezierEditor;
import images.ImageSource;
import app.brochure.widgets.BezierToolsView;
import java.io.File;
import quotes.editor.core.shapes.CropOverlay;

public class OptionExpandFragment extends Fragment {
    public static final int DEFAULT_VALUE = 0;
    public static final int DEFAULT_INDEX = 0;

    public BrochureMainActivity activity;

    public View rootView;

    public ImageView cancelButton;

    public ImageView resetButton;

    public ImageView galleryButton;

    public ImageView doneButton;

    public TextView titleView;

    public LinearLayout controlsLayout;

    public ArrayList<String> referenceList;

    /**
     * Truncates toward zero, so alpha 128 gives 50 (50.19 dropped) and alpha 255 gives 100.
     */
    public static int alphaPercent(int color) {
        return percent(Color.alpha(color), 255);
    }

    public static int percent(int value, int full) {
        // A full of 0 does not throw here: float division gives Infinity for a positive value,
        // which casts to Integer.MAX_VALUE, and NaN for a zero value, which casts to 0.
        return (int)((((float)value)/((float)full))*100);
    }

    @Override
    public void onAttach(Context context) {
        if(context instanceof Activity) {
            Activity contextActivity = (Activity) context;
            // The activity stays null when the host is not a BrochureMainActivity, which is why
            // every use below checks it first.
            activity = BrochureMainActivity.class.isAssignableFrom(contextActivity.getClass()) ? (BrochureMainActivity) contextActivity : null;
        }
        super.onAttach(context);
    }

    public Runnable doneAction;
    public Runnable cancelAction;
    public View.OnClickListener cancelListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.brochure_fragment_option_expand, container, false);
        maxSizePercent(60);
        controlsLayout = (LinearLayout) rootView.findViewById(R.id.controls_layout);
        cancelButton = (ImageView) rootView.findViewById(R.id.option_edit_cancel);
        resetButton = (ImageView) rootView.findViewById(R.id.option_edit_reset);
        galleryButton = (ImageView) rootView.findViewById(R.id.option_edit_gallery);
        doneButton = (ImageView) rootView.findViewById(R.id.option_edit_done);
        titleView = (TextView) rootView.findViewById(R.id.option_edit_title);
        // The fragment must be created with arguments. A missing "editFor" key reads as 0 and is
        // treated like an existing target.
        final int editFor = getArguments().getInt("editFor");
        controlsLayout.setOnTouchListener(new TouchConsumeListener());
        cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Negative edit targets ask for confirmation before the operation is dropped
                if (editFor < 0) {
                    BrochureUtils.showConfirmDialog(rootView.getContext(), rootView.getContext().getResources().getString(R.string.confirm_operation_new), rootView.getContext().getResources().getString(R.string.confirm_stop_op), "Ok", "Cancel", new ConfirmCallback() {

                        @Override
                        public void onConfirm() {
                            // The field is read once into a local, so the null check and the run
                            // see the same Runnable.
                            Runnable action = cancelAction;
                            if (action != null) {
                                action.run();
                            }
                            if(activity != null) {
                                activity.removeLastHistory();
                                activity.closeOptionPanel();
                            }
                        }

                        // Declining the dialog leaves the options panel open with nothing undone.
                        @Override
                        public void onCancel() {
                        }
                    });
                }
                else {
                    Runnable action = cancelAction;
                    if (action != null) {
                        action.run();
                    }
                    if(activity != null) {
                        activity.removeLastHistory();
                        activity.closeOptionPanel();
                    }
                }
            }
        };
        // Done closes the panel without resetting edit state, unlike cancel.
        View.OnClickListener done = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Runnable action = doneAction;
                if (action != null)
                    action.run();
                if(activity != null)
                    activity.closeOptionPanel();
            }
        };
        doneButton.setOnClickListener(done);
        cancelButton.setOnClickListener(cancelListener);
        final UndoHistory.EditKind type = (UndoHistory.EditKind) getArguments().getSerializable("type");
        final ArrayList<String> references = getArguments().getStringArrayList("references");
        referenceList = references;
        // A history snapshot is recorded only for non-negative targets and these two values. Other
        // negative targets record nothing.
        if (editFor >= 0 || editFor == -16 || editFor == -83) {
            if (UndoHistory.EditKind.shape == type) {
                // Failures here are printed and swallowed, so the view is still built and
                // returned.
                try {
                    BrochureMainActivity.history.addAction(getShapeView().toBundle(), ActionKeys.shape_action, getShapeView().shapeReference);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            else if (UndoHistory.EditKind.text == type) {
                try {
                    BrochureMainActivity.history.addAction(getBrochureText().toBundle(), ActionKeys.text_action, getBrochureText().textReference);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            else if (UndoHistory.EditKind.multiple == type) {
                // A null or empty reference list records nothing.
                if (references != null && references.size() > 0) {
                    try {
                        activity.recordHistoryFor(referenceList);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        // This runs after the listeners are set and the history entry is recorded.
        applyEditIndex(editFor);
        return rootView;
    }

    /** The shape being edited: the page's selected shape, or null when none is selected. */
    public ShapeComponent getShapeView() {
        return activity.pageView.getCurrentShape();
    }

    public ShapeComponent getShape() {
        return getShapeView();
    }

    /** The text being edited: the page's selected text, or null when none is selected. */
    public BrochureText getBrochureText() {
        return activity.pageView.getCurrentText();
    }

    /**
     * Keeps the panel at most percent of the screen height: once laid out taller, it is cut to
     * that height and its controls scroll.
     */
    public void maxSizePercent(int percent) {
        final int maxHeight = getResources().getDisplayMetrics().heightPixels * percent / 100;
        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (bottom - top > maxHeight) {
                    ViewGroup.LayoutParams params = v.getLayoutParams();
                    params.height = maxHeight;
                    v.setLayoutParams(params);
                }
            }
        });
    }

    /**
     * Sets the panel up for the option editFor of the item kind it was opened for. Reset and
     * gallery stay hidden unless an option uses them. Cancel puts the item back as it was
     * recorded when the panel opened.
     */
    public void applyEditIndex(int editFor) {
        resetButton.setVisibility(View.GONE);
        galleryButton.setVisibility(View.GONE);
        final UndoHistory.EditKind type = (UndoHistory.EditKind) getArguments().getSerializable("type");
        if (activity == null) {
            return;
        }
        if (type == UndoHistory.EditKind.text && getBrochureText() != null) {
            cancelAction = new Runnable() {
                @Override
                public void run() {
                    Bundle entry = activity.history.current();
                    if (entry != null && getBrochureText() != null)
                        getBrochureText().restoreState(entry.getBundle("histData"), false, false);
                }
            };
            textOptions(editFor);
        } else if (type == UndoHistory.EditKind.shape && (getShapeView() != null || editFor == -82)) {
            cancelAction = new Runnable() {
                @Override
                public void run() {
                    Bundle entry = activity.history.current();
                    if (entry != null && getShapeView() != null)
                        getShapeView().loadFromBundle(entry.getBundle("histData"), false);
                }
            };
            shapeOptions(editFor);
        } else if (type == UndoHistory.EditKind.bg) {
            // Background options record their own entry, so cancel can take it back.
            activity.recordBackgroundHistory();
            cancelAction = new Runnable() {
                @Override
                public void run() {
                    Bundle entry = activity.history.current();
                    if (entry != null) {
                        activity.restoreBackground(entry.getBundle("histData"));
                        activity.refreshBackground();
                    }
                }
            };
            backgroundOptions(editFor);
        }
    }

    /** Builds the controls of a text option. */
    public void textOptions(int editFor) {
    }

    /** Builds the controls of a shape or image option. */
    public void shapeOptions(int editFor) {
        shapeToolOptions(editFor);
    }

    /**
     * Builds the controls of the mask, bezier, remove-colour and perspective tools. Their ids:
     * -82 draws a bezier shape (type 4; -88 edits one) or, on an image, its mask path, -83
     * perspective, 85 bezier mask, 91 remove colour.
     */
    public void shapeToolOptions(int editFor) {
        ShapeComponent target = activity.cropOverlay.targetShape != null ? activity.cropOverlay.targetShape : getShapeView();
        if (editFor == -82 && (target == null || target.getShapeType() == 4)) {
            bezierShapeOptions(target);
        } else if (editFor == -82) {
            maskPathOptions();
        } else if (editFor == -83) {
            perspectiveOptions();
        } else if (editFor == 91) {
            removeColorOptions();
        } else if (editFor == 85) {
            bezierMaskOptions();
        }
    }

    /**
     * The bezier tool with fill and stroke: Done draws its paths into the shape, or a new one, as
     * a type 4 image that keeps them in bezierShapeData.
     */
    public void bezierShapeOptions(final ShapeComponent target) {
        final BezierEditor editor = activity.bezierEditor;
        // closing the panel resets the crop overlay, which ends the shape's edit
        activity.cropOverlay.targetShape = target;
        if (target != null) {
            target.beginRotation(true, true);
            activity.recordShapeHistory(target);
        }
        cancelAction = null;
        BezierToolsView tools = new BezierToolsView(getContext(), editor, false);
        controlsLayout.addView(tools);
        editor.edit(target != null ? target.bezierShapeData : null, tools);
        tools.setMode(BezierEditor.EditMode.addP);
        doneAction = new Runnable() {
            @Override
            public void run() {
                RectF box = editor.getPathsBounds();
                if (box == null || box.width() < 1 || box.height() < 1)
                    return;
                Bitmap bitmap = Bitmap.createBitmap((int) box.width(), (int) box.height(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.translate(-box.left, -box.top);
                editor.drawShapes(canvas, false);
                File file = BrochureUtils.getCacheFile(getContext(), BrochureUtils.withRandomSuffix("bezierShape"));
                BrochureUtils.saveBitmapAsPng(bitmap, file);
                float x = box.left - activity.pageView.getX(), y = box.top - activity.pageView.getY();
                ShapeComponent shape = target;
                if (shape == null) {
                    shape = activity.pageView.addImage(4, new ImageSource(file.getPath()), true, x, y, box.width(), box.height());
                } else {
                    shape.setImage(4, new ImageSource(file.getPath()), true, box.width(), box.height());
                    shape.setX(x);
                    shape.setY(y);
                }
                shape.setBezierShapeData(editor.saveState());
            }
        };
    }

    /**
     * The bezier tool over the image: its paths, edited with BezierToolsView in compact mode, are
     * the image's mask on Done (cut out, or kept when keep inside is on).
     */
    public void bezierMaskOptions() {
        final ShapeComponent shape = getShapeView();
        final BezierEditor editor = activity.bezierEditor;
        shape.beginRotation(true, true);
        BezierToolsView tools = new BezierToolsView(getContext(), editor, true);
        controlsLayout.addView(tools);
        final ToggleRow inside = new ToggleRow(getContext(), !shape.isBezierMaskIn(), null);
        inside.setToggleLabel(getString(R.string.bezier_keep_inside));
        controlsLayout.addView(inside);
        editor.attach(shape, tools);
        tools.modeSelector.setSelected(0);
        doneAction = new Runnable() {
            @Override
            public void run() {
                shape.setBezierMaskBundle(editor.shapes.isEmpty() ? null : editor.toMaskBundle(shapeBounds(shape)));
                shape.setBezierMaskIn(!inside.getState());
                shape.setBezierMaskEnabled(!editor.shapes.isEmpty());
                // the mask is parsed again from the new bundle
                shape.setBezierPathBuilder(null);
            }
        };
    }

    /** The shape's box in the page overlays' coordinates. */
    public RectF shapeBounds(ShapeComponent shape) {
        float left = activity.pageView.getX() + shape.getX();
        float top = activity.pageView.getY() + shape.getY();
        return new RectF(left, top, left + shape.getShapeWidth(), top + shape.getShapeHeight());
    }

    /**
     * A path drawn on the crop overlay over the image; Done masks the image with it
     * (MaskImageCallback), so only the inside is kept. Gallery picks another photo for the layer.
     */
    public void maskPathOptions() {
        final CropOverlay overlay = activity.cropOverlay;
        if (overlay.targetShape == null)
            overlay.targetShape = getShapeView();
        overlay.targetShape.beginRotation(true, true);
        activity.recordShapeHistory(overlay.targetShape);
        overlay.setVisibility(View.VISIBLE);
        TextView hint = new TextView(getContext());
        hint.setText(R.string.mask_path_hint);
        controlsLayout.addView(hint);
        galleryButton.setVisibility(View.VISIBLE);
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.pickPhoto(21);
            }
        });
        doneAction = new Runnable() {
            @Override
            public void run() {
                ShapeComponent shape = overlay.targetShape;
                if (shape == null || overlay.path.isEmpty())
                    return;
                // The mask covers the image's crop at the source's pixel size, so nothing is
                // resampled.
                int[] size = BrochureUtils.getImageSize(shape.getImageSource().path);
                RectF crop = shape.getCropRect(true);
                int w = Math.max(1, (int) (size[0] * crop.width() / 100f));
                int h = Math.max(1, (int) (size[1] * crop.height() / 100f));
                Bitmap mask = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(mask);
                RectF bounds = shapeBounds(shape);
                canvas.scale(w / bounds.width(), h / bounds.height());
                canvas.translate(-bounds.left, -bounds.top);
                canvas.drawPath(overlay.path, new Paint(Paint.ANTI_ALIAS_FLAG));
                File file = BrochureUtils.getCacheFile(getContext(), BrochureUtils.withRandomSuffix("maskPath"));
                BrochureUtils.saveBitmapAsPng(mask, file);
                new MaskImageCallback(activity, file.getPath(), shape.layerIndex, (int) shape.getX(), (int) shape.getY())
                        .onCropped(crop, shape.getBitmapInRotation(), shape.cropInverted, shape.flipHor, shape.flipVer, null);
            }
        };
    }

    /** The quad overlay's corners set the shape's perspective live; reset puts them back. */
    public void perspectiveOptions() {
        final ShapeComponent shape = getShapeView();
        final PerspectiveQuadView quad = activity.controlOverlay;
        quad.setVisibility(View.VISIBLE);
        quad.setComponentReference(shape);
        quad.setCornersWithBounds(shape.perspectiveP1, shape.perspectiveP2, shape.perspectiveP3, shape.perspectiveP4, shapeBounds(shape));
        quad.setPerspectiveToolInterface(new PerspectiveQuadView.PerspectiveToolInterface() {
            @Override
            public void onCornersChanged(PointF p1, PointF p2, PointF p3, PointF p4) {
                shape.setPerspectivePoints(p1, p2, p3, p4);
                shape.setPerspectiveEnabled(true);
            }
        });
        resetButton.setVisibility(View.VISIBLE);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PointF[] corners = {new PointF(0, 0), new PointF(1, 0), new PointF(1, 1), new PointF(0, 1)};
                quad.setCorners(corners[0], corners[1], corners[2], corners[3]);
                shape.setPerspectivePoints(corners[0], corners[1], corners[2], corners[3]);
                shape.setPerspectiveEnabled(false);
            }
        });
    }

    /**
     * The shape's remove-colour list through RemoveColorTools and RemoveColorHandler: pick samples
     * the image with the page's colour picker, the sliders set the entry's tolerance and the blur.
     */
    public void removeColorOptions() {
        final ShapeComponent shape = getShapeView();
        ToggleRow enabled = new ToggleRow(getContext(), shape.removeColorEnabled, null);
        enabled.setToggleLabel(getString(R.string.remove_color_enabled));
        enabled.setOnCheckedChange(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                shape.setRemoveColorEnabled(isChecked);
            }
        });
        controlsLayout.addView(enabled);
        final RemoveColorTools tools = new RemoveColorTools(getContext(), shape.getRemoveColorList(false).get(0).color);
        final RemoveColorHandler handler = new RemoveColorHandler(this, tools, shape.getRemoveColorList(false));
        TextView hint = new TextView(getContext());
        hint.setText(R.string.remove_color_hint);
        LinearLayout picker = new LinearLayout(getContext());
        TextView pickHint = new TextView(getContext());
        pickHint.setText(R.string.remove_color_pick_hint);
        Button use = new Button(getContext());
        use.setId(R.id.remCol_use);
        use.setText(R.string.remove_color_use);
        use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.endPick(true);
            }
        });
        picker.addView(pickHint);
        picker.addView(use);
        picker.setVisibility(View.GONE);
        controlsLayout.addView(hint);
        controlsLayout.addView(tools);
        controlsLayout.addView(picker);
        handler.hintView = hint;
        handler.controlsView = tools;
        handler.pickerOverlay = picker;
        handler.toleranceBar = addSlider(R.string.remove_color_tolerance, 0, 300, handler.list.get(0).tolerance, 3, new BrochureDiscreteSeekBar.OnBrochureSeekBarChangeListener() {
            @Override
            public void onProgressChanged(BrochureDiscreteSeekBar seekBar, int value, boolean fromUser) {
                if (tools.getCurrIndex() < handler.list.size()) {
                    handler.list.get(tools.getCurrIndex()).tolerance = value;
                    shape.invalidateRedraw();
                }
            }

            @Override
            public void onStartTrackingTouch(BrochureDiscreteSeekBar seekBar) {
            }
        });
        addSlider(R.string.remove_color_blur, 0, 20, shape.getRemoveColorBlur(), 5, new BrochureDiscreteSeekBar.OnBrochureSeekBarChangeListener() {
            @Override
            public void onProgressChanged(BrochureDiscreteSeekBar seekBar, int value, boolean fromUser) {
                shape.setRemoveColorBlur(value);
            }

            @Override
            public void onStartTrackingTouch(BrochureDiscreteSeekBar seekBar) {
            }
        });
        tools.selectIndex(0, handler.list);
        tools.setListener(handler);
    }

    /** Builds the controls of a background or effect option. */
    public void backgroundOptions(int editFor) {
    }

    /**
     * Adds a labelled slider from min to max at value. The label follows the bar; apply, when
     * given, gets every value as well. units is LabeledValueRow's suffix code.
     */
    public BarControl addSlider(int labelId, int min, int max, int value, int units, final BrochureDiscreteSeekBar.OnBrochureSeekBarChangeListener apply) {
        final LabeledValueRow row = new LabeledValueRow(getContext(), getString(labelId), true, value, units);
        BarControl bar = new BarControl(getContext(), min, max, value);
        controlsLayout.addView(row);
        controlsLayout.addView(bar);
        bar.setNotifyValueChange(new BrochureDiscreteSeekBar.OnBrochureSeekBarChangeListener() {
            @Override
            public void onProgressChanged(BrochureDiscreteSeekBar seekBar, int value, boolean fromUser) {
                row.setValue(value);
                if (apply != null)
                    apply.onProgressChanged(seekBar, value, fromUser);
            }

            @Override
            public void onStartTrackingTouch(BrochureDiscreteSeekBar seekBar) {
            }
        });
        return bar;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroying the view also closes the options, even when neither done nor cancel was
        // pressed.
        if(activity != null)
            activity.closeOptionPanel();
        rootView = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
