package com.mivaro.mobile.epa.kits.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.Result;
import com.mivaro.mobile.epa.kits.R;
import com.mivaro.mobile.epa.kits.zxing.camera.CameraManager;

/**
 * 扫码页: 解码线程把结果发到getHandler(), 识别成功后把文本作为"result"返回给调用方.
 */
public class CaptureActivity extends Activity {

    public static final String EXTRA_RESULT = "result";

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == R.id.kits_decode_succeeded) {
                handleDecode((Result) msg.obj);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CameraManager.init(getApplication());
    }

    public Handler getHandler() {
        return handler;
    }

    private void handleDecode(Result result) {
        Intent data = new Intent();
        data.putExtra(EXTRA_RESULT, result.getText());
        setResult(RESULT_OK, data);
        finish();
    }
}
