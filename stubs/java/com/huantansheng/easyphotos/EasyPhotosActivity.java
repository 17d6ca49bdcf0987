// Stand-in for EasyPhotos's picker activity, a small working replacement: it hands on to the system picker or camera.
package com.huantansheng.easyphotos;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class EasyPhotosActivity extends Activity {
    static final String EXTRA_CAMERA = "camera";
    static final String EXTRA_AUTHORITY = "authority";
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_ALBUM = 2;

    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        file = new File(getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        if (getIntent().getBooleanExtra(EXTRA_CAMERA, false)) {
            Uri uri = FileProvider.getUriForFile(this, getIntent().getStringExtra(EXTRA_AUTHORITY), file);
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), REQUEST_CAMERA);
        } else {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_ALBUM);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            try {
                // An album pick is copied into the cache file, so callers get the path of a
                // private copy, not the media file's own path that EasyPhotos reports.
                if (requestCode == REQUEST_ALBUM) {
                    try (InputStream in = getContentResolver().openInputStream(data.getData());
                         OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                }
                ArrayList<Photo> photos = new ArrayList<>();
                photos.add(new Photo(file.getAbsolutePath()));
                setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, photos));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        finish();
    }
}
