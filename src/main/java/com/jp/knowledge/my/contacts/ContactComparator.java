package com.jp.knowledge.my.contacts;

import com.jp.knowledge.my.model.ContactsModel;

import java.util.Comparator;

/**
 * 联系人Comparator
 */
public class ContactComparator implements Comparator {

    /**
     * Whitespace is dropped. Each character with a pinyin reading is replaced by its first reading
     * only, even when it has several. Any other character, or one whose lookup throws, is copied
     * unchanged. Example: "张 三" becomes "ZHANGSAN".
     */
    public static String toPinyin(String str) {
        StringBuilder builder = new StringBuilder();
        net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat format = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
        format.setCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (Character.isWhitespace(chars[i]))
                continue;
            try {
                String[] pys = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(chars[i], format);
                if (pys != null && pys.length > 0) {
                    builder.append(pys[0]);
                } else {
                    builder.append(chars[i]);
                }
            } catch (Exception e) {
                e.printStackTrace();
                builder.append(chars[i]);
            }
        }
        return builder.toString();
    }

    public int compareByRemark(ContactsModel cs1, ContactsModel cs2) {
        int result;
        if (cs1.getRemark().equals(cs2.getRemark())) {
            result = 0;
        } else if (cs2.getRemark().equals("#") || cs1.getRemark().equals("\u2606")) {
            result = -1;
        } else if (cs1.getRemark().equals("#") || cs2.getRemark().equals("\u2606")) {
            result = 1;
        } else {
            // Any other pair falls back to String.compareTo, which compares UTF-16 code units, not
            // pinyin or locale order.
            result = cs1.getRemark().compareTo(cs2.getRemark());
        }
        return result;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByRemark((ContactsModel) o1, (ContactsModel) o2);
    }
}
