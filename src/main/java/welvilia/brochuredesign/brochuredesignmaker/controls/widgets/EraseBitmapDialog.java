/*
 * Full-screen dialog for erasing parts of a bitmap in an EraseImageView that sits inside a zoom
 * widget. Erase mode shows the brush panels and select mode shows the selection panel with free,
 * square and circle shapes. The constructor routes most buttons to onClick, which switches on the
 * view id, and gives the seek bars, OK, cancel and undo long-press their own listener classes.
 * Undo removes the newest entry from eraseView.pathMasks.items and reports the new count through
 * the view's ButtonFadeListener.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import app.billing.pro.ProPreferences;
import welvilia.brochuredesign.brochuredesignmaker.BrochureZoomWidget;
import welvilia.brochuredesign.brochuredesignmaker.R;
import app.paint.ItemHolder;
import activity.tasks.EraseListener;
import activity.tasks.BrochureUtils;

import java.util.ArrayList;

public final class EraseBitmapDialog extends AlertDialog implements View.OnClickListener
{
	/**
	 * The initializer runs after super(context, style) returns, so the layout already exists when
	 * the constructor body calls setView.
	 */
	public final View layout = this.getLayoutInflater().inflate(R.layout.brochure_erase_bmp, null);
	public final BrochureZoomWidget zoomWidget;
	public final BrochureZoomButtonErase zoomButton;
	public final EraseImageView eraseView;

	/**
	 * panel2 may be missing from the inflated layout, so every use of it checks for null first.
	 */
	public final View selectionPanel, panel1, panel2;
	public final View eraseButton, selectButton, freeSelectButton, squareSelectButton,
			circleSelectButton;
	public final View removeSelectionButton, removeInvertButton;
	public final View freeDeleteButton;
	public final View undoButton;

	public EraseBitmapDialog(Context context, ItemHolder masks, Bitmap image,
							 EraseListener listener)
	{
		super(context, R.style.FullScreenDialog);
		final ProPreferences prefs = new ProPreferences(context);
		this.setView(layout, 0, 0, 0, 0);

		// When the preferences report ads removed, the ai_bg_pro view is hidden.
		if (prefs.isRemoveAd())
		{
			View div = layout.findViewById(R.id.ai_bg_pro);
			div.setVisibility(View.GONE);
		}
		undoButton = layout.findViewById(R.id.erase_bmp_undo);
		// With null or empty masks there is nothing to undo, so the button starts disabled and at
		// half opacity.
		if (masks == null || masks.items.isEmpty())
		{
			undoButton.setEnabled(false);
			undoButton.setAlpha(0.5f);
		}
		freeSelectButton = layout.findViewById(R.id.sel_type_free);
		squareSelectButton = layout.findViewById(R.id.sel_type_square);
		circleSelectButton = layout.findViewById(R.id.sel_type_circle);
		freeSelectButton.setSelected(true);

		freeDeleteButton = layout.findViewById(R.id.sel_free_delL);
		removeSelectionButton = layout.findViewById(R.id.sel_remove_selection);
		removeInvertButton = layout.findViewById(R.id.sel_remove_invert);

		// onClick later casts eraseView.canvasListener back to ButtonFadeListener, so it must stay
		// this type.
		eraseView = new EraseImageView(context, image, new ButtonFadeListener(this));
		ViewGroup cont = layout.findViewById(R.id.erase_bmp_content);
		// Index 1 puts the eraser view after the container's first child, so in default drawing
		// order it draws on top of it.
		cont.addView(eraseView, 1);

		View okBtn = layout.findViewById(R.id.erase_bmp_ok);
		okBtn.setOnClickListener(new ApplyClickListener(this, listener));
		LinearLayout zoomButtonLayout = layout.findViewById(R.id.erase_zoomButton_lin);

		zoomWidget = layout.findViewById(R.id.erase_zoomWidget);
		zoomButton = layout.findViewById(R.id.erase_zoomButton);
		// The zoom widget scales the whole content container, not just the eraser view.
		zoomWidget.setChild(layout.findViewById(R.id.erase_bmp_content));
		zoomWidget.setNotifyOnChange(zoomButton);
		zoomButton.setZoomListener(new EraseViewCallback(this, zoomButtonLayout));
		zoomButtonLayout.setOnClickListener(new ConfirmClickListener(this));

		selectionPanel = layout.findViewById(R.id.erase_sel_panel);
		panel1 = layout.findViewById(R.id.erase_panel1);
		// The dialog opens in erase mode: the brush panels are visible and the selection panel is
		// hidden, matching eraseButton being selected below.
		panel1.setVisibility(View.VISIBLE);
		panel2 = layout.findViewById(R.id.erase_panel2);
		if (panel2 != null) panel2.setVisibility(View.VISIBLE);
		selectionPanel.setVisibility(View.GONE);

		SeekBar sizeSeek = layout.findViewById(R.id.erase_radius);
		SeekBar sizeOffSeek = layout.findViewById(R.id.erase_size_under);
		SeekBar blurSeek = layout.findViewById(R.id.erase_blur);
		BrochureRadiusIndicator indicator = layout.findViewById(R.id.erase_radius_ind);
		// The indicator and the seek bar both use half the eraser radius, so they stay on the same
		// scale.
		indicator.setRadius(eraseView.getCurrentEraserRadius() * 0.5f);
		// Example: if dpToPx(40) returns 80, the seek bar's max is 40.
		int maxSize = (int) (BrochureUtils.dpToPx(40) / 2.0f);
		sizeSeek.setMax(maxSize);
		// The value is truncated; a radius of 30 gives progress 15, and a value above max is
		// clamped by the SeekBar.
		sizeSeek.setProgress((int) (eraseView.eraserRadius * 0.5f));

		sizeOffSeek.setOnSeekBarChangeListener(new SizeSeekListener(this));
		sizeSeek.setOnSeekBarChangeListener(new EraserRadiusSeekListener(this));
		blurSeek.setOnSeekBarChangeListener(new BlurSeekListener(this));

		eraseButton = layout.findViewById(R.id.erase_erase);
		selectButton = layout.findViewById(R.id.erase_sel);

		// All of these buttons share onClick below, which tells them apart by view id.
		freeDeleteButton.setOnClickListener(this);
		freeSelectButton.setOnClickListener(this);
		squareSelectButton.setOnClickListener(this);
		circleSelectButton.setOnClickListener(this);
		eraseButton.setOnClickListener(this);
		selectButton.setOnClickListener(this);
		removeSelectionButton.setOnClickListener(this);
		removeInvertButton.setOnClickListener(this);
		undoButton.setOnClickListener(this);
		// A long press on undo goes to ResetLongClickListener instead of onClick.
		undoButton.setOnLongClickListener(new ResetLongClickListener(this));
		eraseButton.setSelected(true);
		eraseView.setMasks(masks);
		// The view with id erase_content must be a BrochureImageErasePreviewer, otherwise this
		// cast throws.
		eraseView.setPreviewListener((BrochureImageErasePreviewer) layout.findViewById(R.id.erase_content));
		View cancelButton = layout.findViewById(R.id.erase_cancel);
		cancelButton.setOnClickListener(new DismissClickListener(this));
	}

	@Override
	public void onClick(View v)
	{
		// Ids not matched below are ignored.
		final int id = v.getId();
		if (id == R.id.erase_bmp_undo)
		{
			// Drop the newest mask and report how many remain
			ArrayList items = eraseView.pathMasks.items;
			// The size guard makes a tap on an empty list harmless; the redraw and count report
			// still run. Example: 3 masks become 2, and 2 is reported.
			if (items.size() > 0)
			{
				items.remove(items.size() - 1);
			}
			eraseView.invalidate();
			int maskCount = eraseView.pathMasks.items.size();
			((ButtonFadeListener) eraseView.canvasListener).onCountChanged(maskCount);
		}
		else if (id == R.id.erase_erase)
		{
			// Only a real mode change resets the buttons and panels, so repeated taps do nothing.
			if (eraseView.mode != EraseImageView.EraseMode.erase)
			{
				eraseButton.setSelected(true);
				selectButton.setSelected(false);
				eraseView.setMode(EraseImageView.EraseMode.erase);
				selectionPanel.setVisibility(View.GONE);
				panel1.setVisibility(View.VISIBLE);
				if (panel2 != null) panel2.setVisibility(View.VISIBLE);
			}
		}
		else if (id == R.id.erase_sel)
		{
			// Entering select mode highlights the free shape button and shows only the selection
			// panel.
			if (eraseView.mode != EraseImageView.EraseMode.select)
			{
				eraseButton.setSelected(false);
				selectButton.setSelected(true);
				freeSelectButton.setSelected(true);
				squareSelectButton.setSelected(false);
				circleSelectButton.setSelected(false);
				eraseView.setMode(EraseImageView.EraseMode.select);
				selectionPanel.setVisibility(View.VISIBLE);
				panel1.setVisibility(View.GONE);
				if (panel2 != null) panel2.setVisibility(View.GONE);
			}
		}
		else if (id == R.id.sel_free_delL)
		{
			// Removing the last segment only applies to free paths; for square and circle the tap
			// is ignored.
			if (eraseView.selectionType == EraseImageView.SelectionType.free)
			{
				eraseView.selectionPath.removeLastSegment();
				eraseView.invalidate();
			}
		}
		else if (id == R.id.sel_type_free)
		{
			eraseView.setSelectionType(EraseImageView.SelectionType.free);
		}
		else if (id == R.id.sel_type_square)
		{
			eraseView.setSelectionType(EraseImageView.SelectionType.square);
		}
		else if (id == R.id.sel_type_circle)
		{
			eraseView.setSelectionType(EraseImageView.SelectionType.circle);
		}
		else if (id == R.id.sel_remove_selection)
		{
			// The flag separates this plain remove button from the invert button below.
			eraseView.removeSelection(false);
		}
		else if (id == R.id.sel_remove_invert)
		{
			eraseView.removeSelection(true);
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
		if (this.getWindow() != null)
		{
			this.getWindow().setLayout(
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT);
			// The fullscreen flag is only set up to API level M; on later levels only the size set
			// above and the FullScreenDialog theme take effect.
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M)
			{
				this.getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		}
	}

	/**
	 * Empty marker type with no methods.
	 */
	public interface EraseDialogListener
	{
	}
}
