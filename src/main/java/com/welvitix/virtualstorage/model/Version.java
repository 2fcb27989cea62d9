package com.welvitix.virtualstorage.model;

import java.io.Serializable;

/**
 * The app's newest version at the hospital's server.
 */
public class Version implements Serializable {
    private String version;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
