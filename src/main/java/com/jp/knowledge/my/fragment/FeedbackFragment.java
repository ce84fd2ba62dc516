/*
 * Supplies the feedback list with its own requests on top of the shared team-circle screen. It
 * loads pages by time, adds comments, deletes items and uses a feedback-specific cache file. A new
 * comment is inserted into the row right after its request is sent, so it shows before the server
 * replies.
 */
package com.jp.knowledge.my.fragment;

import android.os.Bundle;
import android.view.View;

import com.google.gson.JsonObject;
import com.jp.knowledge.R;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.comm.JpApplication;
import com.jp.knowledge.fragment.TeamCircleDataShowFragment;
import com.jp.knowledge.model.TeamCircleModel;
import com.jp.knowledge.model.UserData;
import com.jp.knowledge.my.adapter.TeamCircleAdapter;

import java.util.ArrayList;

/**
 * 意见反馈Fragment
 */
public class FeedbackFragment extends TeamCircleDataShowFragment {


	@Override
	protected void getData(int page, int mode) {
		long paramTime = System.currentTimeMillis();
		// In mode 1 the time of the last loaded item is the cursor. Any other mode, or an empty
		// list, uses the current time.
		if (teamCircleModels != null && teamCircleModels.size() > 0 && mode == 1) {
			paramTime = teamCircleModels.get(teamCircleModels.size() - 1).getTime();
		}
		JsonObject obj = new JsonObject();
		obj.addProperty("time", paramTime);
		obj.addProperty("mode", mode);
		//请求接口
		ApiClient.getInstance(context).listFeedback(obj, mode + 10, this);
	}


	@Override
	protected void commitComment(String body, int pos) {

		TeamCircleModel.CommentsBean commentsBean = new TeamCircleModel.CommentsBean();
		// Builds a local copy of the comment so it can be shown at once. It uses comment type 3
		// and replies to `toUid`.
		commentsBean.setCommentType(3);
		commentsBean.setContent(body);
		// If the user data can't be read, the comment is still sent, only without nickname and
		// uid.
		try {
			JpApplication application = (JpApplication) getActivity().getApplication();
			UserData userData = application.getUserData();
			commentsBean.setNickname(userData.getNickname());
			commentsBean.setUid(userData.getUuid());
		} catch (Exception e) {
			//这里不处理
		}
		TeamCircleModel.CommentsBean.ReplyBean replyBean = new TeamCircleModel.CommentsBean.ReplyBean();
		replyBean.setUid(toUid);
		commentsBean.setReply(replyBean);

		JsonObject obj = new JsonObject();
		obj.addProperty("content", commentsBean.getContent());
		obj.addProperty("id", teamCircleModels.get(pos).getId());
		obj.addProperty("toUid", commentsBean.getReply().getUid());

		// The request code carries the row position and ends in 3. For example, row 4 gives 43.
		ApiClient.getInstance(context).commentFeedback(obj, pos * 10 + 3, this);

		if (teamCircleModels.get(pos).getComments() == null) {
			teamCircleModels.get(pos).setComments(new ArrayList<TeamCircleModel.CommentsBean>());
		}
		// The new comment goes first in the row's list, and the row is redrawn without waiting for
		// the server.
		teamCircleModels.get(pos).getComments().add(0, commentsBean);
		teamCircleAdapter.notifyItemChanged(pos);

	}

	@Override
	protected void doDelete(int pos) {
		JsonObject obj = new JsonObject();
		obj.addProperty("id", teamCircleModels.get(pos).getId());
		// The request code is pos * 10 + 5; the DELETE case of onNext removes the row once the
		// server confirms.
		ApiClient.getInstance(context).deleteFeedback(obj,
				pos * 10 + 5, this);
		// The confirmation dialog closes right after the request is sent, not when it finishes.
		deleteDialog.cancel();

	}

	@Override
	protected void initAdapter() {
		teamCircleAdapter = new TeamCircleAdapter(context, teamCircleModels);
	}

	public static FeedbackFragment newInstance(UserData userData) {
		FeedbackFragment instance = new FeedbackFragment();
		Bundle pargs = new Bundle();
		// The user data is passed in the arguments under the key "userData".
		pargs.putSerializable("userData", userData);
		instance.setArguments(pargs);
		return instance;
	}

	@Override
	protected void initCachePath() {
		// The file name includes `ApiClient.secuCode`, which keeps separate cache files for
		// separate codes.
		cachePath = getContext().getCacheDir().getPath() + "/feedback" + ApiClient.secuCode + ".dat";
	}

	@Override
	protected void updateRemindView() {
		teamCircleHeader.setVisibility(View.GONE);
	}

}
