/*
 * Plays an overlay effect as a sequence of images shown through two stacked bitmap slots in a
 * custom view, which is positioned and scaled for each playback time. The constructor starts a
 * background task that reads every image chunk from the effect stream, takes the model's size from
 * the first image, and stores decoded bitmaps in a shared cache keyed by effect id and index.
 * setupComponents must be given a parent before anything appears. After that, drawAt picks the
 * bitmap indices for a time and updateTransform moves the view or its parent. While no view
 * exists, hide, drawAt and tint changes return without touching the screen.
 */
package com.syteno.android.alive.studio.model.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.syteno.android.alive.studio.model.effect.keyframe.MatrixKeyframe;
import com.syteno.android.alive.studio.ui.util.OverlayEffectBitmapCache;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import timber.log.Timber;

public class OverlayEffectDrawingModel extends DrawingModel {

	private Context context;
	private ViewGroup parentView;
	private CrossfadeView overlayView;
	private OnErrorListener errorListener;
	private Bitmap representationBitmap;

	@Override
	public Bitmap getRepresentationImage() {
		// Reads from the shared cache rather than from representationBitmap, so it returns
		// whatever the load task or another model has stored for the representation index.
		return OverlayEffectBitmapCache.getInstance(context)
				.getBitmapFromMemCache(mEffectModel.effectId, mEffectModel.representationIndex);
	}

	public OverlayEffectDrawingModel(Context context, String id, float x, float y, long beginUs, long endUs,
	                                 OnErrorListener errorListener) {
		super(id, x, y, beginUs, endUs);
		this.context = context;
		this.errorListener = errorListener;
		// Loading begins here, so the task can finish before setupComponents runs; onPostExecute
		// resizes the view only if one already exists.
		loadBitmaps();
	}

	@Override
	protected void hide() {
		if (overlayView == null) {
			return;
		}
		overlayView.setAlpha(0);
	}

	@Override
	protected void drawAt(long timeUs, boolean forceUpdate) {
		if (overlayView == null) {
			return;
		}

		// Before the overlap window only the first image shows, and after it only the last. A
		// cache lookup happens only when the wanted index differs from the one already held in the
		// slot.
		if (timeUs < mEffectModel.overlapStartTimeUs) {
			overlayView.frontAlpha = 1;
			overlayView.backAlpha = 0;
			if (overlayView.frontIndex != 0) {
				overlayView.frontBitmap = OverlayEffectBitmapCache.getInstance(context)
						.getBitmapFromMemCache(mEffectModel.effectId, 0);
				overlayView.frontIndex = 0;
			}
		} else if (timeUs >= (mEffectModel.overlapStartTimeUs + mEffectModel.overlapDurationUs)) {
			overlayView.frontAlpha = 1;
			overlayView.backAlpha = 0;
			int index = mEffectModel.imageCount - 1;
			if (overlayView.frontIndex != index) {
				overlayView.frontBitmap = OverlayEffectBitmapCache.getInstance(context).getBitmapFromMemCache(
						mEffectModel.effectId, mEffectModel.imageCount - 1);
				overlayView.frontIndex = index;
			}
		} else {
			// The overlap is split into repeatCount cycles, and each cycle into imageCount steps.
			// Example: overlap 4,000,000 µs, repeatCount 2 and imageCount 4 give totalTime
			// 2,000,000 and step 500,000; at 2,700,000 µs past the start the remainder is 700,000,
			// so index is 1.
			long totalTime = mEffectModel.overlapDurationUs /
					mEffectModel.repeatCount;
			long totalTimeRemainder = (timeUs - mEffectModel.overlapStartTimeUs) % totalTime;
			long step = totalTime / mEffectModel.imageCount;
			int index = (int) (totalTimeRemainder / step);
			if (index < mEffectModel.imageCount - 1) {
				// In both branches the opaque slot holds index + 1 and the other slot holds index
				// at alpha 0. Which slot is which alternates with parity, so an image stays in the
				// slot it already occupies. For example, step 0 puts 1 in front, and step 1 keeps
				// 1 in front and loads 2 into back.
				if (index % 2 == 0) {
					if (overlayView.backIndex != index) {
						overlayView.backBitmap = OverlayEffectBitmapCache.getInstance(context).getBitmapFromMemCache(
								mEffectModel.effectId, index);
						overlayView.backIndex = index;
					}
					index++;
					if (overlayView.frontIndex != index) {
						overlayView.frontBitmap = OverlayEffectBitmapCache.getInstance(context).getBitmapFromMemCache(
								mEffectModel.effectId, index);
						overlayView.frontIndex = index;
					}
					overlayView.backAlpha = 0;
					overlayView.frontAlpha = 1;
				} else {
					if (overlayView.frontIndex != index) {
						overlayView.frontBitmap = OverlayEffectBitmapCache.getInstance(context).getBitmapFromMemCache(
								mEffectModel.effectId, index);
						overlayView.frontIndex = index;
					}
					index++;
					if (overlayView.backIndex != index) {
						overlayView.backBitmap = OverlayEffectBitmapCache.getInstance(context).getBitmapFromMemCache(
								mEffectModel.effectId, index);
						overlayView.backIndex = index;
					}
					overlayView.frontAlpha = 0;
					overlayView.backAlpha = 1;
				}
			} else if (index == mEffectModel.imageCount - 1) {
				overlayView.frontAlpha = 1;
				overlayView.backAlpha = 0;
				int frontIndex = mEffectModel.imageCount - 1;
				if (overlayView.frontIndex != frontIndex) {
					overlayView.frontBitmap = OverlayEffectBitmapCache.getInstance(context).getBitmapFromMemCache(
							mEffectModel.effectId, frontIndex);
					overlayView.frontIndex = frontIndex;
				}
			}
		}

		// If either slot is still empty, for example before the cache is filled, both slots show
		// the representation bitmap. Setting the indices to -1 forces the next call to look up the
		// cache again.
		if (overlayView.frontBitmap == null || overlayView.backBitmap == null) {
			overlayView.frontBitmap = representationBitmap;
			overlayView.backBitmap = representationBitmap;
			overlayView.frontIndex = -1;
			overlayView.backIndex = -1;
		}

		updateTransform(timeUs, forceUpdate);
	}

