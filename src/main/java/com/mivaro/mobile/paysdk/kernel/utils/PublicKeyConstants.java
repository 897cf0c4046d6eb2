/*
 * Hands out six fixed public key strings, one per getter, each returned straight from a string
 * literal with no parsing, checking or caching. The getters take no arguments and keep no state,
 * so they can be called in any order and every call returns the same value. getPublicKey1 and
 * getPublicKey5 return identical text, so choosing between those two by number yields the same
 * key.
 */
package com.mivaro.mobile.paysdk.kernel.utils;

/**
 * 公钥管理类
 */

public class PublicKeyConstants {


    /**
     * Key 1; its literal matches the one in getPublicKey5 character for character, and the two are
     * separate literals, so editing one leaves the other unchanged.
     */
    public static String getPublicKey1(){

        String PublicKey1= "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA348XeSOeOz3Lgfq7oIMv35MN6yPCrpiSkRjDcDYBgZW4m6VbJ2ALzqfM7bb+08A/5CRH2DERJ/sOgaCL2grmdu2I2mqsPq+kUecPIs+aXdmwIOX42IDgGJYM3Wtifc7A0ApFnqww2x0FL83fhli5Nm7wTwrP/1yxb/zpjrowzlBxglGYNHWSsNGQCft0zLe/UIU2PK8zLTCZAtyasETxMcqiCIuqbgZ04WCdiWqUO7EghK8nMfrV8CRzofTjPmcAZK3tI5crE8ImOXt2QtP3uOrJXIlwI6bTC+fYswgC/Co6HocvfI1fMSSFgKDGWLiSK1Yt4Qt9SepGDTrJNc90NwIDAQAB";

        return PublicKey1;

    }

    /**
     * Key 2; a literal distinct from those of keys 1 and 5.
     */
    public static String getPublicKey2(){

        String publicKey2 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA4a2yQwtEGxWEOps3RcqODzI0IlBXFgqCTkR5m4UoAzvSKEsZ9/z1Lo6aWvJa9H3f9+ts0JfEgCD4LlG2QKmsk2y2F9Pq8se3+VTLsVZWoPX+kN2wNNjGfrbytEIiVFxdiG3v3uFUu3gJLuFgdET6Lw3OGwLwIuyXXCkEURFaBYvbp7A7MbBePcVlBvhRxgXPbcpjRYEsVIdEKDQ3tW0xt0Mx+PC8ZA1fyNmsUVu0dpdORXSpGyz3EMfz/j9VohZ3DJu02Zu401yDTfrpWC/4oLjnKaJyl2QXOW1IEB7UAqv0bafQ+L75KiMbcu7bd3XR6V1BRRrPHhLXNN3xbYIG3wIDAQAB";

        return publicKey2;

    }

    /**
     * Key 3; returned unchanged on every call, like the other getters.
     */
    public static String getPublicKey3(){

        String publicKey3="MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAwT4cSMoJsrzkkvrk9dsNB+25o/wT/DSEumG5qRswB8oHrR3P0pk4tToLUZ90PQ2XB7F+XKvWUhzLfKSZbZN9X//FZNqCVPuceuoq0WM6PNj4qnXRCCGThKM3CJVAByLYKgzL81D0C8QfBsqyT13xvZNhN+VWFL63SqFEpia23NpGCL6iyTsCQnnTWPBR2qM3f1Tvsn3G08SUW9y48CG30gx30aWFBW+jJQi6BUyIf0JWVTmgh5asJPT+NklvjzlHDgmOV2fB75K9VxeQc4LOtirdbtt21mg5Ipn3k6THngZdWmks1iWBJ5dhn/G8oQBPlGyTly2cCZEC5r/38nixiwIDAQAB";

        return publicKey3;
    }


    /**
     * Key 4; a separate literal from keys 1, 2, 3, 5 and 6.
     */
    public static String getPublicKey4(){
        String publicKey4 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAwV3PGODWXebp3sdlCEFwf9hWF0EEJhexMweoMA0GDYadMFllU/p7Ak2xAZapxf0hAuTL/7jX3oomU6HVddvSWpWQQuvJC0qjDfp46WzrJymwJM/zdWih/Q8k/HB+Jt07Ht1M/1yRdk84bsm1IiRg+SfbNsWSx0KOhAdEVljxG5UiYiZIeQ9A7e3j0E/9vZ4HxNuCB5o/Xzt92/oGCY7zzGQTijRajmU9jmMEOAyjyGY425zWWeEBj2LOOF8XiRbcUPDsSsM0SuvNBRbSDtEuZ48On1OWp6vgxrGcSMZ9g50gt2+ffBxPeMYjeeZ9rOGtCwcH4K0hOB+5MSNX7+MQHwIDAQAB";

        return publicKey4;

    }

    /**
     * Key 5; identical text to getPublicKey1, so a caller switching between these two sees no
     * change in the key used.
     */
    public static String getPublicKey5(){

        String publicKey5 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA348XeSOeOz3Lgfq7oIMv35MN6yPCrpiSkRjDcDYBgZW4m6VbJ2ALzqfM7bb+08A/5CRH2DERJ/sOgaCL2grmdu2I2mqsPq+kUecPIs+aXdmwIOX42IDgGJYM3Wtifc7A0ApFnqww2x0FL83fhli5Nm7wTwrP/1yxb/zpjrowzlBxglGYNHWSsNGQCft0zLe/UIU2PK8zLTCZAtyasETxMcqiCIuqbgZ04WCdiWqUO7EghK8nMfrV8CRzofTjPmcAZK3tI5crE8ImOXt2QtP3uOrJXIlwI6bTC+fYswgC/Co6HocvfI1fMSSFgKDGWLiSK1Yt4Qt9SepGDTrJNc90NwIDAQAB";

        return publicKey5;
    }

    /**
     * Key 6; the last getter, and its value differs from every other literal in this class.
     */
    public static String getPublicKey6(){

        String publicKey6="MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA4kLfWjz3baMeki58froDNjq5pnjLabA75wVaNIvf9wsEcfcOasI3d0AJv/YqaoEiQDt9N7uPfsg7bbpuJ3Up/Fe7iGSHsnI+BXUWgRarbTpgkrNCRI+HBq+500UThuyz05WaKcUzifCQDIC+2YSEqlupf6+vhWB0qAT9G8MLwtq6KRZFKrYS6RzJiIk9sGz2cMOeiwjltF78XVYLLqBb3gtBMBSfNzzLkHZ7tzYYAIX4T82rzYMDg9pEX3AAL/LD8KeXL9HsmHZuxGuYmEv+zW5PVcB37pDOMR4dpvmE7ogZ3i4w+0yC4RsEylnx+y/6V78y36ugiW5j5ixrV/goXQIDAQAB";

        return publicKey6;
    }
}
