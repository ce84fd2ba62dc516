/*
 * Lets the user correct a content item's category, title, featured and enabled flags and creation
 * time, and then either save the correction or send a collection request for a website into the
 * chosen category. Text rows are edited in UserSettingEditActivity and the category in
 * AdjustSortTypeActivity; both come back through onActivityResult. The three yes/no rows share one
 * SelectDialog, whose tag says which row it fills, and each row keeps its Boolean in its
 * description view's tag. saveChange and collection read those tags and texts to build their JSON
 * requests. The ResponseListener callbacks show and hide the loading indicator, and they close the
 * screen after a successful save.
 */
package com.jp.knowledge.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.dialog.SelectDialog;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.my.activity.UserSettingEditActivity;
import com.jp.knowledge.util.ResponseHandler;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.xutils.view.annotation.ViewInject;

public class AdjustSortActivity extends SlidingActivity implements View.OnClickListener, ResponseHandler.ResponseListener{

    ///=================================控件、变量定义开始==============================

    protected static final int SELECT_SORT_TYPE=1;
    /**
     * UPDATE_BY_ADMIN_CODE and SPIDER_CODE tag the save and collection requests so onNext can tell
     * their responses apart; only a successful save closes the screen.
     */
    protected static final int UPDATE_BY_ADMIN_CODE=2;
    private static final int SPIDER_CODE=3;

    ///类型
    @ViewInject(R.id.item_type)
    private LinearLayout itemType;
    @ViewInject(R.id.item_type_desc)
    protected TextView itemTypeDesc;

    ///标题
    @ViewInject(R.id.item_title)
    private LinearLayout itemTitle;
    @ViewInject(R.id.item_title_desc)
    protected TextView itemTitleDesc;

    ///是否精选
    @ViewInject(R.id.item_choice)
    protected LinearLayout itemChoice;
    @ViewInject(R.id.item_choice_desc)
    private TextView itemChoiceDesc;

    ///是否启用
    @ViewInject(R.id.item_open)
    private LinearLayout itemOpen;
    @ViewInject(R.id.item_open_desc)
    protected TextView itemOpenDesc;

    /**
     * 创建时间
     */
    @ViewInject(R.id.item_time)
    protected LinearLayout itemTime;
    @ViewInject(R.id.item_time_desc)
    private TextView itemTimeDesc;

    ///采集
    @ViewInject(R.id.right_bn1)
    protected TextView collectionBtn;
    @ViewInject(R.id.collection_view)
    protected LinearLayout collectionView;

    ///头条号
    @ViewInject(R.id.item_headline)
    private LinearLayout itemHeadline;
    @ViewInject(R.id.item_headline_desc)
    private TextView itemHeadlineDesc;

    ///网址
    @ViewInject(R.id.item_website)
    private LinearLayout itemWebsite;
    @ViewInject(R.id.item_website_desc)
    private TextView itemWebsiteDesc;


    private SelectDialog selectDialog;

    /**
     * The pattern yyyyMMddHHmmss formats the default creation time and also parses the edited text
     * back into epoch milliseconds in saveChange, so the 14-digit form in the edit hint must match
     * it.
     */
    private DateFormat dateFormat;

    protected String id;

    ///分栏
    private String navtype;
    /**
     * Main and sub category codes from AdjustSortTypeActivity; both stay null until a category is
     * picked, and collection refuses to run while either is empty.
     */
    private String navtype2;

    ///=================================控件、变量定义结束==============================


    @Override
    protected int getResourceId() {
        return R.layout.activity_adjust_sort;
    }

