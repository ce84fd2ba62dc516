/*
 * Base join form for organizations. The "organizeType" extra indexes one of four title arrays from
 * ViewIds, which sets the screen title and creates one clickable row per entry. Clicking a row
 * puts the current id, depaId and classId into the shared intent and calls the subclass's
 * itemClick. That starts a picker for result with the row index as the request code.
 * onActivityResult writes the picked text into that row, stores the returned ids and may open the
 * next row's picker. The submit button checks the first three rows and posts the form through
 * ApiClient; onNext or onError closes the loading dialog and reports the outcome.
 */
package com.jp.knowledge.my.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.my.ids.ViewIds;
import com.jp.knowledge.util.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 加入公司、高校、众创空间、其他组织。所有的操作都是一样的只是点对应的item之后进入的activity不同
 * 所以这里需要用到继承
 */

public abstract class JoinOrganizeCommActivity extends SlidingActivity implements ResponseHandler.ResponseListener,
        View.OnClickListener {
    //存item信息
    protected List<int[]> itemTitles;
    //存item信息详细情况的view
    protected List<TextView> itemDetails;
    //判断前一个controller是否有数据返回
    private boolean fromPre;
    //组织的id
    protected String id;
    //院系的id
    protected String depaId;
    //科系的id
    protected String classId;
    //当前组织类型，决定条目标题和提交的type
    protected int type;

    //用于跳转到各选择页面的intent
    protected Intent intent;

    /**
     * 获取布局
     *
     * @return
     */
    @Override
    protected int getResourceId() {
        return R.layout.activity_comm_organize_join;
    }

    /**
     * 初始化id，type，标题和条目
     */
    @Override
    protected void init() {
        // Ids start empty so they can be put as extras and sent before anything is picked.
        id = "";
        depaId = "";
        classId = "";

        // The launching intent itself is reused for every picker, so extras put earlier, such as
        // title or position, stay on it for later launches.
        intent = getIntent();
        // Defaults to 0, the first title array, when the extra is missing.
        type = getIntent().getIntExtra("organizeType", 0);

        itemTitles = new ArrayList<>();
        itemDetails = new ArrayList<>();

        itemTitles.add(ViewIds.secondIds);
        itemTitles.add(ViewIds.thirdIds);
        itemTitles.add(ViewIds.fourthIds);
        itemTitles.add(ViewIds.fifthIds);

        // type must lie in 0..3, the range of the four arrays added above and of firstIds here.
        initTitle(ViewIds.firstIds[type]);
        initItems();

        findViewById(R.id.icon_left).setOnClickListener(this);
        findViewById(R.id.join_others_organize_btn_request).setOnClickListener(this);
    }

    /**
     * 创建标题
     */
    private void initTitle(int titleId) {
        topName.setText(titleId);
        topDesc.setVisibility(View.GONE);
        leftIcon.setImageResource(R.mipmap.arrow_white_left);
        rightIcon.setVisibility(View.GONE);
    }

    /**
     * 初始化itemView
     */
    private void initItems() {
        LinearLayout organizeLly = (LinearLayout) findViewById(R.id.organize_msg_lly);
        // Rows follow array order, and each row's tag is its index, which onClick passes to
        // itemClick.
        for (int i = 0; i < itemTitles.get(type).length; i++) {
            View itemView = View.inflate(this, R.layout.item_organize_choose, null);
            ((TextView) itemView.findViewById(R.id.join_organize_tv_title)).setText(itemTitles.get(type)[i]);

            itemView.setTag(i);
            itemView.setOnClickListener(this); //点击某个条目
            //将各个条目添加到组织条目中
            organizeLly.addView(itemView);
            //存储各个条目的详情View，好获取选中结果
            itemDetails.add((TextView) itemView.findViewById(R.id.join_organize_tv_detail));
        }
    }

    /**
     * 点击查询请求的返回
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results that carry data and a request code inside the row range are applied;
        // anything else goes to the cancel branch.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode < itemDetails.size() && requestCode >= 0) {
            //从此一级列表点击返回
            fromPre = false;
            String responseResult = data.getStringExtra("responseResult");
            itemDetails.get(requestCode).setText(responseResult);
            // All three ids are replaced by what the picker returns, including null when an extra
            // is absent.
            id = data.getStringExtra("id");
            depaId = data.getStringExtra("depaId");
            classId = data.getStringExtra("classId");
            // Opens the next row's picker when the answered row is not one of the last two, or
            // when the last row is still empty. With four rows, answering row 0 or 1 opens row 1
            // or 2, and answering row 2 opens row 3 only if row 3 is blank.
            if (requestCode < itemDetails.size() - 2 || itemDetails.get(itemDetails.size() - 1).getText().toString().trim().length() == 0) {
                fromPre = true;
                addAllIdBeforItemClick(requestCode + 1);
            }
        } else {
            // A picker that was opened by chaining and then cancelled clears the rows that depend
            // on it. Cancelling at row 1 falls through and clears rows 1 and 2; cancelling at row
            // 2 clears row 2 only.
            if (fromPre) {
                switch (requestCode) {
                    case 1:
                        itemDetails.get(1).setText("");
                    case 2:
                        itemDetails.get(2).setText("");
                        break;
                }
                fromPre = false;
            }
        }
    }

    /**
     * 取出要添加的所有参数
     *
     * @param position position
     */
    private void addAllIdBeforItemClick(int position) {
        //添加参数
        intent.putExtra("id", id);
        intent.putExtra("depaId", depaId);
        intent.putExtra("classId", classId);
        itemClick(position);
    }

    /**
     * 某个item点击回调，供每个实现类来具体实现
     *
     * @param position position
     */
    protected abstract void itemClick(int position);

    /**
     * 点击事件，用于点击提交请求
     *
     * @param v view
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.join_others_organize_btn_request) {
            //遍历
            for (int i = 0; i < itemDetails.size(); i++) {
                // Only the first three rows are required; any row from index 3 on may stay empty.
                if (itemDetails.get(i).getText().toString().trim().length() == 0 && i < 3) {
                    ToasUtil.toast(this, R.string.toast_organiza_commit_params_remind);
                    return;
                }
            }
            loading.show();
            JsonObject params = new JsonObject();
            params.addProperty("token", ApiClient.token);
            params.addProperty("id", id);
            // The server's type is one-based, so type 0 is sent as 1.
            params.addProperty("type", type + 1); //维度
            params.addProperty("depaId", depaId); //院系
            if (classId != null && classId.length() > 0) //科系
                params.addProperty("classId", classId);

            // The position row is found from the school array length, and this index is used for
            // every organization type.
            String position = itemDetails.get(ViewIds.thirdIds.length - 2).getText().toString();
            if (position != null && position.length() > 0) //职务
                params.addProperty("position", position);
            if (type == 1) {
                //去“年”
                String time = itemDetails.get(ViewIds.thirdIds.length - 1).getText().toString().replace("年", "");
                if (time != null && time.length() > 0) //时间
                    params.addProperty("startTime", time);
            }
            // type is passed as the request type, which onNext compares before acting.
            ApiClient.getInstance(this).applyOrganiza(params, type, this);
        } else if (v.getId() == R.id.icon_left) {
            finish();
        } else {
            // Any other click came from a row, whose tag holds its index.
            int position = (int) v.getTag();
            addAllIdBeforItemClick(position);
        }
    }

    /**
     * 请求成功之后的回调。离开本Activity
     *
     * @param model
     * @param requestType
     */
    @Override
    public void onNext(IModel model, int requestType) {
        // Responses for other request types are ignored.
        if (requestType == type) {
            if (model.getErrcode() == 0) {
                ToasUtil.toast(this, R.string.toast_organiza_commit_success);
                // Returns the row 0 organization name to the caller as organizedName.
                setResult(Activity.RESULT_OK, new Intent(this, DepartmentCreateActivity.class)
                        .putExtra("organizedName", itemDetails.get(0).getText().toString()));
                loading.cancel();
                finish();
            } else {
                loading.cancel();
                ToasUtil.toast(this, R.string.toast_organiza_commit_fail);
            }
        }
    }

    @Override
    public void onError(int requestType) {
        // Any failed request closes the loading dialog and shows a toast.
        loading.cancel();
        ToasUtil.toast(this, R.string.toast_organiza_commit_error);
    }

    @Override
    public void onStart(int requestType) {

    }

    @Override
    public void onCompleted(int requestType) {

    }
}
