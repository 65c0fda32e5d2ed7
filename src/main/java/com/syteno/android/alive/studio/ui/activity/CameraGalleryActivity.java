/*
 * Lets the user record square video clips or pick gallery photos and videos, then hands the chosen
 * media back to the caller through result extras. The camera, its square crop effect, the capture,
 * the GL preview and touch focus are built in that order in onResume and torn down in onPause.
 * Recording runs through SquareCameraCapture; its start callback launches a Timer whose ticks
 * reach a Handler that drives the time label and progress bar, and a stop registers the file
 * through FileUtils.insertVideo and refreshes the grid. The tab bar switches between video and
 * photo modes and swaps the cursor shown by the thumbnail adapter. Selected photos are transcoded
 * one after another into internal video files, while a picked video goes through TrimVideoActivity
 * and its result is forwarded.
 */
package com.syteno.android.alive.studio.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.media.AudioRecord;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import androidx.annotation.NonNull;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener;
import com.google.android.material.tabs.TabLayout.Tab;
import androidx.core.content.ContextCompat;
import androidx.core.view.MotionEventCompat;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback;
import com.syteno.android.alive.R;
import com.syteno.android.alive.studio.core.ComposerImageEffectCore;
import com.syteno.android.alive.studio.core.ComposerTranscodeCore;
import com.syteno.android.alive.studio.core.capture.SquareCameraCapture;
import com.syteno.android.alive.studio.core.capture.SquareMediaObjectFactory;
import com.syteno.android.alive.studio.core.effect.CameraFilter;
import com.syteno.android.alive.studio.core.effect.SquareCropEffect;
import com.syteno.android.alive.studio.ui.adapter.MediaThumbnailAdapter;
import com.syteno.android.alive.studio.ui.adapter.MediaThumbnailAdapter$OnMediaSelectedListener;
import com.syteno.android.alive.studio.ui.util.PhotoGenerator;
import com.syteno.android.alive.studio.ui.util.PhotoGenerator.OnPhotoGeneratedCallback;
import com.syteno.android.alive.studio.ui.view.GLCaptureSurfaceView;
import com.syteno.android.alive.studio.ui.view.NonScrollableStaggeredGridLayoutManager;
import com.syteno.android.alive.studio.ui.widget.RoundIndicatorProgressBar;
import com.syteno.android.alive.ui.view.RevealBackgroundView;
import com.syteno.android.alive.ui.view.RevealBackgroundView.OnStateChangeListener;
import com.syteno.android.alive.util.CameraUtils;
import com.syteno.android.alive.util.FileUtils;
import com.syteno.android.alive.util.StudioUtils;
import com.syteno.android.alive.util.UIUtils;
import com.syteno.android.alive.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.m4m.AudioFormat;
import org.m4m.IProgressListener;
import org.m4m.MediaFileInfo;
import org.m4m.Uri;
import org.m4m.VideoFormat;
import org.m4m.android.AndroidMediaObjectFactory;
import org.m4m.android.AudioFormatAndroid;
import org.m4m.android.VideoFormatAndroid;
import org.m4m.domain.IPreview;

import timber.log.Timber;

/**
 * Video Recording Activity
 */
