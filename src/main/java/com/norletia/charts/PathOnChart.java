package com.norletia.charts;

import java.util.ArrayList;

//Points joined by a line in the order given
public class PathOnChart {
	/**
	 * Held by reference, not copied; changes show at the next draw.
	 */
	ArrayList<PointOnChart> points;
	PathAttributes attributes;

	public PathOnChart(ArrayList<PointOnChart> pointsArg, PathAttributes attributesArg) {
		points = pointsArg;
		attributes = attributesArg;
	}
}
