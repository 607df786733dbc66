package net.priderex.mifang.contract;

import net.priderex.mifang.base.logic.BaseContract.BaseView;

/**
 * 图片上传
 */

public interface ImageUploadContract {

    interface ImageUploadView extends BaseView {
        void showUploading();

        void hideUploading();

        void showUploadResult(String path, String fullPath, String imageTag);

        void showUploadError();

        void finishUpload();

        void setProgress(int progress);
    }
}
