package com.meldelix.basic.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 更新进度条：灰色底，蓝色部分为 currentCount / maxCount
 */
public class UpdateProgressView extends View {
	private float maxCount = 100;
	private float currentCount = 0;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public UpdateProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMaxCount(float maxCount) {
		this.maxCount = maxCount;
	}

	public void setCurrentCount(float currentCount) {
		this.currentCount = currentCount > maxCount ? maxCount : currentCount;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mPaint.setColor(Color.LTGRAY);
		canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
		mPaint.setColor(Color.rgb(0x1b, 0xb5, 0xd7));
		if (maxCount > 0) {
			canvas.drawRect(0, 0, getWidth() * currentCount / maxCount, getHeight(), mPaint);
		}
	}
}
