package com.baidu.ar.common;

import com.baidu.ar.LibraryInfo;

/**
 * 描述资源信息
 *
 */
public class ResourceInfo {

    /**
     * 名称
     */
    public String name;
    /**
     * 本地完整路径
     */
    public String path;
    /**
     * 关联库信息
     */
    public LibraryInfo library;

}
