package com.norletia.charts;

public class LineChartAttributes {
	/**
	 * Read with Color.parseColor on each draw, so it must be a colour such as "#RRGGBB".
	 */
	String backgroundColor = "#FFFFFF";
	/**
	 * Kept as text and read with Float.parseFloat on each draw.
	 */
	String maxXValue = "0";
	boolean gridVisible = true;

	public void setBackgroundColor(String color) {
		backgroundColor = color;
	}

	//The x axis runs from 0 to this value, or further when a point lies beyond it
	public void set_max_x_value(String value) {
		maxXValue = value;
	}

	public void setGridVisible(boolean visible) {
		gridVisible = visible;
	}
}
