/*
 * Turns a JSON object string into a TypedMap using Gson, rewriting nested objects through convert
 * and whole-number doubles into integral types. parse clears keys and replaces data on each call,
 * so those shared fields hold only the latest result. convert handles each nested object, and it
 * calls itself for objects found inside lists.
 */
package app.http.response;

import android.util.Log;

import app.cyrazo.TypedMap;

import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class JsonParser {
	public Gson gson;
	public TypedMap<String, Object> data;
	public ArrayList<String> keys;



	public JsonParser(){
		keys = new ArrayList<String>();
		gson = new Gson();
		data = new TypedMap<String, Object>();
	}

	/**
	 * Returns null when Gson returns null, when parsing throws (map stays the empty map it started
	 * as), or when no entries result.
	 */
	public TypedMap<String, Object> parse(String jsonString){
		keys.clear();
		data = new TypedMap<String, Object>();
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		try{
			// With an Object value type, Gson gives nested objects as LinkedTreeMap, arrays as
			// ArrayList and numbers as Double, which the branches below dispatch on.
			map = (TypedMap<String, Object>) gson.fromJson(jsonString, new com.google.gson.reflect.TypeToken<TypedMap<String, Object>>() {}.getType());
            }catch(Exception e){
                    Log.e("JSON Parser Exception", ""+e);
            }

		if(map != null && map.size()>0){
			for (Map.Entry<String, Object> entry: map.entrySet() ) {
				keys.add(entry.getKey().toString());
			}

			// Keys are appended to a field, which each parse clears first.
			for(String key: keys){
				if(map.get(key) instanceof LinkedTreeMap){
					LinkedTreeMap<String, Object> childMap =(LinkedTreeMap<String, Object>) map.get(key);
					data.put(key, convert(childMap));
				}else if(map.get(key) instanceof ArrayList){
					// List elements that are objects go through convert; other elements are copied
					// unchanged, so numbers inside a top-level list stay Double.
					ArrayList<Object> arrayList = (ArrayList<Object>)map.get(key);
					ArrayList<Object> temp = new ArrayList<Object>();
					for(Object element:arrayList){
						temp.add(element instanceof LinkedTreeMap ? convert((LinkedTreeMap<String, Object>) element) : element);
					}
					data.put(key,temp);
				}else{
					Object numberValue = map.get(key);
					// Whole numbers arrive as Double; those within int range become Integer, larger
					// ones Long as in convert, and fractional values keep the value as parsed.
					if(numberValue != null && (numberValue.getClass() == Double.class || numberValue.getClass() == double.class || numberValue.getClass() == float.class)
							&& ((Number) numberValue).doubleValue() == Math.rint(((Number) numberValue).doubleValue())) {
						long wholeValue = ((Number) numberValue).longValue();
						// For example, 42.0 becomes Integer 42, 3000000000.0 becomes Long
						// 3000000000, and 2.5 fails the rint test and stays Double 2.5.
						numberValue = wholeValue == (int) wholeValue ? (Object) Integer.valueOf((int) wholeValue) : (Object) Long.valueOf(wholeValue);
					}
					data.put(key, numberValue);
				}

			}
		}
		if(data!=null && data.size()>0)
			return data;
		else return null;
		}

	/**
	 * Copies one object into a new TypedMap. A value that is itself an object is copied one level
	 * down, with its floating numbers rounded to Long, except under the key qualifyingSectors (any
	 * case), which keeps the number as parsed.
	 */
	public final TypedMap<String, Object> convert(LinkedTreeMap<String, Object> obj) {
		TypedMap<String, Object> tempObj = new TypedMap<String, Object>();
		try{
		for(Map.Entry<String, Object> entry:obj.entrySet()){
			if(entry != null){
			if(entry.getValue() == null){
				tempObj.put(entry.getKey(), null);
			}else if(entry.getValue().getClass()==LinkedTreeMap.class){
				tempObj.put(entry.getKey(), new TypedMap<String, Object>());
				for(Map.Entry<String, Object> entry2:((LinkedTreeMap<String, Object>)entry.getValue()).entrySet()){
						if(entry2.getValue() != null && (entry2.getValue().getClass() == Double.class || entry2.getValue().getClass() == double.class || entry2.getValue().getClass() == float.class)) {
							if(entry2.getKey().equalsIgnoreCase("qualifyingSectors")) {
								tempObj.getMap(entry.getKey()).put(entry2.getKey(), entry2.getValue());
							}else {
								// %.0f rounds half up before parsing, so 2.5 gives "3" and then
								// 3L, and 7.0 gives 7L.
								tempObj.getMap(entry.getKey()).put(entry2.getKey(),Long.parseLong( String.format("%.0f", entry2.getValue())));
							}
						}
						else tempObj.getMap(entry.getKey()).put(entry2.getKey(), entry2.getValue());
				}
			}else if(entry.getValue().getClass() == float.class || entry.getValue().getClass() == double.class || entry.getValue().getClass() == Double.class) {
				// The same rounding applies one level up, so a value of 41.6 is stored as 42L.
				tempObj.put(entry.getKey(), Long.parseLong(String.format("%.0f", entry.getValue())));

			}else if(entry.getValue().getClass() == ArrayList.class) {
				ArrayList<Object> arrayList = (ArrayList<Object>) entry.getValue();
				if(arrayList.size() > 0) {
					// Each object in the list is converted, as parse does; nulls and other values
					// are kept as they are.
					ArrayList<Object> temp = new ArrayList<Object>();
					for(Object arrayObj:arrayList){
						temp.add(arrayObj instanceof LinkedTreeMap ? convert((LinkedTreeMap<String, Object>) arrayObj) : arrayObj);
					}
					tempObj.put(entry.getKey(),temp);
				}else {
					// An empty list is stored as the same instance Gson produced.
					tempObj.put(entry.getKey(), arrayList);
				}

			}
			else{
				tempObj.put(entry.getKey(), entry.getValue());
			}
			}else{
				Log.e("JsonParser", "Map element is :"+ entry);
			}
		}}catch(Exception e){
			e.printStackTrace();
		}
		return tempObj;
	}

}