	@Override
	public void release() {
		removeFromParent();
	}

	@Override
	public void removeFromParent() {
		if (parentView != null) {
			parentView.removeView(overlayView);
			parentView = null;
		}
		overlayView = null;
	}

	@Override
	public void set(float x, float y, float scale, float rotation, int color, long beginUs, long endUs) {
		// The comparison is made before super.set, so it sees the color held beforehand.
		boolean changedColor = mColor != color;
		super.set(x, y, scale, rotation, color, beginUs, endUs);

		if (overlayView == null) {
			return;
		}

		if (changedColor) {
			overlayView.setTintColor(color);
		}
	}

	@Override
	public void setColor(int color) {
		// While no view exists, the color is stored and applied when the view is created.
		if (mColor == color) {
			return;
		}

		super.setColor(color);

		if (overlayView != null) {
			overlayView.setTintColor(color);
		}
	}

	@Override
	public View setupComponents(ViewGroup parent) {
		if (parent == null) {
			return null;
		}

		parentView = parent;
		Context context = parentView.getContext();
		overlayView = new CrossfadeView(context);
		// The view starts invisible, and updateTransform makes it opaque on its first positioned
		// draw.
		overlayView.setAlpha(0);
		Bitmap bitmap = OverlayEffectBitmapCache.getInstance(context).getBitmapFromMemCache(mEffectModel.effectId, 0);
		overlayView.frontBitmap = bitmap;
		overlayView.backBitmap = bitmap;

		// An Integer tag on the parent selects a mode where the parent itself is moved, rotated
		// and resized, with the view centered inside it. Otherwise only the view is translated.
		// mWidth and mHeight may still be zero here, and onPostExecute corrects the layout params
		// later.
		if (parentView.getTag() instanceof Integer) {
			parentView.setAlpha(0);
			FrameLayout.LayoutParams layoutParams =
					new FrameLayout.LayoutParams(mWidth, mHeight, Gravity.CENTER);
			parentView.addView(overlayView, layoutParams);
		} else {
			parentView.addView(overlayView, new ViewGroup.LayoutParams(mWidth, mHeight));
		}
		if (mEffectModel.isColorBlendingEnabled()) {
			overlayView.paint.setColor(mColor);
		}

		return overlayView;
	}

