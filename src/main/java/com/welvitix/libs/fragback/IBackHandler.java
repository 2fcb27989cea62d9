package com.welvitix.libs.fragback;

/**
 * <p>Description: this interface called when back key pressed</p>
 */
public interface IBackHandler {
    /**
     * @return true for consumed
     */
    boolean onBackPressed();
}
