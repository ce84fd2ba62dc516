/*
 * Carries one article's detail fields and moves them between Android components as a Parcelable.
 * writeToParcel writes the fields in a fixed sequence, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same sequence. The two methods must change together: adding,
 * removing or reordering a field in only one of them shifts every later read onto the wrong value.
 * The nested topicInfo goes through its own Parcelable code, and appList is flattened by hand,
 * with -1 marking a null list.
 */
package com.jp.knowledge.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Every field, appList included, crosses a Parcel in declaration order.
 */
public class InfoData implements Parcelable {
	private String id;
	private String html;
	private String url;
	private int isFollow;
	private int type;
	private String title;
	private String infoPic;
	private String baiduCode;
	private String qiniuUrl;
	private String host;
	private String token;
	private String format;
	private TopicInfo topicInfo;
	private String authorName;
	private int commentCount;
	private String authorIcon;
	private String navType;
	private long viewCount;
	private int viewPermit;
	private String viewPrompt;
	private String subType;
	private int integral;
	private String downloadUrl;
	private String notice;
	private double fileSize;
	private String fileUrl;
	private String shareUrl;
	private int infoOriginal;
	private int state;
	private int width;
	private int height;
	private String source;
	/**
	 * pageCout and pageCount are two separate ints, each parceled at its own position; neither is
	 * derived from the other.
	 */
	private int pageCout;
	private int pageCount;
	private int packageid;
	/**
	 * AppListBean implements neither Parcelable nor Serializable, so this list is written to a
	 * Parcel as a size followed by each bean's fields.
	 */
	private List<AppListBean> appList;
	/**
	 * Android looks up this static field by name to rebuild an InfoData from a Parcel; newArray
	 * only allocates, leaving every slot null.
	 */
	public static final Creator<InfoData> CREATOR = new Creator<InfoData>() {
		@Override
		public InfoData createFromParcel(Parcel in) {
			return new InfoData(in);
		}

		@Override
		public InfoData[] newArray(int size) {
			return new InfoData[size];
		}
	};

	/**
	 * Leaves strings, topicInfo and appList null and numbers 0 until setters run.
	 */
	public InfoData() {
	}

	/**
	 * Each read must match the write in type as well as position: viewCount is a long and fileSize
	 * a double, and reading either with readInt would misalign every field after it.
	 */
	protected InfoData(Parcel in) {
		id = in.readString();
		html = in.readString();
		url = in.readString();
		isFollow = in.readInt();
		type = in.readInt();
		title = in.readString();
		infoPic = in.readString();
		baiduCode = in.readString();
		qiniuUrl = in.readString();
		host = in.readString();
		token = in.readString();
		format = in.readString();
		// Passes TopicInfo's class loader so the nested class can be resolved while unpacking;
		// readParcelable yields null when a null topicInfo was written.
		topicInfo = in.readParcelable(TopicInfo.class.getClassLoader());
		authorName = in.readString();
		commentCount = in.readInt();
		authorIcon = in.readString();
		navType = in.readString();
		viewCount = in.readLong();
		viewPermit = in.readInt();
		viewPrompt = in.readString();
		subType = in.readString();
		integral = in.readInt();
		downloadUrl = in.readString();
		notice = in.readString();
		fileSize = in.readDouble();
		fileUrl = in.readString();
		shareUrl = in.readString();
		infoOriginal = in.readInt();
		state = in.readInt();
		width = in.readInt();
		height = in.readInt();
		source = in.readString();
		pageCout = in.readInt();
		pageCount = in.readInt();
		packageid = in.readInt();
		// A negative count, which is written only for a null list, leaves appList null, so null
		// round-trips as null and an empty list as empty. For example, a list of 2 beans is
		// written as 2 followed by 8 strings, and this loop reads those 8 strings back into 2
		// beans.
		int appCount = in.readInt();
		if (appCount >= 0) {
			appList = new ArrayList<>(appCount);
			for (int i = 0; i < appCount; i++) {
				// Bean fields are assigned directly because AppListBean is nested in this class;
				// the four strings come back in the same order they were written.
				AppListBean bean = new AppListBean();
				bean.appIcon = in.readString();
				bean.appName = in.readString();
				bean.appId = in.readString();
				bean.appUrl = in.readString();
				appList.add(bean);
			}
		}
	}

	/**
	 * Returning 0 reports that no file descriptors are among the written contents.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Returns the stored list itself, not a copy, so callers share it with this object.
	 */
	public List<AppListBean> getAppList() {
		return appList;
	}

	public String getAuthorIcon() {
		return authorIcon;
	}

	public String getAuthorName() {
		return authorName;
	}

