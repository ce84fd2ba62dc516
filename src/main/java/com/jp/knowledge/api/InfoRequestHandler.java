/*
 * Builds JSON request bodies from the id and type held in the shared InfoStore and sends them
 * through ApiClient with itself as the listener. It then writes each successful reply back into
 * that store. Each public request method returns false without sending anything when the stored id
 * is null or blank, and returns true once a request is sent. Replies arrive in onNext keyed by the
 * request code given at send time, and a non-zero errcode is routed to onError. The single
 * listener hears onFinish with true only after the store has been updated.
 */
package com.jp.knowledge.api;

import android.content.Context;

import com.google.gson.JsonObject;
import com.jp.knowledge.comm.InfoStore;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.InfoData;
import com.jp.knowledge.model.InfoDetailStateModel;
import com.jp.knowledge.model.TopicInfo;
import com.jp.knowledge.model.TopicListInfo;
import com.jp.knowledge.util.ResponseHandler;

import java.util.List;

/**
 * Moves ApiClient responses into the shared InfoStore and reports each finished request to one
 * listener. Request codes: 1 detail, 2 topic info, 3 newer topics, 4 older topics, 5 detail state.
 */
public class InfoRequestHandler implements ResponseHandler.ResponseListener
{
	/**
	 * Obtained once from InfoStore.getInstance in the constructor; every read of id, type and
	 * cached topics and every write of a reply goes through it.
	 */
	private InfoStore infoStore;
	private Context context ;
	/**
	 * May stay null; both reporting callbacks check it before calling onFinish.
	 */
	private OnFinishListener listener;

	public InfoRequestHandler(Context context)
	{
		this.context = context;
		infoStore = InfoStore.getInstance();
	}
	
	public void setListener(OnFinishListener listener)
	{
		this.listener = listener;
	}
	
	public boolean requestInfoDetail()
	{
		if(infoStore.getInfoId() == null || infoStore.getInfoId().trim().length() == 0)
			return false;
		else
		{
			JsonObject json = new JsonObject();
			json.addProperty("token", ApiClient.token);
			json.addProperty("id", infoStore.getInfoId());
			json.addProperty("type", infoStore.getInfoType());
			ApiClient.getInstance(context).getHeadlineDetails(json, 1, this);
			return true;
		}
	}
	
	/**
	 * @param mode 0 loads entries newer than the first cached one, otherwise older than the last one
	 */
	public boolean requestTopicList(int mode)
	{
		if(infoStore.getInfoId() == null || infoStore.getInfoId().trim().length() == 0)
			return false;
		else 
		{
			JsonObject json = new JsonObject();
			json.addProperty("token", ApiClient.token);
			json.addProperty("infoId", infoStore.getInfoId());
			json.addProperty("type", infoStore.getInfoType());
			// The mode value is sent as given, while only zero versus non-zero picks the request
			// code and the anchor time.
			json.addProperty("mode", mode);
			List<TopicListInfo> topicList = infoStore.getTopicList();	
			// Example with cached times [500, 300, 100]: mode 0 sends time 500 under code 3, and
			// any other mode sends time 100 under code 4; with nothing cached both send time 0.
			if(mode == 0)
			{
				if(topicList == null || topicList.size() == 0)
					json.addProperty("time", 0);
				else
					json.addProperty("time", topicList.get(0).getTime());
				ApiClient.getInstance(context).listTopics(json, 3, this);
			}
			else
			{
				if(topicList == null || topicList.size() == 0)
					json.addProperty("time", 0);
				else
					json.addProperty("time", topicList.get(topicList.size() - 1).getTime());
				ApiClient.getInstance(context).listTopics(json, 4, this);
			}
			return true;
		}
	}
	
	public boolean isReady()
	{
		if(infoStore.getInfoId() == null || infoStore.getInfoId().trim().length() == 0)
			return false;
		// Sends the same id and type as the detail request but no token, under code 2, so its
		// reply fills the topic info.
		JsonObject json = new JsonObject();
		json.addProperty("id", infoStore.getInfoId());
		json.addProperty("type", infoStore.getInfoType());
		ApiClient.getInstance(context).getTopicDetails(json, 2, this);
		return true;
	}
	
	public boolean requestInfoState()
	{		
		if(infoStore.getInfoId() == null || infoStore.getInfoId().trim().length() == 0)
			return false;
		else
		{
			JsonObject json = new JsonObject();
			json.addProperty("token", ApiClient.token);
			json.addProperty("id", infoStore.getInfoId());
			json.addProperty("type", infoStore.getInfoType());
			ApiClient.getInstance(context).getHeadlineDetailState(json, 5, this);
			return true;
		}
	}
	
	@Override
	public void onCompleted(int requestType)
	{
		// The request also completes after a response dropped for a token renewal, so success is
		// reported from onNext alone.
	}

	@Override
	public void onError(int requestType)
	{
		if(listener != null)
			listener.onFinish(requestType, false);
	}

	@Override
	public void onNext(IModel result, int requestType)
	{
		if(result.getErrcode() != 0)
			onError(requestType);
		else
		{
			switch(requestType)
			{
				case 1:				
					InfoData data = result.getEntity(InfoData.class);
					infoStore.setInfoData(data);					
					break;
				case 2:
					TopicInfo topicInfo = result.getEntity(TopicInfo.class);
					infoStore.setTopicInfo(topicInfo);
					break;
				// Newer topics replace the cached list outright rather than being merged with it.
				case 3:
					List<TopicListInfo> topicList = result.getList(TopicListInfo.class);
					infoStore.setTopicList(topicList);
					break;
				case 4:
					List<TopicListInfo> toInfoList = result.getList(TopicListInfo.class);
					List<TopicListInfo> inforList = infoStore.getTopicList();
					// An empty or null page of older topics leaves the cache as it is, yet still
					// reports success. Otherwise the page is appended after the cached entries, or
					// becomes the list when nothing is cached.
					if(toInfoList != null && toInfoList.size() > 0)
					{
						if(inforList != null && inforList.size() != 0)
						{
							inforList.addAll(toInfoList); 
							infoStore.setTopicList(inforList);
						}
						else
							infoStore.setTopicList(toInfoList);
					}
					break;
				case 5:
					InfoDetailStateModel stateModel = result.getEntity(InfoDetailStateModel.class);
					infoStore.setDetailState(stateModel);
					break;
					default:
						break;
			}
			if(listener != null)
				listener.onFinish(requestType, true);
		}
	}
	
	@Override
	public void onStart(int requestType){}
	
	public interface OnFinishListener
	{
		public void onFinish(int requestType,boolean flag);
	}
}
