/*
 * Draws a horizontal row of icon segments, one of which is selected at a time, and reports taps
 * that select a segment. Each segment holds either a drawable tinted at draw time or an arrow-head
 * icon drawn as a stem plus a head path. onSizeChanged lays out the first slot and its icon
 * square. onDraw and segmentAt both reset the shared segmentRect to the left edge and step it
 * right by one slot per index. A touch marks a segment pressed on down and selects it on up only
 * if the finger is still over that same segment, then notifies the listener.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

import welvilia.brochuredesign.brochuredesignmaker.R;

import activity.tasks.BrochureUtils;

import app.paint.ArrowView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class BrochureSegmentedSelector extends View
{
	/**
	 * Inner rather than static, because the drawable constructor loads through the enclosing
	 * view's getContext().
	 */
	public final class Segment
	{
		public Drawable icon = null;
		public final ArrowView.ArrowHead pathIcon;
		public boolean selected = false;
		public boolean pressed = false;
		public Segment(ArrowView.ArrowHead pathIcon)
		{
			this.pathIcon = pathIcon;
		}
		public Segment(int drawableId)
		{
			pathIcon = null;
			// If loading fails, icon stays null; the segment draws nothing but still takes a slot
			// and can be selected.
			try
			{
				icon = ContextCompat.getDrawable(getContext(), drawableId);
			}
			catch(Exception ex)
			{
				icon = null;
			}
		}
	}
	public final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public interface SegmentSelectionListener
	{
		void onSegmentSelected(int index);
	}
	public SegmentSelectionListener listener = null;
	public BrochureSegmentedSelector(Context context)
	{
		super(context);
		initPaints();
	}
	public BrochureSegmentedSelector(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initPaints();
	}
	public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public Paint fillPaint;
	/**
	 * Used both for measuring and as the icon square's side; onSizeChanged shadows it with a local
	 * per-slot width.
	 */
	public final int segmentWidth = (int)BrochureUtils.dpToPx(24);
	public final int segmentHeight = (int)BrochureUtils.dpToPx(24);
	public final int verticalPadding = (int)BrochureUtils.dpToPx(8);
	public final int horizontalPadding = (int)BrochureUtils.dpToPx(8);
	public final int cornerRadius = (int)BrochureUtils.dpToPx(20);
	public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public final ArrayList<Segment> segments = new ArrayList<>();
	public Segment selectedSegment = null;
	public void setListener(SegmentSelectionListener listener)
	{
		this.listener = listener;
	}
	public final void initPaints()
	{
		int color = ContextCompat.getColor(getContext(), R.color.colorAccent);
		strokePaint.setColor(color);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(BrochureUtils.dpToPx(0));
		// The copy keeps the accent color and anti-aliasing, so the selected fill matches the
		// stroke color.
		fillPaint = new Paint(strokePaint);
		fillPaint.setStyle(Paint.Style.FILL);
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
												   Resources.getSystem().getDisplayMetrics());
		textPaint.setTextSize(textSize);
		textPaint.setTextAlign(Paint.Align.CENTER);
		// Field initializers run before the constructor body that calls this, so white replaces
		// the black default of normalColor.
		normalColor = ContextCompat.getColor(getContext(), R.color.white);
	}
	public final void addSegments(int... iconResIds)
	{
		for(int iconResId : iconResIds)
		{
			Segment segment = new Segment(iconResId);
			segments.add(segment);
		}
		// Measured width depends on the segment count, so layout must be redone; every add also
		// resets the selection to the first segment.
		requestLayout();
		setSelected(0);
	}
	public void setSelected(int index)
	{
		if(!segments.isEmpty())
		{
			// Clamps the index, e.g. with 3 segments 5 becomes 2 and -1 becomes 0.
			selectedSegment = segments.get(Math.min(segments.size() - 1, Math.max(0, index)));
		}
		else
		{
			return;
		}
		for(Segment segment : segments)
		{
			segment.selected = (segment == selectedSegment);
		}
		invalidate();
	}
	public int normalColor = 0xff000000;// black
	public final int selectedColor = Color.parseColor("#f5f3f0");
	public final int pressedColor = Color.parseColor("#9d9d9d");
	public final RectF bounds = new RectF(), segmentRect = new RectF(), iconRect = new RectF();
	@Override
	public final void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		float left = 0;
		float top = 0;
		float right = getWidth();
		float bottom = getHeight();
		bounds.set(left, top, right, bottom);
		bounds.inset(strokePaint.getStrokeWidth(), strokePaint.getStrokeWidth());
		// Math.max avoids division by zero when empty; e.g. 200px across 4 segments gives 50px
		// slots.
		float segmentWidth = bounds.width() / Math.max(1, segments.size());
		segmentRect.set(bounds.left, bounds.top, bounds.left + segmentWidth, bounds.bottom);
		iconRect.set(0, 0, this.segmentWidth, this.segmentWidth);
		iconRect.offset(segmentRect.centerX() - iconRect.centerX(),
						segmentRect.centerY() - iconRect.centerY());
	}
	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int paddingVertical = (verticalPadding);
		int paddingHorizontal = (horizontalPadding);
		// Ignores the measure specs; with 3 segments the width is (2+2)*(8+8)dp + 3*24dp = 136dp,
		// and the height is 8+24+8 = 40dp.
		int width = (Math.max(segments.size() - 1, 0) + 2) * (paddingHorizontal + paddingVertical) +
				Math.max(1, segments.size()) * segmentWidth;
		int height = paddingVertical + (segmentHeight) + paddingVertical;
		setMeasuredDimension(width, height);
	}
	@Override
	public final void onDraw(Canvas canvas)
	{
		// Reset to the first slot, since segmentAt also moves segmentRect.
		segmentRect.offsetTo(bounds.left, bounds.top);
		iconRect.offset(segmentRect.centerX() - iconRect.centerX(),
						segmentRect.centerY() - iconRect.centerY());
		for(int i = 0; i < segments.size(); i++)
		{
			Segment segment = segments.get(i);
			int iconColor;
			// Selected wins over pressed; pressed only changes the icon tint, with no background.
			if(segment.selected)
			{
				float radius = cornerRadius;
				canvas.drawRoundRect(segmentRect, radius, radius, fillPaint);
				iconColor = selectedColor;
			}
			else if(segment.pressed)
			{
				iconColor = pressedColor;
			}
			else
			{
				iconColor = normalColor;
			}
			if(segment.icon != null)
			{
				segment.icon.setBounds((int)iconRect.left, (int)iconRect.top, (int)iconRect.right,
									   (int)iconRect.bottom);
				// The filter is cleared after drawing, so the tint does not stay on the drawable.
				segment.icon.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
				segment.icon.draw(canvas);
				segment.icon.setColorFilter(null);
			}
			else if(segment.pathIcon != null)
			{
				iconPaint.setColor(iconColor);
				Paint paint = iconPaint;
				PointF point1 = new PointF(iconRect.centerX(), iconRect.centerY());
				float size = iconRect.width();
				// The stem is 0.3 by 0.7 of the icon size, shifted 0.2 size below centre; e.g. for
				// 24px the head tip sits 9.6px above centre when filled, otherwise 3.6px, and the
				// whole head is then lifted 2.4px.
				RectF arrowStemRect = new RectF(0, 0, 0.3f * size, 0.7f * size);
				arrowStemRect.offset(point1.x - arrowStemRect.centerX(),
																			point1.y - arrowStemRect.centerY() + 0.20f * size);
				canvas.drawRect(arrowStemRect, paint);
				Path arrowHead = new Path();
				PointF pointF = new PointF(point1.x, point1.y - (segment.pathIcon.isFilled() ? 0.40f :
																								0.15f) * size);
				segment.pathIcon.drawInto(arrowHead, point1, pointF);
				arrowHead.offset(0, -0.1f * size);
				canvas.drawPath(arrowHead, paint);
			}
			// Step to the next slot and recentre the icon square in it.
			segmentRect.offset(segmentRect.width(), 0);
			iconRect.offset(segmentRect.centerX() - iconRect.centerX(),
							segmentRect.centerY() - iconRect.centerY());
		}
	}
	public final Segment segmentAt(float x, float y)
	{
		// Points outside the inset bounds never hit; inside, slots are tested left to right.
		if(bounds.contains(x, y))
		{
			segmentRect.offsetTo(bounds.left, bounds.top);
		}
		else
		{
			return null;
		}
		for(int i = 0; i < segments.size(); i++)
		{
			if(segmentRect.contains(x, y))
			{
				return segments.get(i);
			}
			segmentRect.offset(segmentRect.width(), 0);
		}
		return null;
	}
	public Segment pressedSegment = null;
	@Override
	public final boolean onTouchEvent(MotionEvent event)
	{
		float x = event.getX();
		float y = event.getY();
		int actionMasked = event.getActionMasked();
		switch(actionMasked)
		{
			case MotionEvent.ACTION_DOWN:
			{
				Segment segment = segmentAt(x, y);
				if(segment != null)
				{
					// The click sound plays on down, even if the release later ends off the
					// segment and selects nothing.
					playSoundEffect(SoundEffectConstants.CLICK);
					segment.pressed = true;
					pressedSegment = segment;
				}
				break;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			{
				if(actionMasked == MotionEvent.ACTION_UP && pressedSegment != null)
				{
					// Selection needs the release over the same segment, so dragging off a segment
					// cancels it.
					if(segmentAt(x, y) == pressedSegment)
					{
						int selectedIndex = segments.indexOf(pressedSegment);
						setSelected(selectedIndex);
						if(listener != null)
						{
							listener.onSegmentSelected(selectedIndex);
						}
					}
				}
				// Pressed state is cleared on both up and cancel.
				if(pressedSegment != null)
					pressedSegment.pressed = false;
				pressedSegment = null;
				break;
			}
			default:
				// other actions are consumed without redrawing
				return true;
		}
		// Redraw after down, up or cancel to show the pressed and selected tints.
		invalidate();
		return true;
	}
}
