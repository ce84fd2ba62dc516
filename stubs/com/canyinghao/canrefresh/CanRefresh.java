// Stand-in for the CanRefresh library (com.canyinghao.canrefresh): what a CanRefreshLayout header or
// footer is told while it is pulled, released and completed.
package com.canyinghao.canrefresh;

public interface CanRefresh {

    void onReset();

    void onPrepare();

    void onRelease();

    void onComplete();

    void onPositionChange(float currentPercent);

    void setIsHeaderOrFooter(boolean isHeader);
}
