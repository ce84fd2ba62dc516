/*
 * Shows a paged list of organisation join requests and lets the user approve or refuse one,
 * sending the decision to the server. `newInstance` must run first, because it sets the company,
 * the request id, the paging state and both lists. Pull-to-refresh and load-more call
 * `getAuditList`, and `onNext` merges each page into `auditModels`. A tap opens the approve/refuse
 * dialogs, which mark the item's status before `commitAudit` posts it. When the post succeeds,
 * every registered observer gets `update` with the audited model, so sibling lists can move it
 * between them.
 */
package com.jp.knowledge.my.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.google.gson.JsonObject;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.activity.BaseFragment;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.dialog.CommonDialog;
import com.jp.knowledge.dialog.SelectDialog;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.my.activity.AuditJoinActivity;
import com.jp.knowledge.my.adapter.ColleagueAuditAdapter;
import com.jp.knowledge.my.model.ColleagueAuditModel;
import com.jp.knowledge.my.model.OrganizaModel;
import com.jp.knowledge.util.ResponseHandler;
import com.jp.knowledge.view.RecycleViewDiver;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 待审核列表
 **/
@ContentView(R.layout.fragment_audit_list)
@SuppressLint("ValidFragment")
public class AuditListFragment extends BaseFragment implements View.OnClickListener, CanRefreshLayout.OnRefreshListener,
		CanRefreshLayout.OnLoadMoreListener, SelectDialog.ItemClickListener, ColleagueAuditAdapter.OnAuditClickListener,
		AuditJoinActivity.AuditObserver, AuditJoinActivity.AuditSubject, ResponseHandler.ResponseListener{

	@ViewInject(R.id.audit_join_bg)
	private LinearLayout mAuditBg;	//列表为空时的背景布局
	@ViewInject(R.id.audit_join_Tv)
	private TextView mAuditTv;	//背景布局中的提示文字
	@ViewInject(R.id.refresh)
	private CanRefreshLayout refreshLayout;
	@ViewInject(R.id.can_content_view)
	private RecyclerView mAuditRv;

	private CommonDialog refuseAuditDialog;	//拒绝的弹框
	private SelectDialog auditSeletcDialog;	//选择拒绝或者同意的弹框

	private ColleagueAuditAdapter mSelectAdapter;

	private int type;	//当前页面的数据类型，如当前为拒绝的列表，则该值为2
	private int page;	//当前加载的页数
	private OrganizaModel company;	//所属组织
	private String paramId;	// 班级ID或公司ID
	private int auditPosition;	//审核的当前位置

	private List<ColleagueAuditModel> auditModels;	//审核列表的数据
	private List<AuditJoinActivity.AuditObserver> observerList;

	private static final int GET_AUDIT_LIST = 0x01;		//获取待加入的列表
	private static final int COMMIT_AUDIT = 0x02;		//提交审核的结果

	private View contentView;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup group, final Bundle savedInstanceState) {
		contentView = x.view().inject(this, inflater, group);
		return contentView;
	}

	/**
	 * Configures this existing instance rather than creating one. The id sent to the server is the
	 * class id when the company type is 2, and the company id otherwise.
	 */
	public AuditListFragment newInstance(OrganizaModel company) {
		this.company = company;
		if (company != null) {
			if (company.getCompanyType() == 2) {
				paramId = company.getClassId();
			} else {
				paramId = company.getCompanyId();
			}
		}
		// Resets the paging and selection state and creates fresh lists, so the instance starts as
		// an empty first page.
		type = 0;
		page = 1;
		auditPosition = 0;
		auditModels = new ArrayList<>();
		observerList = new ArrayList<>();
		return this;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// `contentView` is only set by `onCreateView`, so without it the injected views would be
		// null.
		if (contentView == null) {//未创建视图时，不进行初始化操作
			return;
		}
		initReeceRv();
		mAuditTv.setText("还没有待审核的申请");

		refreshLayout.setRefreshEnabled(true);
		refreshLayout.setLoadMoreEnabled(true);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setOnLoadMoreListener(this);
		refuseAuditDialog = new CommonDialog(mContext);
		refuseAuditDialog.showEditHint("请输入拒绝理由");
		refuseAuditDialog.setLeftText("取消");
		refuseAuditDialog.setRightText("拒绝");
		// Keeps the refuse dialog open when its right button is pressed, so `onClick(View)` can
		// reject a blank reason and leave the dialog showing.
		refuseAuditDialog.setAutoDismissRight(false);
		refuseAuditDialog.setRightClickListener(this);

		auditSeletcDialog = new SelectDialog(mContext);
		auditSeletcDialog.setTitle("选择操作");
		auditSeletcDialog.setCancelText("取消");
		auditSeletcDialog.appendItem("同意");
		auditSeletcDialog.appendItem("拒绝");
		auditSeletcDialog.setItemClickListener(this);

		// Starting the refresh leads to `onRefresh`, which loads page 1.
		refreshLayout.autoRefresh();
	}

	/**
	 * 初始化RecycleView
	 * */
	private void initReeceRv() {
		mAuditRv.setHasFixedSize(true);
		mAuditRv.setLayoutManager(new LinearLayoutManager(getActivity()));
		mAuditRv.addItemDecoration(new RecycleViewDiver(getActivity(), LinearLayoutManager.HORIZONTAL));
		mSelectAdapter = new ColleagueAuditAdapter(getActivity(), new ArrayList<ColleagueAuditModel>());
		mSelectAdapter.setOnAuditClickListener(this);
		mAuditRv.setAdapter(mSelectAdapter);
	}

	/**
	 * 设置页面布局的展示及显示状态
	 * */
	private void setViewVisibility() {
		// Shows the empty-list background when `auditModels` is null or has no items, and hides it
		// otherwise.
		if (auditModels != null && auditModels.size() > 0) {
			mAuditBg.setVisibility(View.GONE);
		} else {
			mAuditBg.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * `action` 2 means refuse, and only then is `reason` attached. `identityAction` carries the
	 * item's audit state. The reply comes back to `onNext` or `onError` under `COMMIT_AUDIT`.
	 */
	private void commitAudit(int action, String reason, int identityAction) {
		JsonObject object = new JsonObject();
		object.addProperty("token", ApiClient.token);
		// The item to audit is the one saved in `auditPosition` by the last `onClick(int)`.
		object.addProperty("id", auditModels.get(auditPosition).getUserId());
		object.addProperty("organizeId", paramId);
		object.addProperty("recommendAction", identityAction);
		object.addProperty("type", company.getCompanyType());
		if (action == 2) {
			object.addProperty("reason", reason);
		}
		ApiClient.getInstance(mContext).auditOrganizaMember(object, COMMIT_AUDIT, this);
		loadingDialog.show();
	}

	/***
	 * 获取审核列表
	 * */
	private void getAuditList(int page) {
		JsonObject object = new JsonObject();
		object.addProperty("token", ApiClient.token);
		object.addProperty("type", company.getCompanyType());
		object.addProperty("id", paramId);
		object.addProperty("page", page);
		ApiClient.getInstance(mContext).listOrganizaAudits(object, GET_AUDIT_LIST, this);
	}

	@Override
	public void onClick(int position) {
		auditPosition = position;
		// Only items whose audit state is 0 open the approve/refuse choice; other taps just record
		// the position.
		if (auditModels.get(position).getAuditState() == 0) {
			auditSeletcDialog.show();
		}
	}

	@Override
	public void onStart(int requestCode) {

	}

	@Override
	public void onNext(IModel iModel, int requestCode) {
		// A non-zero error code is handled exactly like a failed request.
		if (iModel.getErrcode() != 0) {
			onError(requestCode);
			return;
		}
		if (requestCode == GET_AUDIT_LIST) {
			// Page 1 replaces the list; later pages append to it.
			if (page == 1 ) {
				auditModels.clear();
			}
			List<ColleagueAuditModel> colleagueAuditModels = iModel.getList(ColleagueAuditModel.class);
			if (colleagueAuditModels!= null && colleagueAuditModels.size() > 0) {
				for (ColleagueAuditModel model : colleagueAuditModels) {
					// Each fetched item is stamped with this list's `type` as its status, so
					// `update` can later tell which list an item belongs to.
					model.setStatus(type);
				}
				auditModels.addAll(colleagueAuditModels);
			}
			mSelectAdapter.setData(auditModels);
			setViewVisibility();
		} else if (requestCode == COMMIT_AUDIT) {
			// `auditPosition` still points at the item chosen before the request, so observers
			// receive the model whose status was set locally.
			ColleagueAuditModel model = auditModels.get(auditPosition);
			for (AuditJoinActivity.AuditObserver observer : observerList) {
				observer.update(model);
			}
			ToasUtil.toast(mContext, "操作成功");
		}
	}

	@Override
	public void onCompleted(int requestCode) {
		// List requests end both the refresh and load-more animations, since either may have
		// started them. Commit requests close the loading dialog instead.
		if (requestCode == GET_AUDIT_LIST) {
			refreshLayout.refreshComplete();
			refreshLayout.loadMoreComplete();
		} else {
			loadingDialog.cancel();
		}
	}

	@Override
	public void onError(int requestCode) {
		if (requestCode == GET_AUDIT_LIST) {
			loadingDialog.cancel();
			// Rolls the page counter back so the next load-more asks for the same page again. For
			// example, if page 3 fails, `page` becomes 2 and the next load-more requests 3 again.
			if (page > 1) {
				page--;
			}
			if (isVisible()) {
				ToasUtil.toast(mContext, "抱歉，数据获取失败，请稍后重试");
			}
		} else if (requestCode == COMMIT_AUDIT) {
			// Puts back the status that was set before the commit, restoring the list's own
			// `type`.
			auditModels.get(auditPosition).setStatus(type);
			ToasUtil.toast(mContext, "抱歉，操作失败，请稍后重试");
		}
		// Routes through `onCompleted` so the animations or the loading dialog still end after a
		// failure.
		onCompleted(requestCode);
	}

	@Override
	public void onClick(View v) {
		// A reason made only of spaces counts as empty and keeps the dialog open.
		if (refuseAuditDialog.getEditText().trim().length() == 0) {
			ToasUtil.toast(mContext, "请输入有效的拒绝理由");
		} else {
			// Status 2 marks the item as refused before the request, and `onError` restores it if
			// the request fails.
			auditModels.get(auditPosition).setStatus(2);
			commitAudit(2, refuseAuditDialog.getEditText(), auditModels.get(auditPosition).getAuditState());
			refuseAuditDialog.dismiss();
			loadingDialog.show();
		}
	}

	@Override
	public void onSelectItemClick(int position) {
		// Index 0 is "同意" (agree), added first in `onViewCreated`. It sets status 1 and commits at
		// once. The other item opens the refuse dialog with its text cleared.
		if (position == 0) {
			auditModels.get(auditPosition).setStatus(1);
			commitAudit(1, null, auditModels.get(auditPosition).getAuditState());
			loadingDialog.show();
		} else {
			refuseAuditDialog.setEditText("");
			refuseAuditDialog.show();
		}

	}

	@Override
	public void onRefresh() {
		page = 1;
		getAuditList(page);
	}

	@Override
	public void onLoadMore() {
		getAuditList(++page);
	}

	@Override
	public void update(ColleagueAuditModel model) {
		// Removal depends on the model's `equals`. An item already in this list is dropped. An
		// item not in it is added at the top when its status matches this list's `type`. For
		// example, a model refused to status 2 leaves the type-0 list and joins a type-2 list at
		// index 0.
		boolean isRemoved = auditModels.remove(model);
		if (!isRemoved && model.getStatus() == type) {
			auditModels.add(0, model);
		}
		mSelectAdapter.setData(auditModels);
		setViewVisibility();
	}

	@Override
	public void addObserver(AuditJoinActivity.AuditObserver observer) {
		// Observers are called in registration order after each successful commit, and nothing
		// removes them.
		observerList.add(observer);
	}

}
