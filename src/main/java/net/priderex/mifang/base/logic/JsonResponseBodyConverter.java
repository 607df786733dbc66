/*
 * Reads the whole response body as text, logs it, and parses it with fastjson into a JSONObject
 * that is returned as whatever T the call declared.
 */
package net.priderex.mifang.base.logic;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;

import net.priderex.mifang.util.Logger;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class JsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    JsonResponseBodyConverter(JSONObject json) {

    }

    @Override
    public T convert(ResponseBody responseBody) throws IOException {
        BufferedReader br = null;
        br = new BufferedReader(responseBody.charStream());
        String line = null;
        StringBuffer buffer = new StringBuffer();
        try {
            while ((line = br.readLine()) != null) {
                // readLine drops line breaks, so the lines are joined directly; valid JSON still
                // parses because breaks can only fall between tokens.
                buffer.append(line);
            }
        } finally {
            br.close();
        }
        Logger.debug("ResponseBody", buffer.toString());
        // A local, because one converter serves every call of its endpoint, on any thread.
        JSONObject json = JSON.parseObject(buffer.toString());
        // The cast is unchecked, so a mismatched T fails only where the caller uses the result.
        return (T) json;
    }
}
