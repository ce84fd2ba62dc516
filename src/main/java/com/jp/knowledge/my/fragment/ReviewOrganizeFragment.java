/*
 * Lists pending membership audits for one organization, picked by the id and type given to
 * newInstance, and lets the viewer accept or reject each member. onCreate builds the view once,
 * connects pull-to-refresh and load-more to getData, and starts a refresh. onNext then fills
 * colleagueAuditModels, which the adapter displays. Tapping a row's button opens selectDialog. Its
 * first choice sends an accept at once, and the other opens disagreeDialog to collect a reason for
 * reviewOrganize. All replies come back through the ResponseListener methods here, told apart by
 * request code, and dataEmptyListener hears whenever the list ends up empty.
 */
package com.jp.knowledge.my.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.google.gson.JsonObject;
import com.jiayen.dialog.LoadingDialog;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.dialog.CommonDialog;
import com.jp.knowledge.dialog.SelectDialog;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.my.adapter.ReviewOrganizaAdapter;
import com.jp.knowledge.my.model.ColleagueAuditModel;
import com.jp.knowledge.refresh.JpRefreshView;
import com.jp.knowledge.util.ResponseHandler;
import com.jp.knowledge.view.JpDiver;

import java.util.ArrayList;
import java.util.List;

public class ReviewOrganizeFragment extends Fragment implements CanRefreshLayout.OnRefreshListener, CanRefreshLayout.OnLoadMoreListener, ResponseHandler.ResponseListener {

    private Context mContext;
    private CanRefreshLayout canRefreshLayout;
    private RecyclerView recyclerView;
    private JpRefreshView footerView;
    private ReviewOrganizaAdapter adapter;
    private View contentView;
    private SelectDialog selectDialog;
    private CommonDialog disagreeDialog;

    /**
     * Backing list shared with the adapter. onNext clears it and appends to it, and reviewOrganize
     * and the reject branch of onNext read it by position.
     */
    private List<ColleagueAuditModel> colleagueAuditModels;
    /**
     * Last page requested: reset to 1 on refresh, raised before each load-more, and lowered again
     * if that load fails.
     */
    private int page;

    /**
     * Codes 1 and 2 are used as they stand for list requests, while 3 and 4 are only the last
     * digit of audit request codes. So no audit code can equal 1 or 2.
     */
    private static final int REFRESH_CODE = 1;
    private static final int LOADMORE_CODE = 2;
    private static final int REVIEW_AGREE_CODE = 3;
    private static final int REVIEW_DISAGREE_CODE = 4;

    private LoadingDialog loadingDialog;

    private String id;
    private int type;

    @Override
    public void onStart(int requestCode) {
    }

    @Override
    public void onCompleted(int requestCode) {
        // Each code ends its own spinner: the refresh or load-more on the layout, or the loading
        // dialog opened by reviewOrganize. For example, 23 % 10 = 3 marks an accept.
        if (requestCode == REFRESH_CODE) {
            canRefreshLayout.refreshComplete();
        } else if (requestCode == LOADMORE_CODE) {
            canRefreshLayout.loadMoreComplete();
        } else if (requestCode % 10 == REVIEW_AGREE_CODE || requestCode % 10 == REVIEW_DISAGREE_CODE) {
            loadingDialog.cancel();
        }
    }

