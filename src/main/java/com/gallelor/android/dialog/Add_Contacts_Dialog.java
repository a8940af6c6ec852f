/*
 * Dialog that only passes its context and theme to the base class; its click handler has an empty
 * body.
 */
package com.gallelor.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class Add_Contacts_Dialog extends Dialog implements View.OnClickListener{

	public Add_Contacts_Dialog(Context context, int theme) {
		super(context, theme);

	}

	@Override
	public void onClick(View v) {

	}

}
