/*
 * Single-line TextView that scrolls its text from right to left with a linear Scroller. A positive
 * duration starts a round, and computeScroll starts a new one whenever the last finishes, so the
 * text loops. Zero or less removes the scroller and puts the text back at its start.
 */
package com.gallelor.android.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

/** 跑马灯字幕 */
public class ScrollTextView extends TextView {
	private Scroller mSlr = null;
	private int mRndDuration = 0;// 文字滚过一轮的毫秒数, 0 为不在控件内滚动

	public ScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine();
		// No ellipsis, so the whole text is laid out and can scroll past.
		setEllipsize(null);
	}

	/** 文字的像素宽度 */
	public int calculateScrollingLen() {
		return (int) getPaint().measureText(getText().toString());
	}

	public void setRndDuration(int duration) {
		mRndDuration = duration;
		if (mRndDuration > 0) {
			mSlr = new Scroller(getContext(), new LinearInterpolator());
			setScroller(mSlr);
			startRound();
		} else {
			mSlr = null;
			setScroller(null);
			scrollTo(0, 0);
		}
	}

	// 从控件右边进入, 滚到文字全部移出左边
	private void startRound() {
		// The scroll x runs from -width to the text width. E.g. a 300px view with 500px of text
		// moves 800px over mRndDuration ms.
		mSlr.startScroll(-getWidth(), 0, getWidth() + calculateScrollingLen(), 0, mRndDuration);
		invalidate();
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		// A new round starts only once the previous one has finished.
		if (mSlr != null && mSlr.isFinished()) {
			startRound();
		}
	}
}
