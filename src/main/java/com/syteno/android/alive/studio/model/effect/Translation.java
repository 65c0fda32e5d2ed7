/*
 * Stores a mutable x/y offset together with a time in microseconds.
 */
package com.syteno.android.alive.studio.model.effect;

public class Translation {

	private float offsetX;
	private float offsetY;
	private long timeUs;

	/**
	 * Values are stored as given, with no checks on range or order.
	 */
	public Translation(float offsetX, float offsetY, long timeUs) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.timeUs = timeUs;
	}

	public long getTimeUs() {
		return timeUs;
	}

	public float getX() {
		return offsetX;
	}

	public float getY() {
		return offsetY;
	}

	public void setTimeUs(long timeUs) {
		this.timeUs = timeUs;
	}

	public void setX(float offsetX) {
		this.offsetX = offsetX;
	}

	public void setY(float offsetY) {
		this.offsetY = offsetY;
	}
}
