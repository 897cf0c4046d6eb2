/*
 * Fetches a record's detail and turns it into a chat message only when the record carries a good
 * whose explain status is "1". buildObservable calls the repository's detail with the Req's
 * recordId and headUrl and parses the JSON reply into a ChatMsg tagged "PushExplainGoods".
 * buildSubscriber forwards a non-null message to Callback.getGoodBean. Any reply that misses a
 * condition ends the stream with an error, and errors are not passed to the callback.
 */
package com.mivaro.xiaopai.suningpush.splash.service.usecase;

import com.selterel.base.clean.subscriber.SafeSubscriber;
import com.selterel.base.clean.base.BaseCallback;
import com.selterel.base.clean.base.BaseRequest;
import com.selterel.base.clean.base.BaseUseCase;
import com.selterel.tga.res.ResControlOwner;
import com.mivaro.snlive.chat.parse.ChatMsg;
import com.mivaro.xiaopai.suningpush.chatlist.msg.bean.GoodsBean;
import com.mivaro.xiaopai.suningpush.splash.service.api.SplashRepository;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import org.json.JSONObject;

public class GetDetailUseCase extends BaseUseCase<SplashRepository, GetDetailUseCase.Req,GetDetailUseCase.Callback,ChatMsg<GoodsBean>> {
    public GetDetailUseCase(ResControlOwner<Object> o) {
        super(o);
    }
    @Override
    public Observable<ChatMsg<GoodsBean>> buildObservable(Req params, final Callback callback) {
        return dataRepository.detail(params.recordId, params.headUrl)
                .map(new Function<String, ChatMsg<GoodsBean>>() {
                    @Override
                    public ChatMsg<GoodsBean> apply(String detailStr) throws Exception {
                        // A body that is not valid JSON throws JSONException here, and the stream
                        // fails.
                        JSONObject result = new JSONObject(detailStr);
                        // optInt yields 0 when "result" is absent, so a reply without it passes
                        // this check as long as "data" is present.
                        if (result.optInt("result")==0&&result.has("data")){
                            JSONObject data = result.getJSONObject("data");
                            if (data.has("explainGood")){
                                JSONObject jsonGood = data.getJSONObject("explainGood");
                                // Only explainStatus "1" builds a good. For example, "0" or a
                                // missing status falls through to the exception at the end.
                                if (jsonGood.has("explainStatus")&&"1".equals(jsonGood.getString("explainStatus"))) {
                                    GoodsBean goodsBean = new GoodsBean();
                                    goodsBean.explainStatus = jsonGood.getString("explainStatus");
                                    // imgUrl is optional and becomes "" when absent. The other
                                    // fields use getString, so a missing productCode, productName,
                                    // providerCode, providerName or salePrice throws JSONException
                                    // instead.
                                    goodsBean.imgUrl = jsonGood.optString("imgUrl");
                                    goodsBean.productCode = jsonGood.getString("productCode");
                                    goodsBean.productName = jsonGood.getString("productName");
                                    goodsBean.providerCode = jsonGood.getString("providerCode");
                                    goodsBean.providerName = jsonGood.getString("providerName");
                                    goodsBean.salePrice = jsonGood.getString("salePrice");
                                    return new ChatMsg<>("PushExplainGoods", goodsBean);
                                }
                            }
                        }
                        // A bare Exception with no message marks every rejected reply, so a failed
                        // request and a good that is not being explained look the same downstream.
                        throw new Exception();
                    }
                });
    }

    @Override
    public SafeSubscriber<ChatMsg<GoodsBean>> buildSubscriber(Req params, final Callback callback) {
        return new SafeSubscriber<ChatMsg<GoodsBean>>() {
            @Override
            public void onSafeNext(ChatMsg<GoodsBean> jsonObject) {
                super.onSafeNext(jsonObject);
                if (jsonObject == null){
                    return;
                }
                if(callback != null) {
                    callback.getGoodBean(jsonObject);
                }
            }

            @Override
            public void onSafeError(Throwable e) {
                // Only the base handling runs, so the callback gets no notice of any failure.
                super.onSafeError(e);
            }
        };
    }
    public static class Req extends BaseRequest {
        public String recordId;
        public String headUrl;

        public Req(String recordId,String headUrl) {
            this.recordId = recordId;
            this.headUrl = headUrl;
        }
    }

    public interface Callback extends BaseCallback {
        void getGoodBean(ChatMsg<GoodsBean> jsonObject);
    }
}
