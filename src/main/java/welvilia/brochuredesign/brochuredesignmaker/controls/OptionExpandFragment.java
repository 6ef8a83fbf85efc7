package welvilia.brochuredesign.brochuredesignmaker.controls;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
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
import app.brochure.widgets.ColorControl;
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
            // doActionFor recorded the background before opening, so cancel can take it back.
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

    /** The text options, by the id their button in brochure_fragment_text_tab gives. */
    public static final int TEXT_SIZE = 5;
    public static final int TEXT_ALIGN = 6;
    public static final int TEXT_OPACITY = 4;
    public static final int TEXT_STYLE = 49;
    public static final int TEXT_SHADOW = 50;
    public static final int TEXT_ROTATION = 7;
    public static final int TEXT_WIDTH = 10;
    public static final int TEXT_LINK = 9;

    /** The gravities of the align segments and the Typeface styles of the style segments. */
    public static final int[] TEXT_ALIGNS = {Gravity.LEFT, Gravity.CENTER, Gravity.RIGHT};
    public static final int[] TEXT_STYLES = {Typeface.BOLD, Typeface.ITALIC, Typeface.BOLD_ITALIC};

    /** Builds the controls of a text option. */
    public void textOptions(int editFor) {
        final BrochureText text = getBrochureText();
        final BrochureText.TextProperties p = text.textProperties;
        if (editFor == TEXT_SIZE) {
            titleView.setText(R.string.text_option_size);
            addSlider(R.string.text_option_size, 5, 150, (int) p.textSize, 0, new BrochureDiscreteSeekBar.OnBrochureSeekBarChangeListener() {
                @Override
                public void onProgressChanged(BrochureDiscreteSeekBar seekBar, int value, boolean fromUser) {
                    getBrochureText().setTextSize(value);
                }

                @Override
                public void onStartTrackingTouch(BrochureDiscreteSeekBar seekBar) {
                }
            });
        } else if (editFor == TEXT_ALIGN) {
            titleView.setText(R.string.text_option_align);
            final ToggleRow justify = new ToggleRow(getContext(), p.justify, null);
            justify.setToggleLabel(getString(R.string.text_option_justify));
            int selected = 0;
            for (int i = 0; i < TEXT_ALIGNS.length; i++)
                if ((TEXT_ALIGNS[i] & Gravity.HORIZONTAL_GRAVITY_MASK) == (p.textAlign & Gravity.HORIZONTAL_GRAVITY_MASK))
                    selected = i;
            addSegments(selected, new BrochureSegmentedSelector.SegmentSelectionListener() {
                @Override
                public void onSegmentSelected(int index) {
                    new TextAlignRunnable(TEXT_ALIGNS[index], OptionExpandFragment.this, justify.getState()).run();
                }
            }, R.drawable.text_align_left, R.drawable.text_align_center, R.drawable.text_align_right);
            controlsLayout.addView(justify);
            justify.setOnCheckedChange(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    new TextAlignRunnable(getBrochureText().textProperties.textAlign, OptionExpandFragment.this, isChecked).run();
                }
            });
        } else if (editFor == TEXT_OPACITY) {
            titleView.setText(R.string.text_option_opacity);
            final ToggleRow shadow = new ToggleRow(getContext(), p.opacityShadow, null);
            shadow.setToggleLabel(getString(R.string.text_option_opacity_shadow));
            final BarControl bar = addSlider(R.string.text_option_opacity, 0, 100, p.opacity, 2, new BrochureDiscreteSeekBar.OnBrochureSeekBarChangeListener() {
                @Override
                public void onProgressChanged(BrochureDiscreteSeekBar seekBar, int value, boolean fromUser) {
                    new TextOpacityRunnable(value, OptionExpandFragment.this, shadow.getState()).run();
                }

                @Override
                public void onStartTrackingTouch(BrochureDiscreteSeekBar seekBar) {
                }
            });
            controlsLayout.addView(shadow);
            shadow.setOnCheckedChange(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    new TextOpacityRunnable(bar.getBarValue(), OptionExpandFragment.this, isChecked).run();
                }
            });
        } else if (editFor == TEXT_STYLE) {
            titleView.setText(R.string.text_option_style);
            final ToggleRow enabled = new ToggleRow(getContext(), text.styleEnabled, null);
            enabled.setToggleLabel(getString(R.string.text_option_style));
            controlsLayout.addView(enabled);
            int selected = 0;
            for (int i = 0; i < TEXT_STYLES.length; i++)
                if (TEXT_STYLES[i] == text.styleValue)
                    selected = i;
            addSegments(selected, new BrochureSegmentedSelector.SegmentSelectionListener() {
                @Override
                public void onSegmentSelected(int index) {
                    new TextStyleApplyRunnable(TEXT_STYLES[index], OptionExpandFragment.this, enabled.getState()).run();
                }
            }, R.drawable.text_style_bold, R.drawable.text_style_italic, R.drawable.text_style_bold_italic);
            enabled.setOnCheckedChange(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    new TextStyleApplyRunnable(getBrochureText().styleValue, OptionExpandFragment.this, isChecked).run();
                }
            });
        } else if (editFor == TEXT_SHADOW) {
            titleView.setText(R.string.text_option_shadow);
            textShadowOptions(p);
        } else if (editFor == TEXT_ROTATION) {
            titleView.setText(R.string.text_option_rotation);
            addSlider(R.string.text_option_rotation, -180, 180, Math.round(text.getRotation()), 1, new BrochureDiscreteSeekBar.OnBrochureSeekBarChangeListener() {
                @Override
                public void onProgressChanged(BrochureDiscreteSeekBar seekBar, int value, boolean fromUser) {
                    getBrochureText().setRotation(value);
                }

                @Override
                public void onStartTrackingTouch(BrochureDiscreteSeekBar seekBar) {
                }
            });
        } else if (editFor == TEXT_WIDTH) {
            // 0 is no cap: each line takes the width it needs.
            titleView.setText(R.string.text_option_width);
            int full = (int) BrochureMainActivity.sharedDrawing.getContentWidth();
            addSlider(R.string.text_option_width, 0, full, Math.min(p.maxWidth, full), 5, new BrochureDiscreteSeekBar.OnBrochureSeekBarChangeListener() {
                @Override
                public void onProgressChanged(BrochureDiscreteSeekBar seekBar, int value, boolean fromUser) {
                    getBrochureText().setMax(value);
                }

                @Override
                public void onStartTrackingTouch(BrochureDiscreteSeekBar seekBar) {
                }
            });
        } else if (editFor == TEXT_LINK) {
            titleView.setText(R.string.text_option_link);
            textLinkOptions(text);
        }
    }

    /** Shadow on or off, its blur, offsets and colour, applied to the text as they change. */
    public void textShadowOptions(BrochureText.TextProperties p) {
        final ToggleRow enabled = new ToggleRow(getContext(), p.shadowEnabled, null);
        enabled.setToggleLabel(getString(R.string.text_option_shadow));
        controlsLayout.addView(enabled);
        final BarControl[] bars = new BarControl[3];
        final ColorControl color = new ColorControl(getContext());
        color.setFill(ColorControl.fillType, p.shadowColor, null);
        final Runnable apply = new Runnable() {
            @Override
            public void run() {
                BrochureText.TextProperties q = getBrochureText().textProperties;
                q.shadowEnabled = enabled.getState();
                q.shadowRadius = bars[0].getBarValue();
                q.shadowDx = bars[1].getBarValue();
                q.shadowDy = bars[2].getBarValue();
                q.shadowColor = color.color;
                getBrochureText().applyStyle();
            }
        };
        BrochureDiscreteSeekBar.OnBrochureSeekBarChangeListener onBar = new BrochureDiscreteSeekBar.OnBrochureSeekBarChangeListener() {
            @Override
            public void onProgressChanged(BrochureDiscreteSeekBar seekBar, int value, boolean fromUser) {
                apply.run();
            }

            @Override
            public void onStartTrackingTouch(BrochureDiscreteSeekBar seekBar) {
            }
        };
        bars[0] = addSlider(R.string.text_option_shadow_blur, 0, 25, (int) p.shadowRadius, 0, onBar);
        bars[1] = addSlider(R.string.text_option_shadow_dx, -20, 20, p.shadowDx, 5, onBar);
        bars[2] = addSlider(R.string.text_option_shadow_dy, -20, 20, p.shadowDy, 5, onBar);
        controlsLayout.addView(new LabeledValueRow(getContext(), getString(R.string.text_option_shadow_color), false, 0, 0));
        controlsLayout.addView(color, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(36)));
        color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ColorPickerDialog2(getContext(), color.color, new ColorPickerDialog2.OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int picked) {
                        color.setFill(ColorControl.fillType, picked, null);
                        apply.run();
                    }
                }).show();
            }
        });
        enabled.setOnCheckedChange(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                apply.run();
            }
        });
    }

    /**
     * The text's PDF link: the type picked from the popup gives the prefix, the box the rest. The
     * preview shows the whole link, which the text takes as it is typed; an empty box clears it.
     */
    public void textLinkOptions(BrochureText text) {
        View view = getLayoutInflater().inflate(R.layout.brochure_text_link, controlsLayout, false);
        controlsLayout.addView(view);
        ImageView icon = (ImageView) view.findViewById(R.id.text_link_icon);
        EditText type = (EditText) view.findViewById(R.id.text_link_type);
        final EditText input = (EditText) view.findViewById(R.id.text_link_input);
        final TextView preview = (TextView) view.findViewById(R.id.text_link_preview);
        int[] icons = {R.drawable.link_web, R.drawable.link_remind, R.drawable.link_call, R.drawable.link_face, R.drawable.link_insta, R.drawable.link_loca, R.drawable.link_mail, R.drawable.link_twit, R.drawable.link_whtapp, R.drawable.link_youtb};
        String[] names = getResources().getStringArray(R.array.text_link_names);
        String[] hints = getResources().getStringArray(R.array.text_link_hints);
        String[] prefixes = getResources().getStringArray(R.array.text_link_prefixes);
        // The type of a saved link is the one with the longest prefix it starts with.
        final int[] selected = {0};
        String link = text.getTextLink();
        for (int i = 0, longest = -1; i < prefixes.length; i++)
            if (link.startsWith(prefixes[i]) && prefixes[i].length() > longest) {
                selected[0] = i;
                longest = prefixes[i].length();
            }
        icon.setImageResource(icons[selected[0]]);
        type.setText(names[selected[0]]);
        input.setHint(hints[selected[0]]);
        input.addTextChangedListener(new PrefixTextWatcher(preview, prefixes, selected));
        input.setText(link.startsWith(prefixes[selected[0]]) ? link.substring(prefixes[selected[0]].length()) : link);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                getBrochureText().textLink = s.length() == 0 ? "" : preview.getText().toString();
            }
        });
        // A pick empties the box and shows the type's name; the picker's label is the preview,
        // which restarts from the new type's prefix.
        OpenPickerClickListener picker = new OpenPickerClickListener(this, selected, input, icon, icons, hints, preview, prefixes, type, (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
        type.setOnClickListener(picker);
        icon.setOnClickListener(picker);
    }

    /** Adds a row of icon segments with the given one selected. */
    public BrochureSegmentedSelector addSegments(int selected, BrochureSegmentedSelector.SegmentSelectionListener listener, int... icons) {
        BrochureSegmentedSelector selector = new BrochureSegmentedSelector(getContext());
        selector.addSegments(icons);
        selector.setSelected(selected);
        selector.setListener(listener);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        controlsLayout.addView(selector, params);
        return selector;
    }

    /** The picker popups' vertical offset: dp, in pixels. */
    public int getPopupYOffset(int dp) {
        return dpToPx(dp);
    }

    public int dpToPx(int dp) {
        return (int) BrochureUtils.dpToPx(dp);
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
