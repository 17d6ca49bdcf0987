// Stand-in for Android FilePicker's picker activity, a small working replacement: it hands on to the system document picker.
package droidninja.filepicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;

public class FilePickerActivity extends Activity {
    static final String EXTRA_MAX_COUNT = "maxCount";
    static final String KEY_SELECTED_DOCS = "SELECTED_DOCS";

    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, 1);
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType("*/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            ArrayList<Uri> docs = new ArrayList<>();
            ClipData clipData = data.getClipData();
            if (clipData == null) {
                docs.add(data.getData());
            } else {
                // Picks beyond maxCount are dropped silently after the system picker returns,
                // whereas the FilePicker screen stops selection at the limit.
                for (int i = 0; i < clipData.getItemCount() && i < maxCount; i++) {
                    docs.add(clipData.getItemAt(i).getUri());
                }
            }
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(KEY_SELECTED_DOCS, docs));
        }
        finish();
    }
}
