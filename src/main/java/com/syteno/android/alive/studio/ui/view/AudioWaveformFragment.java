/*
 * Hands a waveform base class an audio path and a segment duration through the fragment's argument
 * bundle. The factory stores both values, onCreate reads them back into fields before the base
 * onCreate runs, and the two overridden getters serve them to the base class.
 */
package com.syteno.android.alive.studio.ui.view;

import android.os.Bundle;

import com.syteno.android.alive.studio.ui.widget.waveform.WaveformFragment;

public class AudioWaveformFragment extends WaveformFragment {
    public static final String EXTRA_AUDIO_PATH = "extra_audio_path";
    public static final String EXTRA_SEGMENT_DURATION_MILLI_SEC = "extra_segment_duration_milli_sec";

    private String audioPath;
    private int durationMsec;

    /**
     * The values go into the argument bundle rather than straight into fields, so onCreate reads
     * them again whenever the fragment is created.
     */
    public static AudioWaveformFragment getInstance(String audioPath, int durationMillisecond) {
        AudioWaveformFragment fragment = new AudioWaveformFragment();
        Bundle args = new Bundle();

        args.putString(EXTRA_AUDIO_PATH, audioPath);
        args.putInt(EXTRA_SEGMENT_DURATION_MILLI_SEC, durationMillisecond);

        fragment.setArguments(args);
        return  fragment;
    }

    @Override
    protected String getAudioPath() {
        return audioPath;
    }

    @Override
    protected int getDurationMsec() {
        return durationMsec;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without arguments both fields keep their defaults and super.onCreate is not reached.
        if (getArguments() == null) {
            return;
        }

        audioPath = getArguments().getString(EXTRA_AUDIO_PATH, null);
        durationMsec = getArguments().getInt(EXTRA_SEGMENT_DURATION_MILLI_SEC, 0);

        // The fields are filled first, so any getter call made during the base onCreate already
        // returns them.
        super.onCreate(savedInstanceState);
    }
}
