package com.mivaro.mobile.paysdk.pay.cashierpay.model;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.mivaro.mobile.base.BaseApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The cashier's answer goes from page to page as a Parcelable: every field the server sent must arrive. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CashierResponseInfoBeanTest {

    /** An answer that gives every field of the type a distinct value, nested beans and lists two levels deep. */
    private static JSONObject answerFor(Class<?> type, int depth) {
        JSONObject json = new JSONObject(true);
        for (Field field : type.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            Class<?> t = field.getType();
            String name = field.getName();
            if (t == String.class) {
                json.put(name, name + "-" + depth);
            } else if (t == boolean.class || t == Boolean.class) {
                json.put(name, true);
            } else if (t == int.class || t == long.class || t == Integer.class) {
                json.put(name, name.length() + depth);
            } else if (depth > 0 && List.class.isAssignableFrom(t) && field.getGenericType() instanceof ParameterizedType) {
                Type item = ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                JSONArray list = new JSONArray();
                list.add(item == String.class ? name : answerFor((Class<?>) item, depth - 1));
                json.put(name, list);
            } else if (depth > 0 && t.getName().startsWith("com.mivaro.")) {
                json.put(name, answerFor(t, depth - 1));
            }
        }
        return json;
    }

    @Test
    public void everyFieldOfTheCashierAnswerSurvivesThePassToTheNextPage() {
        String answer = answerFor(CashierResponseInfoBean.class, 2).toJSONString();
        CashierResponseInfoBean sent = JSON.parseObject(answer, CashierResponseInfoBean.class, Feature.SupportNonPublicField);

        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(sent, 0);
        parcel.setDataPosition(0);
        CashierResponseInfoBean received = parcel.readParcelable(CashierResponseInfoBean.class.getClassLoader());

        assertEquals(JSON.toJSONString(sent, true), JSON.toJSONString(received, true));
    }
}
