/*
 * Backs a dropdown of saved accounts held as one mixed list of plain strings and MyMail objects,
 * and draws each row into the text1 view of an inflated layout. Callers fill the live list
 * returned by getItems. Rows show strings masked by maskAccount and MyMail entries as their full
 * mail text, while getItem hands back the unmasked value. The filter narrows nothing: it publishes
 * the whole list and then refreshes the view, or invalidates it when the list is empty.
 */
package com.mivaro.mobile.newlogin.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.newlogin.module.MyMail;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class MailAdapter extends BaseAdapter implements Filterable {

	private Activity activity;
	private List<Object> items;
	public MailAdapter(Activity activity) {
		super();
		this.activity = activity;
		items = new ArrayList<Object>();
	}

	/**
	 * Returns the backing list itself, so entries added or removed through it appear once the
	 * adapter is notified.
	 */
	public List<Object> getItems(){
		return items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		if(items == null)
			return null;

		// String entries come back unmasked here, unlike the text getView shows, and MyMail
		// entries are unwrapped to their mail string.
		if(items.get(position) instanceof MyMail) {
			return ((MyMail)items.get(position)).getMail();
		}

		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The layout must hold a TextView with id android.R.id.text1; a recycled convertView
			// skips inflation and keeps that view.
			convertView = LayoutInflater.from(activity).inflate(R.layout.login_view_accountchoose_item_b, null);
		}

		TextView textViewName = (TextView) convertView.findViewById(android.R.id.text1);

		if(items.get(position) instanceof String) {
			textViewName.setText(maskAccount((String)items.get(position)));
		}else if(items.get(position) instanceof MyMail){
			textViewName.setText(((MyMail)items.get(position)).getMail());
		}

		return convertView;
	}

	private AccountFilter filter;

	@Override
	public Filter getFilter() {
		if (filter == null) {
			this.filter = new AccountFilter();
		}
		return filter;
	}

	private class AccountFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();

			if (items == null)
				items = new ArrayList<Object>();

			results.values = items;
			results.count = items.size();

			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Skipped once the activity is finishing; a zero count invalidates the data set
			// instead of marking it changed.
			if (activity != null && !activity.isFinishing()) {
				try {
					if (results.count > 0) {
						notifyDataSetChanged();
					} else {
						notifyDataSetInvalidated();
					}
				} catch (Exception e) {
				}
			}
		}

	}

	/**
	 * 脱敏
	 */
	private String maskAccount(String userName) {
		userName = userName == null ? "" : userName;
		String resultStr = userName;

		try {
            // 手机号保留前3位和后2位,中间6位隐藏;邮箱@前的部分保留首尾字符,中间用3个星号隐藏
            String emailNoTail = "";
            if (isPhoneNumber(userName)) {
              // The pattern guarantees exactly 11 characters, so indexes 9 to 11 always exist.
              resultStr =  userName.substring(0, 3) + "******" + userName.substring(9, 11);
            } else if (userName.contains("@")) {
                emailNoTail = userName.substring(0, userName.indexOf('@'));
                if (emailNoTail.length() == 1) {
                    resultStr = "***" + userName;
                } else if (emailNoTail.length() == 2) {
                    String m1 = emailNoTail.substring(0, 1);
                    String m2 = emailNoTail.substring(1, 2);
                    resultStr = m1 + "***" + m2 + userName.substring(userName.indexOf('@'), userName.length());
                } else if (emailNoTail.length() > 0) {
                    String m1 = emailNoTail.substring(0, 1);
                    String m2 = emailNoTail.substring(emailNoTail.length() - 1, emailNoTail.length());
                    resultStr = m1 + "***" + m2 + userName.substring(userName.indexOf('@'), userName.length());
                }  else {
                    resultStr = userName;
                }
            } else {
                resultStr = userName;
            }
        } catch (Exception e) {
            // resultStr still holds the input at this point, so a failure shows the account
            // unmasked.
            SuningLog.e("MailAdapterB - getHide");
        }
		return resultStr;
	}

	/**
	 * 判断是否为手机号
	 */
	private boolean isPhoneNumber(String account) {
		// Matches a 1 followed by exactly ten digits, eleven characters in all.
		Pattern p2 = Pattern.compile("^1\\d{10}$");
		return !TextUtils.isEmpty(account) && p2.matcher(account).matches();
	}
}
