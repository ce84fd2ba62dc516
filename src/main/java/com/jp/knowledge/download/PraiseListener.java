/*
 * Base class for praise result listeners; priseSuccess does nothing unless a subclass overrides
 * it.
 */
package com.jp.knowledge.download;

public abstract class PraiseListener {

    public void priseSuccess(int type) {

    }
}
