package com.welvitix.libs.switcher;

/**
 * Emptiness is reported apart from setData, so callers can check it before or after updating.
 */
public interface IDataAdapter<DATA> {
    /**
     * Judging whether the data is available
     */
    boolean isEmpty();

    /**
     * Update the view with the given data
     *
     * @param data
     */
    void setData(DATA data);
}
