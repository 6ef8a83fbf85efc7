package welvilia.brochuredesign.brochuredesignmaker.controls;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import welvilia.brochuredesign.brochuredesignmaker.BackgroundSpec;
import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;
import welvilia.brochuredesign.brochuredesignmaker.ColorPickerDialog2;
import welvilia.brochuredesign.brochuredesignmaker.Image.BrochureBackgroundImageHolder;
import welvilia.brochuredesign.brochuredesignmaker.controls.widgets.BrochureGradientToolControls;
import welvilia.brochuredesign.brochuredesignmaker.controls.widgets.BrochureGradientToolPreview;
import welvilia.brochuredesign.brochuredesignmaker.controls.widgets.BrochureGradientToolSlider;
import welvilia.brochuredesign.brochuredesignmaker.R;

import java.util.ArrayList;

import app.undo.ActionKeys;
import app.undo.UndoHistory;
import activity.tasks.BrochureUtils;
import activity.tasks.ConfirmCallback;
import app.text.BrochureText;
import shapes.ShapeComponent;
import app.brochure.widgets.BarControl;
import app.brochure.widgets.ColorSwatchView;
import app.brochure.widgets.LabeledValueRow;
import app.brochure.widgets.ToggleRow;
import welvilia.brochuredesign.brochuredesignmaker.controls.SeekBar.BrochureDiscreteSeekBar;

