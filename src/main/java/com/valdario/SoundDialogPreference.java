/*
 * A dialog preference that lists one radio button for each entry in UIApplication.mapOfSounds and
 * plays the tapped sound at the saved volume. When the dialog is confirmed, it stores the chosen
 * tag under "optionSound". onBindDialogView reads the preferences and builds the buttons. A tap
 * goes through trySound, which updates the selection and its resource id and restarts the single
 * MediaPlayer. Closing the dialog releases the player.
 */
package com.valdario;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class SoundDialogPreference extends DialogPreference
{

	SharedPreferences prefs;

	Context context;
	float volume;
	String selectedSound;
	int selectedSoundResId;
	MediaPlayer mediaPlayer;
	RadioGroup rgSoundSelection;

	RadioButton rbSound1;
	RadioButton rbSound2;
	RadioButton rbSound3;


	RadioButton[] rbSound;

	int rbSoundId_1 = 0;
	int rbSoundId_2 = 0;
	int rbSoundId_3 = 0;

	public SoundDialogPreference(Context oContext, AttributeSet attrs)
	{
		super(oContext, attrs);
		context = oContext;
		prefs = getSharedPreferences();
	}

	@Override
	protected void onBindDialogView(View view)
	{
		prefs = getSharedPreferences();

		volume = prefs.getFloat("volume", 1.0f);

		// Falls back to the firstSound string when nothing is saved. R.raw.sound_1 stays as the
		// resource id if no button tag matches the saved value.
		selectedSound = prefs.getString("optionSound", context.getString(R.string.firstSound));
		selectedSoundResId = R.raw.sound_1;

		rgSoundSelection = (RadioGroup) view.findViewById(R.id.radio_sound_selection);

		View.OnClickListener trySoundOnClickListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				trySound(v);
			}
		};

		int numberOfSounds = UIApplication.mapOfSounds.size();

		rbSound = new RadioButton[numberOfSounds];

		for (int i = 0; i < numberOfSounds; i++)
		{
			rbSound[i] = new RadioButton(context);
			rbSound[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			rbSound[i].setText(context.getString(R.string.Sound) + " " + (i + 1));
			// The tags "sound_1", "sound_2" and so on are the keys looked up in mapOfSounds, and
			// they are also the values saved under "optionSound".
			rbSound[i].setTag("sound_" + (i + 1));
			rbSound[i].setOnClickListener(trySoundOnClickListener);
			rgSoundSelection.addView(rbSound[i]);

			//reinstate margins
			RadioGroup.LayoutParams rbParams = (RadioGroup.LayoutParams) rbSound[i].getLayoutParams();
			// getLayoutParams returns the params created by addView, so this has to come after the
			// button is added to the group.
			rbParams.leftMargin = Utils.dipToPixels(getContext(), 20);
		}

		updateCheckedButton();
		updateSelectedSoundResId();

		super.onBindDialogView(view);
	}

	void updateCheckedButton()
	{
		rgSoundSelection.clearCheck();

		for (int i = 0; i < rbSound.length; i++)
		{
			// The comparison ignores case, and the loop stops at the first match; with no match,
			// no button is left checked.
			if (selectedSound.equalsIgnoreCase((String) rbSound[i].getTag()))
			{
				rbSound[i].setChecked(true);
				break;
			}
		}
	}

	void updateSelectedSoundResId()
	{
		for (int i = 0; i < rbSound.length; i++)
		{
			if (selectedSound.equalsIgnoreCase((String) rbSound[i].getTag()))
			{
				rbSound[i].setChecked(true);
				selectedSoundResId = UIApplication.mapOfSounds.get((String) rbSound[i].getTag());
				break;
			}
		}
	}

	public void trySound(View view)
	{
		selectedSound = (String) ((RadioButton) view).getTag();
		updateSelectedSoundResId();
		// The previous player is released first, so only one sound plays at a time.
		releaseMediaPlayer();
		startMediaPlayer();
	}

	@Override
	protected void onDialogClosed(boolean positiveResult)
	{
		super.onDialogClosed(positiveResult);

		// Only a confirmed selection that the listener accepts is saved.
		if (positiveResult && callChangeListener(selectedSound))
		{
			SharedPreferences.Editor edit = prefs.edit();
			edit.putString("optionSound", selectedSound);
			edit.commit();
		}
		releaseMediaPlayer();
	}

	void startMediaPlayer()
	{
		mediaPlayer = MediaPlayer.create(context, selectedSoundResId);
		// Uses the volume read from preferences for both channels.
		mediaPlayer.setVolume(volume, volume);
		mediaPlayer.setLooping(false);
		mediaPlayer.start();
	}

	void releaseMediaPlayer()
	{
		if (mediaPlayer != null)
		{
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
