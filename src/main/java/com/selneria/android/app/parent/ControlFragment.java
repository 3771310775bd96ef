/*
 * Keeps one on/off preference for the app's operation sounds and applies it to the AudioManager.
 * The page is a single CheckBox whose change is saved first and then applied through playSetting,
 * which other screens can also call to apply the stored value.
 */
package com.selneria.android.app.parent;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.selneria.android.app.R;
import com.selneria.android.app.uitls.AppUtils;

/** Parental control: whether the app's operations make a sound (the click sounds). */
public class ControlFragment extends Fragment {
	/**
	 * An absent key reads as true in both places it is read, so sounds stay on until the box is
	 * first cleared.
	 */
	private static final String SP_OPERATE_SOUND = "sp_control_operate_sound";

	/** Applies the setting: the device's click sounds are loaded, or unloaded when it is off. */
	public static void playSetting(Activity act) {
		AudioManager am = (AudioManager) act.getSystemService(Context.AUDIO_SERVICE);
		if (AppUtils.getBooleanSharedPreferences(act, SP_OPERATE_SOUND, true)) {
			am.loadSoundEffects();
		} else {
			am.unloadSoundEffects();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		CheckBox sound = new CheckBox(getActivity());
		sound.setText(R.string.control_operate_sound);
		sound.setChecked(AppUtils.getBooleanSharedPreferences(getActivity(), SP_OPERATE_SOUND, true));
		sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				// Saved before playSetting because playSetting reads the value back from the
				// preferences, not from checked.
				AppUtils.setBooleanSharedPreferences(getActivity(), SP_OPERATE_SOUND, checked);
				playSetting(getActivity());
			}
		});
		return sound;
	}
}
