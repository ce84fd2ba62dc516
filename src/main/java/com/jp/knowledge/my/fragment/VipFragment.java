/*
 * Shows the VIP status and a table of privileges, either for the user or, when type is 1, for the
 * organization in the OrganizaModel argument. onCreate inflates and injects the view once, then
 * init sets up the list and dialogs and calls readCache. readCache draws any cached VipInfoModel
 * from disk and then calls getData to fetch a fresh copy. Each fetched copy is drawn by setView
 * and written back to the same cache file. Taps on table cells lead to login, joining the
 * organization or a purchase screen. Each of these sets shouldReloadData, so onResume fetches
 * again when the user returns.
 */
package com.jp.knowledge.my.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jiayen.cache.FileCacheManager;
import com.jp.knowledge.R;
import com.jp.knowledge.activity.JoinOrgnazitionAcitivity;
import com.jp.knowledge.activity.LoginActivity;
import com.jp.knowledge.comm.JpApplication;
import com.jp.knowledge.dialog.CommonDialog;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.my.adapter.VipPrivilegeAdapter;
import com.jp.knowledge.my.activity.VipBuyActivity;
import com.jp.knowledge.my.model.OrganizaModel;
import com.jp.knowledge.my.model.VipInfoModel;
import com.jp.knowledge.util.ImageLoader2;
import com.jp.knowledge.util.ResponseHandler;
import com.jp.knowledge.view.JpDiver;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VipFragment extends Fragment {

    private Context mContext;
    private JpApplication jpApplication;
    private View mView;
    private VipPrivilegeAdapter adapter;
    private int screenWidth;
    private CommonDialog upgradeDialog;
    private int type;
    private String companyId;
    private OrganizaModel organizaModel;
    /**
     * Set just before leaving for another screen; onResume clears it and refetches once.
     */
    private boolean shouldReloadData;

    @ViewInject(R.id.vip_rv)
    private RecyclerView vipRv;
    @ViewInject(R.id.vip_level)
    private TextView vipLevel;
    @ViewInject(R.id.vip_desc)
    private TextView vipDesc;
    @ViewInject(R.id.vip_time)
    private TextView vipTime;
    @ViewInject(R.id.vip_title)
    private LinearLayout vipTitle;
    @ViewInject(R.id.vip_content_view)
    private LinearLayout contentView;

    private FileCacheManager cacheManager;
    private String cachePath;
    private VipInfoModel vipInfoModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup runs once per instance, so the injected views and adapter survive later onCreate
        // calls, and onCreateView returns the same view.
        if (mContext == null) {
            mContext = getContext();
            jpApplication = (JpApplication) getActivity().getApplication();
            mView = View.inflate(mContext, R.layout.fragment_vip, null);
            // xUtils fills the @ViewInject fields from mView. They stay null until this runs, so
            // init must come after it.
            x.view().inject(this, mView);
            init();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return mView;
    }

    public static VipFragment newInstance(int type, OrganizaModel organizaModel) {
        VipFragment vipFragment = new VipFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putSerializable("organizaModel", organizaModel);
        vipFragment.setArguments(bundle);
        return vipFragment;
    }

    private void init() {
        // Arguments are read without a null check, so the fragment must come from newInstance.
        // companyId stays null when no organization model was passed.
        type = getArguments().getInt("type");
        organizaModel = (OrganizaModel) getArguments().getSerializable("organizaModel");
        if (organizaModel != null) {
            companyId = organizaModel.getCompanyId();
        }

        screenWidth = getResources().getDisplayMetrics().widthPixels;

        vipRv.setHasFixedSize(true);
        vipRv.setLayoutManager(new LinearLayoutManager(mContext));
        vipRv.addItemDecoration(new JpDiver(mContext));
        adapter = new VipPrivilegeAdapter(mContext, new ArrayList<VipInfoModel.PrivilegeListBean>());
        vipRv.setAdapter(adapter);

        // The cache file name includes type and companyId, so each organization and the personal
        // view keep separate caches. A null companyId becomes the text "null" in the name.
        cachePath = mContext.getCacheDir() + "/vipInfo_" + type + "_" + companyId + ".dat";
        cacheManager = new FileCacheManager();

        adapter.setItemSelectListener(new VipPrivilegeAdapter.PrivilegeClickListener() {
            @Override
            public void onBtnClick(int position, int i) {
                // A logged-out user is sent to login from any cell, column 0 included.
                if (!jpApplication.isLogin()) {
                    shouldReloadData = true;
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else if (i != 0) {
                    VipInfoModel.PrivilegeListBean privilegeListBean = adapter.getItem(position);
                    VipInfoModel.PrivilegeListBean.ListBean listBean = privilegeListBean.getList().get(i - 1);
                    String gradesId = listBean.getGradesId();
                    String privilegeListBeanInfo = listBean.getInfo();
                    VipInfoModel.PrivilegeTitleBean titleBean = vipInfoModel.getPrivilegeTitle().get(i);
                    // A null title slot adds an empty string to the purchase screen's title.
                    String title = titleBean == null ? "" : titleBean.getTitle();
                    // The cell's info text picks the action. One value opens the join screen with
                    // the organization, another asks for confirmation first, and any other goes
                    // straight to the purchase screen.
                    if ("认领".equals(listBean.getInfo())) {
                        shouldReloadData = true;
                        startActivity(new Intent(mContext, JoinOrgnazitionAcitivity.class).putExtra("company", organizaModel));
                    } else {
                        Intent intent = new Intent(mContext, VipBuyActivity.class).putExtra("title", privilegeListBeanInfo + title).putExtra("gradesId", gradesId);
                        if ("升级".equals(listBean.getInfo())) {
                            // The prepared intent waits as the dialog's tag until the user
                            // confirms.
                            upgradeDialog.setTag(intent);
                            upgradeDialog.show();
                        } else {
                            shouldReloadData = true;
                            startActivity(intent);
                        }
                    }
                }
            }
        });

        upgradeDialog = new CommonDialog(mContext);
        upgradeDialog.setContentText("升级后，系统会将你的VIP会员剩余有效期时间自动换成对等价值的VIP超级会员的天数进行累加");
        upgradeDialog.setLeftText("取消");
        upgradeDialog.setRightText("我要升级");
        upgradeDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shouldReloadData = true;
                // Starts the intent stored by the most recent upgrade click.
                startActivity((Intent) upgradeDialog.getTag());
            }
        });
        readCache();
    }

    /**
     * Only the organization view (type 1) sends type and id; for any other type the request body
     * is empty.
     */
    private void getData() {
        JsonObject object = new JsonObject();
        if (type == 1) {
            object.addProperty("type", type);
            object.addProperty("id", companyId);
        }
        ApiClient.getInstance(mContext).getVipInfo(object, 1, new ResponseHandler.ResponseListener() {
            @Override
            public void onStart(int requestCode) {
            }

            @Override
            public void onCompleted(int requestCode) {
            }

            // Failures are ignored, which leaves any cached data on screen.
            @Override
            public void onError(int requestCode) {

            }

            @Override
            public void onNext(IModel model, int requestCode) {
                // The fresh model replaces the field before drawing. It is then written to the
                // cache on a separate thread, off the main thread.
                vipInfoModel = model.getEntity(VipInfoModel.class);
                setView(vipInfoModel);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        cacheManager.wirteObject(vipInfoModel, cachePath);
                    }
                }).start();
            }
        });
    }

    private void readCache() {
        Observable.create(new Observable.OnSubscribe<VipInfoModel>() {
            @Override
            public void call(Subscriber<? super VipInfoModel> subscriber) {
                // Runs on the io scheduler; a null result is skipped in onNext.
                VipInfoModel tempObject = (VipInfoModel) cacheManager.readObject(cachePath);
                subscriber.onNext(tempObject);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<VipInfoModel>() {
            @Override
            public void onCompleted() {
                // getData runs exactly once, either after onNext or after a failed read.
                getData();
            }

            @Override
            public void onError(Throwable e) {
                // A failed read still ends in the network fetch.
                onCompleted();
            }

            @Override
            public void onNext(VipInfoModel vipInfoModel) {
                if (vipInfoModel != null) {
                    VipFragment.this.vipInfoModel = vipInfoModel;
                    setView(VipFragment.this.vipInfoModel);
                }
            }
        });
    }

    private void setView(VipInfoModel vipInfoModel) {

        if (vipInfoModel != null) {
            vipLevel.setText(vipInfoModel.getGradeName());

            // isVip 1 shows the expiry date and days left, 2 shows an expired notice in red, and
            // any other value shows a purchase prompt whose wording depends on type.
            if (vipInfoModel.getIsVip()==1) {
                vipDesc.setText("有效期至" + vipInfoModel.getVipTime());
                vipTime.setText("（" + "还有" + vipInfoModel.getVipDays() + "天到期）");
                vipDesc.setTextColor(mContext.getResources().getColor(R.color.white));
                vipDesc.setVisibility(View.VISIBLE);
            } else if (vipInfoModel.getIsVip()==2) {
                vipDesc.setText("已过期");
                vipDesc.setTextColor(mContext.getResources().getColor(R.color.google_red));
                vipTime.setText("");
            } else {
                vipDesc.setText("享受更多服务请购买VIP" + (type==1?"企业":"会员"));
                vipDesc.setTextColor(mContext.getResources().getColor(R.color.white));
                vipTime.setText("");
            }

            // Up to four title columns get the screen width. Beyond that, each column gets
            // screenWidth / 3.5; for example, 1080 px and 6 titles give (int)(308.57 × 6) = 1851
            // px.
            int size = vipInfoModel.getPrivilegeTitle().size();
            if (size <= 4) {
                contentView.setMinimumWidth(screenWidth);
            } else {
                int width = (int) ((screenWidth / 3.5) * size);
                contentView.setMinimumWidth(width);
            }
            // Titles are rebuilt each time, so drawing cached data and then fresh data does not
            // stack them. A null title still adds an empty column, keeping cells in line with
            // titles.
            vipTitle.removeAllViews();
            for (VipInfoModel.PrivilegeTitleBean  privilegeTitleBean: vipInfoModel.getPrivilegeTitle()) {
                if (privilegeTitleBean == null) {
                    vipTitle.addView(getTitleView(null,null,null));
                } else {
                    vipTitle.addView(getTitleView(privilegeTitleBean.getTitle(),privilegeTitleBean.getColor(),privilegeTitleBean.getIcon()));
                }
            }

            adapter.setData(vipInfoModel.getPrivilegeList());
            // After setData, the whole list is rebound once more 100 ms later on the
            // RecyclerView's message queue.
            vipRv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            }, 100);
        }
    }


    /**
     * Each title view has width 0 and weight 1, so all columns in vipTitle share the row equally.
     * Empty text or an empty URL hides that part of the view.
     */
    private View getTitleView(String text, String textColor, String imgUrl) {
        View view = View.inflate(mContext, R.layout.item_vip_info, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        TextView vipInfoTv = (TextView) view.findViewById(R.id.vip_info_tv);
        ImageView vipInfoIv = (ImageView) view.findViewById(R.id.vip_info_iv);

        if (TextUtils.isEmpty(text)) {
            vipInfoTv.setVisibility(View.GONE);
        } else {
            vipInfoTv.setVisibility(View.VISIBLE);
            vipInfoTv.setText(text);
            // Color.parseColor throws on a malformed or missing color string, and the catch falls
            // back to gray.
            try {
                vipInfoTv.setTextColor(Color.parseColor(textColor));
            } catch (Exception e) {
                vipInfoTv.setTextColor(mContext.getResources().getColor(R.color.font_gray));
            }
        }

        if (TextUtils.isEmpty(imgUrl)) {
            vipInfoIv.setVisibility(View.GONE);
        } else {
            vipInfoIv.setVisibility(View.VISIBLE);
            ImageLoader2.loadImage(mContext,imgUrl,vipInfoIv);
        }
        return view;
    }

    @Override
    public void onResume() {
        // The flag is cleared before fetching, so one return from another screen triggers exactly
        // one reload.
        if (shouldReloadData) {
            shouldReloadData = false;
            getData();
        }
        super.onResume();
    }
}
