// Stand-in for the PhotoPicker library (com.foamtrace.photopicker): the picker intent that also
// carries the paths already chosen, so they start selected.
package com.foamtrace.photopicker.intent;

import android.content.Context;

import com.foamtrace.photopicker.PhotoPickerActivity;

import java.util.ArrayList;

public class ImagePickerIntent extends PhotoPickerIntent {

    public ImagePickerIntent(Context context) {
        super(context);
    }

    public void setSelectedPaths(ArrayList<String> paths) {
        putStringArrayListExtra(PhotoPickerActivity.EXTRA_DEFAULT_SELECTED_LIST, paths);
    }
}
