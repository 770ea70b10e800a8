/*
 * Shows contacts sorted by the pinyin initials of their nicknames, with a letter header over the
 * first contact of each group and a SectionIndexer lookup for jumping to a letter.
 * toPinyinInitials feeds both the headers and getPositionForSection. The constructor and
 * resortContacts sort the shared list with PinyinComparator. The headers depend on that order
 * because each row compares its initial with the row above.
 */
package com.cyrotro.weizhuanquan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.cyrotro.weizhuanquan.R;
import com.cyrotro.weizhuanquan.adapter.model.NamedBean;
import com.cyrotro.weizhuanquan.util.PinyinComparator;
import com.cyrotro.weizhuanquan.util.UiHelper;

import java.util.ArrayList;
import java.util.Collections;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class ContactAdapter extends BaseAdapter implements SectionIndexer {
    private Context context;

    private ArrayList contacts;

    public ContactAdapter(Context context, ArrayList contacts) {
        this.context = context;

        // A null list becomes an empty one. A given list is sorted in place and kept, so the
        // caller's list takes the new order.
        if (contacts == null) {
            contacts = new ArrayList();
        }
        this.contacts = contacts;

        Collections.sort(this.contacts, new PinyinComparator());
    }

    // 获取汉字字符串的首字母
    public static String toPinyinInitials(String str) {
        // str must not be null. An empty str returns "", and callers that take substring(0, 1) of
        // that throw StringIndexOutOfBoundsException.
        char[] chars = str.toCharArray();
        String initials = "";
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < chars.length; i++) {
            // Characters above 128 contribute the first letter of their first pinyin reading, e.g.
            // a character read "zhang" gives 'Z'. If a character has no reading, pinyin4j returns
            // null, the index throws, and the generic catch appends '#'.
            if (chars[i] > 128) {
                try {
                    // 转成拼音
                    initials += PinyinHelper.toHanyuPinyinStringArray(chars[i], defaultFormat)[0].charAt(0);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                    initials += "#";
                } catch (Exception e) {
                    e.printStackTrace();
                    initials += "#";
                }
            } else {
                initials += chars[i];
            }

            // A leading digit (between '/' and ':', so '0' to '9') adds '#' in front, so "3ab"
            // gives "#3AB" and is filed under '#'. ASCII letters are kept and upper-cased at the
            // end.
            if (i == 0 && chars[i] > '/' && chars[i] < ':') {
                initials = "#" + initials;
            }
        }

        return initials.toUpperCase();
    }

    /**
     * Call this after the list's contents or nicknames change, since the headers in getView assume
     * sorted order.
     */
    public void resortContacts() {
        Collections.sort(contacts, new PinyinComparator());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getPositionForSection(int section) {
        // Compares each contact's first initial with section as a char code. For example, section
        // 'B' (66) returns the first index whose initial is 'B', or -1 if there is none. Each call
        // converts names one by one until a match is found.
        for (int i = 0; i < contacts.size(); i++) {
            String initial = toPinyinInitials(((NamedBean) contacts.get(i)).getNickname()).substring(0, 1).toUpperCase();
            char firstChar = initial.charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final NamedBean contact = (NamedBean) contacts.get(position);
        final ContactHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.contact_item, null);
            holder = new ContactHolder(this);
            holder.catalog = (TextView) convertView.findViewById(R.id.contactitem_catalog);
            holder.avatar = (ImageView) convertView.findViewById(R.id.contactitem_avatar_iv);
            holder.nick = (TextView) convertView.findViewById(R.id.contactitem_nick);
            holder.remark = (TextView) convertView.findViewById(R.id.contactitem_remark);
            holder.newBadge = (ImageView) convertView.findViewById(R.id.img_small_new);

            convertView.setTag(holder);
        } else {
            holder = (ContactHolder) convertView.getTag();
        }

        // The badge is hidden only when the haveNews field is exactly "0". Null or any other value
        // shows it.
        if("0".equals(contact.getHaveNews())){
            holder.newBadge.setVisibility(View.GONE);
        }else{
            holder.newBadge.setVisibility(View.VISIBLE);
        }

        // With nicknames "Anna", "Alan", "Bob" in that order, rows 0 and 2 show headers 'A' and
        // 'B', and row 1 hides its own. Visibility is set in every branch because a recycled view
        // keeps its last state.
        String catalog = toPinyinInitials(contact.getNickname()).substring(0, 1);
        if (position == 0) {
            holder.catalog.setVisibility(View.VISIBLE);
            holder.catalog.setText(catalog);
        } else {
            String lastCatalog = toPinyinInitials(((NamedBean) contacts.get(position - 1)).getNickname()).substring(0, 1);
            if (catalog.equals(lastCatalog)) {
                holder.catalog.setVisibility(View.GONE);
            } else {
                holder.catalog.setVisibility(View.VISIBLE);
                holder.catalog.setText(catalog);
            }
        }

        UiHelper.loadUserAvatar(context, holder.avatar, contact.getAvatarUrl());
        holder.nick.setText(contact.getNickname());
        holder.remark.setText(contact.getSign());

        return convertView;
    }
}
