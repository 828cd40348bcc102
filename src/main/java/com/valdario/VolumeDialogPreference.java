/*
 * Dialog preference that edits a saved "volume" float from 0 to 1 with a seek bar. While the
 * dialog is open, the currently selected sound loops at the chosen level so the user can hear it.
 * The value is stored only on a positive close that the change listener accepts. The player is
 * released on every close.
 */
package com.valdario;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

public class VolumeDialogPreference extends DialogPreference {
	SeekBar volumeSeekBar;
	Context context;
	float volume;
	
	SharedPreferences prefs = getSharedPreferences();
	
	private MediaPlayer mediaPlayer;

	public VolumeDialogPreference(Context oContext, AttributeSet attrs) {
		super(oContext, attrs);
		context = oContext;
	}
	
	@Override
	protected void onBindDialogView(View view) {
		// prefs is fetched again when the dialog binds, and onDialogClosed later saves through
		// this instance.
		prefs = getSharedPreferences();
		volume = prefs.getFloat("volume", 1.0f);		
		
		volumeSeekBar = ((SeekBar)view.findViewById(R.id.volumeSeekBar));
		// Maps the stored fraction onto the bar, e.g. volume 0.5 with a max of 100 gives progress
		// 50.
		volumeSeekBar.setProgress((int)(volume * volumeSeekBar.getMax()));
	
		volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Changes the volume live while the bar is dragged, without saving it.
				volume = (float)progress / seekBar.getMax();
				
				if (mediaPlayer != null) {
					mediaPlayer.setVolume(volume, volume);	
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		
		String sound = prefs.getString("optionSound", context.getString(R.string.firstSound));
		// The looked-up sound resource must exist in mapOfSounds, because the value is unboxed to
		// an int.
		int soundResId = UIApplication.mapOfSounds.get(sound);		
		mediaPlayer = MediaPlayer.create(context, soundResId);
		mediaPlayer.setVolume(volume, volume);
		mediaPlayer.setLooping(true);
		mediaPlayer.start();
	
		super.onBindDialogView(view);
	}
	
	@Override 
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		
		// Recomputes the fraction from the final bar position, e.g. progress 30 of 100 gives 0.3.
		float newVolumePercent = (float)volumeSeekBar.getProgress() / volumeSeekBar.getMax();
		
		// Only a confirmed volume that the listener accepts is saved.
		if (positiveResult && callChangeListener(newVolumePercent)) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putFloat("volume", newVolumePercent);
			editor.commit();
		}
		
		// Stops the preview sound and frees the player however the dialog was closed.
		if (mediaPlayer!= null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
