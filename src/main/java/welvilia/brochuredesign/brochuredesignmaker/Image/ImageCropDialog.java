/*
 * Shows a full-screen dialog that loads one image and lets the user adjust a crop rectangle,
 * quarter-turn rotation, horizontal and vertical flips, a circle mask and a preset aspect ratio,
 * then reports the result through CropCallback. The constructor inflates the layout and wires
 * every control to the shared BrochureImageCropPreview, which holds the crop edges as percentages
 * of the image. Loading is posted to the preview so it runs after layout, when the preview's size
 * can bound the decode sample size. The preview's crop listener turns those percentages into pixel
 * sizes of the source image for the size indicator and the optional output dimensions. Callers set
 * callback before OK is pressed; Cancel calls UndoHelper only when cropChanged is set.
 */
package welvilia.brochuredesign.brochuredesignmaker.Image;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;

import activity.tasks.BrochureUtils;


import app.brochure.widgets.AspectRatioButton;
import app.undo.UndoHelper;

import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;
import welvilia.brochuredesign.brochuredesignmaker.BrochureZoomWidget;
import welvilia.brochuredesign.brochuredesignmaker.R;
import welvilia.brochuredesign.brochuredesignmaker.controls.widgets.BrochureZoomButton;

import images.ImageSource;

/**
 * Dialog for cropping images.
 */
public final class ImageCropDialog extends AlertDialog implements View.OnClickListener {
	public final View dialogView;
	public final BrochureImageCropPreview cropPreview;
	public final ImageButton lockButton;
	public final ImageButton circleButton;
	public final ImageView flipHorizontalButton;
	public final ImageView flipVerticalButton;
	public final LinearLayout aspectButtonsHolder;
	public final LinearLayout.LayoutParams aspectButtonParams;
	public final TextView sizeIndicator;
	/**
	 * Width and height in source-image pixels, rewritten by the crop listener on each change; OK
	 * passes this same array to the callback, so it holds the last values shown in sizeIndicator.
	 */
	public final int[] outputSize;
	public final BrochureZoomWidget zoomWidget;
	public final AppCompatCheckBox useNewDimsCheckBox;
	public final View rotateBar;

	public Bitmap bitmap;
	public CropCallback callback;
	/**
	 * Full image size read before the sampled decode, so it can be larger than the decoded bitmap;
	 * the crop listener uses it to turn percentages into real pixels.
	 */
	public int[] lastImageSize;
	public boolean cropChanged;

