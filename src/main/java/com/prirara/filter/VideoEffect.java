/*
 * A mutable holder for one effect's settings. It has string fields (type, method, ids, names,
 * shader texts, opaque, source) and int fields (frame and minimum counts, key, resource type),
 * each with a getter and a setter that stores the value as given, with no checks. Strings stay
 * null and ints stay 0 until set. The only member with logic is the resource path list, which no
 * setter can replace and which addResPath fills without duplicates.
 */
package com.prirara.filter;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频滤镜特效参数
 */
public class VideoEffect {
    private String mType;
    private String mMethod;
    private String mClsid;
    private String mName;
    private String mFriendlyName;
    private String mDescription;
    private int mFrameCount;
    private int mMinCount;
    /**
     * Both shader fields hold plain text; this class only stores and returns them and never parses
     * or compiles them.
     */
    private String mFragmentShader;
    private String mVertexShader;
    private String mOpaque;
    private String mSource;
    private int mKey;
    private int mResType;
    /**
     * Never null: starts empty and only grows through addResPath.
     */
    private List<String> mResPaths = new ArrayList<String>();

    /**
     * Calls only Object's constructor, so every field keeps its default until a setter runs.
     */
    public VideoEffect() {
        super();
    }

    public String getType() {
        return mType;
    }

    public void setType(final String type) {
        this.mType = type;
    }


    public String getMethod() {
        return mMethod;
    }

    /**
     * The parameter shares the field's name, so the explicit this is what makes the assignment
     * reach the field instead of the parameter.
     */
    public void setMethod(final String mMethod) {
        this.mMethod = mMethod;
    }

    public String getClsid() {
        return mClsid;
    }

    public void setClsid(final String clsid) {
        this.mClsid = clsid;
    }

    public String getName() {
        return mName;
    }

    public void setName(final String name) {
        this.mName = name;
    }

    public String getFriendlyName() {
        return mFriendlyName;
    }

    public void setFriendlyName(final String friendlyName) {
        this.mFriendlyName = friendlyName;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(final String desc) {
        this.mDescription = desc;
    }

    public int getFrameCount() {
        return mFrameCount;
    }

    public void setFrameCount(final int frameCount) {
        this.mFrameCount = frameCount;
    }

    public int getMinCount() {
        return mMinCount;
    }

    public void setMinCount(final int minCount) {
        this.mMinCount = minCount;
    }

    public String getFragmentShader() {
        return mFragmentShader;
    }

    public void setFragmentShader(final String fragment) {
        this.mFragmentShader = fragment;
    }

    public String getVertexShader() {
        return mVertexShader;
    }

    public void setVertexShader(final String vertex) {
        this.mVertexShader = vertex;
    }

    public String getOpaque() {
        return mOpaque;
    }

    public void setOpaque(final String opaque) {
        this.mOpaque = opaque;
    }

    public void setKey(int key) {
        this.mKey = key;
    }

    public int getKey() {
        return mKey;
    }

    public void setResType(int resType) {
        this.mResType = resType;
    }

    public int getResType() {
        return mResType;
    }

    /**
     * Appends the path unless an equal string is already present, so the list keeps insertion
     * order with no duplicates and null can be added once. It never replaces earlier paths.
     */
    public void addResPath(String path) {
        if (!mResPaths.contains(path)) {
            mResPaths.add(path);
        }

    }

    /**
     * Returns the live list, not a copy. Callers that add to it directly skip the duplicate check
     * in addResPath.
     */
    public List<String> getResPaths() {
        return mResPaths;
    }


    /**
     * The parameter is called name but fills mSource, not mName, so setName and setSource never
     * overwrite each other.
     */
    public void setSource(final String name){
        mSource = name;
    }

    public String getSource(){
        return mSource;
    }

}
