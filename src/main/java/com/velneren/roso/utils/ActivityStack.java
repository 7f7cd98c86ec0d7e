/*
 * Keeps one shared registry of open activities so screens can be closed in bulk. The main list
 * supports returning to the first registered activity or finishing everything and ending the
 * process. A separate list holds nearby-search screens that can be finished as a group. Entries
 * change only through these methods, at the times callers choose.
 */
package com.velneren.roso.utils;

import android.app.Activity;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 单例类型的栈类，管理所有的Activity
 */
public class ActivityStack {
    private List<Activity> allAct = new LinkedList<Activity>();
    private List<Activity> searchAct = new LinkedList<Activity>();
    /**
     * Created lazily; getInstance is synchronized so concurrent first calls still produce a single
     * instance.
     */
    private static ActivityStack instance;
    
    public static synchronized ActivityStack getInstance() {
        if(instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }
    
    /**
     * 添加Activity
     * @param activity 添加stack中的activity
     */
    public void addActivity(Activity activity) {
        allAct.add(activity);
    }

    /**
     * 删除Activity
     * @param at
     */
    public void remove(Activity at) {
    	allAct.remove(at);
    }
    
    /**
     * 返回到主Activity
     */
    public void backMian(){
    	if (allAct.size()>1) {
    		
    		Iterator<Activity> activitIter = allAct.iterator();
    		// Skips the first registered activity, which stays open; every later one is finished
    		// and removed, leaving allAct with one entry.
    		activitIter.next();
			while (activitIter.hasNext()){ 
				Activity act = activitIter.next();
				act.finish();
				activitIter.remove();
			}
		}
    }
    
    /**
     * 退出应用程序并销毁所有的Activity
     */
    public void exitApp() {
        try {
        	for (Activity activity : allAct) {
				if (activity != null) {
					activity.finish();
				}
        	}
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs in finally, so the process exits even if a finish call throws.
            System.exit(0);
        }
    }
    
 // 附近搜索
    public void addSearchAct(Activity activity) {
        searchAct.add(activity);
    }

    /**
     * 删除Activity
     * @param at
     */
    public void removeSearchAct(Activity at) {
    	searchAct.remove(at);
    }
    
    public void killSearchAct(){
        try {
        	// Finishes the search screens but leaves them in searchAct; they leave the list only
        	// through removeSearchAct.
        	for (Activity activity : searchAct) {
				if (activity != null) {
					activity.finish();
				}
        	}
        } catch (Exception e) {
            e.printStackTrace();
        } 
    }
}
