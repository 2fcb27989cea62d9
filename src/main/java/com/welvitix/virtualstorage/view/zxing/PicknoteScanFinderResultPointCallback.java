/*
 * Forwards each possible result point that zxing reports during decoding to the finder view, which
 * is fixed at construction through a package-private constructor.
 */
package com.welvitix.virtualstorage.view.zxing;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

public class PicknoteScanFinderResultPointCallback implements ResultPointCallback {

    private final PicknoteScanFinderView mPicknoteScanFinderView;

    PicknoteScanFinderResultPointCallback(PicknoteScanFinderView picknoteScanFinderView) {
        this.mPicknoteScanFinderView = picknoteScanFinderView;
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
        mPicknoteScanFinderView.addPossibleResultPoint(point);
    }
}
