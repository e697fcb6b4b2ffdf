/*
 * Draws a bar chart with one white bar per Score and its date label centered underneath, each pair
 * in an equal-width slot across the view. Bar heights are a fraction of a full scale that is at
 * least FULL_SCALE, so separate charts that each hold a few scores stay comparable.
 */
package com.cydefen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.cydefen.entity.Score;

import java.util.List;

/**
 * 柱状图：每个 Score 一根柱子，高度按分数占满刻度的比例（满刻度为 FULL_SCALE 与最大分数中较大者，
 * 这样周图里各自只有一天的七个视图也能互相比较），柱子下面写日期。
 */
public class HomejumpColumnar extends View {

	private static final int FULL_SCALE = 300;
	private final List<Score> scores;
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public HomejumpColumnar(Context context, List<Score> scores) {
		super(context);
		this.scores = scores;
		float density = context.getResources().getDisplayMetrics().density;
		barPaint.setColor(Color.WHITE);
		barPaint.setStyle(Paint.Style.FILL);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		// 10 times the display density is 10dp expressed in pixels.
		textPaint.setTextSize(10 * density);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = scores.size();
		if (count == 0)
			return;
		int max = FULL_SCALE;
		for (Score s : scores) {
			max = Math.max(max, s.score);
		}
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// The bottom strip, one text line high, is kept for labels, and bars grow upward from its
		// top edge.
		float labelHeight = fm.bottom - fm.top;
		float chartBottom = getHeight() - labelHeight;
		float slot = getWidth() / (float) count;
		for (int i = 0; i < count; i++) {
			Score s = scores.get(i);
			float centerX = slot * i + slot / 2;
			// A score of zero or below draws no bar but still gets its date label.
			if (max > 0 && s.score > 0) {
				// Example: with chartBottom 200 and max 300, a score of 150 gives top = 200 - 200
				// * 150 / 300 = 100, half the chart height.
				float top = chartBottom - chartBottom * s.score / max;
				// The bar covers the middle half of its slot, a quarter slot on each side of the
				// center.
				canvas.drawRect(centerX - slot / 4, top, centerX + slot / 4, chartBottom, barPaint);
			}
			// The baseline sits fm.bottom above the view's bottom edge, so descenders stay inside
			// the view.
			if (s.date != null)
				canvas.drawText(s.date, centerX, getHeight() - fm.bottom, textPaint);
		}
	}
}
