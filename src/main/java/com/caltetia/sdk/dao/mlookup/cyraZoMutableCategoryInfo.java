/*
 * Holds a category record whose fields can be edited: a numeric id, a parent id, a position, a
 * type constant, a default name, a map of names by region, and icon and logo images. An instance
 * is built from explicit values or copied from a cyraZoCategoryInfo through that type's getters.
 * Setters replace single fields in place. equals and hashCode both use the same eight fields, so
 * instances with matching values compare equal and hash alike.
 */
package com.caltetia.sdk.dao.mlookup;

import sdk.mretail.core.PlannerContext;
import sdk.mretail.core.PlannerContext.Region;
import com.caltetia.sdk.dao.mlookup.cyraZoCategoryInfo.TYPES;

import java.util.HashMap;
import java.util.Map;

public class cyraZoMutableCategoryInfo {
	private cyraZoImageInfo _icon;
	private int _id;
	private cyraZoImageInfo _logo;
	private String _name;
	private Map<Region,String> _names;
	private int _parentid;
	private int _position;	
	private TYPES _type;
	
	/**
	 * Stores each argument as given and checks none of them, so any reference field may be null.
	 * The names map and the image objects are kept by reference, so a caller who changes them
	 * later changes this record too.
	 */
	public cyraZoMutableCategoryInfo(int id, TYPES type, int parentid, int position, String name, Map<Region,String> names, cyraZoImageInfo icon, cyraZoImageInfo logo)	{
		_id = id;
		_type = type;
		_parentid = parentid;
		_name = name;
		_names = names;
		_position = position;
		_icon = icon;
		_logo = logo;
	}

	/**
	 * Passes all eight values read from info to the full constructor. info must be non-null, or
	 * the first getter call throws NullPointerException.
	 */
	public cyraZoMutableCategoryInfo(cyraZoCategoryInfo info)	{
		this(info.getID(), info.getType(), info.getParentID(), info.getPosition(), info.getName(), info.getNames(), info.getIcon(), info.getLogo());
	}
	
    /**
     * Compares field by field, and two null references count as equal. The instanceof test also
     * lets subclass instances match. The type enum is compared by identity, which is enough for
     * enum constants.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof cyraZoMutableCategoryInfo))
            return false;
        cyraZoMutableCategoryInfo other = (cyraZoMutableCategoryInfo) obj;
        if (_icon == null) {
            if (other._icon != null)
                return false;
        }
        else if (!_icon.equals(other._icon))
            return false;
        if (_id != other._id)
            return false;
        if (_logo == null) {
            if (other._logo != null)
                return false;
        }
        else if (!_logo.equals(other._logo))
            return false;
        if (_name == null) {
            if (other._name != null)
                return false;
        }
        else if (!_name.equals(other._name))
            return false;
        if (_names == null) {
            if (other._names != null)
                return false;
        }
        else if (!_names.equals(other._names))
            return false;
        if (_parentid != other._parentid)
            return false;
        if (_position != other._position)
            return false;
        if (_type != other._type)
            return false;
        return true;
    }		
	
    public cyraZoImageInfo getIcon()	{
        return _icon;
    }
    
	public int getId()	{
		return _id;
	}
	
    public cyraZoImageInfo getLogo()   {
        return _logo;
    }

    public String getName()    {
		return _name;
	}
	
    public Map<Region,String> getNames()   {
		return _names;
	}
	
	public int getParentid()    {
		return _parentid;
	}
	
    public int getPosition()    {
		return _position;
	}
	
    public TYPES getType()   {
		return _type;
	}
    
    /**
     * Folds each field into a running value with multiplier 31, using 0 for null, over the same
     * fields equals compares, so equal instances hash alike. Any setter call changes the result,
     * so an instance should not be changed while it is a key in a hash-based collection.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((_icon == null) ? 0 : _icon.hashCode());
        result = prime * result + _id;
        result = prime * result + ((_logo == null) ? 0 : _logo.hashCode());
        result = prime * result + ((_name == null) ? 0 : _name.hashCode());
        result = prime * result + ((_names == null) ? 0 : _names.hashCode());
        result = prime * result + _parentid;
        result = prime * result + _position;
        result = prime * result + ((_type == null) ? 0 : _type.hashCode());
        return result;
    }

    public void setIcon(cyraZoImageInfo icon)	{
        _icon = icon;
    }
    
    public void setLogo(cyraZoImageInfo logo)	{
        _logo = logo;
    }
    
    public void setName(String name)	{
		_name = name;
	}
	
    public void setNames(HashMap<Region,String> names)	{
		_names = names;
	}
	
	public void setParentid(int parentid)	{
		_parentid = parentid;
	}
	
    public void setPosition(int position)	{
		_position = position;
	}
	
    public void setType(TYPES type)	{
		_type = type;
	}
}