	private void loadBitmaps() {
		//noinspection unchecked
		new BitmapLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private void updateTransform(long timeUs, boolean forceUpdate) {
		if (parentView == null || overlayView == null) {
			return;
		}

		int width;
		int height;
		// Example without a tag: mX 0.5, transformX 0, screen width 1080 and mWidth 400 give
		// translationX 540 − 200 = 340, which centers the unscaled view at 540. With a tag and
		// newScale 2, the parent is resized to 800 and offset by 400, giving 140.
		MatrixKeyframe m = calculateMatrixAt(timeUs, forceUpdate);
		float newScale = mScale * m.xScale;
		float newScaleY = mScale * m.yScale;
		float newRot = mRotation + m.rotation;
		if (parentView.getTag() instanceof Integer) {
			float newX = (mX + m.transformX) * getScreenWidth() - newScale * mWidth / 2;
			float newY = (mY + m.transformY) * getScreenHeight() - newScaleY * mHeight / 2;
			parentView.setTranslationX(newX);
			parentView.setTranslationY(newY);
			parentView.setRotation(newRot);

			width = (int) (mWidth * newScale);
			height = (int) (mHeight * newScaleY);
			if (parentView.getWidth() != width || parentView.getHeight() != height) {
				parentView.getLayoutParams().width = width;
				parentView.getLayoutParams().height = height;
				parentView.requestLayout();
			}
			if (parentView.getAlpha() == 0) {
				parentView.setAlpha(1);
			}
		} else {
			float newX = (mX + m.transformX) * getScreenWidth() - mWidth / 2;
			float newY = (mY + m.transformY) * getScreenHeight() - mHeight / 2;
			overlayView.setTranslationX(newX);
			overlayView.setTranslationY(newY);
			overlayView.setRotation(newRot);
		}

		// A positive infinite scale is not passed on, so the view keeps its previous scale on that
		// axis.
		if (!(newScale > Float.MAX_VALUE) && newScale != Float.POSITIVE_INFINITY) {
			overlayView.setScaleX(newScale);
		}

		if (!(newScaleY > Float.MAX_VALUE) && newScaleY != Float.POSITIVE_INFINITY) {
			overlayView.setScaleY(newScaleY);
		}

		if (overlayView.getAlpha() == 0) {
			overlayView.setAlpha(1);
		}

		overlayView.invalidate();
	}

	/**
	 * Holds the model weakly so a pending load does not keep a discarded model alive. Its result
	 * is the failure, or null on success or when the model is gone.
	 */
	private static class BitmapLoadTask extends AsyncTask<Void, Void, IOException> {

		private WeakReference<OverlayEffectDrawingModel> modelRef;

		public BitmapLoadTask(OverlayEffectDrawingModel model) {
			modelRef = new WeakReference<>(model);
		}

		@Override
		protected IOException doInBackground(Void... voids) {
			OverlayEffectDrawingModel model = modelRef.get();
			if (model == null) {
				return null;
			}

			try (InputStream inputStream = model.mEffectModel.getEffectStream(model.context)) {
				if (inputStream == null) {
					throw new IOException("inputStream is null");
				}

				BitmapFactory.Options opts = new BitmapFactory.Options();
				int size;
				byte[] imageChunk;
				for (int i = 0; i < model.mEffectModel.imageCount; i++) {
					size = model.mEffectModel.getImageChunkSize(i);
					imageChunk = new byte[size];
					int read = 0;
					// The loop is needed because InputStream.read may return fewer bytes than
					// requested. At end of stream the chunk stays partly filled and is decoded as
					// is.
					while (read < size) {
						int n = inputStream.read(imageChunk, read, size - read);
						if (n < 0) {
							break;
						}
						read += n;
					}
					Timber.d("read %s", read);
					// Only the first image's bounds are decoded, without allocating pixels, and
					// that size is used for the whole effect. A fullscreen effect is centered and
					// scaled so its height fills the screen, for example 1920 / 480 = 4.0.
					if (i == 0) {
						opts.inJustDecodeBounds = true;
						BitmapFactory.decodeByteArray(imageChunk, 0, imageChunk.length, opts);
						model.mWidth = opts.outWidth;
						model.mHeight = opts.outHeight;
						if (model.mWidth <= 0 || model.mHeight <= 0) {
							throw new IOException("width or height <= 0");
						}
						if (model.mEffectModel.isFullscreen()) {
							model.mX = 0.5f;
							model.mY = 0.5f;
							model.mScale = getScreenHeight() * 1.0f / model.mHeight;
						}
					}

					// Images already cached for this effect id are not decoded again, and in that
					// case representationBitmap is left unset by this task. Because opts is
					// shared, inJustDecodeBounds must be cleared before decoding pixels. RGB_565
					// stores two bytes per pixel and has no alpha.
					if (!OverlayEffectBitmapCache.getInstance(model.context)
							.containsBitmap(model.mEffectModel.effectId, i)) {
						opts.inJustDecodeBounds = false;
						opts.inPreferredConfig = Bitmap.Config.RGB_565;
						Bitmap bitmap = BitmapFactory.decodeByteArray(imageChunk, 0, imageChunk.length, opts);
						if (bitmap != null && !bitmap.isRecycled()) {
							if (i == model.mEffectModel.representationIndex) {
								model.representationBitmap = bitmap;
							}
							OverlayEffectBitmapCache.getInstance(model.context).putBitmap(model.mEffectModel.effectId, i,
									bitmap);
						}
					}
				}
			} catch (IOException e) {
				return e;
			} catch (OutOfMemoryError e) {
				// Wrapping the out-of-memory error lets it reach the error listener like any read
				// failure.
				return new IOException(e);
			}

			return null;
		}

		@Override
		protected void onPostExecute(IOException e) {
			// Runs on the main thread. On success it applies the decoded size to a view created
			// before loading finished.
			OverlayEffectDrawingModel model = modelRef.get();
			if (e != null && model != null) {
				Timber.e(e, e.toString());
				model.errorListener.onLoadEffectModelError(model.mEffectModel);
			} else if (model != null && model.overlayView != null
					&& model.overlayView.getLayoutParams() != null) {
				ViewGroup.LayoutParams lp = model.overlayView.getLayoutParams();
				lp.width = model.mWidth;
				lp.height = model.mHeight;
				model.overlayView.requestLayout();
			}
		}
	}

	/**
	 * Draws two bitmaps at the origin, back over front, each with its own alpha through one shared
	 * paint. It is an inner class, so it reads the enclosing model's effect and color.
	 */
	private class CrossfadeView extends View {

		private Bitmap frontBitmap;
		private Bitmap backBitmap;
		private float frontAlpha;
		private float backAlpha;
		private int frontIndex;
		private int backIndex;
		private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

		public CrossfadeView(Context context) {
			super(context);

			if (mEffectModel.isColorBlendingEnabled()) {
				paint.setColorFilter(new PorterDuffColorFilter(mColor, PorterDuff.Mode.MULTIPLY));
			}
		}

		@Override
		protected void onDraw(@NonNull Canvas canvas) {
			super.onDraw(canvas);

			// Exceptions from either draw are ignored, so a failing slot does not stop the other
			// one from drawing.
			try {
				paint.setAlpha((int) (frontAlpha * 255));
				canvas.drawBitmap(frontBitmap, 0, 0, paint);
			} catch (Exception ignored) {
			}
			try {
				paint.setAlpha((int) (backAlpha * 255));
				canvas.drawBitmap(backBitmap, 0, 0, paint);
			} catch (Exception ignored) {
			}
		}

		/**
		 * The new color only takes effect when color blending is enabled; otherwise the call
		 * changes nothing.
		 */
		private void setTintColor(int color) {
			if (mEffectModel.isColorBlendingEnabled()) {
				paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
			}
		}
	}

	public interface OnErrorListener {
		void onLoadEffectModelError(EffectModel effectModel);
	}
}