    @Override
    protected void init() {
        id=getIntent().getStringExtra("id");
        dateFormat=new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        initTitleBar();
        // Defaults are not featured, enabled, and headline collection on. Each Boolean lives in
        // the view's tag, and its text must be kept in step with it, as the dialog listener does.
        itemChoiceDesc.setTag(false);
        itemOpenDesc.setTag(true);
        itemHeadlineDesc.setTag(true);
        itemChoiceDesc.setText("否");
        itemOpenDesc.setText("是");
        itemHeadlineDesc.setText("是");
        itemTimeDesc.setText(dateFormat.format(System.currentTimeMillis()));
        itemType.setOnClickListener(this);
        itemTitle.setOnClickListener(this);
        itemChoice.setOnClickListener(this);
        itemOpen.setOnClickListener(this);
        itemTime.setOnClickListener(this);
        itemWebsite.setOnClickListener(this);
        itemHeadline.setOnClickListener(this);

        // Runs after initTitleBar on purpose: the title bar makes the collection button visible,
        // and this branch hides it again unless the caller passed showCollection=true.
        if (getIntent().getBooleanExtra("showCollection",false)){
            collectionBtn.setVisibility(View.VISIBLE);
            collectionView.setVisibility(View.VISIBLE);
        }else {
            collectionBtn.setVisibility(View.GONE);
            collectionView.setVisibility(View.GONE);
        }

        // One dialog serves three rows. onClick sets its Integer tag before show: 0 for featured,
        // 1 for enabled, anything else for headline collection. Position 0 is yes, so picking it
        // on the enabled row stores true and shows 是.
        selectDialog=new SelectDialog(mContext);
        selectDialog.appendItem("是");
        selectDialog.appendItem("否");
        selectDialog.setTag(0);
        selectDialog.setItemClickListener(new SelectDialog.ItemClickListener() {
            @Override
            public void onSelectItemClick(int position) {
                switch ((Integer)selectDialog.getTag()){
                    case 0:
                        itemChoiceDesc.setText(position==0?"是":"否");
                        itemChoiceDesc.setTag(position==0?true:false);
                        break;
                    case 1:
                        itemOpenDesc.setText(position==0?"是":"否");
                        itemOpenDesc.setTag(position==0?true:false);
                        break;
                    default:
                        itemHeadlineDesc.setText(position==0?"是":"否");
                        itemHeadlineDesc.setTag(position==0?true:false);
                        break;
                }
            }
        });

    }

    private void initTitleBar(){
        topName.setText("校正管理");
        leftIcon.setImageResource(R.mipmap.guanzhufanhui);
        rightIcon.setVisibility(View.GONE);
        rightBtn.setVisibility(View.VISIBLE);
        collectionBtn.setVisibility(View.VISIBLE);
        rightBtn.setText("保存");
        collectionBtn.setText("采集");
        leftIcon.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        collectionBtn.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode==RESULT_OK&&data!=null){
            // result of UserSettingEditActivity.gotoEdit
            if (requestCode==255){
                String resultData=data.getStringExtra("resultData");
                // The id extra echoes the view id handed to gotoEdit, so it picks which row
                // receives the edited text; an unknown id changes nothing.
                switch (data.getIntExtra("id",0)){
                    case R.id.item_title:
                        itemTitleDesc.setText(resultData);
                        break;
                    case R.id.item_time:
                        itemTimeDesc.setText(resultData);
                        break;
                    case R.id.item_website:
                        itemWebsiteDesc.setText(resultData);
                        break;
                }
            }else if (requestCode==SELECT_SORT_TYPE){
                navtype=data.getStringExtra("navtype");
                navtype2=data.getStringExtra("navtype2");
                // Example: mainName News and subName Tech show as News(Tech).
                itemTypeDesc.setText(String.format("%s(%s)",data.getStringExtra("mainName"),data.getStringExtra("subName")));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.item_type:
                startActivityForResult(new Intent(mContext, AdjustSortTypeActivity.class),SELECT_SORT_TYPE);
                break;
            case R.id.item_title:
                UserSettingEditActivity.gotoEdit(AdjustSortActivity.this,R.id.item_title,"修改标题",
                        (String) itemTitleDesc.getText(),"标题");
                break;
            case R.id.item_choice:
                selectDialog.setTag(0);
                selectDialog.setTitle("是否精选");
                selectDialog.show();
                break;
            case R.id.item_open:
                selectDialog.setTag(1);
                selectDialog.setTitle("是否启用");
                selectDialog.show();
                break;
            case R.id.item_time:
                UserSettingEditActivity.gotoEdit(AdjustSortActivity.this,R.id.item_time,"修改创建时间",
                        (String) itemTimeDesc.getText(),"格式：20170602123042",4);
                break;
            case R.id.item_website:
                UserSettingEditActivity.gotoEdit(AdjustSortActivity.this,R.id.item_website,"设置网址",
                        (String) itemWebsiteDesc.getText(),"网址",7);
                break;
            case R.id.item_headline:
                selectDialog.setTag(2);
                selectDialog.setTitle("是否采集头条号");
                selectDialog.show();
                break;
            case R.id.icon_left:
                onBackPressed();
                break;
            case R.id.right_bn:
                saveChange();
                break;
            case R.id.right_bn1:
                collection();
                break;
        }
    }

