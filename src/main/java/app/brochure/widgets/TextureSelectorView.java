/*
 * Builds the texture chooser: an inflated header with the texture name and select and delete
 * buttons, above an appearance section. That section holds a maintain-ratio toggle and a scale
 * bar. setImagePath shows the section and the delete button only for a valid image. Ratio and size
 * changes reach the TextureSelectorListener through TextureCheckListener and ScaleSeekListener,
 * and callers attach the select and delete click handlers afterwards.
 */
package app.brochure.widgets;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import welvilia.brochuredesign.brochuredesignmaker.R;
import welvilia.brochuredesign.brochuredesignmaker.controls.widgets.BrochureSectionTitle;
import images.ImageSource;

public final class TextureSelectorView extends LinearLayout {
    public final LinearLayout contentLayout;
    public final TextView nameText;
    public final ImageButton selectButton;
    public final ImageButton deleteButton;

    public TextureSelectorView(Context context, ImageSource src, boolean ratio, int progress,
                               TextureSelectorListener listener) {
        super(context);
        View.inflate(getContext(), R.layout.brochure_texture_selector, this);

        int value;
        // Inverts ScaleSeekListener's mapping to find the starting bar position. Progress 5 gives
        // 5; progress 13 gives (130+50)/15 = 12, which ScaleSeekListener turns back into 130 and
        // size 13.
        if ((progress * 10) < 100) {
            value = (int) ((progress * 10) * 0.1f);
        } else {
            value = (int) (((progress * 10) + 50) / 15f);
        }

        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        nameText = (TextView) findViewById(R.id.textureName);
        selectButton = (ImageButton) findViewById(R.id.textureSelect);
        deleteButton = (ImageButton) findViewById(R.id.textureDelete);

        nameText.setOnClickListener(new TextureNameClickListener(this));
        // Must come after contentLayout is created, since setImagePath changes its visibility.
        setImagePath(src);

        // Content
        BrochureSectionTitle titleRow =
                new BrochureSectionTitle(getContext(), getContext().getString(R.string.option_title_appearance));

        LabeledValueRow maintainValueRow = new LabeledValueRow(getContext(),
                getContext().getString(R.string.option_label_maintain_ratio), false, 0, 3);
        ToggleRow maintainToggleView = new ToggleRow(getContext(), ratio, new TextureCheckListener(listener));

        LabeledValueRow scaleValueRow =
                new LabeledValueRow(getContext(), getContext().getString(R.string.action_resize), true, progress * 10, 2);
        // Bar positions 1 to 17 cover sizes 1 to 20 through ScaleSeekListener.
        BarControl scaler = new BarControl(getContext(), 1, 17, value);
        scaler.seekBar.setBubbleEnabled(false);

        contentLayout.addView(titleRow);
        contentLayout.addView(maintainValueRow);
        contentLayout.addView(maintainToggleView);
        contentLayout.addView(scaleValueRow);
        contentLayout.addView(scaler);

        LinearLayout layout = (LinearLayout) findViewById(R.id.contentGoesHere);
        layout.addView(contentLayout);
        scaler.setNotifyValueChange(new ScaleSeekListener(scaleValueRow, listener));
    }

    public void setDeleteTextureOnClick(OnClickListener deleteTexture) {
        deleteButton.setOnClickListener(deleteTexture);
    }

    public void setImagePath(ImageSource src) {
        // Whether the source is valid decides both the label and whether the delete button, its
        // separator and the appearance section are shown.
        nameText.setText(src.isValid() ? getContext().getString(R.string.texture_selected) :
                getContext().getString(R.string.texture_no_texture));

        boolean v1 = src.isValid();
        findViewById(R.id.textureDeleteSeparator).setVisibility(v1 ? VISIBLE : GONE);
        deleteButton.setVisibility(v1 ? VISIBLE : GONE);
        contentLayout.setVisibility(v1 ? VISIBLE : GONE);
    }

    public void setNewTextureOnClick(OnClickListener createNewTrigger) {
        selectButton.setOnClickListener(createNewTrigger);
    }

    public interface TextureSelectorListener {
        void onSizeChanged(int size);

        void onMaintainRatioChanged(boolean ratioForTextures);
    }
}
