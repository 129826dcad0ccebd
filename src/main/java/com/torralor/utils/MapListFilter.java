/*
 * Narrows a MapListAdapter's rows to those where some column holds a word starting with the query.
 * Android's Filter runs performFiltering on a worker thread. That method snapshots the adapter's
 * items into originalItems once, then always filters that snapshot, so both narrowing and widening
 * start from the full list. publishResults runs on the UI thread, points the adapter's items at
 * the result and notifies the adapter.
 */
package com.torralor.utils;

import android.annotation.SuppressLint;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * Map List Filter
 * 
 */
final class MapListFilter extends Filter
{
    
    /**
     * Constructor
     */
    MapListFilter(MapListAdapter adapter)
    {
        super();
        this.adapter = adapter;
    }
    
    /**
     * Perform filtering.
     * {@inheritDoc}
     */
    @Override
    protected @SuppressLint("DefaultLocale")
    FilterResults performFiltering(CharSequence prefix)
    {
        
        FilterResults results = new FilterResults();
        
        // The snapshot is a copy taken at the first filtering. Later changes to the list the
        // adapter was built with are not seen by the filter.
        if (adapter.originalItems == null)
        {
            adapter.originalItems = new ArrayList(adapter.items);
        }
        
        if (prefix == null || prefix.length() == 0)
        {
            // An empty or null query returns the snapshot list itself. After publishing, the
            // adapter's items and originalItems are therefore the same ArrayList.
            ArrayList<?> list = adapter.originalItems;
            results.values = list;
            results.count = list.size();
        }
        else
        {
            String prefixString = prefix.toString().toLowerCase();
            
            ArrayList<?> values = adapter.originalItems;
            int count = values.size();
            
            ArrayList newValues = new ArrayList(count);
            for (int i = 0; i < count; i++)
            {
                Object obj = values.get(i);
                if (obj != null)
                {
                    Map item = (Map) obj;
                    int len = adapter.columnIds.length;
                    // an item matches when a word of any column starts with the prefix
                    columnLoop:
                    for (int j = 0; j < len; j++)
                    {
                        // Each value is cast to String and split on single spaces. Matching is
                        // case-insensitive and uses the default locale. For example, the query
                        // "ab" matches "Red ABC box" through "abc".
                        String text = (String) item.get(adapter.columnKeys[j]);
                        String[] words = text.split(" ");
                        for (String word : words)
                        {
                            if (word.toLowerCase().startsWith(prefixString))
                            {
                                newValues.add(item);
                                // Leaving both loops at the first matching word adds each item at
                                // most once.
                                break columnLoop;
                            }
                        }
                    }
                }
            }
            
            results.values = newValues;
            results.count = newValues.size();
            
        }
        
        return results;
        
    }
    
    /**
     * Publish result.
     * {@inheritDoc}
     */
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results)
    {
        
        adapter.items = (List) results.values;
        
        // An empty result invalidates the adapter instead of just reporting a change.
        if (results.count > 0)
        {
            adapter.notifyDataSetChanged();
        }
        else
        {
            adapter.notifyDataSetInvalidated();
        }
    }
    
    /**
     * The current adapter.
     */
    final MapListAdapter adapter;
}
