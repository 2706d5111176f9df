/*
 * Holds one point in data units, which the chart scales when it draws.
 */
package com.norletia.charts;

public class PointOnChart {
	float x;
	float y;

	public PointOnChart(float xArg, float yArg) {
		x = xArg;
		y = yArg;
	}
}
