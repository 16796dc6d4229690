/*
 * Keeps a short list of saved logins (name, password, login time) as one JSON array in a file
 * under the app's internal files directory. Every change follows the same path: getAccountFromFile
 * reads and parses the whole file into a sorted list, the caller edits that list, and the whole
 * array is written back over the file using the keys uname, upwd and loginTime. getAccountFile
 * creates the directory and an empty file on first use and returns null when that fails, which
 * makes each public method stop early. getSDPath stands apart and only reports the external
 * storage root.
 */
package com.calrezo.platformsdk.tool;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.calrezo.platformsdk.model.CYPlatformSdkUser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CYPlatformAccountTools {

	/**
	 * Together these form the path filesDir/zxfAccountfile/zxAccountfileList; renaming either one
	 * leaves accounts saved under the old path unread.
	 */
	private static final String accountFile = "zxAccountfileList";
	private static final String accountDir = "zxfAccountfile";
	
	/**
	 * 根据用户名从本地文件中删除帐号
	 * @param context
	 * @param account
	 */
	public static void delAccountFromFile(Context context, String account){

		// Reading first also creates the file through getAccountFile; an empty file yields a null
		// list, which ends the method without writing.
		List<CYPlatformSdkUser> list = getAccountFromFile(context);
		File f = getAccountFile(context);
		if(f == null || list == null){
			return;
		}
		
		List<CYPlatformSdkUser> saveList = new ArrayList<CYPlatformSdkUser>();
		
		for (CYPlatformSdkUser cyPlatformSdkUser : list) {
			// Exact, case-sensitive match; every entry with that name is dropped, and removing the
			// last one writes "[]".
			if (!cyPlatformSdkUser.getUname().equals(account) ) {
				saveList.add(cyPlatformSdkUser);
			}
		}
		
		try {
			JSONArray aJsonArray = new JSONArray();

			int length = saveList.size();
			for(int i=0;i<length;i++){
				CYPlatformSdkUser user = saveList.get(i);
				String uname = user.getUname();
				String password = user.getPsw();
				String loginTime = user.getLoginTime();
				JSONObject userJson = new JSONObject();
				userJson.put("uname", uname);
				userJson.put("upwd", password);
				userJson.put("loginTime", loginTime);
				aJsonArray.put(userJson);
			}
			try (FileWriter writer = new FileWriter(f.getAbsolutePath(), false)) {
				writer.write(aJsonArray.toString());
			}


		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}



	}


	/**
	 * 无界面获取保存在本地文件中的账号密码列表
	 * @param context
	 * @return
	 */
	public static List<CYPlatformSdkUser> getAccountFromFile(Context context){

		File f = getAccountFile(context);
		if(f == null){
			return null;
		}
		BufferedReader reader = null;
		String line = "";
		String content = "";
		try {
			reader = new BufferedReader(new FileReader(f));
			while ((line = reader.readLine()) != null) {
				content+= line;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e1) {
				}
			}
		}
		// An empty or unreadable file returns null rather than an empty list, and callers treat
		// null as no saved accounts.
		if (TextUtils.isEmpty(content)) {
			return null;
		}
		List<CYPlatformSdkUser> list = new ArrayList<CYPlatformSdkUser>();
		try {
			JSONArray aJsonArray = new JSONArray(content);
			int length = aJsonArray.length();
			for(int i=0;i<length;i++){
				JSONObject userJson = aJsonArray.getJSONObject(i);
				// optString gives "" for missing keys, so parsed users never carry null fields.
				String name = userJson.optString("uname");
				String password = userJson.optString("upwd");
				String loginTime = userJson.optString("loginTime");
				CYPlatformSdkUser user = new CYPlatformSdkUser();
				user.setUname(name);
				user.setPsw(password);
				user.setLoginTime(loginTime);
				list.add(user);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Order comes from CYPlatformSdkUser's own compareTo; setAccountToFile relies on it when
		// it drops the last entry.
		Collections.sort(list);

		return list;
	}	

	/**
	 * 获取帐号文件
	 * @param context
	 * @return
	 */
	private static File getAccountFile(Context context){


		File myFile = null;
		try {
			String sDir = getDir(context);
			myFile = new File(sDir + "/" + accountFile);
			if (!myFile.exists()) {
				myFile.createNewFile();
			}
		} catch (Exception e) {
			System.out.println("无SDCard，获取AF失败");
			e.printStackTrace();
			myFile = null;
		}
		return myFile;
	}

	private static String getDir(Context context){

		// mkdir creates only this one level, which is enough because getFilesDir() already exists.
		File myFile = new File(context.getFilesDir() + "/" + accountDir);
		if(!myFile.exists()) {
			myFile.mkdir();
		}
		// This trailing slash plus the "/" added by getAccountFile gives a doubled separator,
		// which java.io.File collapses.
		return context.getFilesDir() + "/" + accountDir +"/";
	}

	public static String getSDPath(Context context){
		String pth = null;
		File sdDir = null;
		// Returns null when external storage is not mounted; otherwise the absolute path of its
		// root directory.
		boolean sdCardExist = Environment.getExternalStorageState()   
		        .equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在  
		if   (sdCardExist)   
		{                               
			sdDir = Environment.getExternalStorageDirectory();   				//获取根目录  
			File f = new File(sdDir.getAbsolutePath()+"/");
			
			try {
				if (!f.exists()) {
					f.mkdirs();
				} else if (f.isDirectory()) {
					f.mkdirs();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			pth = f.getAbsolutePath();
		}   		

		return pth;
	}
	
	/**
	 * 保存帐号密码至本地文件
	 * @param context
	 * @param name
	 * @param password
	 */
	public static void setAccountToFile(Context context, String name, String password){

		List<CYPlatformSdkUser> list = getAccountFromFile(context);
		File f = getAccountFile(context);
		if(f == null){
			return;
		}
		
		if(list != null){
			boolean isSaved = false;
			for (int i = 0; i < list.size(); i++) {
				// A known name has its password and login time (milliseconds since the epoch as
				// decimal text) replaced in place, for every matching entry.
				if (list.get(i).getUname().equals(name)) {
					isSaved = true;
					list.get(i).setPsw(password);
					list.get(i).setLoginTime(new Date().getTime()+"");
					
				}
			} 
			if (!isSaved) {
				// The cap triggers only at exactly five: with five saved, the entry that sorts
				// last is dropped and the new one is appended, so the count stays five; the new
				// entry is not re-sorted until the next read.
				if (list.size() == 5) {
					list.remove(list.size()-1);
				}
				CYPlatformSdkUser user = new CYPlatformSdkUser();
				user.setPsw(password);
				user.setUname(name);
				user.setLoginTime(new Date().getTime()+"");
				list.add(user);
			}
		}else {		//该设备第一次保存
			CYPlatformSdkUser user = new CYPlatformSdkUser();
			user.setPsw(password);
			user.setUname(name);
			user.setLoginTime(new Date().getTime()+"");
			list = new ArrayList<CYPlatformSdkUser>();
			list.add(user);
		}


		try {
			JSONArray aJsonArray = new JSONArray();

			int length = list.size();
			for(int i=0;i<length;i++){
				CYPlatformSdkUser user = list.get(i);
				String uname = user.getUname();
				String password2 = user.getPsw();
				String loginTime = user.getLoginTime();
				JSONObject userJson = new JSONObject();
				userJson.put("uname", uname);
				userJson.put("upwd", password2);
				userJson.put("loginTime", loginTime);
				aJsonArray.put(userJson);
			}
			try (FileWriter writer = new FileWriter(f.getAbsolutePath(), false)) {
				writer.write(aJsonArray.toString());
			}


		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 将SP中获取的账号密码列表集合存入本地文件
	 * 
	 * @param context
	 * @param list
	 * @param spUserList
	 * @return
	 */
	public static List<CYPlatformSdkUser> setSpAccountToLocalFile(Context context, List<CYPlatformSdkUser> list, List<CYPlatformSdkUser> spUserList) {
		List<CYPlatformSdkUser> userList = getAccountFromFile(context);
		File f = getAccountFile(context);
		if(f == null){
			// Without an account file, the SP list is handed back unchanged and nothing is
			// written.
			return spUserList;
		}

		if (userList == null) {
			userList = new ArrayList<CYPlatformSdkUser>();
		}
		/* 
		 * 取出SP修改后的账号密码列表中比本地列表中不存在的账号，加入到本地列表中
		 */
		if(spUserList == null || spUserList.size() < 1){
			return userList;
		}
		
		if (list == null) {
			list = new ArrayList<CYPlatformSdkUser>();
		}
		
		for (CYPlatformSdkUser cyPlatformSdkSpUser : spUserList) {
			boolean iscontain = false;
			if (list != null && list.size() > 0) {
				for (CYPlatformSdkUser cyPlatformSdkLocalUser : list) {
					// Membership is tested against the list argument, not the file's entries, so
					// an SP user missing from list is appended even if the file holds that name;
					// e.g. file [a], list [a], SP [a, b] yields [a, b].
					if (cyPlatformSdkLocalUser.getUname().equals(cyPlatformSdkSpUser.getUname())) {	//取出存在的账号密码
						iscontain = true;
						break;
					}
				}
			}
			
			if (!iscontain) {	//取出不存在的账号密码
				userList.add(cyPlatformSdkSpUser);
			}
		}
			
		// Sorted before writing so that the file and the returned list share one order.
		Collections.sort(userList);

		try {
			JSONArray aJsonArray = new JSONArray();

			int length = userList.size();
			for(int i=0;i<length;i++){
				CYPlatformSdkUser user = userList.get(i);
				String uname = user.getUname();
				String password = user.getPsw();
				String loginTime = user.getLoginTime();
				JSONObject userJson = new JSONObject();
				userJson.put("uname", uname);
				userJson.put("upwd", password);
				userJson.put("loginTime", loginTime);
				aJsonArray.put(userJson);
			}
			try (FileWriter writer = new FileWriter(f.getAbsolutePath(), false)) {
				writer.write(aJsonArray.toString());
			}


		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return userList;
	}

}
