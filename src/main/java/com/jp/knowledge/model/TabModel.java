/*
 * Describes one tab by name and date plus an add flag; the fields are public and can be read
 * directly or through the accessors.
 */
package com.jp.knowledge.model;

public class TabModel {
  public String name;
  public String date;
  public boolean add;

  public String getDate() {
    return date;
  }

  public String getName() {
    return name;
  }

  public boolean isAdd() {
    return add;
  }

  public void setAdd(boolean add) {
    this.add = add;
  }

  public void setDate(String date) {
    this.date = date;
  }

  public void setName(String name) {
    this.name = name;
  }

  /**
   * Leaves the add flag out of the text.
   */
  @Override public String toString() {
    return "TabModel [name=" + name + ", date=" + date + "]";
  }
}
