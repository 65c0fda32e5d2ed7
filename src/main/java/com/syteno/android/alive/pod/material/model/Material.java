package com.syteno.android.alive.pod.material.model;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Unique;

/**
 * A downloaded (or downloading) challenge material: one row per url. type is a
 * pod.material.Type value, status a pod.material.Status value. The fields are read and written
 * directly by MaterialCursor and Material_, so their names and types must stay as they are.
 */
@Entity
public class Material {

    @Id
    public long id;
    @Unique
    public String url;
    public String localPath;
    public int status;
    public int type;

    public Material() {
    }

    public Material(String url, String localPath, int type) {
        this.url = url;
        this.localPath = localPath;
        this.type = type;
    }
}
