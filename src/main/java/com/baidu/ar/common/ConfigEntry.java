/*
 * Plain mutable record of four strings: id, name, path and version. Each has a getter and a setter
 * with no validation, and each is null until it is set.
 */
package com.baidu.ar.common;

public class ConfigEntry {

    private String id;

    private String name;

    private String path;

    private String version;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
