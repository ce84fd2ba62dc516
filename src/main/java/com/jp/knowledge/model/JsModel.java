/*
 * An empty class with no fields or methods of its own.
 */
package com.jp.knowledge.model;

public class JsModel {
}
