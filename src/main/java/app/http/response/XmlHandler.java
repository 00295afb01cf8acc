/*
 * A SAX handler that builds a nested TypedMap tree from XML. startDocument seeds a stack with the
 * root map, and startDocument must run first because it creates the stack and the text buffer.
 * Each startElement attaches an attribute map to the map on top of the stack, turning repeated
 * sibling names into a list, and pushes it. characters collects text, and endElement pops the map,
 * replacing a leaf with its text. When a target tag is set, the first element opened inside it
 * becomes the item tag, and batches of items are handed to the listener.
 */
package app.http.response;

import app.cyrazo.TypedMap;
import app.cache.listener.ResponseListener;
import app.helpers.AppHelpers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class XmlHandler extends DefaultHandler{
	/**
	 * The bottom of the stack is root, and the top is the map of the innermost open element.
	 */
	public Stack<TypedMap<String, Object>> stack;
	
	public TypedMap<String, Object> root;
	public TypedMap<String, Object> attributes;
	public ArrayList<Object> tempList;

	public StringBuffer text;
	/**
	 * Counts items closed since the last hand-off to the listener.
	 */
	public int count;

	public ResponseListener listener;
	
	public HttpClient context;
	
	public String itemTag, rootTag;
	public String targetTag;

	public boolean inTarget;
	public Runtime runtime;
	public XmlHandler(){
		
	}
	public XmlHandler(ResponseListener listener, HttpClient client,String targetTagName) {
		this.listener = listener;
		this.targetTag = targetTagName;
		this.context = client;
		this.runtime = Runtime.getRuntime();
		final long allocatedMemory = this.runtime.maxMemory() / (1024 * 1024);
	}
	
	@Override
	public void characters(char[] ch, int start, int length) {
		final String s = new String(ch, start, length);
		// Whitespace-only chunks are dropped unless the chunk is exactly a newline; chunks of one
		// text node may arrive in pieces and are joined here.
		if(s.trim().length()>0 || s.equalsIgnoreCase("\n")) {
			this.text.append(s);
		}
	}
		
	@Override
	public void endDocument() {
		if(this.targetTag != null) this.listener.processResponse(this.stack.firstElement(), this.context);
	}
	
	@Override
	public void endElement(String uri, String localName, String qName) {
			final LinkedHashMap<String, Object> current = this.stack.pop();
		
			// Text is not split per element, so anything gathered since the last clear goes to
			// whichever element closes next.
			String poppedText = this.text.toString().trim();
		
			if(poppedText.length() > 0){
				// If current has some members, set ""
				if(current.size() > 0){
					// An element with attributes or children keeps its text under the empty key,
					// so <a x="1">hi</a> gives {"@x":"1","":"hi"}.
					current.put("", poppedText);
				}else{
					// A leaf's entry in its parent is swapped for its text; if the name maps to a
					// list, only the last entry is swapped, since that is the one startElement
					// just appended.
					LinkedHashMap<String, Object> curList = this.stack.peek();
					Object last = curList.get(localName);
					if(last instanceof ArrayList){
						ArrayList<Object> arr = ((ArrayList<Object>)last);
						arr.remove(arr.size() - 1);
						arr.add(poppedText);
					}else{
						curList.remove(localName);
						curList.put(localName, poppedText);
					}
				}
				/// Clear the content field
				this.text.delete(0, this.text.length());
			}else{
				if(current.size() == 0){
					LinkedHashMap<String, Object> curList = this.stack.peek();
					Object last = curList.get(localName);
					if(last instanceof ArrayList){
						ArrayList<Object> arr = ((ArrayList<Object>)last);
						arr.remove(arr.size() - 1);
						arr.add("");
					}else{
						curList.remove(localName);
						curList.put(localName, "");
					}
				}
			}
		
			if (!localName.equals(this.itemTag)) return;
			if(this.targetTag == null) return;
			++this.count;
			
			// With 2500 items, the listener gets root at 1000 and 2000, then the item list in the
			// parent is emptied to bound memory; endDocument delivers the last 500.
			if(this.count == 1000) {
				 this.listener.processResponse(this.stack.firstElement(), this.context);
				
				 final LinkedHashMap<String, Object> curList = this.stack.peek();
				 final Object last = curList.get(this.itemTag);
				 if(last instanceof ArrayList){
					 final ArrayList<?> arr = ((ArrayList<?>) last);
					 arr.clear();
				 }else{
					 curList.clear();
				 }
				this.count = 0;
			}
			
	}
	

	@Override
	public void startDocument() {
		// Only stack, root, attributes, tempList and text are reset here; rootTag, itemTag,
		// inTarget and count keep their values.
		this.stack = new Stack<TypedMap<String,Object>>();
		this.root = new TypedMap<String, Object>();
		this.stack.push(this.root);
		
		this.attributes = new TypedMap<String, Object>();
		this.tempList = new ArrayList<Object>();

		this.text = new StringBuffer();
	}
	
	
	@Override
	public void startElement(String name, String localName, String type,
			Attributes attrs) {
		if(this.rootTag == null) {
			this.rootTag = localName;
		}
		
		if(localName.equals(this.targetTag)){
			this.inTarget = true;
		}else if(this.inTarget && this.itemTag == null ){
			this.itemTag = localName;
		}
		
		final LinkedHashMap<String, Object> currentList = this.stack.peek();
		// attributes is cleared after each element, so the clone starts empty, and attribute names
		// get an @ prefix, as in "@id".
		final TypedMap<String, Object> currentAttributes= (TypedMap<String, Object>) this.attributes.clone();
		this.tempList.clear();

		for(int i = 0; i < attrs.getLength(); i++){
			currentAttributes.put(AppHelpers.newBuilder("@").append(attrs.getLocalName(i)).toString(), attrs.getValue(i));
		}

		if(currentList.containsKey(localName)){
				final Object last = currentList.get(localName);
				ArrayList<Object> lastList;
				if(last instanceof ArrayList){
					lastList = (ArrayList<Object>)last;
				//Replace current hashmap using an array list
				}else{
					// On the second sibling with the same name, the earlier value is moved into a
					// new list (a clone of the cleared tempList), and the new map is appended
					// after it.
					lastList = (ArrayList<Object>) this.tempList.clone();
					lastList.add(last);
					currentList.put(localName, lastList);
				}
				lastList.add(currentAttributes);
		}else{
			currentList.put(localName, currentAttributes);
		}
		// track where we are in the hierarchy
		this.stack.add(currentAttributes);
		this.attributes.clear();
	}	

}
