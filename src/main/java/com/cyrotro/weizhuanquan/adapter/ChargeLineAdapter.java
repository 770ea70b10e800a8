/*
 * Lists charge lines as rows with a title and a check box, reading each row from a DetailBean. The
 * holder finds the two views once per inflated row, and they are reused when the list recycles the
 * view.
 */
package com.cyrotro.weizhuanquan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cyrotro.weizhuanquan.R;
import com.cyrotro.weizhuanquan.adapter.model.DetailBean;

import java.util.ArrayList;

public class ChargeLineAdapter extends BaseAdapter {
    private Context context;

    private ArrayList chargeLines;

    public ChargeLineAdapter(Context context, ArrayList chargeLines) {
        this.context = context;

        // A null list is replaced by an empty one, so getCount returns 0 instead of throwing. A
        // given list is kept by reference, so changes to it show after notifyDataSetChanged.
        if (chargeLines == null) {
            chargeLines = new ArrayList();
        }
        this.chargeLines = chargeLines;
    }

    @Override
    public int getCount() {
        return chargeLines.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the DetailBean, so callers read the bean from their own
        // list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DetailBean bean = (DetailBean) chargeLines.get(position);
        final ChargeLineHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_item_charge_line, null);
            holder = new ChargeLineHolder(this);
            holder.title = (TextView) convertView.findViewById(R.id.tv_charge_title);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_ch);

            convertView.setTag(holder);
        } else {
            holder = (ChargeLineHolder) convertView.getTag();
        }

        holder.title.setText(bean.getTitle());
        // The check box only mirrors isChecked, and no listener is set here that writes a tap back
        // to the bean.
        holder.checkBox.setChecked(bean.isChecked());

        return convertView;
    }
}
