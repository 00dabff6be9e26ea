/*
 * Sets up a video view with playback controls for the file path in the intent's "dataKey" extra,
 * and asks it to play as soon as the activity is created.
 */
package com.calreren.videodownloader.Activity;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.calreren.videodownloader.R;

/**
 * Plays the video file given as extra "dataKey".
 */
public class VideoDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        VideoView videoView = findViewById(R.id.videoView);
        // The MediaController gives the user play, pause and seek controls over this video view.
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(getIntent().getStringExtra("dataKey"));
        // start can come before the file is prepared; VideoView begins playing once preparation
        // ends.
        videoView.start();
    }
}
