/*
 * Serialises a request body by writing the value's toString text as UTF-8 into an okio buffer and
 * wrapping the bytes as an application/json body; the stored JSONObject is not read.
 */
package net.priderex.mifang.base.logic;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

final class JsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset charset = Charset.forName("UTF-8");
    private JSONObject json;

    JsonRequestBodyConverter(JSONObject json) {
        this.json = json;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        okio.Buffer buffer = new okio.Buffer();
        Writer writer = new OutputStreamWriter(buffer.outputStream(), charset);
        writer.write(value.toString());
        // Closing flushes the encoder into the buffer; reading the bytes before that could lose
        // the tail.
        writer.close();
        return RequestBody.create(mediaType, buffer.readByteString());
    }
}
