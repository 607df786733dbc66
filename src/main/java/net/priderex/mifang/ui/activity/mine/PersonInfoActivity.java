/*
 * Edits the user's profile. init shows the loading overlay, fixes the temporary file that will
 * hold the cropped head image, and asks the presenter for the profile, which returns through
 * showProfile or showLoadFailed. Each row opens its own editor: a text dialog for the three name
 * fields, a date picker for the birthday, an option picker for sex and a three-level picker for
 * place, read from an asset file. Every editor sends currentField and the new value to
 * updateProfile, and showSaved writes the returned value into the matching label. The head image
 * goes through picking (202), cropping (203) and uploadAvatar, and showAvatar then displays the
 * result.
 */
package net.priderex.mifang.ui.activity.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.priderex.mifang.R;
import net.priderex.mifang.app.AppContext;
import net.priderex.mifang.base.ui.BaseActivity;
import net.priderex.mifang.bean.ProvinceBean;
import net.priderex.mifang.contract.SettingsContract;
import net.priderex.mifang.presenter.ProfilePresenter;
import net.priderex.mifang.util.CommonUtils;
import net.priderex.mifang.util.DraftUtils;
import net.priderex.mifang.widget.LoadingView;

//编辑个人资料
public class PersonInfoActivity extends BaseActivity<ProfilePresenter> implements SettingsContract.SettingsView {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_head_img)
    ImageView iv_head_img;
    @BindView(R.id.l_layout_head)
    LinearLayout lLayoutHead;
    @BindView(R.id.tv_user_name)
    TextView tv_user_name;
    @BindView(R.id.tv_real_name)
    TextView tv_real_name;
    @BindView(R.id.tv_nick_name)
    TextView tv_nick_name;
    @BindView(R.id.tv_sex)
    TextView tv_sex;
    @BindView(R.id.tv_birthday)
    TextView tv_birthday;
    @BindView(R.id.tv_place)
    TextView tv_place;
    @BindView(R.id.loading)
    LoadingView loading;
    /**
     * Set in init; cropImage writes the crop output here and the 203 result uploads it, so both
     * depend on init having run first.
     */
    private File headTmpFile;
    /**
     * Set by each editor to the key of the field being changed; the dialog's OK button reads it
     * when pressed, not when the dialog opened.
     */
    private String currentField = "";
    /**
     * Filled by place(): entry i of cities and entry i of areas hold the city names and per-city
     * area lists of province i.
     */
    private List<ProvinceBean> provinces = new ArrayList<>();
    private List<List<String>> cities = new ArrayList<>();
    private List<List<List<String>>> areas = new ArrayList<>();

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    private void choosePicture() {
        Intent picture = new Intent(Intent.ACTION_PICK);
        picture.setType("image/*");//相片类型
        // 202 is the request code that onActivityResult maps to cropping the picked image.
        launchIntentForResult(picture, 202);
    }

    public void cropImage(Uri uri) {
        // Asks for a 1:1 crop scaled to 200x200 JPEG and written to headTmpFile; return-data false
        // means the image comes back through that file, not inside the result intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 裁剪后存储的位置
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(headTmpFile));
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("return-data", false);
        // 203 is the request code that onActivityResult maps to uploading headTmpFile.
        startActivityForResult(intent, 203);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_person_info;
    }

    @Override
    protected View getStatusBarView() {
        return lLayoutHead;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // The overlay stays up until showProfile or showLoadFailed hides it.
        loading.showLoading();
        tvTitle.setText(R.string.bjgezi);
        String smallPath = DraftUtils.getCachePath();
        // The file name is appended straight onto the cache path string.
        headTmpFile = new File(smallPath + "head_tmp_pic.jpg");
        presenter = new ProfilePresenter(this);
        presenter.loadSummary();
    }

    /**
     * 显示个人资料
     */
    @Override
    public void showProfile(JSONObject jsonObject) {
        // fastjson's getString returns null for a missing key; each label is overwritten only when
        // its key is present, otherwise it keeps its current text.
        String nick_name = jsonObject.getString("nick_name");
        if (nick_name != null) {
            tv_nick_name.setText(nick_name);
        }
        String user_name = jsonObject.getString("user_name");
        if (user_name != null) {
            tv_user_name.setText(user_name);

        }
        String real_name = jsonObject.getString("real_name");
        if (real_name != null) {
            tv_real_name.setText(real_name);
        }
        String birthday = jsonObject.getString("birthday");
        if (birthday != null) {
            tv_birthday.setText(birthday);
        }
        String sex = jsonObject.getString("sex");
        if (sex != null) {
            tv_sex.setText(sex);
        }
        String place = jsonObject.getString("place");
        if (place != null) {
            tv_place.setText(place);
        }
        String imgs = jsonObject.getString("imgs");
        // The head image loads only for a non-empty URL. The placeholder shows while it loads, and
        // CropCircleTransformation draws it as a circle, using Glide's bitmap pool.
        if (!CommonUtils.isEmpty(imgs)) {
            Glide.with(this)
                    .load(imgs)
                    .placeholder(R.drawable.user_iconc)
                    .bitmapTransform(new Transformation[]{new jp.wasabeef.glide.transformations.CropCircleTransformation(Glide.get(this).getBitmapPool())})
                    .into(iv_head_img);
        }
        // Hidden only after every label has been filled.
        loading.hideLoading();
    }

    /**
     * 显示保存的结果
     */
    @Override
    public void showSaved(String key, String value) {
        // The key is one of the currentField values sent to updateProfile; any other key changes
        // no label.
        switch (key) {
            case "userName":
                tv_user_name.setText(value);
                break;
            case "realName":
                tv_real_name.setText(value);
                break;
            case "nickName":
                tv_nick_name.setText(value);
                break;
            case "birthday":
                tv_birthday.setText(value);
                break;
            case "place":
                tv_place.setText(value);
                break;
            case "sex":
                tv_sex.setText(value);
                break;
        }
    }

    /**
     * 显示头像
     */
    @Override
    public void showAvatar(String imgUrl) {
        // Both Glide caches are skipped, so each call fetches the image again instead of reusing a
        // cached copy of the same URL.
        Glide.with(this)
                .load(imgUrl)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .bitmapTransform(new Transformation[]{new jp.wasabeef.glide.transformations.CropCircleTransformation(Glide.get(this).getBitmapPool())})
                .into(iv_head_img);
    }

    @Override
    public void showLoadFailed() {
        // Unlike a successful load, a failure also shows a toast before the overlay is hidden.
        AppContext.showToast(R.string.fwqfmqshzs);
        loading.hideLoading();
    }

    /**
     * The limit is a weighted length: characters below 128 count 1 and all others count 2, so 11
     * allows eleven ASCII characters or five wide characters plus one ASCII character.
     */
    final int maxNameLength = 11;
    /**
     * Worked example: dest "abcdefghi" weighs 9 and the input "中文" adds 2 and then 2 more; the
     * total reaches 13 at j = 2, so the filter shows the toast and returns "中", keeping the field
     * at weight 11.
     */
    InputFilter lengthFilter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The running weighted total, first over the existing text and then over the incoming
            // text.
            int destLengthDiff = 0;

            int i = 0;
            //保留原字符串中的调整
            while (destLengthDiff <= maxNameLength && i < dest.length()) {
                if (dest.charAt(i++) < 128) {
                    destLengthDiff++;
                } else {
                    destLengthDiff += 2;
                }
            }
            if (destLengthDiff > maxNameLength) {
                // When the existing text is already over the limit, the replacement is the prefix
                // of dest before the character that crossed it.
                return dest.subSequence(0, i - 1);
            }
            int j = 0;
            //满足条件的子字符串
            while (destLengthDiff <= maxNameLength && j < source.length()) {
                if (source.charAt(j++) < 128) {
                    destLengthDiff++;
                } else {
                    destLengthDiff += 2;
                }
            }
            if (destLengthDiff > maxNameLength) {
                AppContext.showToast("长度超过限制");
                // j - 1 drops the character that crossed the limit and everything after it.
                return source.subSequence(0, j - 1);
            }

            // Everything fits; the loop ran to the end, so j equals source.length().
            return source.subSequence(0, j);
        }
    };

    @OnClick(R.id.img_left)
    public void back() {
        finish();
    }

    @OnClick(R.id.rl_head_img)
    public void changHeadImg() {
        choosePicture();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored; 202 moves on to cropping and 203 to uploading.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 202:// 选图返回的结果

                    // getData is the URI of the picked image; the crop result later arrives as
                    // 203.
                    cropImage(data.getData());
                    break;
                case 203:
                    // Uploads the file that the crop step wrote to headTmpFile.
                    presenter.uploadAvatar(headTmpFile.getAbsolutePath());
                    break;
            }
        }
    }

    @OnClick({R.id.rl_nick_name, R.id.rl_real_name, R.id.rl_user_name})
    public void onViewClicked(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog;
        final String title;
        final String value;
        final EditText et;
        // Each of the three rows sets currentField, the label's current text and a dialog title;
        // the default case leaves currentField unchanged and uses empty text.
        switch (view.getId()) {
            case R.id.rl_nick_name:
                currentField = "nickName";
                value = tv_nick_name.getText().toString();
                title = "设置昵称";
                break;
            case R.id.rl_real_name:
                currentField = "realName";
                value = tv_real_name.getText().toString();
                title = "设置姓名";
                break;
            case R.id.rl_user_name:
                currentField = "userName";
                value = tv_user_name.getText().toString();
                title = "设置用户名";
                break;
            default:
                title = "";
                value = "";
                break;
        }
        View dlg = View.inflate(this, R.layout.dialog_input, null);
        ((TextView) dlg.findViewById(R.id.tv_title)).setText(title);
        et = (EditText) dlg.findViewById(R.id.et_input);
        // Filters are set before setText, so the starting text also passes through lengthFilter
        // and is cut to weight 11 if it is longer.
        et.setFilters(new InputFilter[]{lengthFilter});
        // A label still reading 未编辑 opens with an empty box instead of that text.
        et.setText(value.equals("未编辑") ? "" : value);
        // Not cancelable, so only the two buttons close the dialog.
        dialog = builder.setView(dlg).setCancelable(false).show();
        dlg.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dlg.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed; an empty result shows a toast and keeps the dialog open.
                String result = et.getText().toString().trim();
                if (CommonUtils.isEmpty(result)) {
                    AppContext.showToast("输入不能为空");
                    return;
                }
                // The label is not changed here; showSaved updates it once the presenter reports
                // the save.
                presenter.updateProfile(currentField, result);
                dialog.dismiss();
            }
        });
    }


    //保存生日
    @OnClick(R.id.rl_birthday)
    public void birthday() {
        //时间选择器
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so this range starts on 1 February 1900 and ends at the
        // current time.
        startDate.set(1900, 1, 1);
        Calendar endDate = Calendar.getInstance();
        TimePickerView pvTime = new TimePickerView.Builder(PersonInfoActivity.this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                currentField = "birthday";
                // The chosen date is sent as text formatted by CommonUtils.formatDate.
                presenter.updateProfile(currentField, CommonUtils.formatDate(date));
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)//只显示：年月日
                .setTitleText("选择生日")
                .setRangDate(startDate, endDate)
                .setOutSideCancelable(false)
                .build();
        // The picker opens on today's date.
        Calendar selectedDate = Calendar.getInstance();
        pvTime.setDate(selectedDate);
        pvTime.show();
    }

    //保存性别
    @OnClick(R.id.rl_sex)
    public void sex() {
        //条件选择器
        final List<String> items = new ArrayList<>();
        items.add("男");
        items.add("女");
        OptionsPickerView optionsPickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                currentField = "sex";
                // options1 is the index into items, so 0 gives 男 and 1 gives 女.
                presenter.updateProfile(currentField, items.get(options1));
            }
        })
                .setTitleText("选择性别")
                .setOutSideCancelable(false)
                .build();
        optionsPickerView.setPicker(items);
        optionsPickerView.show();
    }

    //保存位置信息
    @OnClick(R.id.rl_place)
    public void place() {
        //解析数据
        String json = CommonUtils.readAssetFile(this, "city.json");
        //解析数据
        List<ProvinceBean> provinceBean = JSON.parseArray(json, ProvinceBean.class);
        // Reads and parses city.json from the assets on every tap, then builds the city and area
        // levels in step with the province list.
        provinces = provinceBean;
        for (int i = 0; i < provinceBean.size(); i++) {//遍历省份
            List<String> cityList = new ArrayList<>();//该省的城市列表（第二级）
            List<List<String>> area_List = new ArrayList<>();//该省的所有地区列表（第三极）
            for (int c = 0; c < provinceBean.get(i).city.size(); c++) {//遍历该省份的所有城市
                cityList.add(provinceBean.get(i).city.get(c).name);
                //添加城市
                List<String> city_AreaList = new ArrayList<>();//该城市的所有地区列表
                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (provinceBean.get(i).city.get(c).area == null
                        || provinceBean.get(i).city.get(c).area.size() == 0) {
                    city_AreaList.add("");
                } else {
                    for (int d = 0; d < provinceBean.get(i).city.get(c).area.size(); d++) {//该城市对应地区所有数据
                        String areaName = provinceBean.get(i).city.get(c).area.get(d);
                        city_AreaList.add(areaName);//添加该城市所有地区数据
                    }
                }
                area_List.add(city_AreaList);//添加该省所有地区数据
            }
            // Appended onto the field lists, which are never cleared here.
            cities.add(cityList); //添加城市数据
            areas.add(area_List); //添加地区数据
        }

        //条件选择器
        OptionsPickerView optionsPickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int o1, int o2, int o3, View v) {
                //返回的分别是三个级别的选中位置
                String place = provinces.get(o1).name
                        + cities.get(o1).get(o2)
                        + areas.get(o1).get(o2).get(o3);

                currentField = "place";
                presenter.updateProfile(currentField, place);
            }
        })
                .setTitleText("选择所在地")
                .setOutSideCancelable(false)
                .build();
        // The three lists give the picker's three columns; the indexes it returns in
        // onOptionsSelect index the same lists.
        optionsPickerView.setPicker(provinces, cities, areas);//三级选择器
        optionsPickerView.show();
    }

}
