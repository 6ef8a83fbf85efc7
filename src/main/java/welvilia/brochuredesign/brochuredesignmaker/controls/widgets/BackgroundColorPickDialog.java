/*
 * Full-screen dialog for picking a background color from imported images. The pick view sits
 * inside a zoom widget, which reports changes to a zoom button; the button's events go to
 * PickZoomListener. Choosing an item in the image list sends it to the pick view, and
 * PickToolListener gets both the dialog and a small color swatch. Done passes the picked color on
 * through the adapter, while cancel only dismisses.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import welvilia.brochuredesign.brochuredesignmaker.BrochureZoomWidget;
import welvilia.brochuredesign.brochuredesignmaker.PickAdapter;
import welvilia.brochuredesign.brochuredesignmaker.R;
import activity.tasks.BrochureUtils;
import app.brochure.widgets.ColorSwatchView;

public final class BackgroundColorPickDialog extends AlertDialog
{
	/**
	 * Field initializers run before the constructor body, so the swatch below always starts out
	 * white.
	 */
	public int selectedColor = Color.WHITE;
	public final View layout;
	public final BrochureZoomWidget zoomWidget;
	public final BrochureImageShowPick pickView;

	public BackgroundColorPickDialog(Context context, PickAdapter adapter)
	{
		super(context);
		layout = this.getLayoutInflater().inflate(R.layout.brochure_from_bg_pick, null);
		zoomWidget = layout.findViewById(R.id.pickBgZoom);
		BrochureZoomButton zoomButton = layout.findViewById(R.id.pickBgZoomButton);
		this.pickView = layout.findViewById(R.id.colorPickerBg);
		// Zero spacing lets the inflated layout fill the dialog with no extra inset.
		this.setView(layout, 0, 0, 0, 0);
		zoomWidget.setChild(pickView);
		// The widget tells the button about zoom changes, and the button forwards its clicks to
		// PickZoomListener, which acts on this widget.
		zoomWidget.setNotifyOnChange(zoomButton);
		zoomButton.setZoomListener(new PickZoomListener(this));

		Context viewContext= layout.getContext();
		ColorSwatchView seColor = new ColorSwatchView(1,
				selectedColor,
				viewContext,
				null,
				false);
		// The swatch is a 35dp square with a 5dp margin on every side, added to the end of the
		// toolbar.
		int selectedColorSize = (int) BrochureUtils.dpToPx(35);
		LinearLayout.LayoutParams params = new LinearLayout
				.LayoutParams(selectedColorSize, selectedColorSize);
		int colorMargin = (int) BrochureUtils.dpToPx(5);
		params.rightMargin = params.leftMargin = params.topMargin = params.bottomMargin = colorMargin;
		LinearLayout editBar = layout.findViewById(R.id.pickFromBgToolBar);
		editBar.addView(seColor, params);
		pickView.setListener(new PickToolListener(this, seColor));
		View done = layout.findViewById(R.id.pickBg_done);
		done.setOnClickListener(new PickDoneClickListener(this, adapter));
		View cancel = layout.findViewById(R.id.pickBg_cancel);
		cancel.setOnClickListener(new PickCancelClickListener(this));
		BrochureImportedImageList imageList = layout.findViewById(R.id.image_list);
		// The pick view acts as the list's select listener, so a chosen image goes straight to it.
		imageList.setSelectListener(pickView);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// getWindow can be null, so the size and fullscreen flags are only set when a window
		// exists.
		if (this.getWindow() != null)
		{
			this.getWindow().setLayout(
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT);
			this.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	/**
	 * Empty marker type; PickDoneClickListener stores a PickAdapter under this type and casts it
	 * back.
	 */
	public interface PickDialogListener
	{

	}
}
