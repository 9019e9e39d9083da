/*
 * Backs a list of GWAccount rows, each showing its pay coin amount with a suffix character, or a
 * fixed label when the amount is empty. The row at selectedPosition gets a different background.
 * Rows come from the list given to the constructor or to setAccounts, which is held by reference.
 * clear() empties that list and drops it, so getCount then reports zero. selectedPosition is
 * public and read only in getView, so a new value shows once the rows are redrawn.
 */
package com.lanmevik.activities.myaccount.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmevik.baseclass.BaseListAdapter;
import com.lanmevik.easyparking.R;
import com.lanmevik.network.netdata.account.GWAccount;

import java.util.List;

public class AccountAdapter extends BaseListAdapter
{
    private Context context = null;
    private List<GWAccount> accounts = null; 
    /**
     * Starts at 0, so the first row is highlighted until a caller sets another position.
     */
    public int selectedPosition;

    public AccountAdapter(Context context, List<GWAccount> accounts)
    {
        super(context);
        this.accounts = accounts;
        this.context = context;
    }

    @Override
    public void clear()
    {
        super.clear();
        if (accounts != null)
        {
            // This empties the very list object the caller passed in, not a copy, so any other
            // holder of that list sees it empty too.
            accounts.clear();
        }
        accounts = null;
    }
    
    public void setAccounts(List<GWAccount> accounts)
    {
        // clear() runs before the new list is stored, so the list held from an earlier call is
        // emptied.
        this.clear();
        
        // Add data.
        this.accounts = accounts;
        
        // Update listview.
        notifyDataSetChanged();        
    }
    
    @Override
    public int getCount()
    {
        // A null list counts as zero rows, which is the state after clear().
        return (accounts == null) ? 0 : accounts.size();
    }

    @Override
    public Object getItem(int position)
    {
        // An out-of-range position makes the list's get() throw; only the null list is guarded.
        return (accounts == null) ? null : accounts.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The id is just the position, so ids do not follow an account when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        AccountViewHolder holder;

        // A fresh row is inflated once and its TextView is cached in the tag; recycled rows skip
        // findViewById and read the holder back.
        if (view == null)
        {
            holder = new AccountViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.my_account_adapter, null, false);
            holder.coinView = (TextView) view.findViewById(R.id.myaccount_cpio);
            view.setTag(holder);
        }
        else
        {
            holder = (AccountViewHolder) view.getTag();
        }

        GWAccount acount = (GWAccount) getItem(position);
        if (acount != null)
        {
            holder.coinView.setText(acount.getPay_coin() + "元");
            // An amount of "50" first shows as 50 plus the suffix; an empty amount replaces that
            // text with the fixed label.
            if (acount.getPay_coin().equals(""))
            {
                holder.coinView.setText("其他金额");
            }
        }
        
        // Both branches set a background, so a recycled row never keeps the highlight of the
        // position it last showed.
        if(selectedPosition == position){
			view.setBackgroundResource(R.drawable.member_lbtn_bg7);
		}else {
			view.setBackgroundResource(R.drawable.member_lbtn_bg6);
		}

        return view;
    }

	/**
	 * Caches the row's TextView so getView looks it up only when a row is first inflated.
	 */
	class AccountViewHolder
    {
        public TextView coinView = null;
    }
}
