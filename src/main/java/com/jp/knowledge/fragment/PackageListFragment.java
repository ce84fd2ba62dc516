/*
 * Pages through the discover package list for one type, which is given through the newInstance
 * arguments. It builds a type-and-page request for the API client and hands the response to the
 * shared base class.
 */
package com.jp.knowledge.fragment;

import android.os.Bundle;

import com.google.gson.JsonObject;
import com.jp.knowledge.api.ApiClient;

public class PackageListFragment extends ProductEvluationBaseFragment {


    public static PackageListFragment newInstance(int type){
        PackageListFragment instance = new PackageListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected void getData(int action) {
        // action 1 reloads from the first page
        if (action == 1){
            page = 1;
        }else {
            // Any other action fetches the next page by advancing the counter before the request.
            page++;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("type",type);
        jsonObject.addProperty("page",page);
        ApiClient.getInstance(mContext).listDiscoverPackages(jsonObject,action,this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Type is read here after super.onCreate, and the file name includes it, so each type's
        // list is cached in its own file.
        cachePath = mContext.getCacheDir() + "/discover_package_list_" + type + ".dat";
    }
}
