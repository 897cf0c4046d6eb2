/*
 * Identifies a resource by name when a name is set, and otherwise by path. The library reference
 * plays no part in equality or hashing.
 */
package com.baidu.ar.common;

import android.text.TextUtils;

import com.baidu.ar.LibraryInfo;

/**
 * 资源的唯一标志
 *
 */
public class ResourceKey {

    public String name;

    public String path;

    public LibraryInfo library;

    public ResourceKey(LibraryInfo library, String name, String path) {
        this.library = library;
        this.name = name;
        this.path = path;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        }

        // 同一对象
        if (super.equals(obj)) {
            return true;
        }

        // 唯一Key
        if (obj instanceof ResourceKey) {
            // For example, two keys both named "a" are equal whatever their paths, and a key with
            // an empty name compares paths instead. If both name and path are empty, only the same
            // instance matches.
            boolean nameEqual =
                    !TextUtils.isEmpty(this.name) && this.name.equals(((ResourceKey) obj).name);
            boolean pathEqual = TextUtils.isEmpty(this.name) && !TextUtils.isEmpty(this.path)
                    && this.path.equals(((ResourceKey) obj).path);
            if (nameEqual || pathEqual) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same field that equals compares: the name when it is non-empty, otherwise the
        // path, or 0 when both are missing.
        if (!TextUtils.isEmpty(this.name)) {
            return this.name.hashCode();
        }
        return this.path == null ? 0 : this.path.hashCode();
    }
}
