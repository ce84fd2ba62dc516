/*
 * Runs a single-category search screen whose category comes either from a JSON parameter sent by
 * the in-app web page or from an int searchType extra, which defaults to 1. init picks that
 * category and lets the parent init run. It then pushes the web or recommendation action and the
 * subType into every SearchDetailFragment. The category also drives the hint text, the background
 * view type and the optional view-all button, which opens a company, figure or product list page.
 * When the web page launched the screen, finish asks the web view to go back, and the screen
 * closes only when the page answers through the JS callback registered in init.
 */
package com.jp.knowledge.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jp.knowledge.R;
import com.jp.knowledge.fragment.SearchDetailFragment;
import com.jp.knowledge.util.JsonUtils;
import com.jp.knowledge.view.JpApplicationWebView;

import java.io.Serializable;

import org.xutils.view.annotation.ViewInject;

/**
 * @info:通用搜索类 可直接跳转到对应分类
 */
public class SearchSimpleActivity extends SearchActivity {

    /**
     * Shown only when the showSearchAllBtn extra is true; hideFragment and showFragment toggle it,
     * and init sets its label and click listener.
     */
    @ViewInject(R.id.search_all_btn)
    private TextView searchAllBtn;

    /**
     * Non-null only when the screen was opened from the web page with a readable JSON parameter;
     * it switches finish, fragment setup and the JS callback to the web route.
     */
    private WebSearchParam webSearchParam;

    /**
     * Launch for recommendation flows: init sets recommendAction as every fragment's action, and
     * showSearchAllBtn controls the view-all button.
     */
    public static void gotoSearch(Context context, int searchType, int subType, String recommendAction, boolean showSearchAllBtn) {
        context.startActivity(new Intent(context, SearchSimpleActivity.class).putExtra("searchType", searchType)
                .putExtra("subType", subType).putExtra("recommendAction", recommendAction).putExtra("showSearchAllBtn", showSearchAllBtn));
    }

    /**
     * Launch from the web page: the string is JSON carrying action, id and type, which init reads
     * into WebSearchParam.
     */
    public static void gotoSearch(Context context, String webSearchParam) {
        context.startActivity(new Intent(context, SearchSimpleActivity.class).putExtra("webSearchParam", webSearchParam));
    }

    /**
     * Passes the category as searchType, together with id, action and level extras.
     */
    public static void gotoSearch(Context context, String id, int searchType, int action, int level) {
        context.startActivity(new Intent(context, SearchSimpleActivity.class).putExtra("id", id)
                .putExtra("searchType", searchType).putExtra("action", action).putExtra("level", level));
    }

    /**
     * Target of the JSON in the webSearchParam extra; type selects the category, and action, id
     * and type are forwarded to each fragment.
     */
    private class WebSearchParam implements Serializable {
        private String action;
        private String id;
        private int type;

        public String getAction() {
            return action;
        }

        public String getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    @Override
    public void finish() {
        // With a web parameter, leaving the screen asks the page to go back instead of closing it;
        // the page then triggers super.finish through the JS callback set up in init.
        if (webSearchParam != null) {
            application.getWebView().htmlGoBack();
        } else {
            super.finish();
        }

    }

