/*
 * Keeps the user's favourite car parks as an in-memory list and mirrors it to the prefs store as
 * JSON under one key, wrapped in a GWFindYardResponse. load() has to run first, because the list
 * starts as null and every query or change walks it. addPark and removePark rewrite the stored
 * JSON straight after each change. saveAndRelease writes the list once more and then clears both
 * the list and the singleton, so the next getInstance returns a new store that needs load() again.
 */
package com.lanmevik.activities.findyard;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.lanmevik.network.netdata.findyard.GWCarPark;
import com.lanmevik.network.netdata.findyard.GWFindYardResponse;
import com.lanmevik.utils.PrefsStore;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 本类用来管理本地收藏的停车场
 */
public class CollectedParkStore
{
	/**
	 * Created lazily and without locking; saveAndRelease sets it back to null.
	 */
	private static CollectedParkStore instance = null;
	private List<GWCarPark> parks = null;
	
	private CollectedParkStore()
	{
		
	}
	
	public static CollectedParkStore getInstance()
	{
		if(instance == null)
		{
			instance = new CollectedParkStore();			
		}
		
		return instance;
	}
	
	/**
	 * 判断是否已经收藏
	 * @param park    停车场对象
	 * @return
	 */
	private Boolean containsPark(GWCarPark park)
	{
		for(GWCarPark tempPark : parks)
		{
			if(tempPark.getParkId() == park.getParkId())
			{
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * 判断是否已经收藏
	 * @param parkId    停车场ID
	 * @return
	 */
	private Boolean containsParkId(long parkId)
	{
		for(GWCarPark tempPark : parks)
		{
			if(tempPark.getParkId() == parkId)
			{
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * 取消收藏
	 * @param parkId    停车场ID
	 */
	@SuppressLint("CommitPrefEdits")	
	public Boolean removePark(long parkId)
	{
		//取消收藏特定的停车场
		if(containsParkId(parkId))
		{
			for(GWCarPark tempPark : parks)
			{
				if(tempPark.getParkId() == parkId)
				{
					// Removing inside a for-each is only allowed because the loop breaks at once;
					// carrying on would throw ConcurrentModificationException.
					parks.remove(tempPark);
					break;
				}
			}
			
			GWFindYardResponse response = new GWFindYardResponse();
			response.setParkInfoList(parks);
			String parksJson = new Gson().toJson(response);
			
			// The whole list is serialized again, so the stored value always mirrors the in-memory
			// list after a removal.
			PrefsStore.putString("settingcollection_data_list", parksJson);
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * 添加收藏
	 * @param park    停车场对象
	 * @return
	 */
	@SuppressLint("CommitPrefEdits")	
	public Boolean addPark(GWCarPark park)
	{
		//如果已经收藏了，直接退出
		if(containsPark(park))
		{
			// A park whose id is already in the list leaves the list and the prefs unchanged and
			// returns false.
			return false;
		}
		
		//否则，将该停车场加入到列表
		parks.add(park);
		GWFindYardResponse response = new GWFindYardResponse();
		response.setParkInfoList(parks);
		String parksJson = new Gson().toJson(response);
		
		// Same key and wrapper as load() reads, so a saved list round-trips through
		// GWFindYardResponse.
		PrefsStore.putString("settingcollection_data_list", parksJson);

		return true;
	}
	
	/**
	 * 标志请求的停车场是否已经收藏
	 * @param parkId    停车场ID
	 * @return
	 */
	public Boolean isCollected(long parkId)
	{
		return containsParkId(parkId);
	}
	
	/**
	 * 加载本地收藏
	 */
	public void load()
	{
		String data = PrefsStore.getString("settingcollection_data_list");
		
		// No stored value (null or "") starts an empty list; otherwise the decoded list replaces
		// whatever was held in memory.
		if(TextUtils.isEmpty(data))
		{
			parks = new ArrayList<GWCarPark>();
		}
		else
		{
			GWFindYardResponse response = new Gson().fromJson(data, GWFindYardResponse.class);
			parks = response.getParkInfoList();
		}
	}	
	
	/**
	 * 保存收藏信息和释放资源
	 */
	public void saveAndRelease()
	{		
		if(parks != null)
		{
			GWFindYardResponse response = new GWFindYardResponse();
			response.setParkInfoList(parks);
			String parksJson = new Gson().toJson(response);
			
			PrefsStore.putString("settingcollection_data_list", parksJson);
		}
		parks = null;
		instance = null;
	}
	
	/**
	 * 得到收藏列表
	 * @return
	 */
	public List<GWCarPark> getParks()
	{
		List<GWCarPark> parkList = new ArrayList<GWCarPark>();
		// Callers get a copy, so changing it does not touch the stored list; this needs load() to
		// have run, since parks is null before it and after saveAndRelease.
		parkList.addAll(parks);
		
		return parkList;
	}

}