public class OptionExpandFragment extends Fragment {
    public static final int DEFAULT_VALUE = 0;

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
        } else if (type == UndoHistory.EditKind.shape && getShapeView() != null) {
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
            // doActionFor has recorded the background for a bg option, so cancel can take it back.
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

    /** Builds the controls of the mask, bezier, remove-colour and perspective tools. */
    public void shapeToolOptions(int editFor) {
    }

    /**
     * Builds the controls of a background or effect option: 33 the page colour, 43 its gradient,
     * 40 noise, 41 stripes, 42 vignette, 53 to 56 brightness, contrast, hue and saturation.
     * Every change goes to the page at once.
     */
    public void backgroundOptions(int editFor) {
        final BackgroundSpec spec = activity.backgroundSpec;
        if (editFor == 33) {
            titleView.setText(R.string.option_bg_color);
            addColorRow(R.string.option_bg_pick_color, spec.color, new ColorPickerDialog2.OnColorSelectedListener() {
                @Override
                public void onColorSelected(int color) {
                    spec.setType(1);
                    spec.color = color;
                    activity.refreshBackground();
                }
            });
        } else if (editFor == 43) {
            titleView.setText(R.string.option_bg_gradient);
            // The page shows the gradient while it is edited; cancel puts the old fill back.
            spec.setType(2);
            activity.refreshBackground();
            final BrochureGradientToolPreview preview = new BrochureGradientToolPreview(getContext());
            preview.gradient = spec.getGradient();
            preview.updateListener = new Runnable() {
                @Override
                public void run() {
                    activity.refreshBackground();
                }
            };
            BrochureGradientToolSlider slider = new BrochureGradientToolSlider(getContext());
            slider.preview = preview;
            slider.setGradient(spec.getGradient());
            BrochureGradientToolControls tools = new BrochureGradientToolControls(getContext(), null);
            tools.slider = slider;
            LinearLayout kinds = new LinearLayout(getContext());
            int[] labels = {R.string.gradient_linear, R.string.gradient_radial, R.string.gradient_sweep};
            for (int i = 0; i < labels.length; i++) {
                final int kind = i + 1;
                TextView kindButton = new TextView(getContext());
                kindButton.setText(labels[i]);
                kindButton.setGravity(Gravity.CENTER);
                kindButton.setPadding(0, 24, 0, 24);
                kindButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        preview.gradient.type = kind;
                        preview.invalidate();
                        activity.refreshBackground();
                    }
                });
                kinds.addView(kindButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            controlsLayout.addView(preview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) BrochureUtils.dpToPx(40)));
            controlsLayout.addView(kinds);
            controlsLayout.addView(slider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            controlsLayout.addView(tools);
        } else if (editFor == 40) {
            titleView.setText(R.string.option_effect_noise);
            addEffectToggle(activity.noiseBg);
            addEffectSlider(R.string.effect_amount, 1, 50, activity.noiseBg.getNumberToRepeat(), 0, 400);
            addEffectSlider(R.string.effect_opacity, 0, 255, activity.noiseBg.getEffectAlpha(), 0, 401);
        } else if (editFor == 41) {
            titleView.setText(R.string.option_effect_stripes);
            addEffectToggle(activity.stripesBg);
            addEffectSlider(R.string.effect_amount, 1, 50, activity.stripesBg.getNumberToRepeat(), 0, 410);
            addEffectSlider(R.string.effect_opacity, 0, 255, activity.stripesBg.getEffectAlpha(), 0, 411);
        } else if (editFor == 42) {
            titleView.setText(R.string.option_effect_vignette);
            addEffectToggle(activity.vignetteBg);
            addColorRow(R.string.effect_color, activity.vignetteBg.getVignetteColor(), new ColorPickerDialog2.OnColorSelectedListener() {
                @Override
                public void onColorSelected(int color) {
                    activity.vignetteBg.setVignetteColor(color);
                }
            });
            addEffectSlider(R.string.effect_opacity, 0, 255, activity.vignetteBg.getVignetteColorAlpha(), 0, 421);
        } else if (editFor == 53) {
            titleView.setText(R.string.option_effect_brightness);
            addEffectSlider(R.string.option_effect_brightness, -100, 100, activity.backgroundHolder.getBrightness(), 2, 53);
        } else if (editFor == 54) {
            titleView.setText(R.string.option_effect_contrast);
            addEffectSlider(R.string.option_effect_contrast, -100, 100, activity.backgroundHolder.getContrast(), 2, 54);
        } else if (editFor == 55) {
            titleView.setText(R.string.option_effect_hue);
            addEffectSlider(R.string.option_effect_hue, -180, 180, activity.backgroundHolder.getHue(), 1, 55);
        } else if (editFor == 56) {
            titleView.setText(R.string.option_effect_saturation);
            addEffectSlider(R.string.option_effect_saturation, -100, 100, activity.backgroundHolder.getSaturation(), 2, 56);
        }
    }

    /** A labelled swatch of color; a tap opens the colour picker, whose pick goes to apply. */
    public ColorSwatchView addColorRow(int labelId, int color, final ColorPickerDialog2.OnColorSelectedListener apply) {
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.addView(new LabeledValueRow(getContext(), getString(labelId), false, 0, 3));
        final ColorSwatchView swatch = new ColorSwatchView(1, color, getContext(), null, false);
        int size = (int) BrochureUtils.dpToPx(35);
        row.addView(swatch, new LinearLayout.LayoutParams(size, size));
        swatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ColorPickerDialog2(getContext(), swatch.getDisplayColor(), new ColorPickerDialog2.OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int color) {
                        swatch.setDisplayColor(color);
                        apply.onColorSelected(color);
                    }
                }).show();
            }
        });
        controlsLayout.addView(row);
        return swatch;
    }

    /** Opening an effect shows it; the switch hides or shows it again. */
    public ToggleRow addEffectToggle(final View effect) {
        effect.setVisibility(View.VISIBLE);
        ToggleRow toggle = new ToggleRow(getContext(), true, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                effect.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        toggle.setToggleLabel(getString(R.string.effect_show));
        controlsLayout.addView(toggle);
        return toggle;
    }

    /** A slider whose values go to the page's effect named by what (see setEffectValue). */
    public BarControl addEffectSlider(int labelId, int min, int max, int value, int units, final int what) {
        return addSlider(labelId, min, max, value, units, new BrochureDiscreteSeekBar.OnBrochureSeekBarChangeListener() {
            @Override
            public void onProgressChanged(BrochureDiscreteSeekBar seekBar, int value, boolean fromUser) {
                setEffectValue(what, value);
            }

            @Override
            public void onStartTrackingTouch(BrochureDiscreteSeekBar seekBar) {
            }
        });
    }

    /**
     * what: 400/401 noise amount/alpha, 410/411 stripes amount/alpha, 421 vignette alpha, 53 to
     * 56 the background's brightness, contrast, hue, saturation.
     */
    public void setEffectValue(int what, int value) {
        BrochureBackgroundImageHolder holder = activity.backgroundHolder;
        if (what == 400) activity.noiseBg.setNumberToRepeat(value);
        else if (what == 401) activity.noiseBg.setEffectAlpha(value);
        else if (what == 410) activity.stripesBg.setNumberToRepeat(value);
        else if (what == 411) activity.stripesBg.setEffectAlpha(value);
        else if (what == 421) activity.vignetteBg.setVignetteAlpha(value);
        else {
            if (what == 53) holder.brightness = value;
            else if (what == 54) holder.contrast = value;
            else if (what == 55) holder.hue = value;
            else if (what == 56) holder.saturation = value;
            holder.applyEffects();
        }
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