	public ImageCropDialog(
			final Context context,
			final ImageSource source,
			final RectF initialRect,
			final int rotationAngle,
			final boolean circleCrop,
			final boolean hasInitialRect,
			final boolean flipHorizontal,
			final boolean flipVertical,
			final boolean isFromImageGallery) {
		super(context, R.style.FullScreenDialog);
		outputSize = new int[2];
		callback = null;
		dialogView = getLayoutInflater().inflate(R.layout.brochure_image_cropper_dialog, null);
		cropPreview = (BrochureImageCropPreview) dialogView.findViewById(R.id.cropper_preview);
		final ImageView rotateCWButton = dialogView.findViewById(R.id.crop_rot_cw);
		final ImageView rotateCCWButton = dialogView.findViewById(R.id.crop_rot_ccw);
		final TextView okayButton = dialogView.findViewById(R.id.crop_ok);
		lockButton = dialogView.findViewById(R.id.crop_lock);
		circleButton = dialogView.findViewById(R.id.crop_circle);
		final ImageView cancelButton = dialogView.findViewById(R.id.crop_cancel);
		final ImageView allButton = dialogView.findViewById(R.id.crop_all);
		flipHorizontalButton = dialogView.findViewById(R.id.crop_flip_h);
		flipVerticalButton = dialogView.findViewById(R.id.crop_flip_v);
		aspectButtonsHolder = dialogView.findViewById(R.id.aspect_buttons_holder);
		// All aspect buttons share this one 40dp square LayoutParams object, and its 2dp margins
		// are set further down.
		aspectButtonParams = new LinearLayout.LayoutParams((int) BrochureUtils.dpToPx(40), (int) BrochureUtils.dpToPx(40));
		sizeIndicator = dialogView.findViewById(R.id.newsize_indicator);
		zoomWidget = (BrochureZoomWidget) dialogView.findViewById(R.id.cropper_zoomWidget);
		final BrochureZoomButton zoomButton = (BrochureZoomButton) dialogView.findViewById(R.id.cropper_zoomButton);
		useNewDimsCheckBox = (AppCompatCheckBox) dialogView.findViewById(R.id.cropper_use_newdims);
		rotateBar = dialogView.findViewById(R.id.crop_rotate_bar);
		cropChanged = false;

		setView(dialogView);

		if (isFromImageGallery) {
			// Gallery mode keeps the preview's current lock state and hides the bottom view and
			// img_view; other callers always start unlocked.
			cropPreview.setCropLocked(cropPreview.cropLocked);
			final View bottomView = dialogView.findViewById(R.id.bottom_view);
			bottomView.setVisibility(View.GONE);
			dialogView.findViewById(R.id.img_view).setVisibility(View.GONE);
		} else {
			cropPreview.setCropLocked(false);
			final View bottomView = dialogView.findViewById(R.id.bottom_view);
			bottomView.setVisibility(View.VISIBLE);
			dialogView.findViewById(R.id.img_view).setVisibility(View.VISIBLE);
		}

		// The preview's width and height are only known after layout, and they limit the decode
		// size, so loading waits for this posted runnable.
		cropPreview.post(new Runnable() {
			@Override
			public void run() {
				final int maxWidth = cropPreview.getWidth();
				final int maxHeight = cropPreview.getHeight();
				try {
					// If the source is invalid or of another type, bitmap stays null and the setup
					// block below is skipped.
					if (source.isValid()) {
						if (source.type == ImageSource.SourceType.local_file) {
							int[] imageSize = BrochureUtils.getImageSize(source.path);
							lastImageSize = imageSize;
							// The sample size compares the full size with the preview bounds, so a
							// large file is decoded smaller; crop edges stay in percentages, so
							// the smaller decode does not change them.
							int sampleSize = BrochureUtils.calculateSampleSize(imageSize[0], imageSize[1], maxWidth, maxHeight);
							bitmap = BrochureUtils.decodeScaledFile(source.path, sampleSize);
							bitmap = app.brochure.BrochureUtils.rotateBitmapByExif(bitmap, source.path);
						} else if (source.type == ImageSource.SourceType.assets) {
							String path = source.path;
							// A folder source uses the first file listed in it; an empty folder
							// makes files[0] throw, which the catch below handles.
							if (source.isFolder) {
								String[] files = getContext().getAssets().list(source.path);
								path += "/" + files[0];
							}
							lastImageSize = BrochureUtils.getAssetImageSize(dialogView.getContext(), path);
							bitmap = BrochureUtils.loadAssetBitmap(BrochureUtils.calculateSampleSize(lastImageSize[0], lastImageSize[1], maxWidth, maxHeight), dialogView.getContext(), path);
						}
					}
				} catch (Exception e) {
					// dismiss() does not stop this runnable, so whether setup continues depends
					// only on the bitmap check that follows.
					Toast.makeText(dialogView.getContext(), "Error loading image", Toast.LENGTH_SHORT).show();
					dismiss();
				}

				if (bitmap != null) {
					RectF cropRect = null;
					if (hasInitialRect) {
						cropRect = initialRect;
					} else {
						// With no stored rectangle the crop covers the whole image, 0 to 100
						// percent on both axes.
						cropRect = new RectF(0, 0, 100, 100);
					}
					cropPreview.imageWidth = bitmap.getWidth();
					cropPreview.imageHeight = bitmap.getHeight();
					cropPreview.bitmap = bitmap;

					// Sample the average colour by scaling the image down to one pixel
					int averageColor = Color.BLACK;
					try {
						Bitmap pixel = Bitmap.createScaledBitmap(bitmap, 1, 1, true);
						averageColor = pixel.getPixel(0, 0);
						pixel.recycle();
					} catch (Exception e) {
						e.printStackTrace();
					}
					Color.red(averageColor);
					Color.green(averageColor);
					Color.blue(averageColor);

					// Java keeps the sign of the remainder, so -90 stays -90; -90 / 90 % 2 is -1,
					// which is still non-zero, so negative quarter turns also swap. For 270, 3 % 2
					// is 1 (swap); for 180, 2 % 2 is 0 (no swap).
					int rotation = rotationAngle % 360;
					cropPreview.imageRotation = rotation;
					// Quarter turns swap the image dimensions
					if (rotation / 90 % 2 != 0) {
						int swap = cropPreview.imageWidth;
						cropPreview.imageWidth = cropPreview.imageHeight;
						cropPreview.imageHeight = swap;
					}
					// The stored rectangle is rotated first and then flipped before its edges are
					// copied into the preview's crop fields.
					BrochureImageCropPreview.rotateRect(rotation, cropRect);
					BrochureUtils.flipRect(cropRect, flipHorizontal, flipVertical);
					cropPreview.cropLeft = cropRect.left;
					cropPreview.cropTop = cropRect.top;
					cropPreview.cropBottom = cropRect.bottom;
					cropPreview.cropRight = cropRect.right;
					cropPreview.circleCrop = circleCrop;
					cropPreview.flipHorizontal = flipHorizontal;
					cropPreview.flipVertical = flipVertical;
					// Called only after every crop, rotation and flip field is set, so the preview
					// builds its rectangle from the complete state.
					cropPreview.updateCropRect();
				}
			}
		});

		rotateCWButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				cropPreview.rotate(true);
			}
		});

		rotateCCWButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				cropPreview.rotate(false);
			}
		});

		lockButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				// The button's selected state mirrors the preview's lock after each toggle.
				cropPreview.setCropLocked(!cropPreview.cropLocked);
				lockButton.setSelected(cropPreview.cropLocked);
			}
		});

		circleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				// Circle and flip buttons only toggle flags and redraw; the bitmap is untouched,
				// and OK reads the flags.
				cropPreview.circleCrop = !cropPreview.circleCrop;
				cropPreview.invalidate();
				circleButton.setSelected(cropPreview.circleCrop);
			}
		});

		circleButton.setSelected(circleCrop);

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				// Undo runs only when cropChanged is set; this casts the context to
				// BrochureMainActivity.
				if (cropChanged) {
					BrochureMainActivity activity = (BrochureMainActivity) context;
					UndoHelper.undo(activity);
				}
				dismiss();
			}
		});

		allButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				// Resets the crop to the full image rectangle and recomputes the percentage edges.
				// The listener is then called directly, so the size indicator updates, using the
				// same quarter-turn test as the loader.
				cropPreview.cropRect.set(cropPreview.imageRect);
				cropPreview.syncCropFractions();
				BrochureImageCropPreview.CropListener listener = cropPreview.listener;
				if (listener != null) {
					float width = cropPreview.cropRight - cropPreview.cropLeft;
					float height = cropPreview.cropBottom - cropPreview.cropTop;
					boolean imageRotated = cropPreview.imageRotation / 90 % 2 != 0;
					listener.onCropChanged(width, height, imageRotated);
				}
				cropPreview.invalidate();
			}
		});

		flipHorizontalButton.setSelected(flipHorizontal);
		flipVerticalButton.setSelected(flipVertical);

		flipHorizontalButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				cropPreview.flipHorizontal = !cropPreview.flipHorizontal;
				cropPreview.invalidate();
				flipHorizontalButton.setSelected(cropPreview.flipHorizontal);
			}
		});

		flipVerticalButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				cropPreview.flipVertical = !cropPreview.flipVertical;
				cropPreview.invalidate();
				flipVerticalButton.setSelected(cropPreview.flipVertical);
			}
		});

		int d = (int) BrochureUtils.dpToPx(2);
		aspectButtonParams.leftMargin = d;
		aspectButtonParams.topMargin = d;
		aspectButtonParams.bottomMargin = d;
		aspectButtonParams.rightMargin = d;

		// Nine presets, each labelled "w:h" and handled by this dialog's onClick.
		addAspectButton(1, 1);
		addAspectButton(16, 9);
		addAspectButton(4, 3);
		addAspectButton(3, 2);
		addAspectButton(9, 16);
		addAspectButton(3, 4);
		addAspectButton(2, 3);
		addAspectButton(4, 6);
		addAspectButton(6, 8);

		cropPreview.setListener(new BrochureImageCropPreview.CropListener() {
			@Override
			public void onCropChanged(float wPercent, float hPercent, boolean imageRotated) {
				if (lastImageSize != null) {
					// After a quarter turn the width percentage applies to the source height.
					// Example: source 4000x3000 rotated, wPercent 50 and hPercent 25 give 0.5*3000
					// = 1500 and 0.25*4000 = 1000, shown as "1500x1000". Nothing happens before
					// lastImageSize is loaded.
					int rotI = imageRotated ? 1 : 0;
					int iRotI = imageRotated ? 0 : 1;
					outputSize[0] = (int) (wPercent / 100.0f * lastImageSize[rotI]);
					outputSize[1] = (int) (hPercent / 100.0f * lastImageSize[iRotI]);
					final String s = outputSize[0] + "x" + outputSize[1];
					sizeIndicator.setText(s);
				}
			}
		});

		// The zoom widget and preview hold references to each other, and the zoom button is
		// notified of zoom changes so its state follows the widget.
		zoomWidget.setChild(cropPreview);
		cropPreview.setZoomWidget(zoomWidget);
		zoomWidget.setNotifyOnChange(zoomButton);
		zoomButton.setZoomListener(new BrochureZoomButton.ZoomListener() {
			@Override
			public void onZoomToggled(final boolean isStarting) {
				zoomWidget.zoomStep(isStarting);
			}

			@Override
			public void onZoomReset() {
				zoomWidget.setZooming(false);
			}
		});

		// Gallery mode shows the size indicator and the new-dimensions checkbox but hides circle
		// crop; other callers get the reverse.
		if (!isFromImageGallery) {
			sizeIndicator.setVisibility(View.GONE);
			useNewDimsCheckBox.setVisibility(View.GONE);
			circleButton.setVisibility(View.VISIBLE);
		} else {
			circleButton.setVisibility(View.GONE);
		}

		okayButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				// With no callback, or with null or zero-area bounds, nothing is reported but the
				// dialog still closes. The output size is passed only when the checkbox is ticked,
				// otherwise null.
				if (callback != null) {
					RectF cropBounds = cropPreview.getCropBounds();
					if (cropBounds != null && cropBounds.width() > 0 && cropBounds.height() > 0) {
						callback.onCropped(
								cropBounds,
								cropPreview.getImageRotation(),
								cropPreview.circleCrop,
								cropPreview.flipHorizontal,
								cropPreview.flipVertical,
								useNewDimsCheckBox.isChecked() ? outputSize : null);
					}
				}
				dismiss();
			}
		});
	}

	/**
	 * Builds one aspect button with a 4dp corner radius, light grey fill and 1dp grey stroke,
	 * clears its drawables and bitmaps, and adds it with the shared LayoutParams. The -1 aspect
	 * values are overwritten with the real ratio before the button is added.
	 */
	public final void addAspectButton(final int wRatio, final int hRatio) {
		View layoutView = dialogView;
		AspectRatioButton b = new AspectRatioButton(layoutView.getContext());

		final float cornerRadius = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, b.getResources().getDisplayMetrics());
		b.cornerRadius = cornerRadius;

		b.normalDrawable = null;
		b.pressedDrawable = null;
		b.normalBitmap = null;
		b.pressedBitmap = null;

		int strokeColor = Color.parseColor("#d5d5d5");
		int fillColor = strokeColor;
		Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		b.fillPaint = fillPaint;
		Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		b.strokePaint = strokePaint;

		b.aspectWidth = -1;
		b.aspectHeight = -1;

		b.setOnClickListener(this);

		b.aspectWidth = wRatio;
		b.aspectHeight = hRatio;
		fillPaint.setColor(fillColor);
		strokePaint.setColor(strokeColor);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 1, b.getResources().getDisplayMetrics()));
		b.label = wRatio + ":" + hRatio;
		b.setBackgroundDrawable(layoutView.getResources().getDrawable(R.drawable.crop_button));

		aspectButtonsHolder.addView(b, aspectButtonParams);
	}

	/**
	 * Posted runnables run in order, so when this is called after construction the size is applied
	 * after the image-loading runnable. The lock button is marked selected at once, without
	 * reading the preview's lock state.
	 */
	public final void setAspectRatio(final int width, final int height) {
		if (cropPreview != null) {
			cropPreview.post(new Runnable() {
				@Override
				public void run() {
					cropPreview.setImageSize(width, height);
				}
			});
			lockButton.setSelected(true);
		}
	}

	@Override
	public final void onClick(final View v) {
		if (v instanceof AspectRatioButton) {
			final AspectRatioButton b = (AspectRatioButton) v;
			BrochureImageCropPreview cropPreview = this.cropPreview;
			if (cropPreview != null) {
				cropPreview.setImageSize(b.aspectWidth, b.aspectHeight);
				lockButton.setSelected(cropPreview.cropLocked);
			}
		}
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getWindow() != null) {
			getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			if (Build.VERSION.SDK_INT <= 23) {
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		}
	}

	/**
	 * Receives the preview's crop bounds, rotation, circle and flip flags, and either the output
	 * size array or null when the new-dimensions checkbox is unticked.
	 */
	public interface CropCallback {
		void onCropped(RectF cropRect, int rotation, boolean circle, boolean flipH, boolean flipV, int[] scale);
	}
}
