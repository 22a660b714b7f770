/*
 * Holds the settings for one connector request: request type, base URL, URL, post data, a
 * transform-sink flag, repeat-element XPaths, and maps from element paths to names. applySettings
 * fills each setting from a ResourceProperties set, but only while that setting is still empty. As
 * a result, values set earlier through setters, add methods or an earlier applySettings call take
 * precedence. The getters return the live collections, so callers change this config directly
 * through them.
 */
package RenriDor;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Request settings that are filled in from resource attributes.
 */
public class ConnectorConfig extends RequestSettings
{
	/**
	 * An empty string counts as unset, and applySettings fills it only in that state.
	 */
	private String requestType = "";
	private String baseUrl = "";
	private String postData = "";
	private Boolean useTransformSink = false;
	/**
	 * applySettings fills this table with element paths as keys and element names as values.
	 */
	private Hashtable<String,String> elementNames = new Hashtable<String, String>();
	private Hashtable<String,String> aggregateNames = new Hashtable<String,String>();
	private Hashtable<String,String> delimitedNames = new Hashtable<String,String>();
	private ArrayList<String> subRepeatElements = new ArrayList<String>();
	private ArrayList<String> repeatElementXpaths = new ArrayList<String>();
	/**
	 * Starts as RAW; the field is protected, so subclasses can assign it without the setter.
	 */
	protected ResponseMode mode = ResponseMode.RAW;
	private String scratchText = "";
	private Hashtable<String,String> scratchMap = new Hashtable<String,String>();
	
	/**
	 * Gets.
	 */
	public String getRequestType() {
		return requestType;
	} 
	
	/**
	 * Sets.
	 */	
	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}
	
	
	/**
	 * Returns the live table rather than a copy, so entries added through it make applySettings
	 * skip this map.
	 */
	public Hashtable<String, String> getElementNames() {
		return elementNames;
	}
	
	
	public Hashtable<String, String> getAggregateNames() {
		return aggregateNames;
	}
	
	
	public void addAggregate(String key, String value) {
		// The second argument becomes the key, so addAggregate("total", "/a/b") stores "/a/b" ->
		// "total", the same path-to-name layout that applySettings builds.
		aggregateNames.put(value, key);
	}
	
	
	public Hashtable<String, String> getDelimitedNames() {
		return delimitedNames;
	}
	
	
	public void addDelimited(String key, String value) {
		delimitedNames.put(value, key);
	}
	
	
	public ArrayList<String> getSubRepeatElements() {
		return subRepeatElements;
	}
	
	
	public ArrayList<String> getRepeatElementXpaths() {
		return repeatElementXpaths;
	}
	
	
	public void addRepeatElementXpath(String xpath) {
		repeatElementXpaths.add(xpath);
	}
	
	/**
	 * Gets.
	 */
	public String getPostData() {
		return postData;
	}
	
	/**
	 * Sets.
	 */
	public void setPostData(String postData) {
		this.postData = postData;
	}
	
	/**
	 * Whether or not the transform sink is used.
	 */
	public boolean isUseTransformSink() {
		// There is no setter, so applySettings is the only way to turn this flag on.
		return this.useTransformSink;
	}

	
	public ResponseMode getMode() {
		return mode;
	}
	
	
	public void setMode(ResponseMode i) {
		mode = i;
	}
	
	
	/**
	 * Each scalar is copied only when its current value is null or empty and the attribute is
	 * non-empty; each collection is filled only when it is still empty, so calling this twice adds
	 * no duplicates.
	 */
	public void applySettings(ResourceProperties attributes) throws MetadataException {
		if (StringUtil.isNullOrEmpty(requestType) && !StringUtil.isNullOrEmpty(attributes.getValue("requesttype"))) {
			requestType = attributes.getValue("requesttype");
		}
		
		if (StringUtil.isNullOrEmpty(postData) && !StringUtil.isNullOrEmpty(attributes.getValue("postdata"))) {
			postData = attributes.getValue("postdata");
		}
		
		if (StringUtil.isNullOrEmpty(baseUrl) && !StringUtil.isNullOrEmpty(attributes.getValue("baseurl"))) {
			baseUrl = attributes.getValue("baseurl");
		}
		
		// url is inherited from RequestSettings and follows the same fill-only-if-empty rule.
		if ((StringUtil.isNullOrEmpty(url)) && (!StringUtil.isNullOrEmpty(attributes.getValue("url")))) {
			url = attributes.getValue("url");
		}
		
		if (!useTransformSink && !(StringUtil.isNullOrEmpty(attributes.getValue("usetransformsink")))) {
			String value = attributes.getValue("usetransformsink");
			// Once the flag is true it is never read again; if the value cannot be parsed,
			// toBoolean falls back to false.
			useTransformSink = StringUtil.toBoolean(value, false);
		}
		
		if (repeatElementXpaths.size() == 0) {
			for (int i = 0; i < attributes.getCount("repeatelementxpath"); i++) {
				repeatElementXpaths.add(attributes.getValueAt("repeatelementxpath", i));
			}
		}
		
		if (subRepeatElements.size() == 0) {
			for (int i = 0; i < attributes.getCount("subrepeatelement"); i++) {
				subRepeatElements.add(attributes.getValueAt("subrepeatelement", i));
			}
		}
		
		// Add element name mappings. 
		if (elementNames.size() == 0) {	
			// The loop count comes from elementname, while the key is read at the same index from
			// elementpath, so the two lists pair by position: elementpath[1] maps to
			// elementname[1].
			for (int i = 0; i < attributes.getCount("elementname"); i++) {
				elementNames.put( attributes.getValueAt("elementpath", i), 
						attributes.getValueAt("elementname", i));
			}
		}
		
		// Add aggregate names. 
		if (aggregateNames.size() == 0) {	
			// Unlike element names, this count comes from the path list, and each name is read at
			// the matching index.
			for (int i = 0; i < attributes.getCount("aggregatepath"); i++) {
				aggregateNames.put(attributes.getValueAt("aggregatepath", i),
						attributes.getValueAt("aggregatename", i));
			}
		}
		
		// Add delimited names. 
		if (delimitedNames.size() == 0) {	
			// The pairing works as for aggregates: delimitedpath[i] becomes the key for
			// delimitedname[i].
			for (int i = 0; i < attributes.getCount("delimitedpath"); i++) {
				delimitedNames.put(attributes.getValueAt("delimitedpath", i), 
						attributes.getValueAt("delimitedname", i));
			}
		}		
	}
}
