/*
 * Reads facts about the running app from PackageManager: its version name, its package name, and
 * which menu entries name an activity declared by this package. Every lookup uses
 * context.getPackageName(). A failed lookup falls back to an empty string or an empty list instead
 * of throwing.
 */
package com.lansatro.tisp.hslib.util;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.lansatro.tisp.hslib.model.MenuModule;

import java.util.ArrayList;
import java.util.List;

public class ApkUitl {
	/**
	 * 程序版本号
	 * @param context
	 * @return
	 */
	public static String getVersionName(Context context){
		PackageManager pm = context.getPackageManager();
		String versionName = "";
		// On failure versionName stays "" and nothing is logged, while getPakageName prints the
		// stack trace.
		try {
			PackageInfo packInfo = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = packInfo.versionName;
		} catch (Exception e) {
		}
		
		return versionName;
	}
	/**
	 * 程序包名
	 * @param context
	 * @return
	 */
     public static String getPakageName(Context context){
    	 String packageName = "";
    	 
    	 try {
    		 PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			packageName = pi.packageName;
		} catch (Exception e) {
			e.printStackTrace();
		}
    	 
    	 return packageName;
    	 
     }
     
   //程序APPCODE
     public final static String APP_CODE = "hlj-clt";   
     
     
     /**
      * 筛选出url与本应用中声明的Activity名称一致的菜单
      * @param context
      * @param menuList
      * @return
      */
     public static List<MenuModule> getPackageActivitiesClass(Context context,List<MenuModule> menuList) {
         List<MenuModule> reMenuList = new ArrayList<MenuModule>();
         // A null or empty input returns a new empty list without querying PackageManager.
         if (menuList == null || menuList.size() == 0) return reMenuList;
         try {
             // Without GET_ACTIVITIES the activities array is not filled in; it can still be null
             // when the package declares no activities, which the next check handles.
             PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
             if (pi.activities != null) {
                 for (MenuModule menuModule : menuList) {
                     for (int i = 0; i < pi.activities.length; i++) {
                         ActivityInfo ac = pi.activities[i];
                         // A match needs exact, case-sensitive equality between the menu URL and
                         // ActivityInfo.name, the fully qualified activity class name; menus with
                         // an empty URL are never kept.
                         if (!TextUtils.isEmpty(menuModule.getUrl()) && menuModule.getUrl().equals(ac.name)) {
                             reMenuList.add(menuModule);
                             // Breaking after the first match adds each menu at most once and
                             // keeps the input order.
                             break;
                         }
                     }
                 }
             }
         } catch (PackageManager.NameNotFoundException e) {
             e.printStackTrace();
         }
         return reMenuList;
     }

}
