package net.priderex.mifang.base.logic;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import okhttp3.t;
import okhttp3.y;

import retrofit2.Converter;

final class JsonRequestBodyConverter<T> implements Converter<T, y> {
    private static final t mediaType = t.a("application/json; charset=UTF-8");
    private static final Charset charset = Charset.forName("UTF-8");
    private JSONObject json;

    JsonRequestBodyConverter(JSONObject json) {
        this.json = json;
    }

    /**
     * The argument must already print as JSON text, because it is written as UTF-8 from
     * toString(). A null value throws.
     */
    @Override
    public y convert(T value) throws IOException {
        okio.c buffer = new okio.c();
        Writer writer = new OutputStreamWriter(buffer.c(), charset);
        writer.write(value.toString());
        // Closing flushes the writer; without it, buffered characters could be left out of the
        // body.
        writer.close();
        return y.create(mediaType, buffer.o());
    }
}
