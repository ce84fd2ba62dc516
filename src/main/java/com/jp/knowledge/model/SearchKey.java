/*
 * Persists one search term with the time it was searched in the search_history table, and orders
 * such entries newest first.
 */
package com.jp.knowledge.model;

import java.util.Comparator;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "search_history")
public class SearchKey extends BaseDb implements Comparator<SearchKey> {
  @Column(name = "KEY", property = "NOT NULL")
  private String name;
  @Column(name = "SEARCH_TIME", property = "NOT NULL")
  private long searchTime;

  public String getName() {
    return name;
  }

  public long getSearchTime() {
    return searchTime;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setSearchTime(long searchTime) {
    this.searchTime = searchTime;
  }

  /**
   * Sorts by descending searchTime: a key at 9 against one at 5 yields -1, so 9 comes first, and
   * equal times give 0. Comparing with < and > instead of subtracting keeps large long values from
   * overflowing an int result.
   */
  @Override public int compare(SearchKey lhs, SearchKey rhs) {
    return lhs.getSearchTime() < rhs.getSearchTime() ? 1
        : (lhs.getSearchTime() > rhs.getSearchTime() ? -1 : 0);
  }
}
