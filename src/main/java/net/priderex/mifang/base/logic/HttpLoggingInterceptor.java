package net.priderex.mifang.base.logic;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Prints each request line and response line through the printer.
 */
public class HttpLoggingInterceptor implements Interceptor {

    public interface Printer {
        void print(String message);
    }

    private final Printer printer;

    public HttpLoggingInterceptor(Printer printer) {
        this.printer = printer;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        printer.print("--> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        printer.print("<-- " + response.code() + " " + response.message() + " " + request.url());
        return response;
    }
}
