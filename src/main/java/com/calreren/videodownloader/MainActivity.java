/*
 * Home screen. On creation, on devices older than Android 10, it asks for storage write permission
 * if that is not yet granted. It then wires two buttons, one starting the download screen and the
 * other the gallery. Nothing else is kept between calls.
 */
package com.calreren.videodownloader;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.calreren.videodownloader.Activity.DownloadActivity;

/**
 * Home screen: one button opens the download screen, the other the gallery.
 */
public class MainActivity extends AppCompatActivity {
    RelativeLayout mainCoLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // ButterKnife.bind must come after setContentView so the views it looks up already exist.
        ButterKnife.bind(this);
        // DownloadManager needs write access to the public Downloads folder before Android 10.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The request is asynchronous, with request code 1, so onCreate goes on to wire the
            // buttons without waiting for the user's answer.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
        findViewById(R.id.btn_open_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, DownloadActivity.class));
            }
        });
        findViewById(R.id.btn_open_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, GalleryActivity.class));
            }
        });
    }
}
