/*
 * Produces contact models either from hard-coded sample arrays or from the device's phone contacts
 * provider. The device path reads every phone row through the ContentResolver. It tags each
 * contact with an index letter taken from the pinyin of the name's first character, or "#" when
 * the name is empty. Both methods return a new list in source order, with no sorting applied here.
 */
package com.jp.knowledge.my.business;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.jp.knowledge.my.contacts.ContactComparator;
import com.jp.knowledge.my.model.ContactsModel;

import java.util.ArrayList;
import java.util.List;

//联系人加载
public class ContactsLoader {

    /**
     * Returns nine sample contacts. The loop runs over the name array, so every parallel array
     * must hold nine entries. Remarks are already grouped A to D, and the stats flag is the
     * matching istalk string.
     */
    public List<ContactsModel> getMockContacts(){
        //模拟数据
        String[] array = new String[]{"艾文静", "包佳怡", "毕志远", "程浩", "崔雨晴", "常俊", "岑立新", "邓丽华", "杜思远"};
        String[] urls = new String[]{"http://img2.imgtn.bdimg.com/it/u=65693088,620645654&fm=21&gp=0.jpg",
                "http://img4.imgtn.bdimg.com/it/u=3556354988,1632408036&fm=21&gp=0.jpg",
                "http://img4.imgtn.bdimg.com/it/u=1425972139,1057908849&fm=21&gp=0.jpg",
                "http://img5.imgtn.bdimg.com/it/u=3513715794,3905546937&fm=21&gp=0.jpg",
                "http://img2.imgtn.bdimg.com/it/u=1337071823,298452525&fm=21&gp=0.jpg",
                "http://img4.imgtn.bdimg.com/it/u=138599861,345053951&fm=21&gp=0.jpg",
                "http://img2.imgtn.bdimg.com/it/u=165474088,203424886&fm=21&gp=0.jpg",
                "http://img4.imgtn.bdimg.com/it/u=1425972139,1057908849&fm=21&gp=0.jpg",
                "http://img5.imgtn.bdimg.com/it/u=3513715794,3905546937&fm=21&gp=0.jpg"};
        String[] branchs = new String[]{"销售专员-广州销售部", "市场活动中间-广州分公司", "大客户部中间-广州销售部", "核算-财务中心", "海外事业部总监-上海服务部",
                "市场活动中间-广州分公司", "服务专员-广州服务部", "市场活动中间-广州分公司", "大客户部中间-广州销售部"};
        String[] remarks = new String[]{"A", "B", "B", "C", "C", "C", "C", "D", "D"};
        String[] phones = new String[]{"13800000001", "13800000002", "13800000003", "13800000004", "13800000005",
                "13800000006", "13800000007", "13800000002", "13800000003"};
        String[] istalk = new String[]{"0", "1", "0", "0", "1",
                "0", "0", "0", "0"};
        List<ContactsModel> list = new ArrayList<>();
        for (int i = 0; i < array.length; ++i) {
            ContactsModel mock = new ContactsModel();
            mock.setName(array[i]);
            mock.setUrl(urls[i]);
            mock.setBranch(branchs[i]);
            mock.setRemark(remarks[i]);
            mock.setPhone(phones[i]);
            mock.setStats(istalk[i]);
            list.add(mock);
        }
        return list;
    }

    //取得本地联系人
    public List<ContactsModel> loadPhoneContacts(Context context){
        List<ContactsModel> list = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        // A null projection, selection and sort order returns every column of every phone row in
        // the provider's default order. A person with two numbers therefore becomes two models.
        // Reading this provider needs the contacts read permission.
        Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        while (cursor.moveToNext()) {
            ContactsModel mock = new ContactsModel();
            mock.setName(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
            mock.setPhone(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
            // The remark is the first character of whatever ContactComparator.toPinyin returns for
            // the name's first character. This check keeps charAt(0) from running on an empty or
            // null name.
            if(!TextUtils.isEmpty(mock.getName())){
                mock.setRemark(String.valueOf(ContactComparator.toPinyin(String.valueOf(mock.getName().charAt(0))).charAt(0)));
            }else{
                mock.setRemark("#");
            }
            list.add(mock);
        }
        // The cursor is closed only after the loop has read every row.
        cursor.close();
        return list;
    }
}
