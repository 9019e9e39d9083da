/*
 * Renders GWIncome records as transaction rows, each with a type label, a date, a balance and a
 * signed amount. Records with pay type 1 get a label picked by their pay flag and a leading minus
 * in one colour. Every other pay type gets a fixed label and a leading plus in another colour. The
 * list given to the constructor or to setIncomes is held by reference, and clear() empties and
 * drops it, so the view then shows no rows.
 */
package com.lanmevik.activities.myaccount.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmevik.baseclass.BaseListAdapter;
import com.lanmevik.easyparking.R;
import com.lanmevik.network.netdata.income.GWIncome;

import java.util.List;

public class IncomeAdapter extends BaseListAdapter
{
    private Context context = null;
    /**
     * Holds the caller's list object itself; clear() empties that same object.
     */
    private List<GWIncome> incomes = null; 

    public IncomeAdapter(Context context, List<GWIncome> incomes)
    {
        super(context);
        this.incomes = incomes;
        this.context = context;
    }

    @Override
    public void clear()
    {
        super.clear();
        if (incomes != null)
        {
            incomes.clear();
        }
        incomes = null;
    }
    
    public void setIncomes(List<GWIncome> incomes)
    {
        // Clearing first empties the list held from an earlier call before the new one is stored.
        this.clear();
        
        // Add data.
        this.incomes = incomes;
        
        // Update listview.
        notifyDataSetChanged();        
    }
    
    @Override
    public int getCount()
    {
        // A null list, as after clear(), means zero rows.
        return (incomes == null) ? 0 : incomes.size();
    }

    @Override
    public Object getItem(int position)
    {
        // position must be in 0..getCount()-1, or the list's get() throws.
        return (incomes == null) ? null : incomes.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The row id equals the position, so it does not stay with a record when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        IncomeViewHolder holder;

        // The four TextViews are looked up only when a row is first inflated and kept in the tag
        // for recycled rows.
        if (view == null)
        {
            holder = new IncomeViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.my_income_stame_adapter, null, false);
            holder.typeView = (TextView) view.findViewById(R.id.recharge_type);
            holder.dateView = (TextView) view.findViewById(R.id.recharge_date);
            holder.moneyView = (TextView) view.findViewById(R.id.recharge_money);
            holder.payMoneyView = (TextView) view.findViewById(R.id.recharge_pay_money);
            
            view.setTag(holder);
        }
        else
        {
            holder = (IncomeViewHolder) view.getTag();
        }

        GWIncome income = (GWIncome) getItem(position);
        if (income != null)
        {
            // Pay type 1 takes the minus branch; any other value, 0 included, takes the plus
            // branch below.
            if (income.getPayType() == 1)
            {
            	
            	// Flags 1 to 4 each set a label; for 5, 6 or any other value typeView is left
            	// untouched and keeps whatever text the reused row last held.
            	switch (income.getPayFlag())
            	{
            	case 1:
            		holder.typeView.setText(R.string.cwh_12);
            		break;
            		
            	case 2:
            		holder.typeView.setText(R.string.cwh_8);
					break;
					
            	case 3:
            		holder.typeView.setText(R.string.cwh_9);
            		break;
            		
            	case 4:
            		holder.typeView.setText(R.string.cwh_10);
            		break;
            		
            	case 5:
            		break;
            		
            	case 6:
            		break;
            		
            	default:
            		break;
            	}
            	
                holder.payMoneyView.setTextColor(context.getResources().getColor(R.color.pure_28a7fb));
                // A pay coin of 20 shows as "-20" in the first colour.
                holder.payMoneyView.setText("-" + income.getPayCoin());
            }
            else
            {
                holder.typeView.setText(R.string.this_chongzhi_yue);
                holder.payMoneyView.setTextColor(context.getResources().getColor(R.color.pure_f8b410));
                // The same pay coin of 20 shows here as "+20" in the second colour.
                holder.payMoneyView.setText("+" + income.getPayCoin());
            }
            // Appending an empty string turns the balance into text, so setText shows it as
            // characters; an int passed on its own would pick the resource-id overload.
            holder.moneyView.setText(income.getUserCoin() + "");
            // Only the part before the first space is shown, so a pay time made of a date, a space
            // and a clock time displays just the date. An empty pay time leaves the previous text
            // in place.
            if (!income.getPayTime().equals(""))
            {
                holder.dateView.setText(income.getPayTime().split(" ")[0]);
            }
        }

        return view;
    }

    /**
     * Caches the four row views so getView finds them once per inflated row.
     */
    class IncomeViewHolder
    {
        public TextView typeView = null;
        public TextView dateView = null;
        public TextView moneyView = null;
        public TextView payMoneyView = null;
    }
}
