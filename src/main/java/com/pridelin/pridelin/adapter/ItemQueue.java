package com.pridelin.pridelin.adapter;

import java.util.LinkedList;
import java.util.Queue;

public final class ItemQueue
{
  private Queue queue;

  public ItemQueue()
  {
    super();
    this.queue = new LinkedList();
  }

  private int size()
  {
    return this.queue.size();
  }

  /**
   * Linear search by key equality; returns null when no entry matches. Every queued entry must
   * have a non-null key.
   */
  public final CacheEntry find(String paramString)
  {
    CacheEntry localCacheEntry;
    for (int i = 0; i < this.queue.size(); i++)
    {
      if (i >= size())
        localCacheEntry = null;
      else
        localCacheEntry = (CacheEntry)((LinkedList)this.queue).get(i);
      if (localCacheEntry.key.equals(paramString))
        return localCacheEntry;
    }
    localCacheEntry = null;
    return localCacheEntry;
  }

  // Keeps at most five entries; the oldest one is dropped first.
  public final void put(CacheEntry paramCacheEntry)
  {
    // The oldest entry is dropped only when a new key is queued; an already queued key just has
    // its value changed.
    CacheEntry localCacheEntry = find(paramCacheEntry.key);
    if (localCacheEntry != null)
      localCacheEntry.value = paramCacheEntry.value;
    else
    {
      if (size() >= 5)
        this.queue.poll();
      this.queue.offer(paramCacheEntry);
    }
  }
}
