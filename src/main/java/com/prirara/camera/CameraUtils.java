/*
 * Static helpers for the legacy Camera API: event and flash constants, two ways to pick a preview
 * size from the supported list, and mapping a screen tap to a focus rectangle. Both size pickers
 * return null for null parameters, sort the supported sizes with CameraPictureSizeComparator and
 * log the sorted list before choosing. calculateTapArea converts view coordinates into the
 * driver's -1000 to 1000 space and limits the box with clamp.
 */
package com.prirara.camera;

import android.graphics.Rect;
import android.hardware.Camera;
import android.util.Log;
import android.view.View;

import java.util.Collections;
import java.util.List;

class CameraUtils {

    /**
     * TURN_ON and TURN_OFF share their values with EVENT_INIT and EVENT_SWITCH, so the meaning
     * depends on where the value is used.
     */
    static final int TURN_ON = 0x0000;

    static final int TURN_OFF = 0x0001;

    /*初始化*/
    static final int EVENT_INIT = 0x0000;

    /*切换摄像头（前Or后）*/
    static final int EVENT_SWITCH = 0x0001;

    /*触摸屏幕设置聚焦*/
    static final int EVENT_FOCUS = 0x0002;

    /*分辨率*/
    static final int EVENT_RESOLUTION = 0x0003;

    /**horizontal view ratio*/
    private static final int WIDTH_RATIO = 16;
    /**vertical view ratio*/
    private static final int HEIGHT_RATIO = 9;

    /**The aspect ratio is 4:3*/
    static final float RATIO = 4f / 3f;

    /**Flash mode off*/
    static final String FLASH_MODE_OFF ="off";

    /**Mininum preview size */
    private static final int HEIGHT_MIN=300;
    /**Maximum preview size*/
    private static final int HEIGHT_MAX=1000;

    /**
     * 查找与期望宽高一致的分辨率，找不到时将第一个分辨率改为640*480
     */
    static Camera.Size getDesiredPreviewSize(Camera.Parameters parameters, int wantedWidth, int wantedHeight,int recordWidth,int recordHeight) {
        if (parameters==null){
            return null;
        }
        Camera.Size result = null;
        List<Camera.Size>resolutions=parameters.getSupportedPreviewSizes();
        //将所有的相机分辨率都按照从小到大的次序排列
        Collections.sort(resolutions,new CameraPictureSizeComparator());
        String logs="Camera||resolutions of the camera are:"+'\n';
        for(int i=0;i<resolutions.size();i++){
            Camera.Size size=resolutions.get(i);
            String resolution="width = "+size.width+ " height = "+size.height;
            logs+=resolution;
            //每行都换行
            logs+='\n';
        }
        Log.e("Camera",logs);
        boolean match=false;
        // pos stays 0 without an exact match, so the fallback writes 640 and 480 into the first
        // sorted list entry itself; an empty list makes get(0) throw.
        int pos=0;
        for (int i=0;i<resolutions.size();i++){
            Camera.Size size=resolutions.get(i);
            if (size.width==wantedWidth&&size.height==wantedHeight){
                match=true;
                pos=i;
                break;
            }
        }
        if (match){
            result=resolutions.get(pos);
        }else {
            result=resolutions.get(pos);
            result.width=640;
            result.height=480;
        }
        return result;
    }

    /**
     * 根据View的宽高选择相机预览分辨率
     * @param wantedWidth The width of the view.
     * @param wantedHeight The height of the view.
     */
    static Camera.Size getOptimalPreviewSize(Camera.Parameters parameters, int wantedWidth, int wantedHeight,int recordWidth,int recordHeight) {
        if (parameters==null){
            return null;
        }
        Log.e("Camera","Camera(2)||I have found the optimal resolution(viewWidth:"+wantedWidth+ ", viewHeight: "+wantedHeight+").");
        int viewWidth = recordWidth * WIDTH_RATIO;
        int viewHeight = recordHeight * HEIGHT_RATIO;

        List<Camera.Size>resolutions=parameters.getSupportedPreviewSizes();
        //将所有的相机分辨率都按照从小到大的次序排列
        Collections.sort(resolutions,new CameraPictureSizeComparator());
        String logs="Camera||resolutions of the camera are:"+'\n';
        for(int i=0;i<resolutions.size();i++){
            Camera.Size size=resolutions.get(i);
            String resolution="width = "+size.width+ " height = "+size.height;
            logs+=resolution;
            //每行都换行
            logs+='\n';
        }
        Log.e("Camera",logs);

        int pos=0;
        // minValue of -1 marks that no candidate has been taken yet.
        int minValue=-1;

        for (int i=0;i<resolutions.size();i++){
            Camera.Size size=resolutions.get(i);
            //根据预览帧画布高宽的大小要求确定最终传入的相机参数Camera Size
            if(wantedWidth<wantedHeight){
                if(minValue==-1){
                    minValue=size.width;
                    pos=i;
                }else{
                    if(minValue<size.width){
                        minValue=size.width;
                        pos=i;
                    }
                }
            }else{
                // Cross-multiplying compares aspect ratios without division: for a 1280x720 view,
                // 1920x1080 scores |1920*720-1080*1280| = 0 and 640x480 scores 153600. With >=, a
                // later size with an equal score replaces an earlier one.
                int tempValue=Math.abs(size.width*wantedHeight-size.height*wantedWidth);
                //选择宽高比尽量接近View宽高比的分辨率
                if(minValue==-1||minValue>=tempValue){
                    minValue=tempValue;
                    pos=i;
                }
            }
        }
        // An empty supported list makes get(0) throw here.
        Camera.Size result=resolutions.get(pos);
        Log.e("Camera","Camera(2)||I have found the optimal resolution(width:"+result.width+ ", height: "+result.height+").");
        return result;
    }

    /**
     * Maps a tap to a focus box in the driver's -1000 to 1000 space with x and y swapped. For a
     * 1080x1920 view, a tap at (540, 960) with coefficient 1 gives areaSize 300, both centres 0
     * and the box (-150, -150, 150, 150).
     */
    static Rect calculateTapArea(View view, float x, float y, float coefficient) {
        float CAMERA_FOCUS_AREA_SIZE = 300;
        float focusAreaSize = coefficient * CAMERA_FOCUS_AREA_SIZE;
        int areaSize = Float.valueOf(focusAreaSize).intValue();

        // 将作为屏幕坐标系中的坐标转换为Driver坐标系中的值(x、y互换)
        int centerX = (int) (y / view.getHeight() * 2000 - 1000);
        int centerY = (int) ((view.getWidth() - x) / view.getWidth() * 2000 - 1000);

        // 取聚焦框的一半
        int halfAreaSize = areaSize / 2;

        // 以centerX，centerY为中心点，构建聚焦框
        int left = clamp(centerX - halfAreaSize, -1000, 1000);//横向跟焦距离
        // right and bottom are measured from the clamped left and top, so a box on the low edge
        // keeps its full size but one on the high edge is cut short: centerX 1000 gives left 850
        // and right 1000.
        int right = clamp(left + areaSize, -1000, 1000);
        int top = clamp(centerY - halfAreaSize, -1000, 1000);//纵向跟焦距离
        int bottom = clamp(top + areaSize, -1000, 1000);

        return new Rect(left, top, right, bottom);
    }

    private static int clamp(int x, int min, int max) {
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }

}
