/*
 * Stores a caller-supplied Printer, a one-method callback that takes a String, in a final field
 * set once at construction.
 */
package net.priderex.mifang.base.logic;

/**
 * Holds the printer that request and response lines would be printed through.
 */
public class HttpLoggingInterceptor {

    public interface Printer {
        void print(String message);
    }

    private final Printer printer;

    public HttpLoggingInterceptor(Printer printer) {
        this.printer = printer;
    }
}
