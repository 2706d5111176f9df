package com.norletia.charts;

public class PathAttributes {
	String pointColor = "#FFFFFF";
	String pathColor = "#FFFFFF";
	/**
	 * Pixels; LineChartView draws points with twice this as radius.
	 */
	int strokeWidthOfPath = 1;
	/**
	 * Null label is not drawn, for both names.
	 */
	String peakName;
	String pathName;

	public void setPointColor(String color) {
		pointColor = color;
	}

	public void setPathColor(String color) {
		pathColor = color;
	}

	public void setStrokeWidthOfPath(int width) {
		strokeWidthOfPath = width;
	}

	//Label drawn at the path's highest point
	public void setPeakName(String name) {
		peakName = name;
	}

	//Label drawn at the path's end
	public void setPathName(String name) {
		pathName = name;
	}
}
