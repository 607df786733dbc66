/*
 * Global mutable strings; AppContext's interceptor sends userAgent with every request.
 */
package net.priderex.mifang.app;

/**
 * session
 */
public class Session {

    public static String userAgent = "";

    public static String token = "";
}
