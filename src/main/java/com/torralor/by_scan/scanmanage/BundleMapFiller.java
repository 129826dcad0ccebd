/*
 * Overwrites each value in a field map with the same-named string from a Bundle, or with an empty
 * string when the Bundle lacks that key; the id and category fields keep their values. The single
 * flag picks which set of five DbConfig names is skipped. A null map or Bundle leaves everything
 * unchanged.
 */
package com.torralor.by_scan.scanmanage;

import android.os.Bundle;

import com.torralor.scan.DbConfig;

import java.util.Map;
import java.util.Set;

/**
 * 将Bundle中的值赋给扫描索引字段Map，编号与类别字段除外<br>
 */
public final class BundleMapFiller {

	public static void fillFromBundle(Map fieldMap,Bundle b,boolean single) {
		if(fieldMap==null||b==null){
			return ;
		}
		//遍历Map中的键，用Bundle中同名的值更新，没有时置为空串
		if(single){
			// Each put targets a key taken from the map itself, so only values change and the key
			// set never grows while it is walked.
			for (String key : (Set<String>)fieldMap.keySet()) {
				if (DbConfig.dbScanIdFn.equals(key) || DbConfig.dbScanCateFn.equals(key)
						|| DbConfig.dbScanDisCateFn.equals(key)
						|| DbConfig.dbScanICateFn.equals(key)
						|| DbConfig.dbScanDisICateFn.equals(key)) {
				} else {
					if (b.containsKey(key)) {
						fieldMap.put(key, b.getString(key));
					} else {
						fieldMap.put(key, "");
					}

				}
			}
		}else{
			for (String key : (Set<String>)fieldMap.keySet()) {
				if (DbConfig.scanIdFn.equals(key) || DbConfig.scanCateFn.equals(key)
						|| DbConfig.scanDisCateFn.equals(key)
						|| DbConfig.scanICateFn.equals(key)
						|| DbConfig.scanDisICateFn.equals(key)) {
				} else {
					if (b.containsKey(key)) {
						fieldMap.put(key, b.getString(key));
					} else {
						fieldMap.put(key, "");
					}
				}
			}
		}
	}
}
