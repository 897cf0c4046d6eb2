package com.mivaro.mobile.paysdk.kernel.businessdelegate.faceverify;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.mivaro.mobile.paysdk.kernel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The loading page shown after a face check succeeds: its close button ends the wait. */
@RunWith(RobolectricTestRunner.class)
public class PaySdkKernelFaceVerifyLoadingDialogTest {

    /** The loading page is a static instance: none is left from, or to, other tests. */
    @Before
    @After
    public void clearLoadingPage() {
        PaySdkKernelFaceVerifyManager.getInstance().dismissLoading();
    }

    @Test
    public void theCloseButtonCancelsTheLoadingPage() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        boolean[] cancelled = {false};
        PaySdkKernelFaceVerifyManager.getInstance().showLoadingDialog(host.getSupportFragmentManager(), null,
                new PaySdkKernelFaceVerifyManager.FaceVerifyListener() {
                    @Override
                    public void onSuccess(String serialNo) {
                    }

                    @Override
                    public void onConfirm() {
                    }

                    @Override
                    public void onCancel() {
                        cancelled[0] = true;
                    }

                    @Override
                    public void onRetry() {
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();

        PaySdkKernelFaceVerifyLoadingDialog.getInstance().getView()
                .findViewById(R.id.paysdk_face_verify_loading_cancel).performClick();

        assertTrue(cancelled[0]);
        assertNull(PaySdkKernelFaceVerifyLoadingDialog.getInstance());
    }
}
