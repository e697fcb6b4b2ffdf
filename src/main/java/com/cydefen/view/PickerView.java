/*
 * Wheel picker whose state is the item list, the index drawn at the center, and a vertical drag
 * offset. onDraw derives every visible row from these three values. Touch handling moves the
 * offset and shifts the index by one each time the offset passes half a row. On release, an
 * animator eases the offset back to zero while the listener receives the current item immediately.
 * Text sizes follow the view height once it is known.
 */
package com.cydefen.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：选中项画在中间，上下各画几项，拖动滚动，松手后对齐到最近的一项并回调 onSelect。
 */
public class PickerView extends View {

	public interface onSelectListener {
		void onSelect(String text);
	}

	private List<String> mDataList = new ArrayList<String>();
	/**
	 * Index of the center row, kept within [0, size) by the wrap-around arithmetic in
	 * onTouchEvent.
	 */
	private int mCurrentSelected;
	/**
	 * Pixel offset of the center row. While dragging it stays within half a row height of zero.
	 */
	private float mMoveLen;
	private float mLastDownY;
	/**
	 * These defaults apply only until onSizeChanged derives both sizes from the height.
	 */
	private float mMaxTextSize = 40;
	private float mMinTextSize = 20;
	private Paint mPaint;
	private onSelectListener mSelectListener;
	private ValueAnimator mSnap;

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setColor(Color.BLACK);
	}

	public void setOnSelectListener(onSelectListener listener) {
		mSelectListener = listener;
	}

	// 默认选中中间一项
	public void setData(List<String> datas) {
		// Example: five items select index 2; an empty list selects 0.
		setSelected(datas, datas.size() / 2);
	}

	protected void setSelected(List<String> datas, int selected) {
		mDataList = datas;
		mCurrentSelected = selected;
		mMoveLen = 0;
		invalidate();
	}

	private float itemHeight() {
		// Row spacing follows the smallest text size. Example: a 200 px high view gives a minimum
		// size of 25 and 70 px rows.
		return mMinTextSize * 2.8f;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (h <= 0)
			return;
		// The center text gets a quarter of the height, and the outer rows get half of that.
		mMaxTextSize = h / 4.0f;
		mMinTextSize = mMaxTextSize / 2f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int size = mDataList.size();
		if (size == 0)
			return;
		float itemH = itemHeight();
		// Rows on each side fill half the height, plus one row so a partly scrolled-in row is
		// drawn. Example: 200 px with 70 px rows gives 1 + 1 = 2 rows each way.
		int rows = (int) (getHeight() / 2 / itemH) + 1;
		for (int k = -rows; k <= rows; k++) {
			float offset = k * itemH + mMoveLen;
			// Scale falls along a parabola from 1 at the center to 0 a quarter-height away and is
			// clamped at 0 beyond. Example: offset 25 in a 200 px view gives 1 - (25/50)^2 = 0.75.
			float scale = Math.max(0, 1 - (float) Math.pow(offset / (getHeight() / 4.0f), 2));
			mPaint.setTextSize((mMaxTextSize - mMinTextSize) * scale + mMinTextSize);
			// Alpha runs from 80 on outer rows to 255 at the center.
			mPaint.setAlpha((int) (175 * scale + 80));
			// The double modulo keeps the index non-negative for negative k, so the list wraps.
			// Example: size 5, selected 0 and k = -1 give ((-1 % 5) + 5) % 5 = 4.
			String text = mDataList.get(((mCurrentSelected + k) % size + size) % size);
			Paint.FontMetrics fm = mPaint.getFontMetrics();
			// Subtracting half of top plus bottom centers the glyphs vertically on the row
			// position.
			float baseline = getHeight() / 2.0f + offset - (fm.bottom + fm.top) / 2;
			canvas.drawText(text, getWidth() / 2.0f, baseline, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no data the view leaves the gesture to the default handling.
		if (mDataList.isEmpty())
			return super.onTouchEvent(event);
		float itemH = itemHeight();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch stops a running snap, so the animator cannot overwrite the drag offset.
			if (mSnap != null)
				mSnap.cancel();
			if (getParent() != null)
				getParent().requestDisallowInterceptTouchEvent(true);
			mLastDownY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			mMoveLen += event.getY() - mLastDownY;
			mLastDownY = event.getY();
			int size = mDataList.size();
			// 往下拖显示前一项，往上拖显示后一项，循环滚动
			while (mMoveLen > itemH / 2) {
				mMoveLen -= itemH;
				mCurrentSelected = (mCurrentSelected - 1 + size) % size;
			}
			while (mMoveLen < -itemH / 2) {
				mMoveLen += itemH;
				mCurrentSelected = (mCurrentSelected + 1) % size;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 松手后回弹对齐到选中项
			mSnap = ValueAnimator.ofFloat(mMoveLen, 0);
			mSnap.setDuration(150);
			mSnap.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					mMoveLen = (Float) animation.getAnimatedValue();
					invalidate();
				}
			});
			mSnap.start();
			// The listener fires at release with the already updated index, before the snap
			// animation finishes.
			if (mSelectListener != null)
				mSelectListener.onSelect(mDataList.get(mCurrentSelected));
			break;
		}
		// Every event is consumed, so the following MOVE and UP events keep arriving here.
		return true;
	}
}
