/*
 * Declares an empty public class with no fields or methods.
 */
package com.jp.knowledge.my.business;

public class PlaceholderData {
}
