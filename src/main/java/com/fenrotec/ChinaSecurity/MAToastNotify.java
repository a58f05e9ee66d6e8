/*
 * The static ToastNotify(context, message) shows a long toast after wrapping its default view in a
 * new vertical LinearLayout.
 */
package com.fenrotec.ChinaSecurity;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

public class MAToastNotify {

	public static void ToastNotify(Context context,String strMsg)
	{
	 Toast t = Toast.makeText(context, strMsg, Toast.LENGTH_LONG);
	 View v = t.getView();
	 LinearLayout lay = new LinearLayout(context);
	 lay.setOrientation(LinearLayout.VERTICAL);
	 lay.addView(v);
	 t.setView(lay);
	 t.show();
		
	}

}
