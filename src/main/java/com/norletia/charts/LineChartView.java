/*
 * Draws each path's points and connecting lines on a grid inside a 40-pixel margin. onDraw first
 * finds the largest x and y over all paths, starting x from the attributes' value, and turns them
 * into scale factors that toX and toY use for every coordinate. drawPath therefore depends on
 * onDraw having set those factors first. Y grows upward from the bottom margin.
 */
package com.norletia.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;

//Draws paths of points scaled to the view, y from 0 to the largest y of all paths
public class LineChartView extends View {
	protected static final int MARGIN = 40;
	protected static final int GRID_LINES = 10;
	ArrayList<PathOnChart> paths;
	LineChartAttributes attributes;
	protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected float scaleX;
	protected float scaleY;

	public LineChartView(Context context, ArrayList<PathOnChart> pathsArg, LineChartAttributes attributesArg) {
		super(context);
		paths = pathsArg;
		attributes = attributesArg;
	}

	protected float toX(float x) {
		return MARGIN + x * scaleX;
	}

	protected float toY(float y) {
		return getHeight() - MARGIN - y * scaleY;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.parseColor(attributes.backgroundColor));

		float maxX = Float.parseFloat(attributes.maxXValue);
		float maxY = 0;
		for (PathOnChart path : paths)
			for (PointOnChart point : path.points) {
				maxX = Math.max(maxX, point.x);
				maxY = Math.max(maxY, point.y);
			}
		int w = getWidth() - 2 * MARGIN;
		int h = getHeight() - 2 * MARGIN;
		// A zero maximum gives a scale of 0 instead of dividing by zero, so every point falls on
		// the left or bottom edge; for example, w = 400 and maxX = 4 give 100 pixels per unit.
		scaleX = (maxX > 0) ? w / maxX : 0;
		scaleY = (maxY > 0) ? h / maxY : 0;

		if (attributes.gridVisible) {
			paint.setColor(Color.DKGRAY);
			paint.setStrokeWidth(1);
			for (int i = 0; i <= GRID_LINES; i++) {
				canvas.drawLine(MARGIN + i * w / GRID_LINES, MARGIN, MARGIN + i * w / GRID_LINES, MARGIN + h, paint);
				canvas.drawLine(MARGIN, MARGIN + i * h / GRID_LINES, MARGIN + w, MARGIN + i * h / GRID_LINES, paint);
			}
		}

		paint.setTextSize(24);
		paint.setTextAlign(Paint.Align.CENTER);
		for (PathOnChart path : paths)
			drawPath(canvas, path);
	}

	protected void drawPath(Canvas canvas, PathOnChart path) {
		if (path.points.isEmpty())
			return;
		PathAttributes a = path.attributes;
		paint.setStrokeWidth(a.strokeWidthOfPath);

		PointOnChart previous = null;
		// Peak starts at the first point and is replaced only by a strictly higher y, so ties keep
		// the earlier point.
		PointOnChart peak = path.points.get(0);
		for (PointOnChart point : path.points) {
			if (previous != null) {
				paint.setColor(Color.parseColor(a.pathColor));
				canvas.drawLine(toX(previous.x), toY(previous.y), toX(point.x), toY(point.y), paint);
			}
			paint.setColor(Color.parseColor(a.pointColor));
			canvas.drawCircle(toX(point.x), toY(point.y), a.strokeWidthOfPath * 2, paint);
			if (point.y > peak.y)
				peak = point;
			previous = point;
		}

		paint.setColor(Color.parseColor(a.pathColor));
		if (a.peakName != null)
			canvas.drawText(a.peakName, toX(peak.x), toY(peak.y) - 10, paint);
		if (a.pathName != null)
			canvas.drawText(a.pathName, toX(previous.x), toY(previous.y) - 10, paint);
	}
}
