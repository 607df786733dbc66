/*
 * Glide module hook: component registration is left empty, and applyOptions sets the decode format
 * used for every image load made through this Glide setup.
 */
package net.priderex.mifang.base.logic;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.module.GlideModule {

    @Override
    public void registerComponents(Context context, Glide registry) {

    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        //全局配置ARGB_8888模式,原始图片质量更佳
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }
}
