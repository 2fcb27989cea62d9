package com.mingyuechunqiu.recordermanager.data.bean;

/** Stand-in for RecorderManager's recording options (not served): the longest recording, in seconds. */
public class RecordVideoRequestOption {
    private int mMaxDuration;

    public int getMaxDuration() {
        return mMaxDuration;
    }

    public void setMaxDuration(int maxDuration) {
        mMaxDuration = maxDuration;
    }
}
