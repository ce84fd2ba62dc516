// Stand-in for the PhotoPicker library (com.foamtrace.photopicker): the picker's selection mode.
package com.foamtrace.photopicker;

public enum SelectModel {
    MULTI
}
