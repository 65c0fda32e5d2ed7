/*
 * Shared settings for editing and encoding video: clip duration limits in microseconds, effect
 * limits, preview and output frame sizes, frame rates, keyframe intervals and bit rates in
 * kilobytes, audio encoder settings, and MIME type strings for video and audio codecs.
 */
package com.syteno.android.alive.studio;

/**
 * Constants related to Editing, Encoding and Output Videos
 */
public class StudioConstants {
  /**
   * The minimum video frame length for video/image frame.
   * Minimum will be 2 second
   */
  public static final long MINIMUM_VIDEO_DURATION_US = 2000000;

  /**
   * The maximum video frame length for video/image frame.
   * Maximum will be 30 second
   */
  public static final long MAXIMUM_VIDEO_DURATION_US = 30000000;

  /**
   * The maximum image frame length for video/image frame.
   * That means converting Image to Video.
   * Maximum will be 5 second
   */
  public static final long MAXIMUM_IMAGE_DURATION_US = 5000000;

  public static final int MAXIMUM_EFFECT_COUNT = 15;
  public static final int EFFECT_MINIMUM_SIZE = 100;

  /**
   * The landscape preview is 1280x720; square previews use 720 per side, or 1024 in the higher
   * variant.
   */
  public static final int PREVIEW_VIDEO_WIDTH = 1280;
  public static final int PREVIEW_VIDEO_HEIGHT = 720;
  public static final int PREVIEW_VIDEO_SQUARED_SIZE = 720;
  public static final int PREVIEW_VIDEO_SQUARED_HIGH_SIZE = 1024;
  public static final int PREVIEW_VIDEO_FRAME_RATE = 10;
  public static final int PREVIEW_VIDEO_IFRAME_INTERVAL = 1;
  public static final int PREVIEW_VIDEO_BIT_RATE_IN_KBYTES = 2000;

  /**
   * Low-quality output is 854x480 and high-quality output is 1280x720, both close to 16:9; square
   * outputs are 720 and 1024 per side.
   */
  public static final int OUTPUT_VIDEO_WIDTH_LOW_QUALITY = 854;
  public static final int OUTPUT_VIDEO_HEIGHT_LOW_QUALITY = 480;
  public static final int OUTPUT_VIDEO_SQUARED_SIZE_LOW_QUALITY = 720;
  public static final int OUTPUT_VIDEO_WIDTH_HIGH_QUALITY = 1280;
  public static final int OUTPUT_VIDEO_HEIGHT_HIGH_QUALITY = 720;
  public static final int OUTPUT_VIDEO_SQUARED_SIZE_HIGH_QUALITY = 1024;
  public static final int OUTPUT_VIDEO_FRAME_RATE = 10;
  /**
   * Output runs at 10 frames per second with an interval of 3 between keyframes, against an
   * interval of 1 for preview.
   */
  public static final int OUTPUT_VIDEO_IFRAME_INTERVAL = 3;
  public static final int OUTPUT_VIDEO_BIT_RATE_IN_KBYTES_LOW_QUALITY = 1000;
  public static final int OUTPUT_VIDEO_BIT_RATE_IN_KBYTES_HIGH_QUALITY = 2000;

  /**
   * These repeat the output sizes above under wide and square names; FastTrimComposer uses the
   * wide high size and the square low size for its blurred backgrounds.
   */
  public static final int OUTPUT_VIDEO_SIZE_WIDE_WIDTH_LOW = 854;
  public static final int OUTPUT_VIDEO_SIZE_WIDE_HEIGHT_LOW = 480;
  public static final int OUTPUT_VIDEO_SIZE_WIDE_WIDTH_HIGH = 1280;
  public static final int OUTPUT_VIDEO_SIZE_WIDE_HEIGHT_HIGH = 720;
  public static final int OUTPUT_VIDEO_SIZE_SQUARE_LOW = 720;
  public static final int OUTPUT_VIDEO_SIZE_SQUARE_HIGH = 1024;

  /**
   * These configure values differ from the OUTPUT_VIDEO ones above: 30 frames per second and a
   * keyframe interval of 1, instead of 10 and 3.
   */
  public static final int OUTPUT_VIDEO_CONFIGURE_FRAME_RATE = 30;
  public static final int OUTPUT_VIDEO_CONFIGURE_IFRAME_INTERVAL = 1;
  public static final int OUTPUT_VIDEO_CONFIGURE_BIT_RATE_KBYTES_LOW = 1000;
  public static final int OUTPUT_VIDEO_CONFIGURE_BIT_RATE_KBYTES_HIGH = 2000;

  /**
   * Same string as SUPPORT_CODEC_VIDEO_H264_AVC, and AUDIO_MIME_TYPE matches
   * SUPPORT_CODEC_AUDIO_AAC, so changing one pair needs the other changed too.
   */
  public static final String VIDEO_MIME_TYPE = "video/avc";
  public static final String AUDIO_MIME_TYPE = "audio/mp4a-latm";
  public static final int AUDIO_SAMPLE_RATE = 44100;
  public static final int AUDIO_CHANNEL_COUNT = 2;
  /**
   * 48 * 2 * 1024 works out to 98304 bits per second.
   */
  public static final int AUDIO_BIT_RATE = 48 * 2 * 1024; // bits per second

  /**
   * These are the MIME strings that Android media codecs report; the H.264 and AAC entries repeat
   * the two types above.
   */
  public static final String SUPPORT_CODEC_VIDEO_VP9 = "video/x-vnd.on2.vp9";
  public static final String SUPPORT_CODEC_VIDEO_VP8 = "video/x-vnd.on2.vp8";
  public static final String SUPPORT_CODEC_VIDEO_H264_AVC = "video/avc";
  public static final String SUPPORT_CODEC_VIDEO_H263 = "video/3gpp";
  public static final String SUPPORT_CODEC_VIDEO_MPEG4 = "video/mp4v-es";

  public static final String SUPPORT_CODEC_AUDIO_VORBIS = "audio/vorbis";
  public static final String SUPPORT_CODEC_AUDIO_AAC = "audio/mp4a-latm";
  public static final String SUPPORT_CODEC_AUDIO_MPEG = "audio/mpeg";
  public static final String SUPPORT_CODEC_AUDIO_AMR_NARROW = "audio/3gpp";
  public static final String SUPPORT_CODEC_AUDIO_AMR_WIDE = "audio/amr-wb";
  public static final String SUPPORT_CODEC_AUDIO_G711_ALAW = "audio/g711-alaw";
  public static final String SUPPORT_CODEC_AUDIO_G711_ULAW = "audio/g711-mlaw";
}
