/*
 * A single-method callback that receives the touched letter as its String argument.
 */
package com.landario.chezaiyi.view;

/**
 * MyLetterListView 的回调：手指在字母条上移到另一个字母时调用。
 */
public interface LetterTouchListener
{
	void onTouchingLetterChanged(String s);
}
