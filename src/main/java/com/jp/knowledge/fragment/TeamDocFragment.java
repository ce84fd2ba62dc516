/*
 * Reuses the paged, cached list of VipZoneFragment for one company's documents. The company id
 * comes from the arguments and is used in the request body and in the cache file name, so each
 * company has its own cache file.
 */
package com.jp.knowledge.fragment;

import android.os.Bundle;

import com.google.gson.JsonObject;
import com.jiayen.cache.FileCacheManager;
import com.jp.knowledge.api.ApiClient;

public class TeamDocFragment extends VipZoneFragment {

    private String companyId;

    /**
     * The fragment must be built here, because onCreate reads its arguments with no null check.
     */
    public static TeamDocFragment newInstance(String id, String companyId) {
        TeamDocFragment fragment = new TeamDocFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("companyId", companyId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public String getCompanyId() {
        return companyId;
    }

    @Deprecated
    @Override
    public String getPackageId() {
        // Callers that ask for a package id get the company id.
        return getCompanyId();
    }

    @Override
    protected void getData(int page) {
        JsonObject body = new JsonObject();
        body.addProperty("companyId", companyId);
        body.addProperty("page", page);

        // The page number goes into the body and is also passed as its own argument, with this
        // fragment as the response listener.
        ApiClient.getInstance(mContext).getKnowledgePackageIndex(body, page, this);
    }

    @Override
    protected void initCache() {
        cacheManager = new FileCacheManager();
        // For example, company "c1" gives the file teamDoc_c1.dat in the app cache directory.
        cachePath = mContext.getCacheDir() + "/teamDoc_" + companyId + ".dat";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // companyId is set before super.onCreate, so any superclass work in that call already sees
        // it.
        companyId = arguments.getString("companyId");
        super.onCreate(savedInstanceState);
    }

}
