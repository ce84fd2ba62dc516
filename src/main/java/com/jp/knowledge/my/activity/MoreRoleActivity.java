/*
 * Lets the user pick tags and return them to the caller. With the "skill" extra it shows skill
 * tags grouped into categories in a left menu; otherwise it shows a flat list of industries. Tags
 * already chosen arrive as intent extras and become selectList. The tag list is fetched on init,
 * and onNext stores it in list, draws the current tags into the flow layout and builds the
 * horizontal strip of chosen tags. Tapping a flow tag toggles it in selectList, while tapping a
 * strip entry removes it and redraws. The select button turns selectList back into beans and sets
 * them as the result.
 */
package com.jp.knowledge.my.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.adapter.CommTagsAdapter;
import com.jp.knowledge.adapter.OnItemClickListener;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.model.CommTags;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.UserData;
import com.jp.knowledge.my.adapter.LeftTagAdapter;
import com.jp.knowledge.util.ResponseHandler;
import com.jp.knowledge.view.FlowLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/*
* @function 更多角色
* */
public class MoreRoleActivity extends SlidingActivity implements View.OnClickListener,
        ResponseHandler.ResponseListener {
    /**
     * Request codes that tell onNext whether a reply is the skill tag tree or the industry list.
     */
    private final int GET_COMM_TAG_LIST_CODE = 1;
    private final int GET_COMM_INDUSTRY_LIST_CODE = 2;
    @ViewInject(R.id.left_menu)
    private RecyclerView leftMune;
    @ViewInject(R.id.right_content)
    private RecyclerView rightContent;
    @ViewInject(R.id.select_content)
    private RecyclerView selectContent;
    @ViewInject(R.id.select_btn)
    private TextView selectBtn;
    @ViewInject(R.id.select_num)
    private TextView selectNum;
    private String[] left_item = new String[]{"产品", "设计", "管理", "运营", "职能", "市场", "资本", "技术", "其他"};
    private LeftTagAdapter leftAdapter;
    private CommTagsAdapter rightAdapter;
    private List<String> leftData;
    /**
     * Server data: in skill mode each entry is a category whose getTags holds its children; in
     * industry mode the entries are the tags themselves.
     */
    private List<CommTags> list;
    @ViewInject(R.id.flow_layout)
    private FlowLayout flowLayout;
    /**
     * Index in list of the category shown on the right in skill mode; 0 matches the first category
     * that onNext marks selected.
     */
    private int lastPosition;
    /**
     * Set as a side effect by selectListContainsTag to the index of the match, which the remove
     * branch of rightOnItemClick then uses.
     */
    private int select_positio;
    /**
     * Cap checked when adding from the flow layout and shown by getDesc.
     */
    private int mostSelect = 30;
    private CommTagsAdapter selectAdapter;
    /**
     * Chosen tags, shared by the strip adapter, the flow highlighting, getDesc and the returned
     * result.
     */
    private List<CommTags> selectList;
    private boolean isSkill;
    public static final int ROLE_RESULT_CODE = 18;
    public static final int INDUSTRY_RESULT_CODE = 19;
    private View.OnClickListener rightOnItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The index set by addRightContent, pointing into the current category's children in
            // skill mode or into list otherwise.
            int position = (int) view.getTag();
            CommTags parentTag = null;
            List<CommTags> tagsList = list;
            if (isSkill) {
                parentTag = list.get(lastPosition);
                tagsList = parentTag.getTags();
            }

            CommTags tag = tagsList.get(position);
            // Tags are matched by id, so a preselected tag built from extras counts as the same
            // tag as the server's copy.
            boolean isContains = selectListContainsTag(tag);

            if (!isContains) {//添加标签
                // Once mostSelect tags are chosen, a tap on an unselected tag does nothing.
                if (selectList.size() < mostSelect) {
                    view.setBackground(mContext.getResources().getDrawable(R.drawable.rbg_blue));
                    ((TextView) view).setTextColor(mContext.getResources().getColor(R.color.theme_color));
                    tag.setSelected(true);
                    // A parent is recorded only in skill mode.
                    if (parentTag != null) {
                        tag.setParentId(parentTag.getId());
                        tag.setParentPosition(lastPosition);
                    }
                    // Records the tag's index in the list shown; in industry mode the strip
                    // handler uses it to find the entry in list.
                    tag.setPosition(tagsList.indexOf(tag));
                    selectList.add(tag);
                    selectAdapter.setTags(selectList);
                    selectContent.smoothScrollToPosition(selectList.size() - 1);
                    selectNum.setText(Html.fromHtml(getDesc()));

                    if (selectList.size() == mostSelect - 1) {
                    }
                }
            } else {//删除标签
                view.setBackground(mContext.getResources().getDrawable(R.drawable.btn_rbg_gray));
                ((TextView) view).setTextColor(mContext.getResources().getColor(R.color.font_gray));
                tag.setSelected(false);
                // Removes by the index found in the containment check: with selected [A, B, C],
                // tapping B gives select_positio 1 and removes B.
                selectList.remove(select_positio);
                selectAdapter.setTags(selectList);
                selectNum.setText(Html.fromHtml(getDesc()));
            }

        }
    };

    @Override
    protected int getResourceId() {
        return R.layout.activity_more_role;
    }

    @Override
    protected void init() {
        // Mode switch read from the intent; without the extra the screen runs in industry mode.
        isSkill = getIntent().getBooleanExtra("skill", false);
        setHeadInfo();
        if (isSkill) {
            initLeftMenu();
        } else {
            leftMune.setVisibility(View.GONE);
        }
        // selectList must exist before getDesc reads its size below.
        initSelectList();
        getHttpData();
        selectBtn.setOnClickListener(this);
        selectNum.setText(Html.fromHtml(getDesc()));
    }

    /*
    * 从传入的数据初始化已选标签，缺失或无效时保留空列表
    * */
    private void initSelectList() {
        if (isSkill) {
            try {
                // If the extra is missing, iterating null throws after the empty list is assigned,
                // and the catch leaves selectList empty.
                List<UserData.SkillsBean> skilles = (List<UserData.SkillsBean>) getIntent().getSerializableExtra("skilles");
                selectList = new ArrayList<>();
                for (UserData.SkillsBean bean : skilles) {
                    CommTags tag = new CommTags();
                    tag.setTagName(bean.getSkillName());
                    tag.setId(bean.getSkillId());
                    tag.setSelected(true);
                    selectList.add(tag);
                }
            } catch (Exception e) {

            }
        } else {
            try {
                List<UserData.IndustryBean> industres = (List<UserData.IndustryBean>) getIntent().getSerializableExtra("industry");
                selectList = new ArrayList<>();
                for (UserData.IndustryBean bean : industres) {
                    CommTags tag = new CommTags();
                    tag.setSelected(true);
                    tag.setTagName(bean.getIndustryName());
                    tag.setId(bean.getIndustryId());
                    selectList.add(tag);
                }
            } catch (Exception e) {

            }
        }
    }

    private boolean selectListContainsTag(CommTags tags) {
        // Counts the entries passed before a match; with no match it ends equal to the list size.
        // A null id makes the comparison throw, which is caught and gives false.
        select_positio = 0;
        try {
            if (selectList != null) {
                Iterator<CommTags> it = selectList.iterator();

                while (it.hasNext()) {
                    CommTags tag = it.next();
                    if (tags.getId().equals(tag.getId())) {
                        return true;
                    }
                    select_positio++;

                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 设置head的信息
     */
    private void setHeadInfo() {
        leftIcon.setOnClickListener(this);
        leftIcon.setImageResource(R.mipmap.guanzhufanhui);
        leftIcon.setVisibility(View.VISIBLE);
        topName.setText("技能标签");
        topDesc.setVisibility(View.GONE);
        topName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        rightIcon.setVisibility(View.GONE);
    }

    private void intSelectContent() {
        // Built from onNext once data has arrived, over the same selectList instance that the
        // handlers change.
        selectAdapter = new CommTagsAdapter(mContext, selectList);
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        selectContent.setLayoutManager(manager);
        selectAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (selectList != null && selectList.size() > position) {
                    CommTags tag = selectList.get(position);
                    // Removes by object here, unlike the index removal in rightOnItemClick.
                    selectList.remove(tag);
                    if (isSkill) {
                        // The source tag is found by id across all categories.
                        for (CommTags parent : list) {
                            if (parent.getTags() == null) {
                                continue;
                            }
                            for (CommTags child : parent.getTags()) {
                                if (tag.getId().equals(child.getId())) {
                                    child.setSelected(false);
                                }
                            }
                        }
                        addRightContent(list.get(lastPosition).getTags());
                    } else {
                        // Relies on the position saved when the tag was tapped or when
                        // addRightContent matched it in isSelected.
                        CommTags child = list.get(tag.getPosition());
                        child.setSelected(false);
                        addRightContent(list);
                    }
                    selectAdapter.setTags(selectList);
                    selectNum.setText(Html.fromHtml(getDesc()));
                }
            }
        });
        selectContent.setAdapter(selectAdapter);
    }

    private void initLeftMenu() {
        leftAdapter = new LeftTagAdapter(mContext, null);
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        leftMune.setLayoutManager(manager);
        leftMune.setAdapter(leftAdapter);

        leftAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap on the current category is ignored; otherwise the selected flag moves, and
                // the menu and flow are redrawn before lastPosition is updated.
                if (position != lastPosition) {
                    list.get(lastPosition).setSelected(false);
                    list.get(position).setSelected(true);
                    leftAdapter.setItems(list);
                    addRightContent(list.get(position).getTags());
                    lastPosition = position;
                }
            }
        });
    }

    /*
    * 获取左边标签的数据
    * */
    private void getHttpData() {
        JsonObject params = new JsonObject();
        if (isSkill) {
            // The type value that asks the tag service for skill tags.
            params.addProperty("type", 2);
            ApiClient.getInstance(mContext).listTags(params, GET_COMM_TAG_LIST_CODE, this);
        } else {
            ApiClient.getInstance(mContext).listIndustries(params, GET_COMM_INDUSTRY_LIST_CODE, this);
        }
    }

    /*
    * 添加内容到右边的内容中
    * */
    private void addRightContent(List<CommTags> tagsList) {
        // Rebuilds every tag view on each call, so the highlighting always comes from the current
        // flags and selectList.
        flowLayout.removeAllViews();
        if (tagsList != null) {
            int len = tagsList.size();
            // 循环添加TextView到容器
            for (int i = 0; i < len; i++) {
                CommTags tag = tagsList.get(i);
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.comm_tags_item, null);
                tv.setText(tag.getTagName());
                flowLayout.addView(tv);
                // Index read back by rightOnItemClick to find the tag in the same list.
                tv.setTag(i);
                tv.setOnClickListener(rightOnItemClick);
                // A match also saves i into the chosen tag's position and sets the flag; flags are
                // cleared only by the tap and strip handlers.
                boolean isContins = isSelected(tag.getId(), i);
                if (isContins) {
                    tag.setSelected(true);
                }
                if (tag.isSelected()) {
                    tv.setBackground(mContext.getResources().getDrawable(R.drawable.rbg_blue));
                    tv.setTextColor(mContext.getResources().getColor(R.color.theme_color));
                } else {
                    tv.setBackground(mContext.getResources().getDrawable(R.drawable.btn_rbg_gray));
                    tv.setTextColor(mContext.getResources().getColor(R.color.font_gray));
                }
            }

        }

    }

    private String getDesc() {
        StringBuilder sb = new StringBuilder();
        // HTML for Html.fromHtml; with mostSelect 30 and 4 chosen, it shows 30 and 26 in blue.
        sb.append("你可以选择<font color='#1A98E5'>").append(mostSelect).append("</font>个，")
                .append("还可以选择<font color='#1A98E5'>").append(mostSelect - selectList.size()).append("</font>个");
        return sb.toString();
    }

    /**
     * Besides matching by id, it writes the display index into the chosen copy for later use by
     * the strip handler.
     */
    private boolean isSelected(String id, int position) {
        if (selectList != null) {
            Iterator<CommTags> it = selectList.iterator();
            while (it.hasNext()) {
                CommTags tag = it.next();
                if (id.equals(tag.getId())) {
                    tag.setPosition(position);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_left:
                finish();
                break;
            case R.id.select_btn:
                handSelectTags();
                break;
        }
    }

    private void handSelectTags() {
        // Works on selectList itself; the result is built from its order at the time of the tap.
        List<CommTags> tags = selectList;

        if (isSkill) {
            List<UserData.SkillsBean> skilles = new ArrayList<>();
            for (CommTags tag : tags) {
                UserData.SkillsBean bean = new UserData.SkillsBean();
                bean.setSkillId(tag.getId());
                bean.setSkillName(tag.getTagName());
                skilles.add(bean);
            }
            Intent intent = new Intent();
            // Skill picks are returned under the "role" key and industries under "industry", both
            // as bean lists.
            intent.putExtra("role", (Serializable) skilles);
            setResult(INDUSTRY_RESULT_CODE, intent);
        } else {
            List<UserData.IndustryBean> industres = new ArrayList<>();
            for (CommTags tag : tags) {
                UserData.IndustryBean bean = new UserData.IndustryBean();
                // Each returned industry bean is marked as checked.
                bean.setIsChecked(1);
                bean.setIndustryId(tag.getId());
                bean.setIndustryName(tag.getTagName());
                industres.add(bean);
            }
            Intent intent = new Intent();
            intent.putExtra("industry", (Serializable) industres);
            setResult(INDUSTRY_RESULT_CODE, intent);
        }

        finish();
    }

    @Override
    public void onStart(int id) {
        loading.show();
    }

    @Override
    public void onCompleted(int id) {
        loading.cancel();
    }

    @Override
    public void onError(int id) {
        loading.cancel();
        // Shown for any failed request, together with closing the loading dialog.
        ToasUtil.toast(mContext, "获取标签失败!");
    }

    @Override
    public void onNext(IModel data, int id) {
        if (data.getErrcode() == 0) {
            if (id == GET_COMM_TAG_LIST_CODE) {
                list = data.getList(CommTags.class);
                if (list != null && list.size() > 0) {
                    // Marks the first category selected to match lastPosition 0 and shows its
                    // children.
                    list.get(0).setSelected(true);
                    leftAdapter.setItems(list);
                    addRightContent(list.get(0).getTags());
                }
            } else if (id == GET_COMM_INDUSTRY_LIST_CODE) {
                list = data.getList(CommTags.class);
                addRightContent(list);
            }
            // Runs after each successful reply, so the strip is built only once tag data exists.
            intSelectContent();
        } else {
            ToasUtil.toast(mContext, data.getMessage());
        }
    }
}
