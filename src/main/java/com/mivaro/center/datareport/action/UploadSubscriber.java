/*
 * Router subscriber that reports the outcome of a log-file upload: invoke reads the file path and
 * the status from the request and passes them to the UploadCallback given at construction.
 */
package com.mivaro.center.datareport.action;

import android.util.Log;

import com.selterel.tga.core.action.ActionResult;
import com.selterel.tga.core.action.MdSubscriber;
import com.selterel.tga.core.router.RouterRequest;

public class UploadSubscriber implements MdSubscriber {

    private UploadCallback callback;

    public UploadSubscriber(UploadCallback callback){
        this.callback = callback;
    }


    @Override
    public ActionResult invoke(RouterRequest request) {
        // A missing ULFilePath leaves the path empty; a missing ULFileResult becomes the -9999
        // sentinel. The callback is skipped for that sentinel or for a null callback, and code 8
        // is returned in every case.
        String filePath = "";
        if(request.getData().containsKey("ULFilePath")){
            filePath = request.getData().get("ULFilePath");
        }

        int resultStatus;
        if(request.getObjects().containsKey("ULFileResult")){
            // The stored object is unboxed, so a value that is not an Integer throws
            // ClassCastException.
            resultStatus = (int) request.getObjects().get("ULFileResult");
        }else {
            resultStatus = -9999;
        }

        Log.e("UploadSubscriber", ">>>uploadLogFile---UploadSubscriber---status:"+resultStatus+" filePath:"+filePath);
        if(null!=callback && -9999!=resultStatus){
            callback.result(resultStatus, filePath);
        }
        return new ActionResult.Builder().code(8).build();
    }


    public interface UploadCallback{
        void result(int status, String filePath);
    }
}
