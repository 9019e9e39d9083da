/*
 * Lets the user pick a navigation route from the items GWNavigateUtil returns for the current
 * context, then launches it. getInstance builds the picker and collects the item names.
 * startNavigation clears the static instance, stores the trip and shows an OptionDialog with this
 * object as listener. onChoice matches the chosen name, calls navigate and resets.
 */
package com.lanmevik.activities.findyard;

import com.lanmevik.base.dialog.OptionDialog;
import com.lanmevik.easyparking.R;
import com.lanmevik.utils.ToastUtils;
import com.lanmevik.utils.navigate.GWNavigateUtil;
import com.lanmevik.windows.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * 该类用来辅助导航的选择
 */
public class NavigationPicker implements OptionDialog.Builder.OnChoiceListener
{
	/**
	 * Built with the context that is current at the getInstance call. startNavigation and reset()
	 * clear it, so the next call rebuilds the picker and scans the items again.
	 */
	private static NavigationPicker instance = null;
	
	/**
	 * Null or empty when GWNavigateUtil offers no items; names then stays null.
	 */
	private ArrayList<GWNavigateUtil.NavigateItem> routes = null;
	private GWNavigateUtil navigator = null;
	private List<String> names = null;	
	private GWNavigateUtil.Destination destination = null, origin = null;
	private String city = "";
	
	/**
	 * 构造方法
	 */
	private NavigationPicker()
	{
		navigator = new GWNavigateUtil(ActivityNavigator.getCurrentContext());
		
		routes = navigator.getNavigateItems();
		if(routes == null || routes.size() <= 0)
		{
			// Leaves names null; startNavigation checks routes first, so the empty dialog is never
			// built.
			return;
		}
		
		names = new ArrayList<String>();
		
		for(GWNavigateUtil.NavigateItem item : routes)
		{
			names.add(item.name);
		}
	}
	
	/**
	 * 获取实例的方法
	 * @return
	 */
	public static NavigationPicker getInstance()
	{
		if(instance == null)
		{
			instance = new NavigationPicker();
		}
		
		return instance;
	}	
	
	/**
	 * 弹出导航方式选择框
	 * @param origin         起点
	 * @param destination    终点
	 * @param city           当前城市
	 */
	public void startNavigation(GWNavigateUtil.Destination origin, GWNavigateUtil.Destination destination, String city)
	{
		// 选择框关闭而未选择时也不再留用本实例，下次按当时的页面重新扫描
		instance = null;
		
		// No items means a toast and no dialog.
		if(routes == null || routes.size() <= 0)
		{
			ToastUtils.showToast(R.string.marked_words51);
			return;
		}
		
		this.origin = origin;
		this.destination = destination;
		this.city = city;
		
		OptionDialog.Builder builder = new OptionDialog.Builder(ActivityNavigator.getCurrentContext());
		// The dialog holds this object as listener, so onChoice still sees routes after the static
		// instance has been cleared.
		builder.setListener(this);
		builder.setItems(names, true);
		builder.create().show();		
	}
	
	@Override
	public void onChoice(String choiceName)
	{
		if(routes == null || navigator == null)
		{
			return;
		}
		
		for(GWNavigateUtil.NavigateItem item : routes)
		{
			// The first item with a matching name wins; the loop stops after launching it.
			if(item.name.equals(choiceName))
			{
				navigator.navigate(item.type, origin, destination, city);
				// Clears the lists and references after launching, so this picker cannot navigate
				// twice.
				reset();
				break;
			}
		}
	}	
	
	/**
	 * 清空
	 */
	public void reset()
	{		
		if(routes != null)
		{
			routes.clear();
		}
		if(names != null)
		{
			names.clear();
		}
		routes = null;
		navigator = null;
		names = null;
		destination = null;
		instance = null;
	}
}
