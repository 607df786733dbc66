package net.priderex.mifang.base.logic;

import android.content.Context;

import com.bumptech.glide.g_2;
import com.bumptech.glide.h;
import com.bumptech.glide.load.DecodeFormat;

/**
 * Both overloads are required by the interface; only the second one changes a setting.
 */
public class GlideConfiguration implements com.bumptech.glide.d.a {

    @Override
    public void a(Context context, g_2 registry) {

    }

    @Override
    public void a(Context context, h builder) {
        //全局配置ARGB_8888模式,原始图片质量更佳
        builder.a(DecodeFormat.PREFER_ARGB_8888);
    }
}
