package com.github.ihsg.patternlocker;

import java.util.List;

/**
 * Stand-in for PatternLocker's listener (com.github.ihsg, not served): the cells are reported by
 * index, 0 to 8, row by row.
 */
public interface OnPatternChangeListener {
    void onStart(PatternLockerView view);

    void onChange(PatternLockerView view, List<Integer> hitIndexList);

    void onComplete(PatternLockerView view, List<Integer> hitIndexList);

    void onClear(PatternLockerView view);
}
