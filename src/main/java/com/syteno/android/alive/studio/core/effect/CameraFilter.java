/*
 * Groups several video effects behind one, sending rendering, angle queries and fill mode to the
 * effect at activeEffectId while start, angle and resolution go to all of them. Callers fill the
 * list through getVideoEffects and choose one with setActiveEffectId. An index outside the list
 * throws from ArrayList.get. applyEffect also records the time between calls in a rolling window
 * of the latest ten durations.
 */
package com.syteno.android.alive.studio.core.effect;

import java.util.ArrayList;

import org.m4m.IVideoEffect;
import org.m4m.domain.FileSegment;
import org.m4m.domain.Resolution;
import org.m4m.domain.graphics.TextureRenderer;

public class CameraFilter implements IVideoEffect {

	/**
	 * Starts at 0, so the first recorded duration equals the raw System.nanoTime() value.
	 */
	private long lastFrameTimeNanos;
	private long frameDurationNanos = 1;

	/**
	 * Guarded by synchronized(this) and never holds more than 10 entries.
	 */
	ArrayList<Long> frameDurations = new ArrayList<Long>();

	private ArrayList<IVideoEffect> videoEffects = new ArrayList<IVideoEffect>();
	private int activeEffectId;

	private FileSegment segment = new FileSegment(0, 0);

	public CameraFilter() {
	}

	@Override
	public void applyEffect(int ptsMks, long presentationTimeUs, float[] transformMatrix) {
		long t = System.nanoTime();
		frameDurationNanos = t - lastFrameTimeNanos;
		lastFrameTimeNanos = t;

		synchronized (this) {
			frameDurations.add(frameDurationNanos);
			// The 11th entry pushes out the oldest, so the list always holds the latest 10
			// durations.
			if (frameDurations.size() > 10)
				frameDurations.remove(0);
		}

		// All three arguments are passed unchanged to the active effect.
		videoEffects.get(activeEffectId).applyEffect(ptsMks, presentationTimeUs, transformMatrix);
    }

	@Override
	public void start() {
		for (IVideoEffect ve : videoEffects) {
			ve.start();
		}
    }

	@Override
	public void setInputResolution(Resolution size) {
		for (IVideoEffect ve : videoEffects) {
			ve.setInputResolution(size);
		}
    }

	@Override
	public int getAngle() {
		return videoEffects.get(activeEffectId).getAngle();
    }

	public int getActiveEffectId() {
		return activeEffectId;
	}

	public ArrayList<IVideoEffect> getVideoEffects() {
		return videoEffects;
	}

	public void setActiveEffectId(int activeEffectId) {
		this.activeEffectId = activeEffectId;
	}

	@Override
	public TextureRenderer.FillMode getFillMode() {
		// The null check only covers a null entry in the list. An out-of-range id throws before
		// reaching it.
		IVideoEffect videoEffect = videoEffects.get(activeEffectId);
		if (videoEffect != null) {
			return videoEffect.getFillMode();
		}
		return null;
	}

	@Override
	public void setAngle(int angle) {
		for (IVideoEffect ve : videoEffects) {
			ve.setAngle(angle);
		}
	}

	@Override
	public void setFillMode(TextureRenderer.FillMode fillMode) {
		IVideoEffect videoEffect = videoEffects.get(activeEffectId);
		if (videoEffect != null) {
			videoEffect.setFillMode(fillMode);
		}
	}

	@Override
	public void setSegment(FileSegment segment) {
		// do nothing
	}

	@Override
	public FileSegment getSegment() {
		return segment;
	}
}
