package net.priderex.mifang;

/**
 * The resources that are read by name or passed as arrays, with the values of R.
 */
public final class AppResources {

    public static final class Anim {
        public static final int activity_load_in = R.anim.activity_load_in;
        public static final int activity_load_out = R.anim.activity_load_out;
        public static final int activity_exit_in = R.anim.activity_exit_in;
        public static final int activity_exit_out = R.anim.activity_exit_out;
    }

    public static final class Styleable {
        public static final int[] StarsLayout = R.styleable.StarsLayout;
    }
}
