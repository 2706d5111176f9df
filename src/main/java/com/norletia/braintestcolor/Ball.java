package com.norletia.braintestcolor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

//Numbered ball drawn on the game layout; touches go to the layout, which picks the ball by position
public class Ball extends View {
	public int number;
	/**
	 * Centre in the layout's coordinates; onDraw draws here and getDistance measures from here.
	 */
	public float x;
	public float y;
	public int r;
	public int flags;
	protected boolean hidden = false;
	protected int color = Color.rgb(30, 136, 229);
	protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public Ball(Context context, int n, float xArg, float yArg, int rArg, int flagsArg) {
		super(context);
		number = n;
		x = xArg;
		y = yArg;
		r = rArg;
		flags = flagsArg;
	}

	public double getDistance(double px, double py) {
		return Math.hypot(px - x, py - y);
	}

	public void hide() {
		hidden = true;
		invalidate();
	}

	public void show() {
		hidden = false;
		invalidate();
	}

	public boolean isHidden() {
		return hidden;
	}

	//Hidden ball revealed after a mistake
	public void setExpected() {
		color = Color.rgb(46, 125, 50);
		show();
	}

	//Ball touched by mistake
	public void setIncorrect() {
		color = Color.rgb(198, 40, 40);
		show();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Hidden overrides the colour, so setExpected and setIncorrect must call show for their
		// colour to appear.
		paint.setColor(hidden ? Color.GRAY : color);
		canvas.drawCircle(x, y, r, paint);

		//Fake balls (id 0) carry no number
		if (hidden || number <= 0)
			return;
		paint.setColor(Color.WHITE);
		// Text height follows the ball: the radius is the text size.
		paint.setTextSize(r);
		paint.setTextAlign(Paint.Align.CENTER);
		// Ascent is negative and descent positive, so this centres the digits on y: ascent -20 and
		// descent 5 give a baseline at y + 7.5.
		canvas.drawText(Integer.toString(number), x, y - (paint.ascent() + paint.descent()) / 2, paint);
	}
}
