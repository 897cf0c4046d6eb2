package com.mivaro.mmds.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpUtils2 {

    public static String postJson(String urlPath, Map map) {
        String result = null;
        try {
            java.net.URL url = new java.net.URL(urlPath); //转换成URL

            HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();//建立连接

            httpConn.setRequestMethod("POST");//设置POST请求

            httpConn.setDoOutput(true);

            httpConn.setDoInput(true);

            httpConn.setRequestProperty("Content-Type", "application/json"); //设置传送的内容格式

            httpConn.setRequestProperty("Charset", "UTF-8");

            httpConn.setUseCaches(false);

            httpConn.setConnectTimeout(10000);//设置连接主机超时时间

            httpConn.setReadTimeout(10000);//设置读取超时时间

            httpConn.connect();//连接

            String json = buildJsonBody(map);//调用封装的方法，转成json格式

            //post请求

            java.io.DataOutputStream dos = new java.io.DataOutputStream(httpConn.getOutputStream());

            dos.write(json.getBytes("UTF-8"));

            dos.close();

            //读响应

            int ResponseCode = httpConn.getResponseCode();//得到返回的状态码

            if (ResponseCode == HttpURLConnection.HTTP_OK) {

                InputStream is = httpConn.getInputStream();

                ByteArrayOutputStream buffer = new ByteArrayOutputStream();

                byte temp[] = new byte[1024];

                int size = 0;

                while ((size = is.read(temp)) != -1) {

                    buffer.write(temp, 0, size);

                }

                buffer.flush();

                buffer.close();

                is.close();

                result = new String(buffer.toByteArray());

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static String buildJsonBody(Map map){
        String josn = "";
        try {
            Set keySet = map.keySet();

            Iterator tors = keySet.iterator();

            JSONArray jsonArray = new JSONArray();
            while(tors.hasNext()) {
                String next = (String)tors.next();
                Object val = map.get(next);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(next, val);
                jsonArray.put(jsonObject);
            }
            josn = jsonArray.toString();
        } catch (Exception e) {
            josn = "";
        }
        return josn;
    }

}