    @Override
    public void onError(int requestCode) {
        // A failed load-more undoes the increment from onLoadMore, so the next pull asks for the
        // same page again.
        if (requestCode == LOADMORE_CODE) {
            page--;
        }
        onCompleted(requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup runs only on this instance's first onCreate. Later calls keep the existing view,
        // list and page, and onCreateView keeps returning the same contentView.
        if (mContext == null) {
            mContext = getContext();
            Bundle bundle = getArguments();

            // Arguments are read without a null check, so the fragment must be created through
            // newInstance.
            id = bundle.getString("id");
            type = bundle.getInt("type");

            page = 1;
            colleagueAuditModels = new ArrayList<>();
            contentView = View.inflate(mContext, R.layout.refresh_recycleview, null);
            canRefreshLayout = (CanRefreshLayout) contentView.findViewById(R.id.refresh);
            recyclerView = (RecyclerView) contentView.findViewById(R.id.can_content_view);
            footerView = (JpRefreshView) contentView.findViewById(R.id.can_refresh_footer);
            canRefreshLayout.setOnRefreshListener(this);
            canRefreshLayout.setOnLoadMoreListener(this);

            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView.setHasFixedSize(true);
            recyclerView.addItemDecoration(new JpDiver(mContext));
            adapter = new ReviewOrganizaAdapter(mContext, colleagueAuditModels);
            recyclerView.setAdapter(adapter);

            // The adapter reports the row position, which is stored as selectDialog's tag so the
            // dialog's click handler knows which member to act on.
            adapter.setItemSelectListener(new ReviewOrganizaAdapter.OnReviewBtnListener() {
                @Override
                public void onBtnClick(int position) {
                    selectDialog.setTag(position);
                    selectDialog.show();
                }
            });

            initDialog();

            // Asks the layout to refresh by itself, so the first page is requested without a pull
            // from the user.
            canRefreshLayout.autoRefresh();
        }

    }

    /**
     * Both choice dialogs pass the row index along through their tags, which start at 0 until a
     * row is chosen.
     */
    private void initDialog() {
        loadingDialog = new LoadingDialog(mContext);
        selectDialog = new SelectDialog(mContext);
        disagreeDialog = new CommonDialog(mContext);

        selectDialog.setTag(0);
        selectDialog.appendItem("同意");
        selectDialog.appendItem("拒绝");
        selectDialog.setTitleVisible(false);
        selectDialog.setItemClickListener(new SelectDialog.ItemClickListener() {
            @Override
            public void onSelectItemClick(int position) {
                int index = (int) selectDialog.getTag();
                // The first item accepts with no reason. Any other item only hands the index on to
                // the reject dialog, and nothing is sent yet.
                if (position == 0) {
                    reviewOrganize(index, true, null);
                } else {
                    disagreeDialog.setTag(index);
                    disagreeDialog.show();
                }
            }
        });

        disagreeDialog.setTag(0);
        disagreeDialog.setShowKeyboard(true);
        disagreeDialog.showEditHint("请输入拒绝理由");
        disagreeDialog.setRightText("拒绝");
        // The right button does not close the dialog by itself, so an empty reason keeps it open.
        // The handler dismisses it only after sending.
        disagreeDialog.setAutoDismissRight(false);
        disagreeDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = (int) disagreeDialog.getTag();
                String text = disagreeDialog.getEditText().trim();
                // A reason made only of spaces counts as empty, because it is trimmed before the
                // check.
                if (text.length() == 0) {
                    ToasUtil.toast(mContext, "请输入合理的拒绝理由");
                } else {
                    reviewOrganize(index, false, disagreeDialog.getEditText());
                    disagreeDialog.dismiss();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return contentView;
    }

    @Override
    public void onRefresh() {
        page = 1;
        getData(page);
    }

    @Override
    public void onLoadMore() {
        // Once a load-more returned no rows, the footer is marked complete and further pulls just
        // stop the spinner without a request. A refresh clears that mark.
        if (footerView.isLoadComplete()) {
            canRefreshLayout.loadMoreComplete();
        } else {
            getData(++page);
        }
    }

    private void getData(int page) {
        JsonObject object = new JsonObject();
        object.addProperty("id", id);
        object.addProperty("type", type);
        object.addProperty("page", page);
        // Page 1 is sent as REFRESH_CODE and every later page as LOADMORE_CODE, and that code
        // decides in onNext whether the list is cleared first.
        ApiClient.getInstance(mContext).listOrganizaAudits(object, page == 1 ? REFRESH_CODE : LOADMORE_CODE, this);
    }

    @Override
    public void onNext(IModel model, int requestCode) {
        // A nonzero errcode is handled like a failed request: the server message is shown, and
        // onError rolls back a load-more page and ends the matching spinner.
        if (model.getErrcode() != 0) {
            ToasUtil.toast(mContext, model.getMessage());
            onError(requestCode);
        } else {
            if (requestCode == REFRESH_CODE || requestCode == LOADMORE_CODE) {
                if (requestCode == REFRESH_CODE) {
                    colleagueAuditModels.clear();
                    footerView.setLoadComplete(false);
                }
                List<ColleagueAuditModel> list = model.getList(ColleagueAuditModel.class);
                if (null != list && list.size() > 0) {
                    for (ColleagueAuditModel colleagueAuditModel : list) {
                        // Items with status 1 are dropped, so a page can add fewer rows than it
                        // returned, even none.
                        if (colleagueAuditModel.getStatus() != 1) {
                            colleagueAuditModels.add(colleagueAuditModel);
                        }
                    }
                }
                adapter.setData(colleagueAuditModels);

                if (adapter.getItemCount() == 0) {
                    if (dataEmptyListener != null) {
                        dataEmptyListener.dataIsEmpty(this);
                    }
                }
                // The end of data is detected only from an empty load-more page, not a short one.
                // An empty refresh never sets it.
                if (requestCode == LOADMORE_CODE && (null == list || list.size() == 0)) {
                    footerView.setLoadComplete(true);
                }
            } else if (requestCode % 10 == REVIEW_AGREE_CODE) {
                // Recovers the row from the request code; for example, 53 / 10 = 5. An accepted
                // member leaves the adapter.
                int index = requestCode / 10;
                adapter.removeItem(index);
                if (adapter.getItemCount() == 0) {
                    if (dataEmptyListener != null) {
                        dataEmptyListener.dataIsEmpty(this);
                    }
                }
            } else if (requestCode % 10 == REVIEW_DISAGREE_CODE) {
                // A rejected member stays in the list: only its audit state is set to 2 and its
                // row redrawn.
                int index = requestCode / 10;
                ColleagueAuditModel colleagueAuditModel = colleagueAuditModels.get(index);
                colleagueAuditModel.setAuditState(2);
                adapter.notifyItemChanged(index);
            }
        }
    }

    /**
     * The index must still be a valid position in colleagueAuditModels. The loading dialog opened
     * here is closed in onCompleted once the reply arrives.
     */
    private void reviewOrganize(int index, boolean isAgree, String reason) {
        loadingDialog.show();
        ColleagueAuditModel colleagueComfirmModel = colleagueAuditModels.get(index);

        JsonObject object = new JsonObject();
        object.addProperty("userId", colleagueComfirmModel.getUserId());
        object.addProperty("organizeId", id);
        object.addProperty("organizeType", type);
        // Action 1 means accept and 2 means reject. The reason is added only for a reject.
        object.addProperty("action", isAgree ? 1 : 2);
        if (!isAgree) {
            object.addProperty("reason", reason);
        }
        // The request code carries the item index in its tens and the action in its last digit
        if (isAgree) {
            ApiClient.getInstance(mContext).auditOrganizaMember(object, REVIEW_AGREE_CODE + index * 10, this);
        } else {
            ApiClient.getInstance(mContext).auditOrganizaMember(object, REVIEW_DISAGREE_CODE + index * 10, this);
        }
    }

    public static ReviewOrganizeFragment newInstance(String id, int type) {
        ReviewOrganizeFragment reviewOrganizeFragment = new ReviewOrganizeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putInt("type", type);
        reviewOrganizeFragment.setArguments(bundle);
        return reviewOrganizeFragment;
    }

    /**
     * Optional: when it is null, an empty list is simply not reported.
     */
    private DataEmptyListener dataEmptyListener;

    public void setDataEmptyListener(DataEmptyListener dataEmptyListener) {
        this.dataEmptyListener = dataEmptyListener;
    }

    public interface DataEmptyListener {
        void dataIsEmpty(ReviewOrganizeFragment reviewOrganizeFragment);
    }
}
