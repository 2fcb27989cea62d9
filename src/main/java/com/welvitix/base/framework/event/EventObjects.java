/*
 * Groups the payload classes posted on the application event bus. Subscribers are chosen by event
 * type, so the empty classes carry meaning by their type alone. The other classes expose public
 * mutable fields that the poster fills in.
 */
package com.welvitix.base.framework.event;

import com.welvitix.base.framework.bean.MenuGroup;
import com.welvitix.base.framework.bean.MenuItem;

import java.util.List;

public class EventObjects {

    /**
     * Private so the holder itself is never instantiated; only its nested classes are.
     */
    private EventObjects() {
    }

    public static class CheckPatternLockEvent {
        public PatternLockStatus status;

        public CheckPatternLockEvent(PatternLockStatus status) {
            this.status = status;
        }

        public enum PatternLockStatus {
            CHECK_SUCC,
            CHECK_FAIL,
            TOSETTING,
            ONBACK
        }

    }

    public static class OnPdaReceivedEvent {
        /**
         * Starts as an empty string, but the constructor overwrites it with whatever is passed,
         * including null.
         */
        public String dataString = "";

        public OnPdaReceivedEvent(String dataString) {
            this.dataString = dataString;
        }
    }

    public static class OnVhcareModelIconClickEvent {
        public String keys = "";
    }

    public static class OnStepNumberChange {
        public String stepCount;
    }

    public static class OnModelIconClickEvent {
        public String keys = "";
    }

    public static class OnNoPermissionEvent {

    }

    public static class OnLoadingPermissionsEvent {
        public List<MenuGroup> data;
    }

    public static class OnCommonUsedModuleEvent {
        public List<MenuItem> data;
    }

    public static class OnQuoteEntityStateChange {

    }

    public static class OnCheckHrPermissionEvent {

    }

    public static class OnHrApproveListChangedEvent {

    }

    public static class OnRefreshMainMenuItemEvent {

    }


}