@SuppressWarnings("deprecation")
public class CameraGalleryActivity extends FullScreenActivity implements Handler.Callback,
		OnTabSelectedListener, MediaThumbnailAdapter$OnMediaSelectedListener, IProgressListener {

	/**
	 * Result codes given to setResult: 33 goes with the transcoded-photo result built in
	 * transcodeClip, and 34 goes with the trimmed-video result built in onActivityResult.
	 */
	public static final int RESULT_CODE_IMPORT_FROM_CAMERA = 32;
	public static final int RESULT_CODE_IMPORT_FROM_PHOTO = 33;
	public static final int RESULT_CODE_IMPORT_FROM_VIDEO = 34;

	/**
	 * Keys of the result Intent; both path keys carry String arrays, and only the trimmed-video
	 * result sets the two segment times.
	 */
	public static final String RESULT_EXTRA_OUTPUT_VIDEO_PATHS = "result_extra_output_video_paths";
	public static final String RESULT_EXTRA_SOURCE_PATHS = "result_extra_source_paths";
	public static final String RESULT_EXTRA_SEGMENT_START_TIME_US = "result_extra_segment_start_time_us";
	public static final String RESULT_EXTRA_SEGMENT_END_TIME_US = "result_extra_segment_end_time_us";

	/**
	 * Keys shared by the launch Intent and the saved-state Bundle, so onCreate reads the same
	 * names from either source.
	 */
	private static final String EXTRA_REQUEST_CODE = "extra_request_code";
	private static final String EXTRA_SQUARE_CROP_VIDEO = "extra_square_crop_video";
	private static final String EXTRA_CAMERA_TYPE = "extra_camera_type";
	private static final String EXTRA_OUTPUT_VIDEO_PATHS = "extra_output_video_paths";
	private static final String EXTRA_VIDEO_CLIP_DURATIONS = "extra_video_clip_durations";
	private static final String EXTRA_MAXIMUM_DURATION_USEC = "extra_maximum_duration_usec";

	/**
	 * Static accessor so ProgressTimerTask, a static nested class, can reach the handler of the
	 * activity it was given.
	 */
	public static Handler getHandler(CameraGalleryActivity activity) {
		return activity.handler;
	}

	/**
	 * Created in onCreate on the UI thread with this activity as its Callback, so messages sent
	 * from the Timer thread are handled in handleMessage on the UI thread.
	 */
	private Handler handler;

	/**
	 * Used for {@link #surfaceView} setup and teardown during
	 * activity lifecycle.
	 *
	 * @see #onResume()
	 * @see #onPause()
	 */
	Camera camera = null;

	private int requestCode;
	/**
	 * Defaults to true when the extra is absent; passed to the transcode core and to
	 * TrimVideoActivity.
	 */
	private boolean squareCropVideo;
	/**
	 * A CameraInfo facing value that is also used as the camera id given to Camera.open; changing
	 * it restarts the activity.
	 */
	private int cameraType;

	MediaThumbnailAdapter thumbnailAdapter;
	/**
	 * Durations of clips that already exist, on the same 30,000,000 microsecond scale as the
	 * progress bars; read for the markers and passed on when the camera is switched.
	 */
	List<Long> clipDurations;
	/**
	 * Destination files of transcoded photos; transcodeClip appends each path before its transcode
	 * starts, so the size counts clips started.
	 */
	ArrayList<String> outputVideoPaths;

	/**
	 * Cursors feeding the thumbnail grid; closeCursors closes and nulls them in onPause so that
	 * onResume queries afresh.
	 */
	Cursor photoCursor;
	Cursor videoCursor;

	private CameraFilter cameraFilter;
	private SquareCameraCapture cameraCapture;
	private SquareMediaObjectFactory mediaObjectFactory;
	private GLCaptureSurfaceView surfaceView;
	private IPreview preview;

	private String outputPath;
	/**
	 * Image paths the user has toggled on, in tap order; transcoding follows this order.
	 */
	List<String> selectedPaths = new ArrayList<>();

	@BindView(R.id.ib_capture)
	ImageButton ibCapture;
	@BindView(R.id.ib_confirm)
	ImageButton ibConfirm;
	@BindView(R.id.ib_change_camera)
	ImageButton ibChangeCamera;
	@BindView(R.id.ib_cancel)
	ImageButton ibCancel;
	@BindView(R.id.rvb_shutter)
	RevealBackgroundView rbvShutter;
	@BindView(R.id.rv_gallery_grid)
	RecyclerView rvGalleryGridView;
	@BindView(R.id.cb_flash_mode)
	AppCompatCheckBox cbFlash;
	@BindView(R.id.tl_gallery_tab)
	TabLayout tlGalleryTab;
	@BindView(R.id.fl_preview_container)
	FrameLayout flPreviewContainer;
	@BindView(R.id.fl_progress_container)
	FrameLayout flProgressContainer;
	@BindView(R.id.ll_recording_time_root)
	View vRecordingTimeRoot;
	@BindView(R.id.tv_recording_time)
	TextView tvRecordingTime;
	@BindView(R.id.iv_focus_rect)
	ImageView ivFocusRect;

	/**
	 * Pending return to continuous focus after a touch; a new touch, the start of a recording or
	 * onPause cancels it.
	 */
	ScheduledFuture<?> focusResetTask;
	/**
	 * Single-thread scheduler used for the focus reset delay; shut down in onDestroy.
	 */
	ScheduledExecutorService executor;

	/**
	 * Bar of the clip being recorded; setupProgressMarkers reuses the field while placing markers
	 * and clears it afterwards.
	 */
	RoundIndicatorProgressBar progressBar;
	/**
	 * Set by setupCamera when the continuous-video focus mode exists and cleared if autoFocus
	 * throws; it gates all touch focus.
	 */
	boolean continuousFocusSupported = false;

	/**
	 * True while a video capture runs, and also while the white shutter reveal of a photo is
	 * shown.
	 */
	boolean recording = false;
	/**
	 * Set by onActivityResult for a non-cancelled result with data; onResume then skips rebuilding
	 * the camera because the activity is finishing.
	 */
	private boolean resultReceived = false;
	private CaptureMode captureMode;
	MaterialDialog preparingDialog;
	/**
	 * Upper limit from the caller in microseconds; 0 when the extra is missing.
	 */
	long maxDurationUsec;
	private long recordStartTime;
	Timer recordTimer;
	ComposerTranscodeCore transcodeCore;
	/**
	 * Running sum of clip durations while the progress markers are placed.
	 */
	int accumulatedDuration = 0;

	/**
	 * @param activity    Current Activity
	 * @param squareCrop  If true, the relative activity works as square crop
	 *                    mode.
	 * @param maximumDuration  The maximum duration of output video.
	 * @param durations   The durations of the existing video clips.
	 * @param requestCode Use for onActivityResult callback.
	 */
	public static void startActivityWithRequestCode(Activity activity, boolean squareCrop, long maximumDuration,
	                                                long[] durations, int requestCode) {
		// Camera type and output paths are not put here, so the new screen starts on the back
		// camera with an empty output list.
		Intent intent = new Intent(activity, CameraGalleryActivity.class);
		intent.putExtra(EXTRA_SQUARE_CROP_VIDEO, squareCrop);
		intent.putExtra(EXTRA_MAXIMUM_DURATION_USEC, maximumDuration);
		intent.putExtra(EXTRA_VIDEO_CLIP_DURATIONS, durations);

		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected String getScreenName() {
		return "CameraGalleryScreen";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera_gallery_v2);

		// A null bundle means a fresh start, so state comes from the launch Intent; otherwise it
		// comes from what onSaveInstanceState stored under the same keys.
		if (savedInstanceState == null) {
			final Intent intent = getIntent();
			requestCode = intent.getIntExtra(EXTRA_REQUEST_CODE, 0);
			squareCropVideo = intent.getBooleanExtra(EXTRA_SQUARE_CROP_VIDEO, true);
			cameraType = intent.getIntExtra(EXTRA_CAMERA_TYPE, CameraInfo.CAMERA_FACING_BACK);
			outputVideoPaths = intent.getStringArrayListExtra(EXTRA_OUTPUT_VIDEO_PATHS);
			// Null when the caller passed no paths, as with startActivityWithRequestCode.
			if (outputVideoPaths == null) {
				outputVideoPaths = new ArrayList<>();
			}
			long[] durations = intent.getLongArrayExtra(EXTRA_VIDEO_CLIP_DURATIONS);
			clipDurations = new ArrayList<>(Arrays.asList(Utils.toObject(durations)));
			maxDurationUsec = getIntent().getLongExtra(EXTRA_MAXIMUM_DURATION_USEC, 0);
		} else {
			requestCode = savedInstanceState.getInt(EXTRA_REQUEST_CODE, 0);
			squareCropVideo = savedInstanceState.getBoolean(EXTRA_SQUARE_CROP_VIDEO, true);
			cameraType = savedInstanceState.getInt(EXTRA_CAMERA_TYPE, CameraInfo.CAMERA_FACING_BACK);
			outputVideoPaths = savedInstanceState.getStringArrayList(EXTRA_OUTPUT_VIDEO_PATHS);
			if (outputVideoPaths == null) {
				outputVideoPaths = new ArrayList<>();
			}
			long[] durations = savedInstanceState.getLongArray(EXTRA_VIDEO_CLIP_DURATIONS);
			clipDurations = new ArrayList<>(Arrays.asList(Utils.toObject(durations)));
			maxDurationUsec = savedInstanceState.getLong(EXTRA_MAXIMUM_DURATION_USEC);
		}

		// Created once per instance; onResume may run many times and reuses it.
		executor = Executors.newSingleThreadScheduledExecutor();
		mediaObjectFactory = new SquareMediaObjectFactory(this);
		handler = new Handler(this);

		// The camera itself is opened later, in onResume; this block only prepares markers, tabs,
		// cursors and the grid. If any step throws, the open-camera error is shown and the screen
		// closes.
		try {
			setupProgressMarkers();
			setupTabs();
			reloadPhotoCursor();
			reloadVideoCursor();
			setupGridLayout();
		} catch (Exception e) {
			Timber.e(e, e.toString(), "failed to open Camera");
			UIUtils.showFailedOpenCameraMessage(this);
			finish();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the same keys that onCreate reads back, turning the Long list into a long[]
		// because that is the type the Bundle holds.
		outState.putInt(EXTRA_REQUEST_CODE, requestCode);
		outState.putBoolean(EXTRA_SQUARE_CROP_VIDEO, squareCropVideo);
		outState.putInt(EXTRA_CAMERA_TYPE, cameraType);
		outState.putStringArrayList(EXTRA_OUTPUT_VIDEO_PATHS, outputVideoPaths);
		Long[] array = new Long[clipDurations.size()];
		outState.putLongArray(EXTRA_VIDEO_CLIP_DURATIONS, Utils.toPrimitive(clipDurations.toArray(array)));
		outState.putLong(EXTRA_MAXIMUM_DURATION_USEC, maxDurationUsec);
	}

	/**
	 * @see #setupCamera()
	 * @see #setupVideoEffects()
	 * @see #setupCapture()
	 * @see #startPreview()
	 * @see #setupFocusListener()
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// After a trim result the activity is already finishing, so the gallery and camera are not
		// rebuilt.
		if (!resultReceived) {
			reloadPhotoCursor();
			reloadVideoCursor();
			updateGallery(tlGalleryTab.getSelectedTabPosition());

			// Camera is null on the first resume and after onPause released it, so setup only runs
			// when nothing is open.
			if (camera == null) {
				// Replaced on each camera setup; the crop effect and capture below are built from
				// this instance.
				mediaObjectFactory = new SquareMediaObjectFactory(this);

				// Order matters: the crop effect reads the open camera's preview size, the capture
				// takes that filter, and the preview is created from the capture.
				try {
					setupCamera();
					setupVideoEffects();
					setupCapture();
					startPreview();
					setupFocusListener();
				} catch (Exception e) {
					Timber.e(e, e.toString(), "failed to open Camera");
					UIUtils.showFailedOpenCameraMessage(this);
					finish();
				}
			}
		}
	}

	@Override
	protected void onPause() {
		closeCursors();
		if (focusResetTask != null) {
			focusResetTask.cancel(true);
		}

		// Teardown runs in reverse of setup: an active recording is stopped and saved first, then
		// the GL preview is removed, then the capture reference and the camera are released.
		if (camera != null) {
			stopRecording();
			stopPreview();
			releaseCapture();
			releaseCamera();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		closeCursors();
		// shutdownNow also drops a focus reset that is still pending.
		executor.shutdownNow();
		// A transcode still running would call back into this destroyed screen.
		if (transcodeCore != null) {
			transcodeCore.stopTranscode();
		}
		super.onDestroy();
	}

	/**
	 * Adds one progress bar per existing clip, each starting where the previous clips end.
	 */
	private void setupProgressMarkers() {
		if (!Utils.isEmpty(clipDurations)) {
			final ViewTreeObserver observer = flProgressContainer.getViewTreeObserver();
			// The container width is only known after layout, so the bars are added from the first
			// global layout callback, which then removes itself.
			observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onGlobalLayout() {
					flProgressContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

					for (final Long duration : clipDurations) {
						// Each bar starts at the share of the 30,000,000 total already used; for
						// example, durations 6,000,000 and 3,000,000 on a 1000 px container give
						// margins of 0 and 200 px.
						final float percent = accumulatedDuration / 3E07F;
						final int marginStart = (int) (flProgressContainer.getWidth() * percent);
						final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
						params.setMarginStart(marginStart);

						Timber.d("percent %s, marginStart %d, total %d", String.valueOf(percent), marginStart,
								accumulatedDuration);

						progressBar = new RoundIndicatorProgressBar(CameraGalleryActivity.this,
								null, android.R.attr.progressBarStyleHorizontal);
						progressBar.setLayoutParams(params);
						progressBar.setProgressDrawable(
								ContextCompat.getDrawable(CameraGalleryActivity.this, R.drawable.progressbar_overlay));
						// The max is the span left from the bar's start, so the progress covers
						// only its own clip: the second bar above gets max 24,000,000 and progress
						// 3,000,000, filling 100 of its 800 px and ending at 300 px.
						progressBar.setMax((int) (30000000L - accumulatedDuration));
						progressBar.setProgress(duration.intValue());
						flProgressContainer.addView(progressBar);

						accumulatedDuration += duration;
					}
					// Cleared after the loop so the field only ever refers to a recording bar.
					progressBar = null;
				}
			});
		}
	}

	private void setupCamera() {
		camera = Camera.open(cameraType);

		Camera.Parameters parameters = camera.getParameters();
		// setRotation sets the rotation recorded for captured pictures, while the live display
		// orientation stays at 0 degrees.
		parameters.setRotation(90);
		camera.setDisplayOrientation(0);

		List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
		// Sorted widest first, so the loop below picks the widest size whose height is at most
		// 720.
		Collections.sort(sizes, new SizeDescCompare());

		// Example: sizes 1920x1080, 1280x720 and 640x480 in that order; the first fails the height
		// check and sets 1920x1080 as a fallback, and the second matches and replaces it. If no
		// size fits, the widest one stays set.
		for (Camera.Size size : sizes) {
			Timber.d("supported resolution width : %d, height : %d", size.width, size.height);
			if (size.height <= 720) {
				parameters.setPreviewSize(size.width, size.height);
				break;
			} else {
				// Default preview resolution
				parameters.setPreviewSize(sizes.get(0).width, sizes.get(0).height);
			}
		}

		CameraUtils cu = new CameraUtils(parameters).invoke();
		// The fps range is the pair that CameraUtils computes from these parameters.
		parameters.setPreviewFpsRange(cu.getMaxFps0(), cu.getMaxFps1());

		List<String> supportedFocusModes = parameters.getSupportedFocusModes();
		// Only the continuous-video mode is looked for; without it continuousFocusSupported stays
		// false and touch focus stays off.
		if (supportedFocusModes != null) {
			for (String mode : supportedFocusModes) {
				Timber.d("supported focus mode : %s", mode);
				if (mode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
					// Enable touch focus on camera preview
					continuousFocusSupported = true;
					parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
					break;
				}
			}
		}

		List<String> supportedFlashModes = parameters.getSupportedFlashModes();
		// Flash starts off when the device lists the off mode; the checkbox changes it later.
		if (supportedFlashModes != null) {
			for (String mode : supportedFlashModes) {
				Timber.d("supported flash mode : %s", mode);
				if (mode.equals(Camera.Parameters.FLASH_MODE_OFF)) {
					parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					break;
				}
			}
		}
		updateFlashButton();
		// Parameters are applied before the first autofocus so that it runs with the chosen focus
		// and flash modes.
		camera.setParameters(parameters);
		triggerAutoFocus();

		// Shown now; the autofocus callback hides it once focus succeeds.
		if (continuousFocusSupported) {
			ivFocusRect.setVisibility(View.VISIBLE);
		}
	}

	private void setupVideoEffects() {
		cameraFilter = new CameraFilter();

		// The filter's effect list is emptied so it holds only the square crop effect built for
		// this camera's preview size.
		List videoEffects = cameraFilter.getVideoEffects();
		videoEffects.clear();
		final Camera.Size previewSize = this.camera.getParameters().getPreviewSize();
		videoEffects.add(new SquareCropEffect(90,
				mediaObjectFactory.getEglUtil(), previewSize.width, previewSize.height));

		cameraFilter.setActiveEffectId(0);
	}

	private void setupCapture() {
		// Uses cameraFilter from setupVideoEffects, so it must run after that method.
		cameraCapture = new SquareCameraCapture(mediaObjectFactory, this);
		cameraCapture.addVideoEffect(cameraFilter);
	}

	private void startPreview() {
		if (camera != null) {
			// A new GL surface for each session, inserted at child index 0 so the container's
			// other children draw over it.
			surfaceView = new GLCaptureSurfaceView(this);
			surfaceView.setDebugFlags(1);
			flPreviewContainer.addView(surfaceView, 0);
			// The preview renders the open camera through the active filter onto this surface.
			preview = cameraCapture.createPreview(surfaceView, camera);
			preview.setActiveEffect(cameraFilter);
			preview.start();
		}
	}

	/**
	 * Enables or disables the onTouch delegate for flPreviewContainer to focus
	 * the camera preview layout.
	 */
	private void setupFocusListener() {
		// Touch focus exists only for the back camera; other cameras hide the focus rectangle and
		// get no touch listener.
		if (cameraType != CameraInfo.CAMERA_FACING_BACK) {
			ivFocusRect.setVisibility(View.INVISIBLE);
		} else {
			flPreviewContainer.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					final float x = event.getX();
					final float y = event.getY();

					switch (MotionEventCompat.getActionMasked(event)) {
						case MotionEvent.ACTION_DOWN: {
							if (camera != null) {
								// Any running autofocus is cancelled before the parameters change.
								camera.cancelAutoFocus();
								Camera.Parameters parameters = camera.getParameters();
								if (continuousFocusSupported) {
									// Switches from continuous focus to macro, with a small area
									// around the touch; the parameters are only applied when macro
									// is supported, but autofocus is triggered either way.
									parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
									parameters.setFocusAreas(computeFocusArea(view, event));
									if (parameters.getSupportedFocusModes().contains(
											Camera.Parameters.FOCUS_MODE_MACRO)) {
										try {
											camera.cancelAutoFocus();
											camera.setParameters(parameters);
										} catch (Exception e) {
											Timber.w(e, e.toString());
										}
									}
									triggerAutoFocus();

									// A second touch replaces the pending reset, so only the
									// latest touch's 10-second timer counts.
									if (focusResetTask != null && !focusResetTask.isCancelled()) {
										focusResetTask.cancel(true);
									}

									// Return to continuous focus after 10 seconds
									focusResetTask = executor.schedule(new Runnable() {
										@Override
										public void run() {
											// The camera is used on the UI thread, where it is also released.
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													// Skips the reset if onPause released the camera
													// during the delay.
													if (camera == null) {
														return;
													}
													try {
														camera.cancelAutoFocus();
														// A final autofocus pass runs first; its callback
														// restores continuous-video focus only when the mode
														// differs and the device supports it.
														camera.autoFocus(new Camera.AutoFocusCallback() {
															@Override
															public void onAutoFocus(boolean success, Camera camera) {
																Camera.Parameters params = camera.getParameters();
																if (!Objects.equals(params.getFocusMode(),
																		Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
																	if (params.getSupportedFocusModes().contains(
																			Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
																		params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
																	}
																	camera.cancelAutoFocus();
																	camera.setParameters(params);
																}
															}
														});
													} catch (Exception e) {
														Timber.w(e, e.toString());
													}
												}
											});
										}
									}, 10, TimeUnit.SECONDS);

									// Centres the focus rectangle on the touch; a 100 px rectangle
									// touched at (300, 400) moves to (250, 350).
									ivFocusRect.setX(x - (ivFocusRect.getWidth() / 2));
									ivFocusRect.setY(y - (ivFocusRect.getHeight() / 2));

								}
							}
							break;
						}
						case MotionEvent.ACTION_MOVE:
						case MotionEvent.ACTION_UP:
						case MotionEvent.ACTION_POINTER_UP:
						default:
							break;
					}
					// Returning true consumes every event so the rest of the gesture keeps
					// arriving at this listener.
					return true;
				}

				private ArrayList<Camera.Area> computeFocusArea(View view, MotionEvent event) {
					// Map the touch point into the camera's -1000..1000 focus coordinate space
					float focusX = event.getX() * 2000.0f / view.getWidth() - 1000.0f;
					float focusY = event.getY() * 2000.0f / view.getHeight() - 1000.0f;

					// A 40-unit square around the point: touching the centre of a 1080x1920 view
					// gives (0, 0) and the rect (-20, -20, 20, 20); touching x = 0 gives -1000, so
					// left becomes -1020 and is clamped below.
					final Rect focusAreaRect = new Rect(
							(int) focusX - 20,
							(int) focusY - 20,
							(int) focusX + 20,
							(int) focusY + 20
					);

					// Clamped to the -1000..1000 range that Camera.Area coordinates must stay in.
					if (focusAreaRect.left < -1000)
						focusAreaRect.left = -1000;
					if (focusAreaRect.top < -1000)
						focusAreaRect.top = -1000;
					if (focusAreaRect.right > 1000)
						focusAreaRect.right = 1000;
					if (focusAreaRect.bottom > 1000)
						focusAreaRect.bottom = 1000;

					ArrayList<Camera.Area> focusList = new ArrayList<>();
					// 1000 is the highest weight a Camera.Area accepts; as the only area it has no
					// rival anyway.
					Camera.Area focusArea = new Camera.Area(focusAreaRect, 1000);
					focusList.add(focusArea);

					return focusList;
				}
			});
		}
	}

	final void triggerAutoFocus() {
		// Only the back camera with continuous focus runs autofocus, matching the gate of the
		// touch listener.
		if (continuousFocusSupported && cameraType == CameraInfo.CAMERA_FACING_BACK) {
			try {
				camera.cancelAutoFocus();
				camera.autoFocus(new Camera.AutoFocusCallback() {
					@Override
					public void onAutoFocus(boolean success, Camera camera) {
						// The focus rectangle stays visible while focus has failed and hides once
						// it succeeds.
						ivFocusRect.setVisibility(success ? View.INVISIBLE : View.VISIBLE);
					}
				});
			} catch (Exception e) {
				// A throwing autoFocus turns touch focus off until setupCamera finds the
				// continuous-video mode again.
				continuousFocusSupported = false;
				Timber.w(e, e.getMessage() != null ? e.getMessage() : e.toString());
			}
		}
	}

	/**
	 * Sets the target video format and the first audio sample rate the device supports.
	 */
	private void configureRecordingFormat() {
		final String mimeType = "video/avc";
		// Square 1024x1024 AVC output at 10 fps, with one second between I-frames.
		final int width = 1024;
		final int height = 1024;

		VideoFormat videoFormat = new VideoFormatAndroid(mimeType, width, height);
		videoFormat.setVideoBitRateInKBytes(2000);
		videoFormat.setVideoFrameRate(10);
		videoFormat.setVideoIFrameInterval(1);

		cameraCapture.setTargetVideoFormat(videoFormat);

		// Tries the rates from highest down; getMinBufferSize returns a negative error code for a
		// rate the device rejects, so the first positive size wins. If none passes, no audio
		// format is set here.
		int rates[] = {44100, 22050, 16000, 11025, 8000};
		for (int rate : rates) {
			int bufferSize = AudioRecord.getMinBufferSize(rate,
					android.media.AudioFormat.CHANNEL_IN_DEFAULT,
					android.media.AudioFormat.ENCODING_PCM_16BIT);
			Timber.d("rate : %d, bufferSize : %d", rate, bufferSize);
			if (bufferSize > 0) {
				AudioFormat audioFormat = new AudioFormatAndroid("audio/mp4a-latm",
						rate,
						2);
				// 3072 * 32 = 98,304.
				audioFormat.setAudioBitrateInBytes(3072 * 32);
				cameraCapture.setTargetAudioFormat(audioFormat);
				break;
			}
		}
	}

	/**
	 * @see #setupCamera()
	 */
	private void updateFlashButton() {
		// Flash is only usable on the back camera; on the front camera the button shows dimmed at
		// half alpha.
		cbFlash.setEnabled(cameraType == CameraInfo.CAMERA_FACING_BACK);
		cbFlash.setAlpha(cameraType == CameraInfo.CAMERA_FACING_BACK ? 1f : .5f);
	}

	private void releaseCamera() {
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	private void stopPreview() {
		if (preview != null) {
			// The preview is stopped before its surface is removed from the container.
			preview.stop();
			preview = null;
			flPreviewContainer.removeView(surfaceView);
			surfaceView = null;
		}
	}

	private void releaseCapture() {
		// Only the reference is dropped; onResume builds a new capture.
		cameraCapture = null;
	}

	private void startVideoCapture() {
		// A press during a running session only shows a toast.
		if (recording) {
			Toast.makeText(this, "Can have only one active session.", Toast.LENGTH_SHORT).show();
		} else {
			// Cancel the pending focus reset on recording
			if (focusResetTask != null && !focusResetTask.isCancelled()) {
				focusResetTask.cancel(true);
			}
			// The controls stay disabled until onMediaStart re-enables the capture button so it
			// can stop the recording.
			ibCapture.setEnabled(false);
			setCaptureControlsEnabled(false);
			startRecording();
		}
	}

	private void startRecording() {
		if (cameraCapture != null) {
			try {
				// Each recording gets a new public mp4 path named by a UUID; the target file is
				// set before the formats and the start.
				outputPath = FileUtils.getPublicFilePath(Utils.generateUUID(true), "mp4");
				cameraCapture.setTargetFile(outputPath);
				configureRecordingFormat();
				cameraCapture.start();
			} catch (IOException e) {
				Timber.e(e, e.getMessage() != null ? e.getMessage() : e.toString());
				ibCapture.setEnabled(true);
				setCaptureControlsEnabled(true);
			}
		}
	}

	/**
	 * Stop the video capture.
	 *
	 * @see #onMediaDone()
	 */
	public void stopRecording() {
		// Does nothing unless a video session is on; recording is cleared first, so a later call
		// such as the one from onPause does not stop twice.
		if (recording && cameraCapture != null) {
			recording = false;
			ibCapture.setEnabled(true);
			setCaptureControlsEnabled(true);
			cameraCapture.stop();
			if (recordTimer != null) {
				recordTimer.cancel();
			}

			try {
				// The file's duration is read back in microseconds and passed to
				// FileUtils.insertVideo in milliseconds; 4,500,000 becomes 4500.
				MediaFileInfo mediaFileInfo =
						new MediaFileInfo(new AndroidMediaObjectFactory(this));
				mediaFileInfo.setUri(new Uri(outputPath));
				FileUtils.insertVideo(getContentResolver(),
						outputPath, (int) (mediaFileInfo.getDurationInMicroSec() / 1000));

			} catch (IOException | NullPointerException e) {
				Timber.e(e, e.toString());
				UIUtils.showProcessingErrorMessage(this);
			} finally {
				// The gallery is refreshed whether or not the insert worked.
				reloadVideoCursor();
				updateGallery(tlGalleryTab.getSelectedTabPosition());
			}
		}
	}

	private void capturePhoto() {
		// Needs the GL surface, so nothing happens without a running preview.
		if (surfaceView != null) {
			surfaceView.captureSurface(this, new GLCaptureSurfaceView.OnCaptureListener() {
				@Override
				public void onCapture(Bitmap bitmap) {
					// The captured bitmap goes to PhotoGenerator with a new UUID name; its
					// callback refreshes the photo cursor and the grid.
					new PhotoGenerator(getContentResolver(), bitmap, Utils.generateUUID(true),
							new OnPhotoGeneratedCallback() {
						@Override
						public void onPhotoGenerated() {
							reloadPhotoCursor();
							updateGallery(tlGalleryTab.getSelectedTabPosition());
						}
					}).execute();
				}
			});
		}
	}

	/**
	 * Queries the device's images, newest first.
	 *
	 * @see #photoCursor
	 * @see #videoCursor
	 * @see #closeCursors()
	 */
	@SuppressWarnings("unchecked")
	final void reloadPhotoCursor() {
		// Re-queries when there is no cursor or the current one is open, closing the old one
		// first; a cursor that is closed but still referenced is left as it is.
		if (photoCursor == null || !photoCursor.isClosed()) {
			String[] proj = {
					BaseColumns._ID,
			};
			if (photoCursor != null) {
				photoCursor.close();
			}
			photoCursor = getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj,
					null, null,
					BaseColumns._ID + " DESC");
		}
	}

	/**
	 * @see #photoCursor
	 * @see #videoCursor
	 * @see #closeCursors()
	 */
	private void reloadVideoCursor() {
		if (videoCursor == null || !videoCursor.isClosed()) {
			String[] proj = {
					BaseColumns._ID,
					MediaStore.Video.Media.DURATION,
			};
			if (videoCursor != null) {
				videoCursor.close();
			}
			// Lists only mp4 videos of at least 1000 ms, since MediaStore durations are in
			// milliseconds, with the highest ID first.
			videoCursor = getContentResolver().query(
					MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj,
					MediaStore.Video.Media.MIME_TYPE + "= ? AND " + MediaStore.Video.Media.DURATION + " >= ?",
					new String[]{"video/mp4", String.valueOf(1000)},
					BaseColumns._ID + " DESC");
		}
	}

	private void closeCursors() {
		// Nulling after close lets the reload methods query again.
		if (photoCursor != null && !photoCursor.isClosed()) {
			photoCursor.close();
			photoCursor = null;
		}

		if (videoCursor != null && !videoCursor.isClosed()) {
			videoCursor.close();
			videoCursor = null;
		}
	}

	@SuppressLint("InflateParams")
	private void setupTabs() {
		// Guards against adding the tabs twice.
		if (tlGalleryTab.getTabCount() == 0) {
			// The listener is added before the tabs, so the selection made by addTab with true
			// reaches onTabSelected, which sets captureMode to VIDEO.
			tlGalleryTab.addOnTabSelectedListener(this);
			LinearLayout videoTabView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.tab_layout, null);
			ImageView icon = videoTabView.findViewById(R.id.iv_tab_icon);
			TextView text = videoTabView.findViewById(R.id.tv_tab_item);
			icon.setImageResource(R.drawable.ic_tab_item_video);
			text.setText(R.string.tab_videos);
			text.setTextColor(ContextCompat.getColor(this, R.color.white_transparent_30));

			LinearLayout photoTabView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.tab_layout, null);
			icon = photoTabView.findViewById(R.id.iv_tab_icon);
			text = photoTabView.findViewById(R.id.tv_tab_item);
			icon.setImageResource(R.drawable.ic_tab_item_photo);
			text.setText(R.string.tab_photos);
			text.setTextColor(ContextCompat.getColor(this, R.color.white_transparent_30));

			// Video at position 0 and photos at position 1; updateGallery and onTabSelected rely
			// on these positions.
			tlGalleryTab.addTab(tlGalleryTab.newTab().setCustomView(videoTabView), 0, true);
			tlGalleryTab.addTab(tlGalleryTab.newTab().setCustomView(photoTabView), 1, false);
		}
	}

	private void setupGridLayout() {
		// Four vertical columns; this manager type lets setCaptureControlsEnabled lock scrolling.
		StaggeredGridLayoutManager spiralGridLayout =
		        new NonScrollableStaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
		rvGalleryGridView.setLayoutManager(spiralGridLayout);

		updateGallery(tlGalleryTab.getSelectedTabPosition());
	}

	private void updateGallery(int position) {
		// Tab 1 is photos; any other position shows videos.
		final boolean photoMode = position == 1;

		// Confirm is only usable on the photo tab with at least one selection.
		setConfirmEnabled(photoMode && !Utils.isEmpty(selectedPaths));

		// The first call builds the adapter after layout because it needs the grid's width; later
		// calls only swap the cursor and type on the existing adapter.
		if (rvGalleryGridView.getAdapter() == null) {
			ViewTreeObserver observer = rvGalleryGridView.getViewTreeObserver();
			observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				/**
				 * @see #setupGridLayout()
				 */
				@SuppressWarnings("deprecation")
				@Override
				public void onGlobalLayout() {
					rvGalleryGridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					thumbnailAdapter = new MediaThumbnailAdapter(
							CameraGalleryActivity.this,
							rvGalleryGridView.getWidth(),
							photoMode ? photoCursor : videoCursor,
							photoMode,
							(int) (maxDurationUsec / 3000000L));
					thumbnailAdapter.setOnGalleryItemClickListener(CameraGalleryActivity.this);
					rvGalleryGridView.setAdapter(thumbnailAdapter);
				}
			});
		} else {
			thumbnailAdapter = (MediaThumbnailAdapter) rvGalleryGridView.getAdapter();
			thumbnailAdapter.updateCursorType(photoMode);
			thumbnailAdapter.swapCursor(photoMode ? photoCursor : videoCursor);
		}
	}

	private void setConfirmEnabled(boolean enabled) {
		ibConfirm.setEnabled(enabled);
		ibConfirm.setAlpha(enabled ? 1f : .2f);
	}

	/**
	 * @see #capturePhoto()
	 */
	private void startRevealAnimation(final int[] location, OnStateChangeListener listener) {
		rbvShutter.setFillPaintColor(0xFFFFFFFF);
		rbvShutter.setOnStateChangeListener(listener);
		// Starts the reveal from a pre-draw listener, which removes itself so the reveal starts
		// only once.
		rbvShutter.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						rbvShutter.getViewTreeObserver().removeOnPreDrawListener(this);
						rbvShutter.startFromLocation(location);
						return true;
					}
				});
	}

	final void setCaptureControlsEnabled(boolean enable) {
		// In video mode the button shows record when enabled and stop while recording; photo mode
		// always shows the shutter.
		ibCapture.setImageResource(captureMode == CaptureMode.VIDEO
				? enable ? R.drawable.ic_button_record : R.drawable.ic_button_stop
				: R.drawable.ic_button_shutter);
		ibChangeCamera.setEnabled(enable);
		ibChangeCamera.setAlpha(enable ? 1f : .3f);
		cbFlash.setEnabled(enable);
		cbFlash.setAlpha(enable ? 1f : .3f);
		// Even when the controls are enabled, confirm also needs a selection.
		ibConfirm.setEnabled(enable && !Utils.isEmpty(selectedPaths));
		ibConfirm.setAlpha(enable && !Utils.isEmpty(selectedPaths) ? 1f : .3f);
		ibCancel.setEnabled(enable);
		ibCancel.setAlpha(enable ? 1f : .3f);
		tlGalleryTab.setEnabled(enable);
		tlGalleryTab.setAlpha(enable ? 1f : .3f);
		rvGalleryGridView.setEnabled(enable);
		rvGalleryGridView.setAlpha(enable ? 1f : .3f);

		// The recording time shows only while the controls are disabled.
		vRecordingTimeRoot.setVisibility(enable ? View.INVISIBLE : View.VISIBLE);

		// Allow scroll when not in capturing state
		((NonScrollableStaggeredGridLayoutManager) rvGalleryGridView.getLayoutManager()).setLockScroll(!enable);
	}

	@SuppressWarnings("unchecked")
	private void showPreparingDialog(final List paths) {
		// The dialog's button stops any running transcode, deletes the files made so far and
		// clears the list, so a new confirm starts clean.
		preparingDialog = UIUtils.getPreparingDialog(CameraGalleryActivity.this, new SingleButtonCallback() {
			@Override
			public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
				if (transcodeCore != null) {
					transcodeCore.stopTranscode();
				}
				for (String path : outputVideoPaths) {
					FileUtils.deleteFile(path);
				}
				outputVideoPaths.clear();

				setConfirmEnabled(!Utils.isEmpty(paths));
			}
		}, paths.size());
		setDialog(preparingDialog);
		preparingDialog.show();

		// Clips are transcoded one at a time, starting with the first; each finish starts the
		// next.
		transcodeClip(0, paths);
	}

	/**
	 * @param index the index of the path to transcode.
	 */
	@SuppressWarnings("unchecked")
	private void transcodeClip(final int index, final List paths) {
		// Each clip is built on the media info of the blank video file; if that cannot be read,
		// the screen aborts with an error.
		String blankVideoFile = StudioUtils.getBlankVideoFilePath(this);
		MediaFileInfo fileInfo = null;
		try {
			fileInfo = StudioUtils.trySetupMediaInfo(new AndroidMediaObjectFactory(this), new Uri(blankVideoFile));
		} catch (IOException e) {
			Timber.e(e, e.toString());
			abortWithError();
			return;
		}

		final String dstPath = FileUtils.getInternalVideoPath(this, Utils.generateUUID(true));
		// Added before transcoding, so outputVideoPaths.size() counts clips started, which
		// onMediaDone compares with paths.size().
		outputVideoPaths.add(dstPath);
		transcodeCore = new ComposerImageEffectCore(this, fileInfo, (String) paths.get(index),
				dstPath, squareCropVideo, new IProgressListener() {
			@Override
			public void onMediaStart() {
				Timber.d("onMediaStart : %d", index);
			}

			@Override
			public void onMediaProgress(final float progress) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Overall progress counts 100 per clip: clip index 1 at 0.5 gives 150. On
						// the last clip, a value equal to the dialog's max is not set.
						int value = (int) (progress * 100) + index * 100;
						if (index != paths.size() - 1
								|| preparingDialog.getMaxProgress() != value) {
							preparingDialog.setProgress(value);
						}
					}
				});
			}

			@Override
			public void onMediaDone() {
				Timber.d("onMediaDone");

				// Example with three selected photos and an empty output list: after clips 0 and 1
				// the sizes are 1 and 2, so the next clip starts; after clip 2 both are 3 and the
				// result is returned. An empty list, as left by the dialog's cancel, ends the
				// chain.
				if (!Utils.isEmpty(outputVideoPaths)) {
					if (outputVideoPaths.size() != paths.size()) {
						transcodeClip(index + 1, selectedPaths);
					} else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The arrays are sized to the lists so that toArray fills them in
								// place.
								String[] paths1 = new String[selectedPaths.size()];
								String[] paths2 = new String[outputVideoPaths.size()];
								Intent intent = new Intent();
								intent.putExtra(RESULT_EXTRA_OUTPUT_VIDEO_PATHS, outputVideoPaths.toArray(paths2));
								intent.putExtra(RESULT_EXTRA_SOURCE_PATHS, selectedPaths.toArray(paths1));
								setResult(RESULT_CODE_IMPORT_FROM_PHOTO, intent);
								finish();
							}
						});
					}
				}
			}

			@Override
			public void onMediaPause() {
				Timber.d("onMediaPause");
			}

			@Override
			public void onMediaStop() {
				Timber.d("onMediaStop");
			}

			@Override
			public void onError(final Exception exception) {
				Timber.e(exception, exception.toString());
				// Errors arrive off the UI thread, so the abort is posted to it.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						abortWithError();
					}
				});
			}
		});
		transcodeCore.startTranscode();
	}

	final void abortWithError() {
		// Shows the error, then returns RESULT_CANCELED to the caller and closes.
		UIUtils.showProcessingErrorMessage(this);
		setResult(Activity.RESULT_CANCELED);
		finish();
	}

	@OnClick(R.id.ib_capture)
	public void onCaptureClick(View view) {
		// captureMode comes from onTabSelected; tab 0 sets VIDEO.
		switch (captureMode) {
			case VIDEO:
				if (recording) {
					stopRecording();
				} else {
					startVideoCapture();
				}
				break;
			case PHOTO:
				// The reveal and the capture start together; reveal state 1 sets recording and
				// disables the controls while the white overlay shows, and any other state hides
				// the overlay and re-enables them.
				startRevealAnimation(UIUtils.getTouchedLocation(view), new OnStateChangeListener() {
					@Override
					public void onStateChange(int state) {
						recording = state == 1;
						rbvShutter.setVisibility(recording ? View.VISIBLE : View.INVISIBLE);
						setCaptureControlsEnabled(!recording);
					}
				});
				capturePhoto();
				break;
		}
	}

	@OnClick(R.id.ib_change_camera)
	public void onChangeCameraClick() {
		// Toggles facing between back (0) and front (1).
		cameraType = cameraType == CameraInfo.CAMERA_FACING_BACK
				? CameraInfo.CAMERA_FACING_FRONT
				: CameraInfo.CAMERA_FACING_BACK;

		// With one camera, front id 1 is not below the count of 1, so it wraps to 0 and the back
		// camera stays.
		if (cameraType >= Camera.getNumberOfCameras()) {
			cameraType = cameraType - Camera.getNumberOfCameras();
		}

		// Switching restarts the activity through its own intent with the current durations,
		// outputs and camera type; FLAG_ACTIVITY_FORWARD_RESULT lets the new instance answer this
		// one's caller, and setFlags replaces the intent's other flags. The zero transitions
		// suppress the animation.
		if (camera != null) {
			Intent intent = getIntent();
			intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
			Long[] array = new Long[clipDurations.size()];
			intent.putExtra(EXTRA_VIDEO_CLIP_DURATIONS, Utils.toPrimitive(clipDurations.toArray(array)));
			intent.putExtra(EXTRA_OUTPUT_VIDEO_PATHS, outputVideoPaths);
			intent.putExtra(EXTRA_CAMERA_TYPE, cameraType);
			startActivity(intent);
			overridePendingTransition(0, 0);
			finish();
		}
	}

	@OnCheckedChanged(R.id.cb_flash_mode)
	public void onChangeFlashModeButton(boolean checked) {
		Timber.d("isChecked %s", checked);

		if (camera != null) {
			// Torch when checked, off otherwise; the mode is only set if the device lists it, and
			// the parameters are applied either way.
			String mode = checked ? Camera.Parameters.FLASH_MODE_TORCH
					: Camera.Parameters.FLASH_MODE_OFF;
			Camera.Parameters parameters = camera.getParameters();
			List<String> supportedFlashModes = parameters.getSupportedFlashModes();
			if (supportedFlashModes != null) {
				for (String m : supportedFlashModes) {
					if (m.equals(mode)) {
						parameters.setFlashMode(mode);
						break;
					}
				}
			}
			camera.setParameters(parameters);
		}
	}

	@OnClick(R.id.ib_cancel)
	public void onBackClick() {
		setResult(Activity.RESULT_CANCELED);
		finish();
	}

	@OnClick(R.id.ib_confirm)
	@SuppressWarnings("unchecked")
	public void onConfirmClick() {
		// Disabled at once so a second tap cannot start another transcode batch.
		setConfirmEnabled(false);

		if (!Utils.isEmpty(selectedPaths)) {
			showPreparingDialog(selectedPaths);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result, or one without data, leaves the screen open, and onResume then
		// rebuilds the camera.
		resultReceived = data != null && resultCode != Activity.RESULT_CANCELED;

		if (resultReceived) {
			switch (requestCode) {
				// 48 is the code that onVideoSelected gives TrimVideoActivity; the trimmed path,
				// source path and segment times are forwarded. Any other code closes without a
				// result set here.
				case 48:
					final String dstPath = data.getStringExtra("result_extra_trimmed_video_path");
					final String srcPath = data.getStringExtra("result_extra_source_video_path");
					final long segmentStartTimeUs = data.getLongExtra("result_extra_segment_start_time_us", 0L);
					final long segmentEndTimeUs = data.getLongExtra("result_extra_segment_end_time_us", 0L);

					// Without a trimmed path the caller gets RESULT_CANCELED.
					if (dstPath != null) {
						final Intent intent = new Intent();
						intent.putExtra(RESULT_EXTRA_OUTPUT_VIDEO_PATHS, new String[]{dstPath});
						intent.putExtra(RESULT_EXTRA_SOURCE_PATHS, new String[]{srcPath});
						intent.putExtra(RESULT_EXTRA_SEGMENT_START_TIME_US, segmentStartTimeUs);
						intent.putExtra(RESULT_EXTRA_SEGMENT_END_TIME_US, segmentEndTimeUs);
						setResult(RESULT_CODE_IMPORT_FROM_VIDEO, intent);
					} else {
						setResult(Activity.RESULT_CANCELED);
					}
					break;
			}

			finish();
		}
	}

	@Override
	public void onTabSelected(Tab tab) {
		if (tab != null) {
			Timber.d("onTabSelected / position : %d", tab.getPosition());
			final int position = tab.getPosition();
			// Tab 0 selects video capture and any other tab photo capture; the grid switches its
			// cursor to match.
			captureMode = position == 0 ? CaptureMode.VIDEO : CaptureMode.PHOTO;
			updateGallery(position);

			final View customView = tab.getCustomView();
			if (customView != null) {
				final TextView textView = (TextView) customView.findViewById(R.id.tv_tab_item);
				// The selected label uses white_transparent_70 and the unselected one
				// white_transparent_30.
				textView.setTextColor(ContextCompat.getColor(this, R.color.white_transparent_70));

				switch (position) {
					case 0:
						ibCapture.setImageResource(R.drawable.ic_button_record);
						break;
					case 1:
						ibCapture.setImageResource(R.drawable.ic_button_shutter);
						break;
				}
			}
		}
	}

	@Override
	public void onTabUnselected(Tab tab) {
		if (tab != null) {
			final int position = tab.getPosition();
			Timber.d("onTabUnselected / position : %d", tab.getPosition());
			final View customView = tab.getCustomView();
			if (customView != null) {
				final TextView textView = (TextView) customView.findViewById(R.id.tv_tab_item);
				textView.setTextColor(getResources().getColor(R.color.white_transparent_30));
				// Leaving the video tab hides the recording time with alpha 0; leaving the photo
				// tab shows it again at alpha 1.
				vRecordingTimeRoot.setAlpha(position == 0 ? 0.0f : 1.0f);
			}
		}
	}

	@Override
	public void onTabReselected(Tab tab) {
		Timber.d("onTabReselected");
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onPhotoSelected(android.net.Uri uri, boolean enabled) {
		if (uri != null) {
			String imagePath = FileUtils.getPath(this, uri);
			Timber.d("onPhotoSelected / uri : %s, photo path : %s", uri.toString(), imagePath);
			// Tapping a selected photo again removes it, so each tap toggles it.
			if (selectedPaths.contains(imagePath)) {
				selectedPaths.remove(imagePath);
			} else {
				selectedPaths.add(imagePath);
			}
			setConfirmEnabled(!Utils.isEmpty(selectedPaths));
		} else {
			// A null uri shows the time-limit message with the time left after 2,800,000 per
			// photo; a max of 30,000,000 with 3 photos gives 21,600,000.
			UIUtils.showTimeLimitMessage(this,
					maxDurationUsec - selectedPaths.size() * 2800000L);
		}
	}

	@Override
	public void onVideoSelected(android.net.Uri uri) {
		String videoPath = FileUtils.getPath(this, uri);
		Timber.d("onVideoSelected / uri : %s, video path : %s", uri.toString(), videoPath);
		// Request code 48 routes the trim result into onActivityResult.
		TrimVideoActivity.startActivityWithExtra(
				48, videoPath, squareCropVideo,
				1000000L,
				maxDurationUsec, this);
	}

	@Override
	public void onMediaStart() {
		Timber.d("onMediaStart()");
		try {
			// View changes from this capture callback are posted to the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Re-enables the capture button that startVideoCapture disabled, so it can now
					// stop the recording, and adds a fresh 30,000,000 bar for this clip.
					ibCapture.setEnabled(true);
					recording = true;
					progressBar = new RoundIndicatorProgressBar(
							CameraGalleryActivity.this, null,
							android.R.attr.progressBarStyleHorizontal);
					progressBar.setMax(30000000);
					flProgressContainer.addView(progressBar);
				}
			});
			// The start time is taken here rather than in the posted runnable, so the ticks
			// measure from this callback.
			recordStartTime = System.currentTimeMillis();
			recordTimer = new Timer();
			// Ticks every 100 ms from time 0 on the Timer's own thread; each tick posts to the
			// handler.
			recordTimer.schedule(new ProgressTimerTask(this, null), 0, 100);

		} catch (Exception e) {
			Timber.e(e, "onMediaStart()");
		}
	}

	/**
	 * Capture progress is not used; the elapsed time comes from the timer ticks.
	 */
	@Override
	public void onMediaProgress(float progress) {
	}

	@Override
	public void onMediaDone() {
		Timber.d("onMediaDone()");
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					recording = false;
					// The bar of the finished clip is removed from the container.
					progressBar.setProgressDrawable(
							ContextCompat.getDrawable(CameraGalleryActivity.this,
									R.drawable.progressbar_overlay));
					flProgressContainer.removeView(progressBar);
					stopRecording();
				}
			});
		} catch (Exception e) {
			Timber.e(e, "onMediaDone()");
		}
	}


	@Override
	public void onMediaPause() {
		Timber.d("onMediaPause()");
	}

	@Override
	public void onMediaStop() {
		Timber.d("onMediaStop()");
	}

	@Override
	public void onError(final Exception exception) {
		Timber.d("onError()");
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Timber.e(exception, exception.getMessage() != null
							? exception.getMessage() : exception.toString());
					// An error resets the session flag and stops the tick timer, without the save
					// that stopRecording does.
					recording = false;
					ibCapture.setEnabled(true);
					if (recordTimer != null) {
						recordTimer.cancel();
					}
				}
			});
		} catch (Exception e) {
			Timber.e(e, "onError()");
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean result = false;
		switch (msg.what) {
			case 255: {
				long currentTime = System.currentTimeMillis();
				// Elapsed milliseconds times 1000 give microseconds; 2.5 s after the start yields
				// 2,500,000, shown as text and as bar progress.
				float usecTime = (currentTime - recordStartTime) * 1000; // usec
				tvRecordingTime.setText(StudioUtils.durationToString((long) usecTime, false));
				progressBar.setProgress((int) usecTime);

				// When the bar's progress reads back as its 30,000,000 max, the click stops the
				// recording, and the button is then locked at half alpha so no new clip can start.
				if (progressBar.getMax() == progressBar.getProgress()) {
					ibCapture.performClick(); // stop recording
					ibCapture.setEnabled(false);
					ibCapture.setClickable(false);
					ibCapture.setAlpha(.5f);
				}

				// Only message 255 is handled; other messages return false to the Handler.
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Sorts camera sizes by descending width.
	 */
	public static class SizeDescCompare implements Comparator<Camera.Size> {
		@Override
		public int compare(Camera.Size lhs, Camera.Size rhs) {
			// Equal widths compare as 0, and Collections.sort is stable, so those sizes keep the
			// device's order.
			return (lhs.width > rhs.width) ? -1 : (lhs.width < rhs.width) ? 1 : 0;
		}
	}

	private enum CaptureMode {
		/**
		 * Chosen by the selected tab and read by onCaptureClick and setCaptureControlsEnabled.
		 */
		PHOTO, VIDEO
	}

	/**
	 * Ticks the recording time: every run posts message 255 to the activity's handler.
	 */
	private static class ProgressTimerTask extends TimerTask {
		private final CameraGalleryActivity activity;

		ProgressTimerTask(CameraGalleryActivity activity, Object unused) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// Runs on the Timer thread; handleMessage does the view work on the UI thread.
			getHandler(activity).sendEmptyMessage(255);
		}
	}
}
