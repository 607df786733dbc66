/*
 * Retrofit converter factory that hands out fastjson-based converters for every request and
 * response body, whatever the declared type or annotations. create wraps a new empty JSONObject,
 * and each converter built afterwards receives that same object.
 */
package net.priderex.mifang.base.logic;

import com.alibaba.fastjson.JSONObject;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import okhttp3.RequestBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class JsonConverterFactory extends Converter.Factory {
    public static JsonConverterFactory create() { return createWith(new JSONObject()); }

    private JSONObject json;

    private static JsonConverterFactory createWith(JSONObject json) {
        return new JsonConverterFactory(json);
    }

    private JsonConverterFactory(JSONObject json) {
        // create always passes a fresh object, so this guard can only fire through createWith.
        if (json == null) throw new NullPointerException("json == null");
        this.json = json;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                        Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Never null, so Retrofit uses this converter for any body type it asks this factory
        // about.
        return new JsonRequestBodyConverter<>(json);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                        Annotation[] annotations, Retrofit retrofit) {
        return new JsonResponseBodyConverter<>(json);
    }
}
