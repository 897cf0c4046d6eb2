package com.mivaro.mmds.reflect;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class FieldUtils {

    private static Map<String, Field> FIELD_CACHE = new HashMap();

    public static Field getAccessibleField(Class cls, String fieldName, boolean forceAccess) {
        Validate.isTrue(cls != null, "The class must not be null");
        Validate.isTrue(!TextUtils.isEmpty(fieldName), "The field name must not be blank/empty");

        try {
            Field field = cls.getDeclaredField(fieldName);
            if(!MemberUtils.isPublicMember(field)) {
                if(!forceAccess) {
                    return null;
                }

                field.setAccessible(true);
            }

            return field;
        } catch (NoSuchFieldException ex) {
            return null;
        }
    }
}
