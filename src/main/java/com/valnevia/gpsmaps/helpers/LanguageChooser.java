/*
 * Shows a language picker. It keeps only the languages whose names draw visible glyphs on this
 * device and puts the device language first when it is missing. It checks the saved choice, then
 * on dismissal stores the chosen code and restarts the main activity in that language. The chosen
 * code lives in a static field: the radio-group listener writes it and the dismiss listener reads
 * it.
 */
package com.valnevia.gpsmaps.helpers;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.drivingroutedirections.R;
import com.valnevia.gpsmaps.activity.MainActivity;
import com.valnevia.gpsmaps.i.AppPreferences;

import java.util.ArrayList;
import java.util.Arrays;

public class LanguageChooser {

	/**
	 * Reset at the start of each dialog to the saved code, or to the device code when none is
	 * saved. Overwritten on every radio selection and read on dismissal.
	 */
	private static String selectedLanguageCode;
	
	/**
	 * Draws the text in black onto a blank 200x80 bitmap and compares it with a blank copy taken
	 * before drawing. Identical pixels mean no glyph was drawn, so false is returned.
	 */
	@SuppressWarnings("static-access")
	public static boolean canRenderText(Context context, String text) {
		 boolean status = true;
		 float scale = context.getResources().getDisplayMetrics().density;
		 int w = 200;
		 int h = 80;
		 Bitmap.Config conf = Bitmap.Config.ARGB_8888;
         // Create bitmap for comparison
		 Bitmap bitmap = Bitmap.createBitmap(w, h, conf);
		 Bitmap targetBitmap = bitmap.copy(conf,false);
		 //Draw text
		 Canvas canvas = new Canvas(bitmap);
		 Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		 paint.setColor(Color.rgb(0, 0, 0));
		 // Text size is 14 density-independent pixels, so a density of 2.0 gives 28 px.
		 int textSize = (int) (14 * scale);
		 paint.setTextSize(textSize);
		 Rect bounds = new Rect();
		 paint.getTextBounds(text, 0, text.length(), bounds);
		 // Centres the text: x is the leftover width halved, and y sets the baseline so the bounds
		 // sit mid-height. Bounds of 100x20 give x=50 and y=50.
		 canvas.drawText(text, (bitmap.getWidth()-bounds.width())/2,(bitmap.getHeight()+bounds.height())/2, paint);
		 // Compare bitmaps(Target and source) if the text has rendered.
		 if(targetBitmap.sameAs(bitmap))
			  status = false;
		 // Release Resources
		 targetBitmap.recycle();
		 bitmap.recycle();
		 return status;
	}
	
	
	public static void showLanguageDialog(final Context context) {
		String appLanguageName;
		String deviceLanguageCode;
		final ArrayList<String> languageList = new ArrayList<String>(Arrays.asList(context.getResources().getStringArray(R.array.Choose_LanguageList)));
		final ArrayList<String> languageListCode = new ArrayList<String>(Arrays.asList(context.getResources().getStringArray(R.array.Choose_LanguageCode)));
		final ArrayList<String> languagesWorking=new ArrayList<String>();
		final ArrayList<String> languagesWorkingCode=new ArrayList<String>();
		RadioButton[] radiobuttons;
		// The two resource arrays are read as parallel lists, where entry x of one names the
		// language whose code is entry x of the other. A language that fails canRenderText is
		// dropped from both lists together.
		int count=languageList.size();
		for(int x=0;x<count;x++) {
			if(canRenderText(context,languageList.get(x))) {
				languagesWorkingCode.add(languageListCode.get(x));
				languagesWorking.add(languageList.get(x));
			}
		}
		
		selectedLanguageCode=AppPreferences.getLanguageCode(context);
		appLanguageName=AppPreferences.getDeviceLanguageName(context);
		deviceLanguageCode=AppPreferences.getDeviceLanguageCode(context);
		if(selectedLanguageCode==null)
			selectedLanguageCode=deviceLanguageCode;
	
		// The device language is always offered, at the top, even when its name failed the render
		// test or is absent from the resource list.
		if(! languagesWorkingCode.contains(deviceLanguageCode)) {
			languagesWorkingCode.add(0,deviceLanguageCode);
			languagesWorking.add(0,appLanguageName);
		}
		final int languageCount=languagesWorking.size();
		final Dialog chooselanguage = new Dialog(context,R.style.AppTheme);
		chooselanguage.requestWindowFeature(Window.FEATURE_NO_TITLE);
		chooselanguage.setContentView(R.layout.chooselanguage);
		chooselanguage.setCancelable(true);
		radiobuttons = new RadioButton[languageCount];
		RadioGroup group = (RadioGroup) chooselanguage.findViewById(R.id.radiogroup_chooselanguage);
		for (int i=0; i<radiobuttons.length; i++) {
			  radiobuttons[i] = new RadioButton(context);
			  radiobuttons[i].setText(languagesWorking.get(i));
			  // Button ids equal list indexes, which lets the change listener map a checked id
			  // back to the code at the same index.
			  radiobuttons[i].setId(i);
			  radiobuttons[i].setTextAppearance(context,R.style.style_tMedium);
			  // The button whose code equals the current selection starts checked. If no code
			  // matches, no button is checked.
			  if(languagesWorkingCode.get(i).equals(selectedLanguageCode))
				  radiobuttons[i].setChecked(true);
			  else
				  radiobuttons[i].setChecked(false);
			  RadioGroup.LayoutParams params =new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
			  group.addView(radiobuttons[i], params);
		}
		
		ImageView close = (ImageView) chooselanguage.findViewById(R.id.imageView_close_chooselanguage);
		close.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
					chooselanguage.dismiss();
				}
			});
		
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int id) {
				int radioButtonId =group.getCheckedRadioButtonId();
				for (int i=0;i<languageCount;i++) {
					if(radiobuttons[i].getId() == radioButtonId) {
						selectedLanguageCode = languagesWorkingCode.get(i);
						break;
					}
				}
			}
		});
		
		// Every way of dismissing the dialog, the close icon included, clears the first-load flag,
		// saves the current selection and restarts the main activity, even when the choice did not
		// change.
		chooselanguage.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				if(AppPreferences.isFirstLoad(context))
					AppPreferences.setFirstLoad(context, false);
				AppPreferences.setLanguageCode(context, selectedLanguageCode);
				MainActivity.getInstance().restartWithLanguage();
			}
		});

		chooselanguage.show();
	}
}
