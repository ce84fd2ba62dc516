/*
 * Lets the user choose who can see a post: 1 is the whole company, 2 is chosen contacts, 3 is
 * other companies. visibilityType holds the chosen row, and setTitleLeftIcon moves the checkmark
 * between rows. Rows 2 and 3 open picker screens, and onActivityResult turns their returned lists
 * into names joined by "、". The done button writes the type and both lists back into the launching
 * intent.
 */
package com.jp.knowledge.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.model.TeamCircleConstactsModel;
import com.jp.knowledge.my.model.SearchResultModel;

import java.io.Serializable;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 设定可见选择
 */
public class TeamCircleSelectVisibilityActivity extends SlidingActivity implements View.OnClickListener {

    public static final String VISIBILITY_TYPE = "visibilityType";
    public static final String TEAM_CIRCLE_CONSTACTS_MODEL_LIST = "teamCircleConstactsModelList";
    public static final String TEAM_CIRCLE_COMPANY_MODEL_LIST = "teamCircleCompanyModelList";
    public static final String HIDE_COMPANY_SELETC = "hideCompanySelect";

    /**
     * Request codes that tell the contacts picker result apart from the company picker result in
     * onActivityResult.
     */
    protected static final int SET_VISIBILITY_CODE = 0x1;
    protected static final int SET_VISIBILITY_COMPANY_CODE = 0x2;

    @ViewInject(R.id.team_circle_visibility_all)
    protected LinearLayout visibilityAll;
    /**
     * The three rows share child ids, so these children are looked up inside each row in init
     * rather than injected.
     */
    protected ImageView visibilityAllLeftIcon;
    protected TextView visibilityAllLeftText;
    protected TextView visibilityAllRightText;

    @ViewInject(R.id.team_circle_visibility_someone)
    protected LinearLayout visibilitySomeone;
    protected ImageView visibilitySomeoneLeftIcon;
    protected TextView visibilitySomeoneLeftText;
    protected TextView visibilitySomeoneRightText;

    @ViewInject(R.id.team_circle_visibility_others)
    protected LinearLayout visibilityOthers;
    protected ImageView visibilityOthersLeftIcon;
    protected TextView visibilityOthersLeftText;
    protected TextView visibilityOthersRightText;

    /**
     * Holds 1, 2 or 3 once init has run; before that it is the default 0.
     */
    protected int visibilityType;
    protected List<TeamCircleConstactsModel> visibilityModelList;
    protected List<SearchResultModel> visibilityCompanyModeList;

    protected Intent intent;

    @Override
    protected int getResourceId() {
        return R.layout.team_circle_item_select_visibility_type;
    }

