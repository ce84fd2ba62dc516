package com.jp.knowledge.my.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.quicksidebar.QuickSideBarTipsView;
import com.bigkoo.quicksidebar.QuickSideBarView;
import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jiayen.dialog.LoadingDialog;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.comm.JpApplication;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.my.adapter.ColleagueContactsAdapter;
import com.jp.knowledge.my.contacts.ContactComparator;
import com.jp.knowledge.my.contacts.ContactsReader;
import com.jp.knowledge.my.contacts.InputMethodUtils;
import com.jp.knowledge.my.model.ColleagueContactsModel;
import com.jp.knowledge.my.model.OrganizaModel;
import com.jp.knowledge.util.ResponseHandler;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import pl.droidsonroids.gif.GifImageView;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link InviteMemberFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class InviteMemberFragment extends Fragment implements ResponseHandler.ResponseListener {
    private static int GET_CONTACTS_CODE = 1; //通讯录请求码
    private static int INVITE_MEMBER_CODE = 2; //邀请某人请求码
    private Context mContext;
    private View contentView; //View
    private RecyclerView mainContentView; //内容view
    private LinearLayoutManager layoutManager; //recyclerview管理器
    private ColleagueContactsAdapter adapter; //内容adapter
    private QuickSideBarTipsView quickSideBarTipsView; //侧边弹窗view
    private QuickSideBarView quickSideBarView; //侧边view
    private ImageView clearEditBtn; //清除编辑区内容按钮
    private EditText searchInput; //编辑框
    private OrganizaModel organizaModel; //公司、班级、组织model

    private List<ContactsReader.RawContact> contactModels; //获取到的通讯录数据
    private List<ColleagueContactsModel> allContacts; //获取到的同事数据
    private List<ColleagueContactsModel> showContacts; //显示的通讯录数据，搜索或排序的结果
    private List<String> letters; //字母列表
    private int movePosition = -1; //移动的位置

    private GifImageView loadView; //加载页面
    private LoadingDialog loadingDialog; //加载框

    /**
     * Rebuilds showContacts from allContacts on every text change. An empty or whitespace-only
     * keyword shows everyone. Otherwise it keeps contacts whose name or phone contains the keyword
     * as a case-sensitive substring.
     */
    private void editTextChange() {
        String keyword = searchInput.getText().toString().trim(); //获取编辑框内容
        showContacts.clear();
        if (keyword.length() == 0) {
            showContacts.addAll(allContacts);
        } else {
            for (ColleagueContactsModel contactModel : allContacts
                    ) {
                if (contactModel.getName().contains(keyword) || contactModel.getPhone().contains(keyword)) {
                    showContacts.add(contactModel);
                }
            }
        }
        adapter.setData(showContacts);
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Reads the device contacts and collects each phone number with hyphens removed. The
        // server is asked only for colleagues matching these numbers.
        contactModels = ContactsReader.getInstance().readContacts(mContext);
        // The set drops duplicates, so "12-34" and "1234" are sent once.
        Set<String> numerSet = new HashSet<>(); //过滤重复的电话
        for (int i = 0; i < contactModels.size(); i++) {
            if (contactModels.get(i).getPhones() != null) {
                for (int j = 0; j < contactModels.get(i).getPhones().size(); j++) {
                    // Only '-' is stripped; spaces and other characters stay in the number.
                    String number = contactModels.get(i).getPhones().get(j).getNumber().replaceAll("-", "");
                    numerSet.add(number);
                }
            }
        }
        // With no phone numbers, no request is made, so onStart and onCompleted never run for
        // GET_CONTACTS_CODE.
        if (numerSet.size() != 0) {
            ArrayList numberList = new ArrayList(numerSet);
            JsonObject params = new JsonObject();
            Gson gson = new Gson();
            JsonArray jsonArray = gson.toJsonTree(numberList, new TypeToken<List<String>>() {
            }.getType()).getAsJsonArray();
            params.add("phones", jsonArray);
            params.addProperty("companyId", organizaModel.getCompanyId());
            ApiClient.getInstance(mContext).getPhonebook(params, GET_CONTACTS_CODE, this);
        }
    }

    /**
     * 字母变化事件
     *
     * @param sil    字母
     * @param index  字母位置
     * @param yPixel 位置
     */
    private void letterChanged(String sil, int index, float yPixel) {
        // Jumps to the first contact whose remark starts with the touched letter. Remarks are
        // uppercase pinyin, or '#' plus the pinyin for non-letters, so a '#' letter entry reaches
        // those. With no match, nothing scrolls.
        for (int i = 0; i < showContacts.size(); i++) {
            if (showContacts.get(i).getRemark().charAt(0) == letters.get(index).charAt(0)) {
                moveToPosition(i);
                break;
            }
        }
    }

    /**
     * Brings position to the top of the list. If it is at or above the first visible item,
     * scrollToPosition already puts it at the top. If it is visible, scroll by its child's top;
     * the child index is relative to the first visible item, e.g. position 12 with first visible
     * 10 is child 2. If it is below, scrollToPosition only brings it into view, so movePosition is
     * kept for onScrolled to finish the alignment.
     */
    private void moveToPosition(int position) {
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();
        if (position <= firstItem) {
            mainContentView.scrollToPosition(position);
        } else if (position <= lastItem) {
            int top = mainContentView.getChildAt(position - firstItem).getTop();
            mainContentView.scrollBy(0, top);
        } else {
            mainContentView.scrollToPosition(position);
            movePosition = position;
        }
    }

    /**
     * The model is stored under "company" and read back in onCreate, so it survives the fragment
     * being recreated.
     */
    public static InviteMemberFragment newInstance(OrganizaModel model) {
        InviteMemberFragment fragment = new InviteMemberFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("company", model);
        fragment.setArguments(bundle);

        return fragment;
    }

    public InviteMemberFragment() {
        // Required empty public constructor
    }

    /**
     * Returns null until onCreate has loaded the arguments.
     */
    public String getCompanyId(){
        if (organizaModel!=null){
            return organizaModel.getCompanyId();
        }else {
            return null;
        }
    }

    /**
     * onError also routes here, so the loading view is hidden and the dialog is dismissed on both
     * success and failure. Any request code whose last digit is 2 counts as an invite.
     */
    @Override
    public void onCompleted(int requestCode) {
        if (requestCode == GET_CONTACTS_CODE) { //获取通讯录
            loadView.setVisibility(View.GONE);
            mainContentView.setVisibility(View.VISIBLE);
            quickSideBarTipsView.setVisibility(View.VISIBLE);
            quickSideBarView.setVisibility(View.VISIBLE);
        } else if (requestCode % 10 == INVITE_MEMBER_CODE) { //邀请某人
            loadingDialog.cancel();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup runs once per instance; the views are built here, and onCreateView returns the
        // same contentView each time.
        if (mContext == null) {
            mContext = getContext();
            // The arguments must come from newInstance, or this call throws.
            organizaModel = (OrganizaModel) getArguments().getSerializable("company");
            allContacts = new ArrayList<>();
            showContacts = new ArrayList<>();
            loadingDialog = new LoadingDialog(mContext);
            adapter = new ColleagueContactsAdapter(mContext, new ArrayList<ColleagueContactsModel>());
            adapter.setInviteListener(new ColleagueContactsAdapter.InviteListener() {
                @Override
                public void invite(ColleagueContactsModel model) {
                    JsonObject params = new JsonObject();
                    params.addProperty("phone", model.getPhone());
                    // Company type 2 sends the class id as "id"; every other type sends the
                    // company id. "type" tells the two apart.
                    if (organizaModel.getCompanyType() == 2) {
                        params.addProperty("id", organizaModel.getClassId());
                    } else {
                        params.addProperty("id", organizaModel.getCompanyId());
                    }
                    params.addProperty("type", organizaModel.getCompanyType());
                    showContacts.indexOf(model);
                    String message;
                    // Building the message needs the Activity's application to be JpApplication
                    // with user data. On an Exception, the SMS screen still opens with an empty
                    // body and the method returns.
                    try {
                        message = String.format("%s<%s>，邀请你加入团队。马上点击以下链接http://app.example/%s，下载app后通过手机验证码登录，团队成员都在等你了，点击链接快快加入哦！",
                                ((JpApplication) getActivity().getApplication()).getUserData().getUsername(), organizaModel.getCompanyName(), "");
                    } catch (Exception e) {
                        Uri uri = Uri.parse("smsto:"+model.getPhone());
                        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);

                        intent.putExtra("sms_body", "");
                        //原生短信界面
                        startActivity(intent);
                        return;
                    } catch (Throwable e) {
                        Uri uri = Uri.parse("smsto:"+model.getPhone());
                        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);

                        intent.putExtra("sms_body",
                                "%s<%s>，邀请你加入团队。马上点击以下链接http://app.example/%s，下载app后通过手机验证码登录，团队成员都在等你了，点击链接快快加入哦！");
                        //原生短信界面
                        startActivity(intent);
                        throw e;
                    }
                    // Opens the system SMS composer for the contact's number with the message
                    // prefilled; the user sends it.
                    Uri uri = Uri.parse("smsto:"+model.getPhone());
                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);

                    intent.putExtra("sms_body", message);
                    //原生短信界面
                    startActivity(intent);
                }
            });

            contentView = View.inflate(mContext, R.layout.fragment_constacts, null);
            contentView.findViewById(R.id.bottom_bar).setVisibility(View.GONE);
            searchInput = (EditText) contentView.findViewById(R.id.team_circle_contacts_edit_search);
            clearEditBtn = (ImageView) contentView.findViewById(R.id.team_circle_contacts_iv_clear);
            mainContentView = (RecyclerView) contentView.findViewById(R.id.team_circle_contacts_rv);
            quickSideBarTipsView = (QuickSideBarTipsView) contentView.findViewById(R.id.team_circle_contacts_btv);
            quickSideBarView = (QuickSideBarView) contentView.findViewById(R.id.team_circle_contacts_sbv);
            loadView = (GifImageView) contentView.findViewById(R.id.loading_bg);
            layoutManager = new LinearLayoutManager(mContext);
            mainContentView.setLayoutManager(layoutManager);
            mainContentView.setHasFixedSize(true);
            StickyRecyclerHeadersDecoration decor = new StickyRecyclerHeadersDecoration(adapter);
            mainContentView.addItemDecoration(decor);
            mainContentView.setAdapter(adapter);
            // Any scroll hides the keyboard. A pending movePosition is aligned to the top once
            // after a scrollToPosition, e.g. movePosition 40 with first visible 32 uses child 8.
            // It is cleared even if the item is not laid out.
            mainContentView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    //滑动关闭软键盘
                    InputMethodUtils.hideKeyboardFromView(mContext, searchInput);
                    if (movePosition >= 0) {
                        int currentPosition = movePosition - layoutManager.findFirstVisibleItemPosition();
                        if (currentPosition >= 0 && currentPosition < mainContentView.getChildCount()) {
                            int top = mainContentView.getChildAt(currentPosition).getTop();
                            mainContentView.scrollBy(0, top);
                        }
                        movePosition = -1;
                    }
                }
            });
            // The side bar's position index points into this list, and letterChanged compares
            // against its first characters.
            letters = Arrays.asList(getResources()
                    .getStringArray(R.array.constacts_letters));
            quickSideBarView.setLetters(letters);
            quickSideBarView.setOnQuickSideBarTouchListener(new OnQuickSideBarTouchListener() {
                @Override
                public void onLetterChanged(String s, int position, float y) {
                    //触摸字母关闭软键盘
                    InputMethodUtils.hideKeyboardFromView(mContext, searchInput);
                    quickSideBarTipsView.setText(s, position, quickSideBarView.getY()
                            - quickSideBarTipsView.getY() + y - quickSideBarTipsView
                            .getWidth());
                    letterChanged(s, position, y);
                }

                @Override
                public void onLetterTouching(boolean touching) {
                    quickSideBarTipsView.setVisibility(touching ? View.VISIBLE : View
                            .INVISIBLE);
                }
            });
            clearEditBtn.setVisibility(View.GONE);
            clearEditBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchInput.setText("");
                }
            });
            // Returns true for every action, so the editor action is always consumed, not only
            // DONE.
            searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        InputMethodUtils.hideKeyboardFromView(mContext, searchInput); //关闭软键盘
                    }
                    return true;
                }
            });
            searchInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Visibility is changed only when it differs, then the list is refiltered with
                    // the new text.
                    if (s.length() == 0 && clearEditBtn.getVisibility() != View.GONE) {
                        clearEditBtn.setVisibility(View.GONE);
                    } else if (s.length() != 0 && clearEditBtn.getVisibility() != View.VISIBLE) {
                        clearEditBtn.setVisibility(View.VISIBLE);
                    }
                    editTextChange();
                }
            });
            // Runs last because the request callbacks use the views and adapter created above.
            getData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return contentView;
    }

    @Override
    public void onError(int requestCode) {
        // Errors share the completion cleanup.
        onCompleted(requestCode);
    }

    @Override
    public void onNext(IModel data, int requestCode) {
        // A non-zero errcode is shown as a toast and then handled like a failed request.
        if (data.getErrcode() != 0) { //请求失败
            ToasUtil.toast(mContext, data.getMessage());
            onError(requestCode);
        } else {
            if (requestCode == GET_CONTACTS_CODE) {
                // Replaces allContacts with the server list; a null list skips the name and remark
                // pass.
                allContacts = data.getList(ColleagueContactsModel.class); //获取同事数据
                if (allContacts != null)
                    for (ColleagueContactsModel contactsModel : allContacts
                            ) {
                        if (contactsModel != null) {
                            // For blank names, the first device contact whose first number equals
                            // the phone exactly gives its first display name. The comparison uses
                            // the number as read, before hyphen removal. Contacts with no phones
                            // or names throw and are skipped.
                            if (contactsModel.getName() == null || contactsModel.getName().trim().length() == 0) {
                                for (ContactsReader.RawContact rawContact : contactModels
                                        ) {
                                    try {
                                        if (contactsModel.getPhone().equals(rawContact.getPhones().get(0).getNumber())) {
                                            contactsModel.setName(rawContact.getNames().get(0).getDisplayName());
                                            break;
                                        }
                                    } catch (Exception e) {
                                        continue;
                                    }
                                }
                                // When no match is found, the phone number is used as the name.
                                if (contactsModel.getName() == null || contactsModel.getName().trim().length() == 0) {
                                    contactsModel.setName(contactsModel.getPhone());
                                }
                            }
                            String pinYing = ContactComparator.toPinyin(contactsModel.getName()).toUpperCase();
                            // Any remark not starting with A–Z gets a '#' prefix, e.g. one
                            // starting with '3' becomes '#3…', so it groups under '#'.
                            if (pinYing.charAt(0) < 'A' || pinYing.charAt(0) > 'Z') {
                                pinYing = "#" + pinYing;
                            }
                            contactsModel.setRemark(pinYing); //设置首字母
                        }
                    }
                // The fresh list is shown in full, whatever is in the search box.
                showContacts.clear();
                showContacts.addAll(allContacts);
                adapter.setData(showContacts); //填充
            } else if (requestCode % 10 == INVITE_MEMBER_CODE) { //邀请某人
                ToasUtil.toast(mContext, "你的邀请已经发出，请耐心等待对方的回复");
            }
        }
    }

    @Override
    public void onStart(int requestCode) {
        // Only the contacts request swaps the list for the loading view.
        if (requestCode == GET_CONTACTS_CODE) {
            loadView.setVisibility(View.VISIBLE);
            mainContentView.setVisibility(View.GONE);
            quickSideBarTipsView.setVisibility(View.GONE);
            quickSideBarView.setVisibility(View.GONE);
        }
    }
}
