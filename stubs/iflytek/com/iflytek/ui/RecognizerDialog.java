// Stand-in for the iFlytek speech SDK, which no registry here serves (a microphone and a cloud service):
// a dialog with a text field in place of the microphone. OK hands the typed text to the listener
// as one result, then ends. Engine, area and sample rate have nothing to set here.
package com.iflytek.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig;

import java.util.ArrayList;

public class RecognizerDialog extends Dialog {
	private RecognizerDialogListener listener;
	private final EditText text;

	public RecognizerDialog(Context context, String params) {
		super(context);
		text = new EditText(context);
		text.setId(android.R.id.edit);
		Button ok = new Button(context);
		ok.setId(android.R.id.button1);
		ok.setText(android.R.string.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ArrayList<RecognizerResult> results = new ArrayList<RecognizerResult>();
				results.add(new RecognizerResult(text.getText().toString()));
				dismiss();
				listener.onResults(results, true);
				listener.onEnd(null);
			}
		});
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(text);
		layout.addView(ok);
		setContentView(layout);
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}

	public void setEngine(String engine, String area, String grammar) {
	}

	public void setSampleRate(SpeechConfig.RATE rate) {
	}
}