    /**
     * Builds the correction request. Booleans from the row tags become 1 or 0, and an empty title
     * is left out of the JSON, while navtype and navtype2 are added as they stand, whether picked
     * or not.
     */
    protected void saveChange() {
        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("infoId",id);
        jsonObject.addProperty("navtype",navtype);
        jsonObject.addProperty("navtype2",navtype2);
        jsonObject.addProperty("choice",(Boolean) itemChoiceDesc.getTag()?1:0);
        jsonObject.addProperty("state",(Boolean) itemOpenDesc.getTag()?1:0);
        if (!TextUtils.isEmpty((String) itemTitleDesc.getText())){
            jsonObject.addProperty("title",(String) itemTitleDesc.getText());
        }
        try{
            String toString = (String) itemTimeDesc.getText();
            // parse turns the 14-digit text into a Date, and that Date's epoch milliseconds are
            // sent as time.
            jsonObject.addProperty("time",dateFormat.parse(toString).getTime());
        }catch (Exception e){
            // an unparseable time is left out; the request is still sent
        }finally {
            ApiClient.getInstance(mContext).updateHeadlineManagerByAdmin(jsonObject,UPDATE_BY_ADMIN_CODE,this);
        }
    }

    private void collection(){
        // A blank URL is reported first, then a missing category; the collection request is sent
        // only when both checks pass.
        if (itemWebsiteDesc.getText().toString().trim().length()==0){
            ToasUtil.toast(mContext,"请输入采集网址");
        }else if (TextUtils.isEmpty(navtype)||TextUtils.isEmpty(navtype2)){
            ToasUtil.toast(mContext,"请选择所属分类");
        }else {
            JsonObject jsonObject=new JsonObject();
            jsonObject.addProperty("url",itemWebsiteDesc.getText().toString());
            jsonObject.addProperty("navtype",navtype);
            jsonObject.addProperty("navtype2",navtype2);
            // These two flags map the other way from saveChange: a true tag sends 0 and false
            // sends 1, so featured=yes gives selected=0.
            jsonObject.addProperty("selected",(boolean)itemChoiceDesc.getTag()?0:1);
            jsonObject.addProperty("channel",(boolean)itemHeadlineDesc.getTag()?0:1);
            ApiClient.getInstance(mContext).runToutiaoSpider(jsonObject,SPIDER_CODE,this);
        }
    }


    ///=========================网络请求回调经开始====================

    @Override
    public void onStart(int code) {
        loading.show();
    }

    @Override
    public void onCompleted(int code) {
        loading.cancel();
    }

    @Override
    public void onError(int code) {
        // Errors only need the loading indicator hidden, so they reuse onCompleted.
        onCompleted(code);
    }

    @Override
    public void onNext(IModel result, int code) {
        // A nonzero errcode is shown as a toast and treated as an error. A successful save leaves
        // the screen, while a successful collection request keeps it open.
        if (result.getErrcode()!=0){
            ToasUtil.toast(mContext,result.getMessage());
            onError(code);
        }else {
            if (UPDATE_BY_ADMIN_CODE ==code){
                onBackPressed();
            }
        }
    }

    ///=========================网络请求回调经结束====================
}