	public String getBaiduCode() {
		return baiduCode;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public double getFileSize() {
		return fileSize;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public String getFormat() {
		return format;
	}

	public int getHeight() {
		return height;
	}

	public String getHost() {
		return host;
	}

	public String getHtml() {
		return html;
	}

	public String getId() {
		return id;
	}

	public int getInfoOriginal() {
		return infoOriginal;
	}

	public String getInfoPic() {
		return infoPic;
	}

	public int getIntegral() {
		return integral;
	}

	public int getIsFollow() {
		return isFollow;
	}

	public String getNavType() {
		return navType;
	}

	public String getNotice() {
		return notice;
	}

	public int getPackageid() {
		return packageid;
	}

	public int getPageCount() {
		return pageCount;
	}

	public int getPageCout() {
		return pageCout;
	}

	public String getQiniuUrl() {
		return qiniuUrl;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getSource() {
		return source;
	}

	public int getState() {
		return state;
	}

	public String getSubType() {
		return subType;
	}

	public String getTitle() {
		return title;
	}

	public String getToken() {
		return token;
	}

	public TopicInfo getTopicInfo() {
		return topicInfo;
	}

	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public long getViewCount() {
		return viewCount;
	}

	public int getViewPermit() {
		return viewPermit;
	}

	public String getViewPrompt() {
		return viewPrompt;
	}

	public int getWidth() {
		return width;
	}

	public void setAppList(List<AppListBean> appList) {
		this.appList = appList;
	}

	public void setAuthorIcon(String authorIcon) {
		this.authorIcon = authorIcon;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public void setBaiduCode(String baiduCode) {
		this.baiduCode = baiduCode;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setFileSize(double fileSize) {
		this.fileSize = fileSize;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setHtml(String html) {
		this.html = html;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setInfoOriginal(int infoOriginal) {
		this.infoOriginal = infoOriginal;
	}

	public void setInfoPic(String infoPic) {
		this.infoPic = infoPic;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	public void setIsFollow(int isFollow) {
		this.isFollow = isFollow;
	}

	public void setNavType(String navType) {
		this.navType = navType;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public void setPackageid(int packageid) {
		this.packageid = packageid;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public void setPageCout(int pageCout) {
		this.pageCout = pageCout;
	}

	public void setQiniuUrl(String qiniuUrl) {
		this.qiniuUrl = qiniuUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setTopicInfo(TopicInfo topicInfo) {
		this.topicInfo = topicInfo;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setViewCount(long viewCount) {
		this.viewCount = viewCount;
	}

	public void setViewPermit(int viewPermit) {
		this.viewPermit = viewPermit;
	}

	public void setViewPrompt(String viewPrompt) {
		this.viewPrompt = viewPrompt;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(html);
		dest.writeString(url);
		dest.writeInt(isFollow);
		dest.writeInt(type);
		dest.writeString(title);
		dest.writeString(infoPic);
		dest.writeString(baiduCode);
		dest.writeString(qiniuUrl);
		dest.writeString(host);
		dest.writeString(token);
		dest.writeString(format);
		// writeParcelable records the concrete class name ahead of the object's data and writes a
		// null marker when topicInfo is null.
		dest.writeParcelable(topicInfo, flags);
		dest.writeString(authorName);
		dest.writeInt(commentCount);
		dest.writeString(authorIcon);
		dest.writeString(navType);
		dest.writeLong(viewCount);
		dest.writeInt(viewPermit);
		dest.writeString(viewPrompt);
		dest.writeString(subType);
		dest.writeInt(integral);
		dest.writeString(downloadUrl);
		dest.writeString(notice);
		dest.writeDouble(fileSize);
		dest.writeString(fileUrl);
		dest.writeString(shareUrl);
		dest.writeInt(infoOriginal);
		dest.writeInt(state);
		dest.writeInt(width);
		dest.writeInt(height);
		dest.writeString(source);
		dest.writeInt(pageCout);
		dest.writeInt(pageCount);
		dest.writeInt(packageid);
		// -1 lets the reader tell a null list from an empty one, which writes 0.
		if (appList == null) {
			dest.writeInt(-1);
		} else {
			dest.writeInt(appList.size());
			for (AppListBean bean : appList) {
				// Four strings per bean, in the order the constructor reads them; a field added to
				// AppListBean must be added both here and there at the same position.
				dest.writeString(bean.appIcon);
				dest.writeString(bean.appName);
				dest.writeString(bean.appId);
				dest.writeString(bean.appUrl);
			}
		}
	}

	/**
	 * Plain holder for one app entry; the enclosing class reads and writes its private fields
	 * directly during parceling.
	 */
	public static class AppListBean {
		/**
		 * appIcon :
		 * appName :
		 * appId :
		 * appUrl :
		 */

		private String appIcon;
		private String appName;
		private String appId;
		private String appUrl;

		public String getAppIcon() {
			return appIcon;
		}

		public String getAppId() {
			return appId;
		}

		public String getAppName() {
			return appName;
		}

		public String getAppUrl() {
			return appUrl;
		}

		public void setAppIcon(String appIcon) {
			this.appIcon = appIcon;
		}

		public void setAppId(String appId) {
			this.appId = appId;
		}

		public void setAppName(String appName) {
			this.appName = appName;
		}

		public void setAppUrl(String appUrl) {
			this.appUrl = appUrl;
		}
	}
}
