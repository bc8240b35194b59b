/*
 * Static helpers that read and rewrite the query part of URL strings by plain text search, with no
 * URL parsing or decoding, plus one that sends links outside the app's hosts or the current page's
 * site to an external viewer. The methods share no state and can be called in any order.
 */
package com.quanelio.xiagu360.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.quanelio.xiagu360.constant.Constants;

import java.util.HashMap;

public class MyURLUtils {
    /**
     * 判断URL中是否包含某个参数
     * @param k
     * @param url
     * @return
     */
    public static boolean hasUrlParam(String k, String url){
        // Matches "?k=" or "&k=", so k must be a whole parameter name: for "x?uid=1", k "id" is
        // not found.
        return url.indexOf("?"+k+"=")>=0 || url.indexOf("&"+k+"=")>=0;
    }

    /**
     * 链接既不在本应用的服务器（Constants.APP_HOSTS）、也不与本页同一站点时，交给外部应用（浏览器）
     * 打开并返回 true：外部网页不在应用的网页里打开，拿不到 token 和网页的 JS 接口
     * @param url 要打开的链接
     * @param pageUrl 应用打开的本页地址
     * @return
     */
    public static boolean openIfForeign(Context context, String url, String pageUrl){
        Uri u = Uri.parse(url), page = Uri.parse(pageUrl);
        // The link stays in the app when its host is in APP_HOSTS, or when both scheme and host
        // equal the page's, because && binds tighter than ||; for example, http and https on the
        // same host go external.
        if (Constants.APP_HOSTS.contains(u.getHost())
                || TextUtils.equals(u.getScheme(), page.getScheme()) && TextUtils.equals(u.getHost(), page.getHost())) {
            return false;
        }
        // If no activity accepts the intent, the exception is swallowed and true is still
        // returned.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, u));
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * 增加请求参数
     * @param url
     * @return
     */
    public static String addUrlParam(String k,String v,String url){
        String newUrls = "";
        // 参数起始位置
        int idx = url.indexOf("?");
        if (idx < 0) {
            // 不存在参数
            if (url.endsWith("/")) {
                url = url.substring(0, url.length() - 1);
            }
            newUrls = url + "?" + k + "=" + v;
        } else {
            newUrls = url + "&" + k + "=" + v;
        }
        return newUrls;
    }

    /**
     * 修改URL参数
     * @param k
     * @param v
     * @param url
     * @return
     */
    public static String updateUrlParam(String k, String v, String url) {
        // 存在参数：k 须是整个参数名，紧跟在 "?" 或 "&" 之后
        int urlParamStartIndex = url.indexOf(k+"=");
        // Skips hits where k= ends a longer name: for k "id" in "?uid=3&id=4", the first hit is
        // preceded by 'u' and is rejected. k must be present, since substring(-1) throws.
        while (urlParamStartIndex > 0 && "?&".indexOf(url.charAt(urlParamStartIndex - 1)) < 0) {
            urlParamStartIndex = url.indexOf(k+"=", urlParamStartIndex + 1);
        }
        //参数内容初始值
        String param = url.substring(urlParamStartIndex);
        // Trace: "x?a=1&b=2", k "a", v "9" gives start 2 and param "a=1", so the result is
        // "x?a=9&b=2"; a null v gives "a=".
        int ampersandIndex = param.indexOf("&");
        if(ampersandIndex >=0){
            //参数之间考虑多个的情况，同时可以缩小替换参数的范围
            param = url.substring(urlParamStartIndex,urlParamStartIndex + ampersandIndex);
        }
        //只替换这一个参数的旧值
        url = url.substring(0, urlParamStartIndex) + k + "=" + (v==null?"":v) + url.substring(urlParamStartIndex + param.length());
        return url;
    }

    /**
     * 获取URL中的参数值
     * @param k
     * @param url
     * @return
     */
    public static String getUrlParamValue(String k,String url){
        String result = "";
        // 判断是否存在请求参数
        int idx = url.indexOf("?");
        // Later duplicate keys overwrite earlier ones, "a=b=c" yields "b", and "" is returned both
        // for a missing key and for an empty value.
        if (idx > 0) {
            // 已经存在请求参数
            String[] params = url.substring(idx + 1).split("&");
            HashMap<String,String> paramsMap = new HashMap<String,String>();
            for (int i = 0;i<params.length;i++){
                String key = "",value="";
                String[] _p = params[i].split("=");
                if(_p.length>=1){
                    key = _p[0];
                }
                if(_p.length>=2){
                    value = _p[1];
                }
                paramsMap.put(key,value);
            }
            Object _v = paramsMap.get(k);
            result = _v==null?"":_v.toString();
        }
        return result;
    }


}
