/*
 * Adds a fixed appkey, a millisecond timestamp and an MD5 signature to a request's parameter map,
 * changing the map passed in. signParams writes appkey and timestamp before signing, so
 * generateSignature covers them. generateSignature sorts all keys and skips only signature.
 */
package net.priderex.mifang.util;

import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名：appkey、timestamp（毫秒）和 signature
 */
public class SignUtils {

    /**
     * 给请求参数加上 appkey、timestamp 和 signature，返回同一个 map
     */
    public static Map<String, String> signParams(Map<String, String> params) {
        params.put("appkey", "YOUR_APP_KEY");
        params.put("timestamp", currentTimestamp());
        // This must come after the two puts above so the signature covers them. A signature entry
        // already in the map is skipped while signing and then overwritten.
        params.put("signature", generateSignature(params));
        return params;
    }

    /**
     * 除 signature 外的参数按 key 升序拼成 k1=v1&k2=v2，取 MD5（小写十六进制）
     */
    public static String generateSignature(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        // The TreeMap orders keys in natural String order. For example, {timestamp=5, appkey=k}
        // becomes "appkey=k&timestamp=5". A null value is appended as "null".
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getKey().equals("signature")) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return CommonUtils.md5Lowercase(builder.toString());
    }

    public static String currentTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }
}
