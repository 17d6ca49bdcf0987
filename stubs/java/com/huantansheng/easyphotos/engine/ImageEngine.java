// Stand-in for EasyPhotos's ImageEngine, a small working replacement.
package com.huantansheng.easyphotos.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

/**
 * EasyPhotos' ImageEngine also declares GIF and cached-bitmap loaders.
 */
public interface ImageEngine {
    void loadPhoto(Context context, Uri uri, ImageView imageView);
}