    @Override
    protected void init() {
        initTitle();

        // Each lookup is scoped to its own row, because a lookup from the activity would find only
        // one of the duplicate ids.
        visibilityAllLeftIcon = (ImageView) visibilityAll.findViewById(R.id.left_icon);
        visibilityAllLeftText = (TextView) visibilityAll.findViewById(R.id.left_text);
        visibilityAllRightText = (TextView) visibilityAll.findViewById(R.id.right_text);

        visibilitySomeoneLeftIcon = (ImageView) visibilitySomeone.findViewById(R.id.left_icon);
        visibilitySomeoneLeftText = (TextView) visibilitySomeone.findViewById(R.id.left_text);
        visibilitySomeoneRightText = (TextView) visibilitySomeone.findViewById(R.id.right_text);

        visibilityOthersLeftIcon = (ImageView) visibilityOthers.findViewById(R.id.left_icon);
        visibilityOthersLeftText = (TextView) visibilityOthers.findViewById(R.id.left_text);
        visibilityOthersRightText = (TextView) visibilityOthers.findViewById(R.id.right_text);

        visibilityAllLeftText.setText("全公司");
        visibilitySomeoneLeftText.setText("部分可看");
        visibilityOthersLeftText.setText("其他公司");

        visibilityAllRightText.setText("");
        visibilitySomeoneRightText.setText("");
        visibilityOthersRightText.setText("");

        // Clears all checkmarks, so that only setTitleLeftIcon decides which row shows one.
        visibilityAllLeftIcon.setImageResource(0);
        visibilitySomeoneLeftIcon.setImageResource(0);
        visibilityOthersLeftIcon.setImageResource(0);

        findViewById(R.id.team_circle_visibility_all).setOnClickListener(this);
        findViewById(R.id.team_circle_visibility_someone).setOnClickListener(this);
        findViewById(R.id.team_circle_visibility_others).setOnClickListener(this);

        intent = getIntent();

        // Defaults to type 1 when the extra is missing. Since visibilityType is still 0 here,
        // setTitleLeftIcon always draws the checkmark.
        setTitleLeftIcon(intent.getIntExtra(VISIBILITY_TYPE, 1));
        visibilityModelList = (List<TeamCircleConstactsModel>) intent.getSerializableExtra(TEAM_CIRCLE_CONSTACTS_MODEL_LIST);
        visibilityCompanyModeList = (List<SearchResultModel>) intent.getSerializableExtra(TEAM_CIRCLE_COMPANY_MODEL_LIST);

        if(intent.getBooleanExtra(HIDE_COMPANY_SELETC, false)) {
            visibilityOthers.setVisibility(View.GONE);
        }

        // Type 2 needs the contacts list extra. Names are joined with "、", with none after the
        // last: ["A","B","C"] gives "A、B、C".
        if(visibilityType == 2) {
            String name = "";
            for(int i = 0; i < visibilityModelList.size(); i ++) {
                name += visibilityModelList.get(i).getUserName();
                if(i < visibilityModelList.size() - 1) {
                    name += "、";
                }
            }
            if(visibilityType == 3) {
                visibilityOthersRightText.setText("");
                visibilityCompanyModeList.clear();
            }
            visibilitySomeoneRightText.setText(name);
        } else if(visibilityType == 3) {
            String name = "";
            for(int i = 0; i < visibilityCompanyModeList.size(); i ++) {
                name += visibilityCompanyModeList.get(i).getName();
                if(i < visibilityCompanyModeList.size() - 1) {
                    name += "、";
                }
            }
            if(visibilityType == 2) {
                visibilitySomeoneRightText.setText("");
                visibilitySomeoneRightText.clearComposingText();
            }
            visibilityOthersRightText.setText(name);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick that carries data changes anything; a cancelled picker keeps the
        // previous choice.
        if(resultCode == RESULT_OK && data != null) {
            if(requestCode == SET_VISIBILITY_CODE) {
                // Replaces the list with the contacts picker's result, read under the key the
                // picker uses.
                visibilityModelList = (List<TeamCircleConstactsModel>) data.getSerializableExtra("selectConstactsData");
                String name = "";
                for(int i = 0; i < visibilityModelList.size(); i ++) {
                    name += visibilityModelList.get(i).getUserName();
                    if(i < visibilityModelList.size() - 1) {
                        name += "、";
                    }
                }
                // Switching from other companies to chosen contacts clears both the company names
                // and the company list.
                if(visibilityType == 3) {
                    visibilityOthersRightText.setText("");
                    visibilityCompanyModeList.clear();
                }
                setTitleLeftIcon(2);
                visibilitySomeoneRightText.setText(name);
            } else if(requestCode == SET_VISIBILITY_COMPANY_CODE) {
                visibilityCompanyModeList = (List<SearchResultModel>) data.getSerializableExtra("selectCompanyData");
                String name = "";
                for(int i = 0; i < visibilityCompanyModeList.size(); i ++) {
                    name += visibilityCompanyModeList.get(i).getName();
                    if(i < visibilityCompanyModeList.size() - 1) {
                        name += "、";
                    }
                }
                // Switching from contacts to companies clears only the shown names;
                // visibilityModelList keeps its entries and is still returned on done.
                if(visibilityType == 2) {
                    visibilitySomeoneRightText.setText("");
                    visibilitySomeoneRightText.clearComposingText();
                }
                setTitleLeftIcon(3);
                visibilityOthersRightText.setText(name);
            }
        }
    }

    private void initTitle() {

        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setImageResource(R.mipmap.arrow_white_left);
        leftIcon.setOnClickListener(this);

        topName.setText("谁可以看");
        topDesc.setVisibility(View.GONE);
        rightIcon.setVisibility(View.GONE);
        rightBtn.setText("完成");
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.icon_left:
                finish();
                break;
            case R.id.team_circle_visibility_all:
                // Picking the whole company empties the contacts list in place, since it may be
                // null if no list was passed in. The company list is left as it is.
                if(this.visibilityModelList != null) {
                    this.visibilityModelList.clear();
                }
                setTitleLeftIcon(1);

                visibilitySomeoneRightText.setText("");
                break;
            case R.id.team_circle_visibility_someone:
                // Passes the current contacts so the picker can start from them.
                intent = new Intent(this, TeamCircleConstactsActivity.class);
                intent.putExtra("title", "部分可见");
                intent.putExtra("selectConstactsData", (Serializable) visibilityModelList);
                startActivityForResult(intent, SET_VISIBILITY_CODE);
                break;
            case R.id.team_circle_visibility_others:
                intent = new Intent(this, TeamCirclePushToCompanyActivity.class);
                intent.putExtra("selectCompanyData", (Serializable) visibilityCompanyModeList);
                startActivityForResult(intent, SET_VISIBILITY_COMPANY_CODE);
                break;
            case R.id.right_bn:
                // Returns the type and both lists whatever the type, so the caller must decide by
                // VISIBILITY_TYPE which list applies.
                intent = getIntent();
                intent.putExtra(VISIBILITY_TYPE, visibilityType);
                intent.putExtra(TEAM_CIRCLE_CONSTACTS_MODEL_LIST, (Serializable) visibilityModelList);
                intent.putExtra(TEAM_CIRCLE_COMPANY_MODEL_LIST, (Serializable) visibilityCompanyModeList);

                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing if the row is already chosen. Otherwise it clears the old row's icon, marks the
     * new one and stores the new type. For example, going from 1 to 3 clears the whole-company
     * icon and sets the choice icon on the other-companies row.
     */
    protected void setTitleLeftIcon(int defaultType) {
        if(visibilityType != defaultType) {
            if (visibilityType == 1) {
                visibilityAllLeftIcon.setImageResource(0);
            } else if (visibilityType == 2) {
                visibilitySomeoneLeftIcon.setImageResource(0);
            } else if (visibilityType == 3) {
                visibilityOthersLeftIcon.setImageResource(0);
            }

            if (defaultType == 1) {
                visibilityAllLeftIcon.setImageResource(R.mipmap.choice);
            } else if (defaultType == 2) {
                visibilitySomeoneLeftIcon.setImageResource(R.mipmap.choice);
            } else if (defaultType == 3) {
                visibilityOthersLeftIcon.setImageResource(R.mipmap.choice);
            }
            visibilityType = defaultType;
        }
    }
}
