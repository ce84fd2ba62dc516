/*
 * Dialog for choosing which organization to publish to. showOrganizations turns the caller's
 * OrganizaModel list into OrganizationItem rows, skipping some by state, then hands them to the
 * adapter and shows the dialog. The adapter reports row taps through itemSelect, which looks the
 * row up in the same items list, passes its id, name and type to CompanySelectedListener, and
 * dismisses. The items field is cleared and rebuilt on each showOrganizations call, so itemSelect
 * positions match the most recent list.
 */
package com.jp.knowledge.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;
import com.jp.knowledge.my.model.OrganizaModel;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;

public class OrganizationSelectDialog extends Dialog implements BaseHeaderFooterAdapter.OnItemSelectListener{

    private OrganizationAdapter adapter;
    private CompanySelectedListener companySelectedListener;
    private RecyclerView companyList;
    private List<OrganizationItem> items;

    public OrganizationSelectDialog(Context context) {
        super(context, R.style.custom_idalgo);
        // Reuses the company-selection layout and replaces its title with a prompt to choose the
        // organization to publish to.
        View contentView = View.inflate(context, R.layout.dialog_team_circle_company_select, null);
        ((TextView)contentView.findViewById(R.id.company_selected_title)).setText("选择要发表的组织");
        companyList= (RecyclerView) contentView.findViewById(R.id.company_selected_rv);
        companyList.setHasFixedSize(true);
        companyList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        this.items=new ArrayList<>();
        adapter=new OrganizationAdapter(getContext(),new ArrayList<OrganizationItem>());
        // The dialog is the adapter's item listener, so a tap on any row arrives in itemSelect.
        adapter.setItemSelectListener(this);
        companyList.setAdapter(adapter);

        setContentView(contentView);
        getWindow().getAttributes().height=(int) (DensityUtil.getScreenHeight()*0.6);
    }

    public void setCompanySelectedListener(CompanySelectedListener listener){
        this.companySelectedListener=listener;
    }

    public void showOrganizations(List<OrganizaModel> companies){
        // Scrolls back to the top before the rows are replaced so an earlier scroll offset does
        // not carry over.
        companyList.scrollToPosition(0);
        items.clear();
        if(companies!=null&&companies.size()>0){
            for(int i=0;i<companies.size();i++){
                OrganizaModel modelCompany=companies.get(i);
                // Companies with company state 1 whose audit state is 0 or 2 are left out. For
                // example, from A (state 1, audit 0), B (state 0) and C (state 1, audit 1), only B
                // and C become rows.
                if(modelCompany.getCompanyState()==1&&(modelCompany.getAuditStete()==0||modelCompany.getAuditStete()==2)){
                   continue;
                }
                OrganizationItem organizationItem=new OrganizationItem();
                organizationItem.setCompanyName(modelCompany.getCompanyName());
                organizationItem.setCompanyId(modelCompany.getCompanyId());
                organizationItem.setCompanyType(modelCompany.getCompanyType());
                // Keeps the index in the caller's list (1 for B and 2 for C above), because
                // filtering makes row positions differ from source indices.
                organizationItem.setPosition(i);
                items.add(organizationItem);
            }
        }
        adapter.setData(items);
        // Dialog.show is called only after the data is set, so this method both loads and displays
        // the list.
        super.show();
    }

    @Override
    public void itemSelect(int position) {
        if(companySelectedListener!=null){
            // The position indexes the filtered items list, so in the example above tapping row 0
            // reports B.
            OrganizationItem organizationItem=items.get(position);
            companySelectedListener.onCompanySelected(organizationItem.getCompanyId(),organizationItem.getCompanyName(),organizationItem.getCompanyType());
        }
        // Dismisses after any row tap, whether or not a listener is set.
        dismiss();
    }

    private class OrganizationAdapter extends BaseHeaderFooterAdapter<OrganizationItem>  {
        public OrganizationAdapter(Context context, List<OrganizationItem> items) {
            super(context, items);
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.dialog_team_circle_company_item;
        }

        @Override
        public void bindItemViewHolder(CommonViewHolder holder, int position) {
            holder.getItemView().setBackgroundResource(R.drawable.normal_click_bg);
            OrganizationItem item = getItem(position);
            holder.setText4(R.id.company_name, item.getCompanyName());
            ImageView unselectButton=holder.getImageView(R.id.unselect_company);
            // The right-hand icon is reused as a plain indicator and made non-clickable and
            // disabled, so it does not take taps meant for the row.
            unselectButton.setImageResource(R.mipmap.faxiangengduo);
            unselectButton.setClickable(false);
            unselectButton.setEnabled(false);
        }

    }


    public interface CompanySelectedListener{
        void onCompanySelected(String companyId,String companyName,int companyType);
    }


    /**
     * Row model holding the name, id and type that the dialog reports back, plus the row's index
     * in the source list.
     */
    private  class  OrganizationItem{
        private String companyName;
        private String companyId;
        private int position;
        private int companyType;

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyType(int companyType) {
            this.companyType = companyType;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getCompanyId() {
            return companyId;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public int getCompanyType() {
            return companyType;
        }
    }

}
