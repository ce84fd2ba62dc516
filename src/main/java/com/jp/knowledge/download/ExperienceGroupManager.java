/*
 * Sends experience-group edits to the server through ApiClient: building a group from a list of
 * apps, adding or removing members, deleting items and saving a rearranged grouping. Each public
 * method builds a JSON request body and tags the call with a fixed request code: 1 creates from
 * apps, 2 sends name with gid, 3 adds, 4 removes, 5 deletes and 6 sorts. The shared onNext uses
 * that code to tell responses apart. uploadGroupApps chains two calls: its own listener waits for
 * the server-assigned mid and gid, writes them onto every app, then adds the apps as members. Only
 * a successful sort response triggers a local broadcast.
 */
package com.jp.knowledge.download;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.experience.TiyanApps;
import com.jp.knowledge.util.JsonUtils;
import com.jp.knowledge.util.LogUtils;
import com.jp.knowledge.util.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class ExperienceGroupManager implements ResponseHandler.ResponseListener {
    private Context context;
    private Gson gson;
    private JsonParser jsonParser;

    public ExperienceGroupManager(Context c) {
        this.context = c;
        this.gson = new Gson();
        this.jsonParser = new JsonParser();
    }

    /**
     * Shared by addGroupMembers and removeGroupMembers. op goes into the body as a boolean and
     * also picks the request code, so true sends code 3 and false sends code 4. Null or empty ids,
     * or a blank gid, return without a request.
     */
    private void changeGroupMembers(List<String> mids, String gid, boolean op) {
        if (mids == null || mids.size() == 0 || gid == null || gid.trim().length() == 0) {
            return;
        }
        JsonObject rb = new JsonObject();
        JsonArray ja = new JsonArray();
        for (String id : mids) {
            ja.add(id);
        }
        rb.add("ids", ja);
        rb.addProperty("gid", gid);
        rb.addProperty("op", op);
        int code = op ? 3 : 4;
        ApiClient.getInstance(context).addExpGroup(rb, code, this);
    }

    /**
     * Sends the name together with an existing gid under request code 2. A blank name or gid skips
     * the call.
     */
    public void createGroup(String gName, String gid) {
        if (gName == null || gName.trim().length() == 0 || gid == null || gid.trim().length() == 0) {
            return;
        }

        JsonObject rb = new JsonObject();
        rb.addProperty("name", gName);
        rb.addProperty("gid", gid);
        ApiClient.getInstance(context).renameMyExpGroup(rb, 2, this);
    }

    public void uploadGroupApps(final List<TiyanApps> appList) {
        if (appList == null || appList.size() == 0) {
            return;
        }

        // The group name is read only from the first app, so a blank name there means nothing is
        // sent even if later apps carry one.
        String gName = appList.get(0).getGName();
        if (gName == null || gName.trim().length() == 0) {
            return;
        }
        JsonObject rb = new JsonObject();
        rb.addProperty("name", gName);
        ApiClient.getInstance(context).addMyExpGroup(rb, 1, new ResponseHandler.ResponseListener() {
            @Override
            public void onStart(int requestCode) {

            }

            @Override
            public void onCompleted(int requestCode) {

            }

            @Override
            public void onError(int requestCode) {

            }

            @Override
            public void onNext(IModel data, int requestCode) {
                // Expects the response data to hold string fields "mid" and "gid". The mid becomes
                // every app's parent mid and the gid its group id, changing the caller's TiyanApps
                // objects before their mids are added as members.
                if (data.getErrcode() == 0) {
                    JsonUtils j = JsonUtils.getInstance();
                    JsonObject jData = j.toJsonObject(data.getData());
                    String pid = jData.get("mid").getAsString();
                    String gid = jData.get("gid").getAsString();
                    if (pid != null && pid.trim().length() > 0 && gid != null && gid.trim().length() > 0) {
                        List<String> mids = new ArrayList<>();
                        for (TiyanApps app : appList) {
                            app.setParentMid(pid);
                            app.setGid(gid);
                            mids.add(app.getMid());
                        }
                        addGroupMembers(mids, gid);
                    }
                }
            }
        });
    }

    public void addGroupMembers(List<String> mids, String id) {
        changeGroupMembers(mids, id, true);
    }

    public void deleteApps(List<String> apps) {
        if (apps == null || apps.size() == 0) {
            return;
        }

        // Ids go into the body as a JSON array under "ids" with request code 5. A null or empty
        // list sends nothing.
        JsonObject rb = new JsonObject();
        JsonArray ja = new JsonArray();
        for (String id : apps) {
            ja.add(id);
        }
        rb.add("ids", ja);
        ApiClient.getInstance(context).deleteMyExperience(rb, 5, this);
    }

    public void removeGroupMembers(List<String> mids, String id) {
        changeGroupMembers(mids, id, false);
    }

    /**
     * 分组过调整后保存分组情况
     */
    public void uploadGroups(List<List<TiyanApps>> appList) {
        if (appList == null || appList.size() == 0) {
            return;
        }
        // Each inner list becomes one node. A single app is stored by its own mid. A group of two
        // or more is stored under the first app's parent mid, with every app as a child, the first
        // one included. Null or empty inner lists are skipped. Example: [[A],[B,C]] where B's
        // parent is P yields [{"b":A},{"b":P,"c":[{"b":B},{"b":C}]}].
        List<ExperienceNode> enl = new ArrayList<>();
        for (List<TiyanApps> a : appList) {
            ExperienceNode en = new ExperienceNode();
            if (a == null || a.size() == 0) {
                continue;
            }

            if (a.size() == 1) {
                en.setMid(a.get(0).getMid());
            } else {
                en.setMid(a.get(0).getParentMid());
                List<ExperienceNode> children = new ArrayList<>();
                for (TiyanApps app : a) {
                    ExperienceNode enn = new ExperienceNode();
                    enn.setMid(app.getMid());
                    children.add(enn);
                }
                en.setChildren(children);
            }
            enl.add(en);
        }
        JsonObject rb = new JsonObject();
        // Gson leaves out null fields by default, so single-app nodes are sent without a "c" key.
        rb.add("apps", gson.toJsonTree(enl));
        ApiClient.getInstance(context).sortMyExperience(rb, 6, this);
    }


    @Override
    public void onStart(int requestCode) {

    }

    @Override
    public void onCompleted(int requestCode) {

    }

    @Override
    public void onError(int requestCode) {

    }

    /**
     * Receives responses for codes 2 to 6, since code 1 uses its own listener. Each response is
     * logged. Only a successful code 6 sort notifies local receivers through the broadcast action.
     */
    @Override
    public void onNext(IModel data, int requestCode) {
        LogUtils.logInfo(data.toString());
        if (data.getErrcode() == 0 && requestCode == 6) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("jp.my.get_my_experience_code"));
        }
    }

    /**
     * Tree node for the sort request; children stays null for single-app entries.
     */
    private class ExperienceNode {
        // serialized by Gson under the keys "b" and "c"
        @SerializedName("b")
        private String mid;
        @SerializedName("c")
        private List<ExperienceNode> children;

        public void setMid(String mid) {
            this.mid = mid;
        }

        public void setChildren(List<ExperienceNode> children) {
            this.children = children;
        }
    }
}