    @Override
    protected void hideFragment() {
        super.hideFragment();
        // The button returns when the result fragment is hidden, but only for launches that asked
        // for it.
        if (getIntent().getBooleanExtra("showSearchAllBtn", false)) {
            searchAllBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void showFragment() {
        super.showFragment();
        searchAllBtn.setVisibility(View.GONE);
    }

    @Override
    protected void init() {
        // Only one category is searched, so the tab strip is hidden and a single empty tab name is
        // set before the parent init runs.
        tabView.setVisibility(View.GONE);
        itemNames = new String[]{""};
        //得到searchType;
        try {
            // If the extra is missing or the JSON cannot be read and an exception is thrown, types
            // falls back to the searchType extra, with a default of 1.
            String webSearch = getIntent().getStringExtra("webSearchParam");
            webSearchParam = JsonUtils.getInstance().fromJson(webSearch, WebSearchParam.class);
            types = new int[]{webSearchParam.getType()};
        } catch (Exception e) {
            types = new int[]{getIntent().getIntExtra("searchType", 1)};

        }
        // types and itemNames must be set before the parent init. Afterwards the hint names the
        // category: for example, types[0]=3 gives 输入关键字搜索公司.
        super.init();
        //根据searchType修改提示语
        searchEdit.setHint("输入关键字搜索" + getSearchTypeStr(types[0]));
        //如果是从网页那边跳转的
        if (fragments != null && webSearchParam != null) {
            // Web launch: each fragment receives the action, id and type from the JSON. Otherwise
            // a recommendAction extra, when present, becomes each fragment's action.
            for (Fragment fragment : fragments) {
                setSearchData((SearchDetailFragment) fragment, webSearchParam.getAction(), webSearchParam.getId(), webSearchParam.getType());
            }
        } else if (getIntent().getStringExtra("recommendAction") != null) {
            //如果是从推荐来的
            for (Fragment f : fragments) {
                ((SearchDetailFragment) f).setAction(getIntent().getStringExtra("recommendAction"));
            }
        }

        // Every fragment gets the subType extra, or -1 when it is absent, whichever route launched
        // the screen.
        for (Fragment f : fragments) {
            ((SearchDetailFragment) f).setSubType(getIntent().getIntExtra("subType", -1));
        }

        if (getIntent().getBooleanExtra("showSearchAllBtn", false)) {
            searchAllBtn.setVisibility(View.VISIBLE);
            // Label example: type 8 gives 查看全部产品 >. Clicks are handled in onClick.
            searchAllBtn.setText("查看全部" + getSearchTypeStr(types[0]) + " >");
            searchAllBtn.setOnClickListener(this);
        }

        //如果是从网页跳转来的需要传回给网页回调
        if (webSearchParam != null) {
            // Closes the screen through super.finish, bypassing the overridden finish, when the
            // page sends type recommendAction with param goBack. It returns false for that message
            // and true for any other.
            application.getWebView().addJsCallback(new JpApplicationWebView.JsCallback() {
                @Override
                public boolean onJsCallback(JsonObject object) {
                    if ("recommendAction".equals(object.get("type").getAsString())) {
                        if ("goBack".equals(object.get("param").getAsString())) {
                            SearchSimpleActivity.super.finish();
                            return false;
                        }
                    }
                    return true;
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        // The parent handles the click first. The view-all button then opens a web list page for
        // types 3, 4 and 8, and does nothing for any other type.
        super.onClick(v);
        if (v.getId() == R.id.search_all_btn) {
            switch (types[0]) {
                case 3:
                    // The exp variant of the list page is used when the action is joinExp, taken
                    // from either the web parameter or the recommendAction extra.
                    if ((webSearchParam != null && "joinExp".equals(webSearchParam.getAction())) || "joinExp".equals(getIntent().getStringExtra("recommendAction"))) {
                        //跳转到公司列表页
                        JpApplicationWebActivity.gotoWebActivity(mContext, "follow/companyList?source=follow&recommendAction=exp");
                    } else {
                        //跳转到公司列表页
                        JpApplicationWebActivity.gotoWebActivity(mContext, "follow/companyList?source=follow");
                    }
                    break;
                case 4:
                    if ((webSearchParam != null && "joinExp".equals(webSearchParam.getAction())) || "joinExp".equals(getIntent().getStringExtra("recommendAction"))) {
                        //跳转到人物列表页
                        JpApplicationWebActivity.gotoWebActivity(mContext, "follow/figureList?source=follow&recommendAction=exp");

                    } else {
                        //跳转到人物列表页
                        JpApplicationWebActivity.gotoWebActivity(mContext, "follow/figureList?source=follow");

                    }
                    break;
                case 8:
                    if ((webSearchParam != null && "joinExp".equals(webSearchParam.getAction())) || "joinExp".equals(getIntent().getStringExtra("recommendAction"))) {
                        //跳转到产品列表页
                        JpApplicationWebActivity.gotoWebActivity(mContext, "follow/productList?source=follow&recommendAction=exp");
                    } else {
                        //跳转到产品列表页
                        JpApplicationWebActivity.gotoWebActivity(mContext, "follow/productList?source=follow");
                    }
                    break;
            }
        }
    }

    @Override
    protected int setSearchBgViewType() {
        // The background view type follows the chosen category.
        return types[0];
    }

    /**
     * 通过类型得到名字
     */
    private String getSearchTypeStr(int type) {
        // Types not listed, such as 0 or 23, keep the default 内容, and 5 and 18 also map to it.
        String ret = "内容";
        switch (type) {
            case 1:
                ret = "头条";
                break;
            case 2:
                ret = "频道";
                break;
            case 3:
                ret = "公司";
                break;
            case 4:
                ret = "人物";
                break;
            case 5:
                ret = "内容";
                break;
            case 6:
                ret = "竞报";
                break;
            case 7:
                ret = "方案";
                break;
            case 8:
                ret = "产品";
                break;
            case 9:
                ret = "主题";
                break;
            case 10:
                ret = "体验";
                break;
            case 11:
                ret = "全民推荐";
                break;
            case 12:
                ret = "素材";
                break;
            case 13:
                ret = "知识库";
                break;
            case 14:
                ret = "报告";
                break;
            case 15:
                ret = "界面";
                break;
            case 16:
                ret = "团队圈";
                break;
            case 17:
                ret = "每日评说";
                break;
            case 18:
                ret = "内容";
                break;
            case 19:
                ret = "原型图";
                break;
            case 20:
                ret = "融资数据";
                break;
            case 21:
                ret = "行业大观察";
                break;
            case 22:
                ret = "文库";
                break;


        }
        return ret;
    }

}
