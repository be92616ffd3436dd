/*
 * Groups photos under an album name with an optional cover path. The photos list starts empty and
 * grows through addPhoto.
 */
package com.lansatro.tisp.hslib.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册：名称、封面与其中的图片
 */
public class PhotoDir {
    private String name;
    private String coverPath;
    private List<PhotoPath> photos = new ArrayList<>();

    public PhotoDir(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    /**
     * Returns the live list, so changes made through it change this album directly.
     */
    public List<PhotoPath> getPhotos() {
        return photos;
    }

    public void addPhoto(PhotoPath photo) {
        photos.add(photo);
    }

    /**
     * index must be between 0 and the current size, and remove needs an existing index. Otherwise
     * the list throws IndexOutOfBoundsException.
     */
    public void addPhoto(int index, PhotoPath photo) {
        photos.add(index, photo);
    }

    public void remove(int index) {
        photos.remove(index);
    }
}
