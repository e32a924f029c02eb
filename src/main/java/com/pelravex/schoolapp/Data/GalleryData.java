/*
 * Name, id and number are fixed by the constructor with no setters. The adapters show the name,
 * open albums by id and load getNumber as an image source.
 */
package com.pelravex.schoolapp.Data;

public class GalleryData {
    String name, id, number;

    public GalleryData(String name, String id, String number) {
        this.name = name;
        this.id = id;
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }
}
