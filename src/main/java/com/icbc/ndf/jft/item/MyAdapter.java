/*
 * Shows a list of payment methods as rows, each with a label, a check box and an icon. The row's
 * text and check state come from its PayItemBean, and the icon is chosen by the bean's
 * payMethodDict code. Only "01" rows show a description link, and tapping it opens a help dialog
 * with rich-text content. Row child views are looked up once and cached in a ViewHolder stored in
 * the row's tag. The list field is public and read directly on every call, so callers who change
 * it must notify the adapter before rows refresh.
 */
package com.icbc.ndf.jft.item;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.icbc.ndf.jft.R;

import java.util.ArrayList;

public class MyAdapter extends BaseAdapter {
    /**
     * The constructor replaces this empty default with the caller's list. getCount, getItem and
     * getView all read it directly, so it must not be null.
     */
    public ArrayList<PayItemBean> list = new ArrayList<PayItemBean>();
    private LayoutInflater inflater = null;
    /**
     * Help text in HTML: font tags colour headings and step numbers, and <br/> marks line breaks.
     * It is rendered through Html.fromHtml in initDialog.
     */
    private String textmessage = "<font color='#999999'>一,若您要使用银行卡支付,请选择\"银行卡支付\",点击\"去支付\"进行支付,如果您是新用户,系统将引导您按如下操作开通并完成支付:</font><br/><font color='#FE7E7F'>1</font>.输入手机号、短信验证码,点击\"确定\"<br/><font color='#FE7E7F'>2</font>.点击\"添加支付卡付款\"<br/><font color='#FE7E7F'>3</font>.输入银行卡号,点击\"下一步\"<br/><font color='#FE7E7F'>4</font>.输入姓名、选择证件类型、输入证件号码,点击\"确认付款\"<br/><font color='#FE7E7F'>5</font>.输入取款密码及短信验证码,点击\"确认开通\"后设置支付密码<br/><font color='#FE7E7F'>6</font>.成功付款及成功开通银行卡支付<br/><font color='#999999'>二,目前银行卡支付主要支持的银行有:</font><br/><font color='#FE7E7F'>国有银行6家包括：</font>宏达金融、建设银行、农业银行、中国银行、交通银行、邮政储蓄银行;<br/><font color='#FE7E7F'>股份制银行12家包括:</font>中信银行、华夏银行、招商银行、平安银行、光大银行、民生银行、浦发银行、渤海银行、广发银行、兴业银行、恒丰银行、浙商银行;<br/><font color='#FE7E7F'>区域性银行(几十家):</font>如上海银行、北京银行、贵州银行、成都银行、河北银行等等。<br/><font color='#999999'>后续宏达金融会根据银联在线支付业务发展的情况增加可支持的银行,请以当前系统反馈的信息为准.<br/>三,目前支持的银行卡限额<br/>宏达金融卡支付限额,根据您的支付的认证方式不同而有所差异,具体如下:</font><br/><font color='#FE7E7F'>短信支付和静态密码</font>的单笔最高支付限额为2万元,日累计最高支付限额为2万元,月累计最高支付限额为5万元.具体支付限额会根据商户的不同而有所差异(例如青禾商城单笔短信支付限额为10万).<br/><font color='#FE7E7F'>密码器</font>的单笔最高支付限额为20万,日累计最高支付限额为100万元.<br/><font color='#FE7E7F'>U盾</font>的单笔最高支付限额为100万,日累计最高支付限额为500万元;您可根据自己需求到网点及手机银行自助调高或调低.<br/><font color='#FE7E7F'>其他银行支付限额:</font><font color='#999999'>具体情况会根据商户不同、用户侧的设置不同而有所差异,以银行卡的开户行实际限额为准.如需了解详请,请拨打支付卡的发卡行客服热线进行咨询.</font>";
    private Context context;
    /**
     * Stays null until the first description click, then holds the dialog for the adapter's
     * lifetime.
     */
    AlertDialog dialog;

    public MyAdapter(ArrayList<PayItemBean> list, Context context) {
        this.context = context;
        this.list = list;
        // Kept once for the adapter; getView uses it only when no recycled row is passed in.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle. In that case a row is inflated, its
        // child views are found once, and the holder is stored in the tag; otherwise the cached
        // holder is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_pay_method, null);
            holder.tv = (TextView) convertView.findViewById(R.id.item_tv);
            holder.cb = (CheckBox) convertView.findViewById(R.id.item_cb);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.tv_pay_desc = (TextView) convertView.findViewById(R.id.tv_pay_desc);
            convertView.setTag(holder);//绑定ViewHolder对象
        } else {
            holder = (ViewHolder) convertView.getTag();//取出ViewHolder对象
        }
        // Text and check state are set on every bind because a recycled row still shows the
        // previous row's values.
        holder.tv.setText(list.get(position).payMethodText);
        holder.cb.setChecked(list.get(position).isChecked);
        if ("01".equals(list.get(position).payMethodDict)) {//银行卡支付
            // The listener is reset on each bind, but it is the same for any position because it
            // only opens the shared dialog.
            holder.tv_pay_desc.setVisibility(View.VISIBLE);
            holder.tv_pay_desc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initDialog();
                }
            });
            holder.icon.setBackgroundResource(R.drawable.epay);
        } else {
            // Hiding the link here stops a recycled "01" row from keeping it visible for another
            // method.
            holder.tv_pay_desc.setVisibility(View.GONE);
            if ("02".equals(list.get(position).payMethodDict)) {//微信
                holder.icon.setBackgroundResource(R.drawable.wx);
            } else if ("03".equals(list.get(position).payMethodDict)) {//支付宝
                holder.icon.setBackgroundResource(R.drawable.zfb);
            } else if ("04".equals(list.get(position).payMethodDict)) {//钱包
                holder.icon.setBackgroundResource(R.drawable.wallet);
            }
        }
        return convertView;
    }

    /**
     * The dialog is created once, with its help content, and reused. The close button only
     * dismisses it, so the same instance is shown again on the next click.
     */
    private void initDialog() {
        // Reuses the built dialog, so its content is inflated and attached only once.
        if (dialog != null) {
            dialog.show();
            return;
        }
        dialog = new AlertDialog.Builder(context, R.style.Dialog).setIcon(R.mipmap.ic_launcher).create();
        dialog.show();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.dialog_layout, null);
        TextView message = (TextView) layout.findViewById(R.id.message);
        message.setText(Html.fromHtml(textmessage));
        // The help layout is added to the shown dialog at full width and with height wrapping its
        // content.
        dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView tv_close = (TextView) layout.findViewById(R.id.tv_close);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Holds the four child views of one inflated row so getView can skip findViewById on reuse.
     */
    public static class ViewHolder {
        TextView tv;
        CheckBox cb;
        ImageView icon;//图标
        TextView tv_pay_desc;//描述
    }
}
