/*
 * Lists join requests for review, shown once per company in which the current user is an admin or
 * manager, using an AuditListFragment for each company; it also declares the subject and observer
 * pair used to pass audit updates around.
 */
package com.jp.knowledge.my.activity;

import android.support.v4.app.Fragment;

import com.jp.knowledge.activity.CompanyBaseAcytivity;
import com.jp.knowledge.my.fragment.AuditListFragment;
import com.jp.knowledge.my.model.ColleagueAuditModel;
import com.jp.knowledge.my.model.OrganizaModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明:加入(同事)审核
 */
public class AuditJoinActivity extends CompanyBaseAcytivity {

    @Override
    protected List<OrganizaModel> getCompanys() {
        // Keeps only companies where the admin or manage flag equals 1; if none match, the list is
        // empty.
        List<OrganizaModel> listOrg = userData.getCompanyList();
        List<OrganizaModel> listOrgNew = new ArrayList<>();
        for (OrganizaModel item : listOrg) {
            if (item.getCompanyAdmin() == 1 || item.getCompanyManage() == 1) {
                listOrgNew.add(item);
            }
        }
        return listOrgNew;
    }

    @Override
    protected Fragment getFragment(OrganizaModel model) {
        return new AuditListFragment().newInstance(model);
    }

    @Override
    protected String getTitleString() {
        return "加入审核";
    }

    /**
     * 加入审核通知
     */
    public interface AuditSubject {
        /**
         * Registers an observer that is given audit changes through update.
         */
        public void addObserver(AuditObserver observer);
    }

    public interface AuditObserver {
        public void update(ColleagueAuditModel model);
    }
}
