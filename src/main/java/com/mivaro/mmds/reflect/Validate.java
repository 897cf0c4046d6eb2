package com.mivaro.mmds.reflect;

class Validate {
        static void isTrue(boolean expression, String message, Object... values) {
            if(!expression) {
                throw new IllegalArgumentException(String.format(message, values));
            }
        }
}
