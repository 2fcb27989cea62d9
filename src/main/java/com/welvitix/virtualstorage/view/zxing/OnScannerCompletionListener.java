/*
 * Callback taking the decoded zxing Result, its ParsedResult form and a Bitmap passed in as the
 * barcode image.
 */
package com.welvitix.virtualstorage.view.zxing;

import android.graphics.Bitmap;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

public interface OnScannerCompletionListener {
    public void OnScannerCompletion(Result rawResult, ParsedResult parsedResult,
                                    Bitmap barcode);

}
