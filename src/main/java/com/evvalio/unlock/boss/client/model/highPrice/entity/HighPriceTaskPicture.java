package com.evvalio.unlock.boss.client.model.highPrice.entity;

import java.io.Serializable;

/**
 * A screenshot a high-price task asks for: its name and, once picked, the local file path.
 */
public class HighPriceTaskPicture implements Serializable {
    private String name;
    private String path;

    public HighPriceTaskPicture() {
    }

    public HighPriceTaskPicture(String name) {
        this.name = name;
    }

    public HighPriceTaskPicture(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
