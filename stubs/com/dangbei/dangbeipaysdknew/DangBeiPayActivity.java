/*
 * Stand-in for the pay service's activity: it takes no payment and answers unpaid (back 0) at once.
 * Only a test's own call to answerPaidOnce() makes the next answer paid (back 1).
 */
package com.dangbei.dangbeipaysdknew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class DangBeiPayActivity extends Activity {

	private static boolean paid = false;

	public static void answerPaidOnce() {
		paid = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent result = new Intent();
		result.putExtra("back", paid ? 1 : 0);
		result.putExtra("Out_trade_no", getIntent().getStringExtra("order"));
		paid = false;
		setResult(RESULT_OK, result);
		finish();
	}
}
