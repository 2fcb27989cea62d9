package com.mingyuechunqiu.recordermanager.feature.record;

import android.content.Intent;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.mingyuechunqiu.recordermanager.data.bean.RecordVideoRequestOption;

/**
 * Stand-in for RecorderManager (not served): the recording is the system camera's
 * (ACTION_VIDEO_CAPTURE with the option's time limit), started for the caller's result.
 */
public class RecorderManagerFactory {

    public static RecordVideoRequest getRecordVideoRequest() {
        return new RecordVideoRequest();
    }

    public static class RecordVideoRequest {
        public void startRecordVideo(Fragment fragment, int requestCode, RecordVideoRequestOption option) {
            fragment.startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                    .putExtra(MediaStore.EXTRA_DURATION_LIMIT, option.getMaxDuration()), requestCode);
        }
    }
}
