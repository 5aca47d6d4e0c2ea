/*
 * Converts between Android Bundles, string maps, JSON text and OrderInfo objects, and builds a
 * payment query string. bundleToJSON copies scalar Bundle values into a JSONObject, and
 * bundleToJSONString serializes that result. The two parsers fill a new OrderInfo from named JSON
 * fields and return null when a required field is missing or has the wrong type. The other methods
 * build their strings by concatenation and share no state beyond the log tag.
 */
package com.dj.util;

import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.dj.bean.Constant;
import com.dj.bean.OrderInfo;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {
	private static String TAG = "JSONUtil";
	
	public static JSONObject bundleToJSON(Bundle bundle) throws JSONException{
		JSONObject json = new JSONObject();
		// A null or empty Bundle yields an empty object, so the string form is "{}".
		if(bundle != null && !bundle.isEmpty()){
			Set<String> keySet = bundle.keySet();
			for(String key : keySet){
				Object object = bundle.get(key);
				// Other value types, such as Float, arrays or nested Bundles, are dropped without
				// notice; for example {a:"x", b:1.5f} becomes {"a":"x"}.
				if(object instanceof String || object instanceof Boolean || object instanceof Integer || object instanceof Long || object instanceof Double){
					json.put(key, object);
				}
			}
		}
		return json;
	}
	
	public static String bundleToJSONString(Bundle bundle) throws JSONException{
		JSONObject json = bundleToJSON(bundle);
		return json.toString();
	}
	
	
		public static String payToJson(String order, int status){
			//{"order":"xxxxxx","status":0}
			String jStr = "{\"order\":\"" + order + "\",\"status\":" + status +"}";
    		Log.i(TAG, jStr);
			return jStr;
		}
		
		/**
		 * Each value is appended as it is, so userData must already be URL-safe.
		 */
		public static String jsonToUrl(int goodsId, int uid, int channel, int psub, String userData, int source){
			//?goodsId=1&uid=1&channelId=1&psub=1&userData=111&source=0
			return "?goodsId=" + goodsId + "&uid=" + uid + "&channelId=" + channel + "&psub=" + psub + "&userData=" +  userData +
					"&source=" + source ;
		}
		
		
		public static String simpleMapToJsonStr(Map<String,String> map){
			if(map != null && !map.isEmpty()){
				String jsonStr = "{";
				Set<?> keySet = map.keySet();
				for(Object key : keySet)  
				{   
					
					// Every value is quoted and followed by a comma, in the map's iteration order;
					// a null value becomes the text "null".
					jsonStr += "\"" + key + "\":\"" + map.get(key) + "\",";
					
				}
				// Drops the trailing comma: {a=1} builds {"a":"1", and then {"a":"1"}.
				jsonStr = jsonStr.substring(0, jsonStr.length() - 1);
				jsonStr += "}";
				return jsonStr; 
			}
			// A null or empty map gives null rather than "{}".
			return null;
		}
		
		public static OrderInfo jsonToTarget(String jsonStr)//json转对象
	    {
			OrderInfo target = null;
			try
			{
				// The object is created before parsing so that the catch block can reset it to
				// null.
				target = new OrderInfo();
				JSONObject jobj = new JSONObject(jsonStr);  
				target.setChannel(jobj.getInt("channel"));
				target.setUid(jobj.getString("uid"));
				target.setGoodsId(jobj.getInt("goodsId"));
				target.setGameId(jobj.getInt("gameId"));
				target.setSource(jobj.getString("source"));
				target.setRemarkDesc(jobj.getString("remarkDesc"));
				target.setRemark(jobj.getString("remark"));
				// The price goes through getString and then parseInt, so "9" or 9 works, but 9.5
				// throws a NumberFormatException that this catch does not handle.
				target.setPrice(Integer.parseInt(jobj.getString("price")));
				target.setTradeName(jobj.getString("tradeName"));
				target.setNickname(jobj.getString("nickname"));
				target.setVipType(jobj.getInt("vipType"));
				target.setCode(jobj.getInt("code"));
				// The version always comes from the SDK constant, never from the JSON.
				target.setVersion(Constant.SDK_VERSION);
				// The bytes use the platform default charset, and NO_WRAP keeps the Base64 output
				// free of line breaks.
				target.setUserData(Base64.encodeToString(jobj.getString("userData").getBytes(), Base64.NO_WRAP));
			} 
			catch (JSONException e) 
			{
				Log.i("TAG", "tag>>>>>json解析异常");
				e.printStackTrace(); 
				target = null;
			}  
			return target;
	    }
		
		
		/**
		 * Reads only gameId and goodsVersion; all other OrderInfo fields keep their defaults.
		 */
		public static OrderInfo goodsListJsonToTarget(String jsonStr)//json转对象
	    {
			OrderInfo target = null;
			try
			{
				target = new OrderInfo();
				JSONObject jobj = new JSONObject(jsonStr);  
				target.setVersion(Constant.SDK_VERSION);//修改版本号
				target.setGameId(jobj.getInt("gameId"));
				target.setGoodsVersion(jobj.getString("goodsVersion"));
			} 
			catch (JSONException e) 
			{
				e.printStackTrace(); 
				target = null;
			}  
			return target;
	    } 
}
