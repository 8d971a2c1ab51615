/*
 * Short reward screen that shows the coin count from the intent with a scale animation. It posts a
 * runnable to run after 2500 ms and swallows the back key.
 */
package com.pelmetor.udacet.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.pelmetor.udacet.R;

public class UCoinAnimateActivity extends BaseActivity {

	@Override
	protected void initContent(Bundle savedInstanceState, boolean periodic) {
		super.initContent(savedInstanceState, periodic);

		// Defaults to 10 when the caller sets no "count" extra.
		coinCount = getIntent().getIntExtra("count", 10);
		setContentView(R.layout.activity_ucoin_animate);

		coinText = (TextView) findViewById(R.id.text_ucoin);
		coinText.setText("+" + coinCount + "\nU币");
		
		coinAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_big);
		coinText.startAnimation(coinAnimation);
		
		getHandler().postDelayed(new FinishRunnable(this), 2500);
	}

	private int coinCount;
	private Animation coinAnimation;
	private TextView coinText;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back press, so back does not close this screen.
		if(event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	
}
