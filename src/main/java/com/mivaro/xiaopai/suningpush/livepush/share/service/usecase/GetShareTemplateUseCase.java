/*
 * Loads the share title and content templates and delivers them through Callback.onShareContent.
 * buildObservable takes the raw JSON string from the repository and never reads the request.
 * buildSubscriber reads data.title and data.content from that string. A malformed reply, a missing
 * data object or a failed request all end in onSafeError, which delivers built-in fallback
 * templates instead.
 */
package com.mivaro.xiaopai.suningpush.livepush.share.service.usecase;

import android.support.annotation.Nullable;

import com.selterel.base.clean.base.BaseRequest;
import com.selterel.base.clean.subscriber.SafeSubscriber;
import com.selterel.base.clean.base.BaseCallback;
import com.selterel.base.clean.base.BaseUseCase;
import com.selterel.tga.res.ResControlOwner;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.xiaopai.suningpush.livepush.share.service.api.ShareRepository;

import io.reactivex.Observable;

import org.json.JSONException;
import org.json.JSONObject;

public class GetShareTemplateUseCase extends BaseUseCase<ShareRepository, BaseRequest, GetShareTemplateUseCase.Callback, String> {
    /**
     * Passed to PatchProxy.isSupport in each overridden method; when that check is true, the
     * method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public GetShareTemplateUseCase(@Nullable ResControlOwner<Object> resOwner) {
        super(resOwner);
    }

    @Override
    public Observable<String> buildObservable(BaseRequest request, Callback callback) {
        if (PatchProxy.isSupport(new Object[]{request, callback}, this, changeQuickRedirect, false, 37734, new Class[]{BaseRequest.class, Callback.class}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{request, callback}, this, changeQuickRedirect, false, 37734, new Class[]{BaseRequest.class, Callback.class}, Observable.class);
        }return dataRepository.getTemplate();
    }

    @Override
    public SafeSubscriber<String> buildSubscriber(BaseRequest request, final Callback baseCallback) {
        if (PatchProxy.isSupport(new Object[]{request, baseCallback}, this, changeQuickRedirect, false, 37735, new Class[]{BaseRequest.class, Callback.class}, SafeSubscriber.class)) {
            return (SafeSubscriber) PatchProxy.accessDispatch(new Object[]{request, baseCallback}, this, changeQuickRedirect, false, 37735, new Class[]{BaseRequest.class, Callback.class}, SafeSubscriber.class);
        }return new SafeSubscriber<String>() {
            // Expects a reply of the form {"data":{"title":…,"content":…}}. A missing data object
            // throws JSONException and is routed to the fallback, while a missing title or content
            // becomes an empty string.
            @Override
            public void onSafeNext(String response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 37736, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 37736, new Class[]{String.class}, Void.TYPE);
                    return;
                }super.onSafeNext(response);
                try {
                    JSONObject json = new JSONObject(response);
                    json = json.getJSONObject("data");
                    String title = json.optString("title");
                    String content = json.optString("content");
                    // With a null callback the parsed values are simply dropped; LiveShareDialog
                    // passes a non-null one.
                    if (baseCallback != null)
                        baseCallback.onShareContent(title, content);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Calling onSafeError directly sends a malformed reply down the same fallback
                    // path as a failed request, so the callback still gets templates.
                    onSafeError(e);
                }
            }

            @Override
            public void onSafeError(Throwable e) {
                if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 37737, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 37737, new Class[]{Throwable.class}, Void.TYPE);
                    return;
                }super.onSafeError(e);
                if (baseCallback != null) {
                    // These literals match the fallbacks in LiveShareDialog.onClick and must be
                    // kept in step with them.
                    baseCallback.onShareContent("#title#，#nick#在直播了！", "看美女、帅锅，就在示例商城！#nick#正在直播，快来围观吧！");
                }
            }
        };
    }

    /**
     * LiveShareDialog implements this callback. It receives server values, the fallback templates,
     * or empty strings for fields missing from the data object.
     */
    public interface Callback extends BaseCallback {
        void onShareContent(String title, String content);
    }
}
