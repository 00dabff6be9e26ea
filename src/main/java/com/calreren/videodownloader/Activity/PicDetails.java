/*
 * Decodes the image file named by the intent's "path" extra into a bitmap and shows it in the
 * layout's image view.
 */
package com.calreren.videodownloader.Activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.calreren.videodownloader.R;

/**
 * Shows the image file given as extra "path".
 */
public class PicDetails extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_details);
        ImageView imageView = findViewById(R.id.imageView);
        // decodeFile returns null when the file can't be decoded, so the view is then left with no
        // image.
        imageView.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("path")));
    }
}
