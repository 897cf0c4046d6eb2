/*
 * Holds the options for loading one image: disk and memory caching, animation, circle and crop
 * transforms, rotation, a size tier, a timeout and an optional ImageDecorator. Setters return the
 * same object so calls can be chained, and loaders read the values back through the getters.
 * Instances are mutable and unsynchronized, so changing a shared instance affects every user of
 * it. For example, ZoomImageInfo.loadBitmap turns off memory caching on its source info's
 * configuration.
 */
package com.mivaro.mobile.im.clerk.imageloader;

public final class ImageConfiguration {

    /**
     * Size tier requested for the image; SMALL_IAMGE is the field default.
     */
    public static enum ImgSizeType {
        /**
         *图片大尺寸
         */
        BIG_IMAGE,
        /**
         *图片中尺寸
         */
        NORMAL_IAMGE,
        /**
         *使用小尺寸
         */
        SMALL_IAMGE;
    }

    /**
     * 是否使用文件缓存
     */
    private boolean diskCache = true;
    
    /**
     * 是否需要动画
     */
    private boolean animate = true;
    
    /**
     * 是否开启图片内存缓存
     */
    private boolean memoryCache = true;
    
    /**
     * 图片是否已经加载到内存
     */
    private boolean loaded = false;
    
    /**
     * 是否转化成圆形
     */
    private boolean circle = false;
    
    /**
     * 是否裁剪
     */
    private boolean cropEnabled = false;
    
    /**
     * 旋转角度
     */
    private int rotation = 0;
    
    /**
     * 目标图片最大宽度
     */
    private int maxWidth = 0;
    
    /**
     * 设置图片大小
     */
    private ImgSizeType sizeType = ImgSizeType.SMALL_IAMGE;
    /**
     * Read through getTimeout. It is 120 when the four-argument constructor is used and 0 with the
     * no-arg constructor.
     */
    private int timeout;


    /**
     * Keeps the field defaults: both caches and animation on, no circle or crop, rotation 0,
     * SMALL_IAMGE and timeout 0.
     */
    public ImageConfiguration() {
    }
    
    public ImageConfiguration(boolean diskCache, ImgSizeType sizeType, boolean animate, boolean memoryCache) {
    	// Delegates to the full constructor with a timeout of 120.
    	this(diskCache, sizeType, animate, memoryCache, 120);
    }
    

    public ImageConfiguration(boolean diskCache, ImgSizeType sizeType, boolean animate, boolean memoryCache, int timeout) {
    	this.diskCache = diskCache;
    	this.sizeType = sizeType;
    	this.animate = animate;
    	this.memoryCache = memoryCache;
		this.timeout = timeout;
    }
	
	public ImageConfiguration setRotation(int rotation) {
		this.rotation = rotation;
		return this;
	}
    
    /**
     * Optional; stays null unless setDecorator is called.
     */
    private ImageDecorator decorator;
    
    public ImageConfiguration setDecorator(ImageDecorator decorator) {
		this.decorator = decorator;
		return this;
	}
    
    public ImageConfiguration setCropEnabled(boolean cropEnabled) {
		this.cropEnabled = cropEnabled;
		return this;
	}
    
    public boolean isCropEnabled() {
		return cropEnabled;
	}
    
    /**
     * 设置是否圆形
     * @param circle 是否圆形
     * @return 当前配置
     */
    public ImageConfiguration setCircle(boolean circle) {
		this.circle = circle;
		return this;
	}
    
    public boolean isCircle() {
		return circle;
	}

    /**
     * 设置是否需要缓存到内存中
     *
     * @return 当前配置
     */
    public ImageConfiguration setMemoryCache(boolean memoryCache) {
        this.memoryCache = memoryCache;
        return this;
    }

    public boolean isLoaded() {
		return loaded;
	}
    
	public int getTimeout() {
        return timeout;
    }
	
	public ImageDecorator getDecorator() {
		return decorator;
	}

	public boolean isMemoryCache() {
        return memoryCache;
    }

    public boolean isDiskCache() {
        return diskCache;
    }

    public ImgSizeType getSizeType() {
        return sizeType;
    }

    public boolean isAnimate() {
        return animate;
    }

}
