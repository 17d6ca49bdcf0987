// Stand-in for Android FilePicker's FilePickerBuilder, a small working replacement.
package droidninja.filepicker;

import android.app.Activity;
import android.content.Intent;

public class FilePickerBuilder {
    private int maxCount = 1;

    public static FilePickerBuilder getInstance() {
        return new FilePickerBuilder();
    }

    public FilePickerBuilder setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    // The system document picker always offers documents.
    public FilePickerBuilder enableDocSupport(boolean enable) {
        return this;
    }

    public void pickFile(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, FilePickerActivity.class)
                .putExtra(FilePickerActivity.EXTRA_MAX_COUNT, maxCount), requestCode);
    }
}
