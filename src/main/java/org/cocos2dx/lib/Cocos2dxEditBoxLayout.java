/*
 * Builds a horizontal bar holding one text field plus "ok" and "cancel" buttons, and connects the
 * field's Android events to Cocos2dxEditBoxHelper callbacks that carry this box's index. After
 * construction, createEditBox creates the field, attaches its listeners and adds all three
 * children. Text edits, focus gain and focus loss are posted to the GL thread through
 * runOnGLThread. Enter, the IME Next and Done actions, and the buttons all lead toward closing the
 * keyboard. The listeners share state kept on the field: the tag, the programmatic-change flag,
 * the cancel flag and endAction.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Cocos2dxEditBoxLayout extends LinearLayout{
	private static final String TAG = Cocos2dxEditBoxLayout.class.getSimpleName();

	public Cocos2dxEditBox editBox;
	public Button buttonOK;
	public Button buttonCancel;
	public int index;
    /**
     * Taken from Cocos2dxActivity.getContext() when the layout is created, so that context must be
     * a Cocos2dxActivity for the cast to succeed; the listeners use it to reach the GL thread and
     * the GL surface view.
     */
    private Cocos2dxActivity mCocos2dxActivity = (Cocos2dxActivity) Cocos2dxActivity.getContext();


    public void hideEditBox() {
    }

    public void showEditBox() {
    }


	/**
	 * Scales by the screen density and rounds, e.g. 6 dips at density 2.0 gives round(12.0) = 12
	 * pixels.
	 */
	private int convertDipsToPixels(float dips) {
	    DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
	    return Math.round(dips * metrics.density);
	}

	public Cocos2dxEditBoxLayout(Context context){
		super(context);
	}

	/**
	 * index is stored and passed in every helper callback so the native side can tell boxes apart;
	 * mFrameLayout has forced layout turned on while the field has focus and off when focus
	 * leaves.
	 */
	public void createEditBox(final int index, final ResizeLayout mFrameLayout){
		this.index = index;
		// Captured so the anonymous listeners can reach this layout's activity field.
		final Cocos2dxEditBoxLayout layout = this;
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setBackgroundColor(Color.LTGRAY);
		final Cocos2dxEditBox editBox = new Cocos2dxEditBox(mCocos2dxActivity);
		editBox.setFocusable(true);
		editBox.setFocusableInTouchMode(true);

		editBox.setInputFlag(5);
		editBox.setInputMode(6);
		editBox.setReturnType(EditorInfo.IME_ACTION_UNSPECIFIED);

		editBox.setHintTextColor(Color.GRAY);
		editBox.setTextColor(Color.WHITE);
		editBox.setSingleLine();
		editBox.setOpenGLViewScaleX(0.0f);
		editBox.setPadding(20, 0, 0, 0);
		// The tag starts false, so text changes are not reported until the first focus change sets
		// it to true.
		editBox.setTag(Boolean.valueOf(false));
		editBox.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(final Editable s) {
				// Only edits not flagged as programmatic are reported, and the flag is cleared
				// after each change, so one programmatic set suppresses a single report.
				if (editBox.getChangedTextProgrammatically() == false) {
					if ((Boolean)editBox.getTag()) {
						layout.mCocos2dxActivity.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								Cocos2dxEditBoxHelper.__editBoxEditingChanged(index, s.toString());
							}
						});
					}
				}
				editBox.setChangedTextProgrammatically(false);
			}

			@Override
			public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
			}

			@Override
			public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
			}
		});
		editBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
	            public void onFocusChange(final View v, final boolean hasFocus) {
				// Both gaining and losing focus enable change reporting and clear the programmatic
				// flag.
				editBox.setTag(Boolean.valueOf(true));
				editBox.setChangedTextProgrammatically(false);
	        	String log;
                if (hasFocus) {
					layout.mCocos2dxActivity.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							// Reset to 0 on the GL thread just before the begin callback, so an
							// endAction left over from an earlier session is not reported again.
							editBox.endAction = 0;
							Cocos2dxEditBoxHelper.__editBoxEditingDidBegin(index);
						}
					});
					// A new session starts uncancelled, and the caret moves to the end of any
					// existing text.
					editBox.setCancel(false);
					editBox.setSelection(editBox.getText().length());
                    mFrameLayout.setEnableForceDoLayout(true);
					mCocos2dxActivity.getGLSurfaceView().setSoftKeyboardShown(true);
                    log = "edit box get focus";
                } else {
                    // Text and the cancel flag are read now on the UI thread, while endAction is
                    // read later inside the GL runnable.
                    final String text = editBox.getText().toString();
					final boolean cancel = editBox.isCancel();
					layout.mCocos2dxActivity.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							int endAction = editBox.endAction;
							Cocos2dxEditBoxHelper.__editBoxEditingDidEnd(index, text, cancel, endAction);
						}
					});
                    layout.mCocos2dxActivity.hideVirtualButton();
                    mFrameLayout.setEnableForceDoLayout(false);
                    log = "edit box lose focus";
                }
				Log.d(TAG, log);
	        }
		});

		editBox.setOnKeyListener(new View.OnKeyListener() {
		    @Override
		    public boolean onKey(View v, int keyCode, KeyEvent event) {
		        if (event.getAction() == KeyEvent.ACTION_DOWN) {
		            switch (keyCode) {
		            case KeyEvent.KEYCODE_ENTER:
						// Enter closes the keyboard unless the box accepts multiple lines
						int inputType = editBox.getInputType();
						// If the multi-line flag is absent, e.g. a plain single-line text type,
						// the masked value is 0, so Enter closes the keyboard and is consumed;
						// with the flag set, returning false leaves Enter to the default handling.
						if ((inputType & InputType.TYPE_TEXT_FLAG_MULTI_LINE) != InputType.TYPE_TEXT_FLAG_MULTI_LINE) {
							Cocos2dxEditBoxHelper.closeKeyboardOnUiThread(index);
							return true;
						}
						return false;
		            default:
						return false;
		            }
		        }
		        // Key-up and other actions are never consumed.
		        return false;
		    }
		});

		editBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			   @Override
			   public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// Next records endAction 1 for the end callback and consumes the action; Done
					// closes the keyboard but returns false so the default IME handling still
					// runs.
					if (actionId == EditorInfo.IME_ACTION_NEXT) {
						editBox.endAction = 1;
						Cocos2dxEditBoxHelper.closeKeyboardOnUiThread(index);
						return true;
					} else if (actionId == EditorInfo.IME_ACTION_DONE) {
						Cocos2dxEditBoxHelper.closeKeyboardOnUiThread(index);
					}
				   return false;
			   }
		});

		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		// Side margins scale with density, but the top margin is in raw pixels; weight 1 gives the
		// field the width left over after the fixed-width buttons.
		layoutParams2.leftMargin = layoutParams2.rightMargin =  convertDipsToPixels(6.0f);
		layoutParams2.topMargin = 10;
		layoutParams2.weight = 1.0f;

		this.editBox = editBox;
		this.addView(this.editBox,layoutParams2);

		buttonOK = new Button(this.getContext());
		buttonOK.setText("ok");
		buttonOK.setWidth(180);
		buttonOK.setHeight(140);
		buttonOK.setTextColor(0xff157efb);
		// The background drawable is made fully transparent so only the coloured text shows.
		buttonOK.getBackground().setAlpha(0);
		buttonOK.setTextSize(16);
		buttonOK.setOnClickListener(new OnClickListener() {
      		@Override
      		public void onClick(View v) {
      			// Acts only while the GL view records the keyboard as shown: it hides the keyboard
      			// using the token of the current focus, moves focus to the GL view and clears the
      			// shown flag.
      			if(layout.mCocos2dxActivity.getGLSurfaceView().isSoftKeyboardShown()){
					InputMethodManager imm = (InputMethodManager)layout.mCocos2dxActivity.getGLSurfaceView().getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
          			imm.hideSoftInputFromWindow(((Activity) layout.mCocos2dxActivity.getGLSurfaceView().getContext()).getCurrentFocus().getWindowToken(), 0);
          			layout.mCocos2dxActivity.getGLSurfaceView().requestFocus();
					layout.mCocos2dxActivity.getGLSurfaceView().setSoftKeyboardShown(false);
      			}
      		}
        });
		this.addView(buttonOK);
		buttonCancel = new Button(this.getContext());
		buttonCancel.setText("cancel");
		buttonCancel.setWidth(240);
		buttonCancel.setHeight(140);
		buttonCancel.setTextColor(0xff157efb);
		buttonCancel.getBackground().setAlpha(0);
		buttonCancel.setTextSize(16);
		buttonCancel.setOnClickListener(new OnClickListener() {
      		@Override
      		public void onClick(View v) {
				// The cancel flag is set before focus moves away, so the focus-loss handler reads
				// true and passes it to the end callback; the rest matches the ok button.
				editBox.setCancel(true);
      			if(layout.mCocos2dxActivity.getGLSurfaceView().isSoftKeyboardShown()){
					InputMethodManager imm = (InputMethodManager)layout.mCocos2dxActivity.getGLSurfaceView().getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
          			imm.hideSoftInputFromWindow(((Activity) layout.mCocos2dxActivity.getGLSurfaceView().getContext()).getCurrentFocus().getWindowToken(), 0);
          			layout.mCocos2dxActivity.getGLSurfaceView().requestFocus();
					layout.mCocos2dxActivity.getGLSurfaceView().setSoftKeyboardShown(false);
      			}
      		}
        });
		this.addView(buttonCancel);
	}
}
